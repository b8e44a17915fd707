/*
 * Collects the password for a phone registration whose user name, code and invite code arrive in
 * the launching extras, checks it and sends the register request. initViews binds the widgets,
 * initData reads the extras and wires the clicks, and onClick routes each tap either to the
 * visibility toggle or to submit. A successful REGISTER response in onDataLoaded marks the app as
 * logged in, stores the phone, opens the main screen and posts a login-or-register event. The
 * clickable tail of the tip line leads to the customer-service entry, which first asks for storage
 * permission when it has not been granted.
 */
package com.zalvora.store.ui.activity.register;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.event.LoginedOrRegisteredEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 设置密码的页面
 */
public class RegisterSetPswActivity extends AppBaseActivity {
    private EditTextWithDel passwordEdit;
    private ImageButton showPasswordButton;
    private Button submitButton;
    private TextView tipsText;

    /**
     * Filled from the extras in initData; submit checks userName again before it is sent.
     */
    private String userName;
    private String code;
    private String inviteCode;

    /**
     * Passed to requestPermissions and compared in handlePermissionResult, so the answer to this
     * particular request can be recognised.
     */
    int permissionRequestCode = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_setpsw;
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordEdit = (EditTextWithDel) findViewById(R.id.edt_password);
        showPasswordButton = (ImageButton) findViewById(R.id.btn_password_show);
        submitButton = (Button) findViewById(R.id.btn_submit);
        tipsText = (TextView) findViewById(R.id.txt_tips);
    }

    @Override
    protected void initData() {
        super.initData();

        topBarView.setTitle("注册");

        //获取Bundle数据
        if (extras != null) {
            userName = extras.getString("userName");
            code = extras.getString("code");
            inviteCode = extras.getString("inviteCode");
        } else {
            ToastUtils.show("Bundle is null");
            // finish() does not leave initData, so the listeners and the tip text below are still
            // set up.
            RegisterSetPswActivity.this.finish();
        }

        // Starts unselected; onClick reads this flag to pick the input type and then inverts it.
        showPasswordButton.setSelected(false);
        showPasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 遇到问题？可联系客服
        final String onClick_text = "遇到问题？可联系客服";
        // All three spans cover length-4 to length, which here is 6 to 10 of the ten characters,
        // so only the closing 联系客服 is colored, underlined and clickable.
        SpannableString ss = new SpannableString(onClick_text);
        // 设置文本某位置前景色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff4169)), onClick_text.length() - 4, onClick_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色

        // 设置文本某位置系统自带的下划线
        ss.setSpan(new UnderlineSpan(), onClick_text.length() - 4, onClick_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到客服聊天
                openCustomerService();
            }
        }, onClick_text.length() - 4, onClick_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // tapping the tail would do nothing.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is missing it only requests it, and the open call comes later from
     * handlePermissionResult; otherwise it calls open at once with an empty first argument and the
     * primary app id.
     */
    private void openCustomerService() {
        //判断是否具有权限
        if (ContextCompat.checkSelfPermission(RegisterSetPswActivity.this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(RegisterSetPswActivity.this, new String[]{Manifest.
                    permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            StatisticsManager.getInstance().open("", AppContext.appIdPrimary);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Matches on permissionRequestCode alone and then makes the same open call as
     * openCustomerService.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            StatisticsManager.getInstance().open("", AppContext.appIdPrimary);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_password_show: // 显示输入的密码
                // The current selected state picks the input type before it is flipped, so
                // consecutive taps alternate between the two branches.
                if (v.isSelected()) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                v.setSelected(!v.isSelected());
                break;
            case R.id.btn_submit: // 提交数据
                submit();
                break;
        }
    }

    private void submit() {
        // validate
        String pwd = passwordEdit.getText().toString().trim();
        // Checks run in this order and stop at the first failure with a toast: user name present,
        // user name a mobile number, password present, then 6 to 18 characters after trimming. A
        // 5-character password fails the minimum, 18 characters pass, and 19 fail the maximum.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.show("手机不能为空");
            return;
        } else if (!StringUtils.isMobile(userName)) {
            ToastUtils.show("手机号码不正确");
            return;
        } else if (StringUtils.isEmpty(pwd)) {
            ToastUtils.show("密码不能为空");
            return;
        } else if (pwd.length() < 6) {
            ToastUtils.show("密码不能少于6位");
            return;
        } else if (pwd.length() > 18) {
            ToastUtils.show("密码不能多于18位");
            return;
        }

        // 注册新手
        AccountApi.register(userName, code, pwd, getDeviceId2(), inviteCode
                , createCallback(ApiPaths.REGISTER, false, true));
    }

    @Override
    protected void onDataLoaded(Object result, String apiName) {
        if (apiName.equals(ApiPaths.REGISTER)) {
            // The logged-in flag and the stored phone are written before AppMain is opened and
            // before the event is posted.
            appContext.setLoggedIn(true);
            appContext.put("loginType", "phone");
            // 保存用户账号
            appContext.put("phone", userName);

            // These extras, current 3 and isRegister true, go to AppMain with the intent.
            Bundle bundle = new Bundle();
            bundle.putInt("current", 3);
            bundle.putBoolean("isRegister", true);
            IntentUtils.openActivity(this, AppMain.class, bundle);
            //Event
            eventBus.post(new LoginedOrRegisteredEvent());
        }
    }

}
