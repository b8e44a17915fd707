/*
 * Runs the second registration step: it takes the phone number from the "userName" extra, sends
 * the SMS code on request, and blocks resending with a 60-second countdown. It then checks the
 * entered code with the server and forwards the received extras, plus "code", to
 * RegisterSetPswActivity. The code button is gated by its selected state in onClick and by its
 * clickable flag, which onDataLoaded clears and the timer's onFinish sets again. The tips line
 * carries a tappable span that opens customer service, first asking for storage permission if it
 * is missing.
 */
package com.zalvora.store.ui.activity.register;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.SmsApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 注册发送验证码
 */
public class RegisterCheckCodeActivity extends AppBaseActivity {
    private EditTextWithDel codeInput;
    private Button getCodeButton;
    private String phone;
    private TextView phoneText;
    private Button nextButton;
    private TextView tipsText;
    /**
     * Set in verifyCode and read in goToSetPassword after the server accepts it, so it carries the
     * code that was actually checked.
     */
    private String inputCode;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_checkcode;
    }

    @Override
    protected void initViews() {
        super.initViews();
        codeInput = (EditTextWithDel) findViewById(R.id.edt_code);
        getCodeButton = (Button) findViewById(R.id.btn_code);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        nextButton = (Button) findViewById(R.id.btn_next);
        tipsText = (TextView) findViewById(R.id.txt_tips);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("注册");

        // The phone number from the previous screen is required. Without extras a toast is shown
        // and the activity is finished.
        if (extras != null) {
            phone = extras.getString("userName");
        } else {
            ToastUtils.show("Bundle is null");
            finish();
        }
        // onClick sends a code only while the button is not selected, so the first tap is allowed.
        getCodeButton.setSelected(false);
        getCodeButton.setOnClickListener(this);
        phoneText.setText(phone);
        nextButton.setOnClickListener(this);

        // The three spans cover the text length minus 4 up to the full length. The text is 10
        // characters, so they cover indices 6 to 10, the last four characters.
        SpannableString spannableString_ze = new SpannableString("遇到问题？可联系客服");
        //设置颜色
        spannableString_ze.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff4169)), "遇到问题？可联系客服".length() - 4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置下划线
        spannableString_ze.setSpan(new UnderlineSpan(), "遇到问题？可联系客服".length() - 4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击
        spannableString_ze.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openCustomerService();
            }
        }, "遇到问题？可联系客服".length() - 4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString_ze);
        //下面的语句赋值一定要加上啊啊
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If storage permission is missing, this requests it and lets onRequestPermissionsResult open
     * customer service. Otherwise it opens customer service at once.
     */
    private void openCustomerService() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            StatisticsManager.getInstance().openCustomerService("联系客服", AppContext.appIdPrimary);
        }
    }

    /**
     * Passed to requestPermissions and compared in handlePermissionResult to recognise the reply.
     */
    int permissionRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // requestCode即所声明的权限获取码，在requestPermissions时传入
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Opens customer service whenever the request code matches, whatever grantResults contains.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            StatisticsManager.getInstance().openCustomerService("联系客服", AppContext.appIdPrimary);
        }
    }

    /**
     * Counts down 60000 ms with a tick every 1000 ms. The label shows whole seconds left by
     * integer division, so 45300 ms remaining shows as 45.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        /**
         * 每隔countDownInterval毫秒执行一次onTick()
         * @param millisUntilFinished 剩余时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(millisUntilFinished / 1000 + "s后可重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the original background and label and makes the button tappable again once
            // the countdown ends.
            getCodeButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            getCodeButton.setText("获取验证码");
            getCodeButton.setClickable(true);
            getCodeButton.setSelected(false);
        }

    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_code:
                if (!view.isSelected())
                    sendCode();
                break;
            case R.id.btn_next:
                verifyCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        SmsApi.sendRegisterCode(phone, null, createCallback(ApiPaths.SEND_REGISTER_CODE, false));
    }

    /**
     * Checks run in order and show only the first failure. The phone number is validated again
     * even though the previous screen already checked it.
     */
    private void verifyCode() {
        inputCode = codeInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("手机不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show("手机号码不正确");
        } else if (StringUtils.isEmpty(inputCode)) {
            ToastUtils.show("验证码不能为空");
        } else {
            AccountApi.checkRegisterCode(phone, inputCode, createCallback(ApiPaths.CHECK_REGISTER_CODE, false, true));
        }
    }

    @Override
    protected void onDataLoaded(Object result, String action) {
        // Only a successful send disables the button, greys it and starts the countdown, so a
        // failed request leaves it tappable.
        if (action.equals(ApiPaths.SEND_REGISTER_CODE)) {
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.rect_838383_40_right);
            countDownTimer.start();
        } else if (action.equals(ApiPaths.CHECK_REGISTER_CODE)) {
            goToSetPassword();
        }
    }

    private void goToSetPassword() {
        // Adds the code to the same bundle this screen received, so "userName" and "inviteCode"
        // travel on together.
        extras.putString("code", inputCode);
        IntentUtils.startActivity(this, RegisterSetPswActivity.class, extras);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }


}
