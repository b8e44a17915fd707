/*
 * Changes the login password on the parent bind-mobile screen. It hides the phone input, shows the
 * bound number from the "mobile" extra and reveals two password fields. It then replaces the
 * parent's code-sending and submit steps with password-change requests.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;

import java.util.HashMap;

/**
 * A new login password (extra "mobile"): the code sent to the bound phone, and the password twice.
 */
public class ModifyPasswordStep1Activity extends BindMobileActivity {
    private EditText etPassword, etPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTvCommonTitle().setText("修改登录密码");
        // The number comes from the extra instead of being typed, so the parent's input stays
        // hidden.
        etMobile.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvMobile)).setText("验证码将发送至：" + getIntent().getStringExtra("mobile"));
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        etPassword.setVisibility(View.VISIBLE);
        etPassword2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void sendCode() {
        // The Runnable handed to post calls the parent's counting() when post runs it.
        post("modify_password_step2", params(), new Runnable() {
            @Override
            public void run() {
                counting();
            }
        });
    }

    @Override
    protected void submit() {
        String password = etPassword.getText().toString();
        // Length is counted on the raw text, so 6 to 20 characters pass: "abc12" (5) is rejected
        // and a 20-character password is accepted. Spaces count, because the password is not
        // trimmed.
        if (password.length() < 6 || password.length() > 20) {
            ShopHelper.showMessage(this, "请输入6-20位密码");
            return;
        }
        if (!password.equals(etPassword2.getText().toString())) {
            ShopHelper.showMessage(this, "两次密码输入不一致");
            return;
        }
        // Only the code is trimmed. password1 repeats the second entry, which equals password by
        // this point.
        HashMap<String, String> params = params();
        params.put("auth_code", etCode.getText().toString().trim());
        params.put("password", password);
        params.put("password1", etPassword2.getText().toString());
        post("modify_password_step5", params, new Runnable() {
            @Override
            public void run() {
                done("密码修改成功");
            }
        });
    }
}
