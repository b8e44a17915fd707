/*
 * Shows the screen that follows a successful VIP card activation. initData sets the title and
 * routes both buttons to onClick. When the extras carry a non-empty "recharge_amount"
 * (VipCentreActivity adds it only then), initData writes that amount into the content text;
 * otherwise the layout's own text stays. onClick either returns to AppMain with "current" set to 3
 * and closes this screen, or opens BalanceActivity.
 */
package com.zalvora.store.ui.activity.user.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.user.BalanceActivity;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;

public class AddSucceedActivity extends AppBaseActivity {
    private Button btnBack;
    private Button btnBalance;
    private TextView txtContent;
    private String rechargeAmount;
    @Override
    protected void initViews() {

        btnBack = (Button) findViewById(R.id.btn_back);
        btnBalance = (Button) findViewById(R.id.btn_balance);
        txtContent = (TextView) findViewById(R.id.txt_content);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.addsucceed_activity;
    }

    @Override
    protected void initData() {
        topBarView.setTitle("激活成功");
        btnBack.setOnClickListener(this);
        btnBalance.setOnClickListener(this);

        // extras comes from the base class; the key matches the one VipCentreActivity.onDataLoaded
        // puts into the bundle before starting this screen.
        rechargeAmount = extras.getString("recharge_amount");
        if (!StringUtils.isEmpty(rechargeAmount)) {
            txtContent.setText(rechargeAmount+"元已放入您的余额");
        }
    }

    @Override
    protected void onDataLoaded(Object info, String tag) {
        super.onDataLoaded(info, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // AppMain receives "current"=3, and startActivityAndFinish closes this screen so it is
            // not left beneath AppMain.
            case R.id.btn_back:
                Bundle bundle = new Bundle();
                bundle.putInt("current", 3);
                IntentUtils.startActivityAndFinish(this, AppMain.class,bundle);
                break;
            // Gives the same result as btn_back; initData registers no listener for this id
            // itself.
            case R.id.imgBtn_back:
                Bundle bundles = new Bundle();
                bundles.putInt("current", 3);
                IntentUtils.startActivityAndFinish(this, AppMain.class,bundles);
                break;
            case R.id.btn_balance:
                IntentUtils.switchToActivity(this, BalanceActivity.class);
                break;
        }
    }
}
