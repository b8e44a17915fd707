/*
 * Offers two ways to reset the payment password. If the old password is known, it opens
 * InputOldPayPswAct; otherwise it opens CheckMobileCodeAct with reset set to true. initViews must
 * run before initData, which fills in the tip and registers the activity itself as the click
 * handler for both options.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.IntentUtils;

/**
 * 重置支付密码
 */
public class ResetPayPswAct extends AppBaseActivity {
    private TextView tipText;
    private TextView rememberOldText;
    private TextView forgetOldText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset_pay_psw;
    }

    @Override
    protected void initViews() {
        tipText = (TextView) findViewById(R.id.tv_reset_tip);
        rememberOldText = (TextView) findViewById(R.id.tv_remember_old);
        forgetOldText = (TextView) findViewById(R.id.tv_forget_old);
    }

    @Override
    protected void initData() {
        topBarView.setTitle("重设密码", true);
        // The tip is filled only when a phone number is stored. The formatted phone is inserted
        // into an HTML string resource; with no phone, the layout's default text stays.
        String phone = appContext.getOrDefault("phone", "");
        if(!TextUtils.isEmpty(phone)){
            tipText.setText(Html.fromHtml(
                    String.format(getResources().getString(R.string.red_packet_reset_pay_psw), MoneyFormatter.formatPhone(phone))));
        }
        rememberOldText.setOnClickListener(this);
        forgetOldText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_remember_old: //记住旧密码
                IntentUtils.startActivity(this, InputOldPayPswAct.class);
                break;
            case R.id.tv_forget_old: //忘记旧密码
                Bundle bundle = new Bundle();
                // Tells CheckMobileCodeAct that this is a password reset.
                bundle.putBoolean("reset",true);
                IntentUtils.startActivity(this, CheckMobileCodeAct.class, bundle);
                break;
        }
    }
}
