/*
 * Reuses the BindMobileActivity screen to unbind the current phone: the phone input is hidden and
 * the number from the mobile extra is shown instead. Both steps call post with a step name, the
 * inherited params() and a Runnable to run as the follow-up. Step 2 sends the code and then runs
 * counting(). Step 3 adds the typed code as auth_code and then runs done with a success message.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Unbinds the account's phone (extra "mobile"): a code sent to that phone proves it.
 */
public class UnbindMobileActivity extends BindMobileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTvCommonTitle().setText("解绑手机");
        etMobile.setVisibility(View.GONE);
        ((TextView) findViewById(com.zalvora.store.R.id.tvMobile)).setText("当前绑定手机：" + getIntent().getStringExtra("mobile"));
    }

    @Override
    protected void sendCode() {
        post("modify_mobile_step2", params(), new Runnable() {
            @Override
            public void run() {
                counting();
            }
        });
    }

    @Override
    protected void submit() {
        HashMap<String, String> params = params();
        // The typed code is trimmed before it is sent as auth_code.
        params.put("auth_code", etCode.getText().toString().trim());
        post("modify_mobile_step3", params, new Runnable() {
            @Override
            public void run() {
                done("解绑成功");
            }
        });
    }
}
