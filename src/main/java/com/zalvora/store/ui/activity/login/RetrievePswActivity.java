/*
 * Resets a forgotten password by phone. The user requests an SMS code, which starts a 60-second
 * countdown on the code button, then submits the phone, the code and a new password of 6 to 18
 * characters. onDataLoaded branches on the request tag, and a successful reset saves the phone,
 * marks the user logged in and switches to AppMain. A separate button toggles whether the password
 * input shows its text.
 */
package com.zalvora.store.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.SmsApi;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

public class RetrievePswActivity extends AppBaseActivity {
    private EditTextWithDel phoneEdit;  //手机号输入框
    private EditTextWithDel codeEdit;   //验证码输入框
    /**
     * The selected state means the password is currently shown as plain text.
     */
    private ImageButton showPasswordButton; //显示密码
    private EditTextWithDel passwordEdit;   //密码输入框
    private Button getCodeButton;   //获取验证码
    private Button submitButton;    //提交

    @Override
    protected void initViews() {
        phoneEdit = (EditTextWithDel) findViewById(R.id.edt_username);
        codeEdit = (EditTextWithDel) findViewById(R.id.edt_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        showPasswordButton = (ImageButton) findViewById(R.id.btn_password_show);
        getCodeButton = (Button) findViewById(R.id.btn_code);
        passwordEdit = (EditTextWithDel) findViewById(R.id.edt_password);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("找回密码");
        // Starting unselected matches the hidden-password input; onClick flips the state on every
        // tap.
        showPasswordButton.setSelected(false);
        showPasswordButton.setOnClickListener(this);
        getCodeButton.setSelected(false);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_password_show: {
                // Unselected means hidden, so the tap shows the text. On the first tap, for
                // example, the button is unselected, the input switches to the visible-password
                // type, and the button becomes selected.
                if (!v.isSelected()) {
                    passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                v.setSelected(!v.isSelected());
                break;
            }

            case R.id.btn_code: {
                // A selected code button sends nothing; during the countdown, clicks are also
                // blocked by setClickable(false) in onDataLoaded.
                if (!v.isSelected()) {
                    sendVerifyCode();
                }
                break;
            }

            case R.id.btn_submit: {
                resetPassword();
                break;
            }

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {

        String phone = phoneEdit.getText().toString().trim();   //获取手机号

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showWarning("手机不能为空");
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showWarning("手机号码不正确");
        } else {
            //调用验证发送接口
            SmsApi.sendVerifyCode(phoneEdit.getText().toString().trim(), null, createCallback(ApiPaths.SEND_CODE, false));
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String phone = phoneEdit.getText().toString().trim();   //获取手机号
        String password = passwordEdit.getText().toString().trim(); //获取密码
        String code = codeEdit.getText().toString().trim();    //获取验证码

        // Checks run in the order phone empty, phone format, code, password empty, password
        // length, and stop at the first failure with a single warning.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showWarning("手机不能为空");
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showWarning("手机号码不正确");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.showWarning("验证码不能为空");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showWarning("密码不能为空");
        } else if (password.length() > 18 || password.length() < 6) {
            // Length is counted after trimming: 5 or 19 characters are rejected, while 6 and 18
            // are accepted.
            ToastUtils.showWarning("密码长度为6~18位");
        } else {
            // The result comes back to onDataLoaded under the RETRIEVE_PASSWORD tag.
            AccountApi.resetPassword("1", phone, code, password, null, null, createCallback(ApiPaths.RETRIEVE_PASSWORD, false, true));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update the button after the page is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retrieve_psw;
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        if (tag.equals(ApiPaths.SEND_CODE)) {
            // After the code is sent, the button becomes unclickable and grey until the timer's
            // onFinish restores it.
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.rect_838383_40_right);
            countDownTimer.start();
        } else if (tag.equals(ApiPaths.RETRIEVE_PASSWORD)) {
            ToastUtils.showInfo("密码找回成功");

            // A successful reset logs the user in directly, opens AppMain with "current" fixed at
            // 3 and isRegister false, and then closes this page.
            appContext.put("phone", phoneEdit.getText().toString());
            appContext.setLoggedIn(true);

            Bundle bundle = new Bundle();
            bundle.putInt("current", 3);
            bundle.putBoolean("isRegister", false);
            IntentUtils.switchToActivity(this, AppMain.class, bundle);

            this.finish();
        }
    }

    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // l is the remaining milliseconds, so l = 42500 shows 42s through integer division.
        // getCodeButton is read at tick time, after initViews has set it.
        @Override
        public void onTick(long l) {
            getCodeButton.setText(l / 1000 + "s后可重新获取");
        }

        @Override
        public void onFinish() {
            // Resets the background, label, clickability and unselected state so that a new code
            // can be requested.
            getCodeButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            getCodeButton.setText("获取验证码");
            getCodeButton.setClickable(true);
            getCodeButton.setSelected(false);
        }
    };
}
