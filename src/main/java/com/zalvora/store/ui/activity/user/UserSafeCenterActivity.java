/*
 * Account-security screen that shows the phone number from the "phone" extra with its middle
 * digits masked. It offers two rows, and both open UserChangePasswordActivity; only the "title"
 * extra differs, one for changing the phone number and one for changing the password.
 */
package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;

public class UserSafeCenterActivity extends AppBaseActivity {
    private TopBarView topBar;
    private LinearLayout passwordLayout, phoneLayout;
    private TextView phoneText;

    @Override
    protected void onDataLoaded(Object result, String tag) {

    }

    @Override
    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        passwordLayout = (LinearLayout) findViewById(R.id.llayout_password);
        phoneLayout = (LinearLayout) findViewById(R.id.llayout_phone);
        phoneText = (TextView) findViewById(R.id.txt_phone);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_safe_center;
    }

    @Override
    protected void initData() {
        super.initData();
        topBar.setTitle("账户安全");
        String phoneNumber = extras.getString("phone");
        // mask the middle digits of the phone number
        if (!StringUtils.isEmpty(phoneNumber)) {
            // The number must have at least seven characters, or substring throws. replace masks
            // every occurrence of those four characters, so "13812345678" becomes "138****5678".
            String phone = phoneNumber.substring(3, 7);
            phoneNumber = phoneNumber.replace(phone, "****");
        }
        // An empty or null number is shown unmasked as it is.
        phoneText.setText(phoneNumber);
        passwordLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both cases start the same activity, which tells the two flows apart only by the
            // title string in the bundle.
            case R.id.llayout_phone:
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改手机号码");
                IntentUtils.startActivity(this, UserChangePasswordActivity.class, bundle);
                break;
            case R.id.llayout_password:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "修改密码");
                IntentUtils.startActivity(this, UserChangePasswordActivity.class, bundle1);
                break;
            default:
                break;
        }
    }
}
