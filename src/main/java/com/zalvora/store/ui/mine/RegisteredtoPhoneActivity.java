/*
 * Registers a member by phone in two round trips. Tapping the countdown text checks that a phone
 * was typed and shows a captcha dialog. Only a passed captcha (ret 0) leads to sendCode, which
 * asks the server to text a code and starts a 60-second countdown on that same text. The submit
 * button runs register, which checks the code and password locally and posts them with the phone.
 * On success it logs the member in from the reply and closes, and onDestroy stops any countdown
 * still running.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.TimeCount;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registration by phone: an SMS code (after the captcha) and a password create the member and log in.
 */
public class RegisteredtoPhoneActivity extends BaseActivity {
    private EditText etPhone, etCode, etPassword;
    private TextView tvTime;
    /**
     * Stays null until a code has been sent; onDestroy cancels it only when it is set.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_phone);
        setCommonHeader("注册");
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopHelper.isEmpty(etPhone.getText().toString())) {
                    ShopHelper.showMessage(RegisteredtoPhoneActivity.this, "请输入手机号");
                    return;
                }
                new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject result) {
                        // Any other ret, such as a closed or failed captcha, does nothing, so no
                        // SMS is requested.
                        if (result.optInt("ret") == 0) {
                            // The captcha's ticket, appid and randstr are passed on unchanged so
                            // the server can check the captcha before texting the code.
                            sendCode(result.optString("ticket"), result.optString("appid"), result.optString("randstr"));
                        }
                    }
                }, null).show();
            }
        });
        findViewById(R.id.btnRegSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        fullScreen(this);
    }

    private void sendCode(String ticket, String appid, String randstr) {
        // type=1, the trimmed phone and the three captcha values are joined into the query string
        // as they are.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=connect&op=get_sms_captcha&type=1&phone=" + etPhone.getText().toString().trim()
                + "&appid=" + appid + "&ticket=" + ticket + "&randstr=" + randstr, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(RegisteredtoPhoneActivity.this, "验证码已发送");
                    // The countdown gets tvTime, the same view whose click starts a send, and
                    // 60000 ms, which is 60 seconds.
                    timeCount = new TimeCount(RegisteredtoPhoneActivity.this, 60000, tvTime);
                    timeCount.start();
                } else {
                    ShopHelper.showApiError(RegisteredtoPhoneActivity.this, data.getJson());
                }
            }
        });
    }

    private void register() {
        // The password is read untrimmed, so spaces count toward its length and are sent; the
        // phone and code below are trimmed.
        String password = etPassword.getText().toString();
        if (ShopHelper.isEmpty(etCode.getText().toString())) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 are rejected.
        if (password.length() < 6 || password.length() > 20) {
            ShopHelper.showMessage(this, "请输入6-20位密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString().trim());
        params.put("captcha", etCode.getText().toString().trim());
        params.put("password", password);
        params.put("client", "android");
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=connect&op=sms_register", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // A 200 reply's JSON is handed to ShopHelper.login with the application before
                    // the screen closes; on any other code the screen stays open for another try.
                    ShopHelper.login(RegisteredtoPhoneActivity.this, application, data.getJson());
                    finish();
                } else {
                    ShopHelper.showApiError(RegisteredtoPhoneActivity.this, data.getJson());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
