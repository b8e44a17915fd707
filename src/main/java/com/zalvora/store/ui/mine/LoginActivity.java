/*
 * Logs in with a user name and password. login checks both fields, posts them with client
 * "android" to the login endpoint while a loading view shows, and on a 200 answer hands the body
 * to ShopHelper.login and closes. The phone-login and register buttons switch screens and close
 * this one, while password retrieval opens on top of it so the user can return.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.HashMap;

/**
 * Password login of generation B: user name (or phone) and password give the login key.
 */
public class LoginActivity extends BaseActivity {
    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setCommonHeader("密码登录");
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PhoneLoginActivity.class));
                // Closed so that backing out of phone login doesn't land on this screen again.
                finish();
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisteredtoPhoneActivity.class));
                finish();
            }
        });
        findViewById(R.id.btnFindPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish here: retrieval opens on top, so back returns to the filled-in form.
                startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));
            }
        });
        fullScreen(this);
    }

    private void login() {
        String username = etUsername.getText().toString().trim();
        // The password is not trimmed, unlike the name, so leading or trailing spaces count as
        // part of it.
        String password = etPassword.getText().toString();
        // The name is checked first, so an empty form reports the missing name before the
        // password.
        if (ShopHelper.isEmpty(username)) {
            ShopHelper.showMessage(this, "用户名不能为空");
            return;
        }
        if (ShopHelper.isEmpty(password)) {
            ShopHelper.showMessage(this, "请输入密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("client", "android");
        // Paired with dismissLoading, which runs first in the callback whatever the outcome.
        showLoading();
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=login&op=index", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                dismissLoading();
                // On failure the screen stays open with the typed values so the user can correct
                // them.
                if (data.getCode() == 200) {
                    ShopHelper.login(LoginActivity.this, application, data.getJson());
                    finish();
                } else {
                    ShopHelper.showApiError(LoginActivity.this, data.getJson());
                }
            }
        });
    }
}
