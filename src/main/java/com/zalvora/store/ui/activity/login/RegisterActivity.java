/*
 * Runs a phone-number registration flow and, when opened with any other title, a password-reset
 * form, all in one activity whose layout holds both sets of inputs. initData reads the "title"
 * extra to choose which layout sections are visible. Every button click lands in onClick, which
 * either asks for an SMS code or calls submit. Requests go out through the request helpers with
 * callbacks tagged by an ApiAction constant, and onDataLoaded dispatches on that tag to advance
 * the step field, start the shared resend countdown, or return to the main screen. Registration
 * moves through steps one, two and three, and each press of submit sends only the request for the
 * current step.
 */
package com.zalvora.store.ui.activity.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.zalvora.store.AppContext;
import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiAction;
import com.zalvora.store.api.SmsRequest;
import com.zalvora.store.api.UserRequest;
import com.zalvora.store.model.UserExist;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.ActivityUtil;
import com.bridevex.app.baseblock.common.StringUtil;
import com.bridevex.app.baseblock.view.ToastUtil;

public class RegisterActivity extends AppBaseActivity {
    private TopBarView topBar;
    private EditTextWithDel phoneInput;
    private EditTextWithDel codeInput;
    private EditTextWithDel passwordInput;
    private Button codeButton;
    private Button submitButton;
    LinearLayout usernameLayout;
    private FrameLayout passwordLayout;
    private LinearLayout protocolLayout;
    private LinearLayout codeLayout;
    private LinearLayout phoneLayout;
    private LinearLayout obtainPasswordLayout;
    private TextView tipsText;
    private TextView phoneText;
    private TextView warnText;

    /**
     * The "2" inputs belong to the reset form and are read only when the title is not 注册; the
     * unsuffixed inputs serve registration.
     */
    private EditTextWithDel phoneInput2;
    private EditTextWithDel codeInput2;
    private EditTextWithDel passwordInput2;
    private TextView serviceProtocolText;
    private Button codeButton2;
    private ImageButton passwordShowButton;
    private ImageButton passwordShowButton2;
    private CheckBox protocolCheckBox;

    /**
     * The invite code is optional. It is checked on the server only when non-empty, after the
     * user-existence check, and is passed to register untrimmed.
     */
    private EditTextWithDel inviteCodeInput;

    private int tag;
    private String title;

    // Registration step: "one" checks the phone, "two" verifies the code, "three" sets the password
    private String step = "one";
    /**
     * The last four characters of this hint receive the colour, underline and click spans in
     * initData.
     */
    private final String serviceHint = "遇到问题？可联系客服";

    @Override
    protected void initViews() {
        // Both the registration and reset views are looked up here whatever the mode; initData
        // later decides which of them are shown.
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        phoneInput = (EditTextWithDel) findViewById(R.id.edt_username);
        phoneInput2 = (EditTextWithDel) findViewById(R.id.edt_username2);

        inviteCodeInput = (EditTextWithDel) findViewById(R.id.edt_invite_code);
        codeLayout = (LinearLayout) findViewById(R.id.llayout_code);
        codeInput = (EditTextWithDel) findViewById(R.id.edt_code);
        codeInput2 = (EditTextWithDel) findViewById(R.id.edt_code2);
        submitButton = (Button) findViewById(R.id.btn_submit);
        protocolLayout = (LinearLayout) findViewById(R.id.llayout_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cbx_protocol);


        passwordShowButton = (ImageButton) findViewById(R.id.btn_password_show);
        passwordShowButton2 = (ImageButton) findViewById(R.id.btn_password_show2);
        codeButton = (Button) findViewById(R.id.btn_code);
        codeButton2 = (Button) findViewById(R.id.btn_code2);
        passwordInput = (EditTextWithDel) findViewById(R.id.edt_password);
        passwordInput2 = (EditTextWithDel) findViewById(R.id.edt_password2);
        serviceProtocolText = (TextView) findViewById(R.id.txt_service_protocol);
        usernameLayout = (LinearLayout) findViewById(R.id.llayout_username);
        passwordLayout = (FrameLayout) findViewById(R.id.llayout_password);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        warnText = (TextView) findViewById(R.id.tv_warn);

        phoneLayout = (LinearLayout) findViewById(R.id.llayout_phone);
        obtainPasswordLayout = (LinearLayout) findViewById(R.id.llayout_obtain_password);
        tipsText = (TextView) findViewById(R.id.txt_tips);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.register;
    }

    @Override
    protected void initData() {
        super.initData();
        // title is dereferenced below with equals and no null check, so callers must always supply
        // a "title" extra.
        title = extras.getString("title");
        tag = extras.getInt("tag", 0);

        topBar.setTitle(title);

        // Any title other than 注册 switches to reset mode: the username and protocol sections are
        // hidden, the reset section is shown, and the submit button is relabelled.
        if (!title.equals("注册")) {
            usernameLayout.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.GONE);
            obtainPasswordLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            submitButton.setText("提交");
        } else {
            tipsText.setVisibility(View.VISIBLE);
        }

        // On the eye buttons, the selected state records which input type the next click applies.
        // On the code buttons it guards the send in onClick, and onFinish of the countdown clears
        // it again.
        passwordShowButton.setSelected(false);
        passwordShowButton.setOnClickListener(this);
        passwordShowButton2.setSelected(false);
        passwordShowButton2.setOnClickListener(this);
        codeButton.setSelected(false);
        codeButton2.setSelected(false);
        codeButton.setOnClickListener(this);
        codeButton2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        serviceProtocolText.setOnClickListener(this);

        // The last four characters of the hint open the customer service chat
        SpannableString spannableString = new SpannableString(serviceHint);
        // The hint has 10 characters, so all three spans cover indexes 6 to 10, the final four
        // characters.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.c_ff4169)),
                serviceHint.length() - 4, serviceHint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new UnderlineSpan(), serviceHint.length() - 4, serviceHint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // A tap on the span goes through the storage permission check before the chat opens.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        requestStoragePermission();
                    }
                }, serviceHint.length() - 4, serviceHint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tipsText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would do nothing.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When the permission is already held, chat starts at once. Otherwise the system dialog
     * appears, and chat starts from onRequestPermissionsResult once the request code matches the
     * requestCode field.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(RegisterActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RegisterActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        } else {
            startOnlineChat();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parameter named requestCode hides the field, which is why handlePermissionResult
        // compares against this.requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    // Opens the chat whether or not the permission was granted
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // Results for any other request code are ignored here.
        if (requestCode == this.requestCode) {
            startOnlineChat();
        }
    }

    private void startOnlineChat() {
        // Builds chat parameters with every goods field empty and 联系客服 as the start page title,
        // then starts the chat with the app context and the chat setting id held in AppContext.
        ChatParamsBody chatParamsBody = new ChatParamsBody();
        chatParamsBody.startPageTitle = "联系客服";
        chatParamsBody.startPageUrl = "";
        chatParamsBody.matchstr = "";
        chatParamsBody.erpParam = "";
        chatParamsBody.clickurltoshow_type = 1;
        chatParamsBody.itemparams.appgoodsinfo_type = 0;
        chatParamsBody.itemparams.clicktoshow_type = 1;
        chatParamsBody.itemparams.clientgoodsinfo_type = 1;
        chatParamsBody.itemparams.itemparam = "1";
        chatParamsBody.itemparams.goods_id = "";
        chatParamsBody.itemparams.goods_name = "";
        chatParamsBody.itemparams.goods_price = "";
        chatParamsBody.itemparams.goods_image = "";
        chatParamsBody.itemparams.goods_url = "";
        chatParamsBody.itemparams.goods_showurl = "";
        Ntalker.getInstance().startChat(AppContext.appContext, AppContext.chatSettingId, null, null, null, chatParamsBody);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first, so the base class sees every click before this dispatch.
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_code:
                // A selected code button ignores taps; while the countdown runs, the button is
                // also made unclickable in onDataLoaded.
                if (!view.isSelected()) {
                    obtainCode();
                }
                break;

            case R.id.btn_password_show:
                // The input type is chosen from the current selected state, and then the state is
                // flipped so that the next tap takes the other branch.
                if (view.isSelected()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                view.setSelected(!view.isSelected());
                break;
            case R.id.txt_service_protocol:
                // WebViewActivity receives the protocol page address through the "url" extra.
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("url", "http://mallappimg.shop.example/ios/app/protocol.html");
                ActivityUtil.startActivity(this, WebViewActivity.class, protocolBundle);
                break;
            case R.id.btn_code2:
                if (!view.isSelected()) {
                    obtainCode2();
                }
                break;
            case R.id.btn_password_show2:
                if (view.isSelected()) {
                    passwordInput2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordInput2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                view.setSelected(!view.isSelected());
                break;
        }
    }

    private void obtainCode() {
        // Unlike obtainCode2, this sends the trimmed phone text with no local validation, so an
        // empty or malformed number goes to the server. The reply is handled in onDataLoaded under
        // SEND_CODE.
        SmsRequest.sendCode(phoneInput.getText().toString().trim(), null, createCallback(ApiAction.SEND_CODE, false));
    }

    /**
     * Rejects an empty phone or one that fails StringUtil.isPhoneNumber before any request is
     * made.
     */
    private void obtainCode2() {
        String phone = phoneInput2.getText().toString().trim();

        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showError("手机不能为空");
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.showError("手机号码不正确");
            return;
        }

        SmsRequest.sendCode(phone, null, createCallback(ApiAction.SEND_CODE, false));

    }

    private void submit() {
        String phone;
        String password;
        String code;

        // Registration first requires the protocol box and a valid phone, whatever the step.
        if (title.equals("注册")) {
            phone = phoneInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            code = codeInput.getText().toString().trim();

            if (title.equals("注册")) {
                if (!protocolCheckBox.isChecked()) {
                    ToastUtil.showError("请勾选协议");
                    return;
                }
            }

            if (StringUtil.isEmpty(phone)) {
                ToastUtil.showError("手机不能为空");
                return;
            }

            if (!StringUtil.isPhoneNumber(phone)) {
                ToastUtil.showError("手机号码不正确");
                return;
            }

            // step changes only inside server callbacks, so one press sends at most one of the
            // three requests. For example, pressing submit again during step one repeats the
            // existence check.
            if (step.equals("one")) {
                UserRequest.checkUserExist(phone, createCallback(ApiAction.CHECK_USER_EXIST, false));
            }

            if (step.equals("two")) {
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.showError("验证码不能为空");
                    return;
                }

                UserRequest.checkCode(phone, code, createCallback(ApiAction.CHECK_CODE, false));
            }

            // The password must have 6 to 18 characters inclusive after trimming: 5 characters are
            // rejected and 18 are accepted. The code typed in step two is read again here and sent
            // with register.
            if (step.equals("three")) {
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.showError("密码不能为空");
                    return;
                }

                if (password.length() < 6) {
                    ToastUtil.showError("密码不能少于6位");
                    return;
                }

                if (password.length() > 18) {
                    ToastUtil.showError("密码不能多于18位");
                    return;
                }

                // getDeviceId2 comes from the base activity.
                UserRequest.register(phone, code, password, getDeviceId2(), inviteCodeInput.getText().toString(), createCallback(ApiAction.REGISTER, false));
            }
        } else {
            // Reset mode has no steps: phone, code and password are all validated in a single pass
            // before one request is sent.
            phone = phoneInput2.getText().toString().trim();
            password = passwordInput2.getText().toString().trim();
            code = codeInput2.getText().toString().trim();

            if (StringUtil.isEmpty(phone)) {
                ToastUtil.showError("手机不能为空");
                return;
            }

            if (!StringUtil.isPhoneNumber(phone)) {
                ToastUtil.showError("手机号码不正确");
                return;
            }

            if (StringUtil.isEmpty(code)) {
                ToastUtil.showError("验证码不能为空");
                return;
            }

            if (StringUtil.isEmpty(password)) {
                ToastUtil.showError("密码不能为空");
                return;
            }

            // This is the same inclusive 6 to 18 range as registration, folded into one check with
            // one message.
            if (password.length() > 18 || password.length() < 6) {
                ToastUtil.showError("密码长度为6~18位");
                return;
            }
            UserRequest.resetPassword("1", phone, code, password, null, null, createCallback(ApiAction.RESET_PASSWORD, false));
        }
    }

    @Override
    protected void onDataLoaded(Object data, String requestCode) {
        // Each branch is keyed by the ApiAction tag given to createCallback when the request was
        // sent.
        if (requestCode.equals(ApiAction.REGISTER)) {
            // On registration success the user is marked logged in, the stored phone is replaced
            // with the registration input, and the app returns to AppMain with current=3 and
            // isRegister=true.
            appContext.setLoggedIn(true);
            appContext.remove("phone");
            appContext.put("phone", phoneInput.getText().toString());
            Bundle bundle = new Bundle();
            bundle.putInt("current", 3);
            bundle.putBoolean("isRegister", true);
            ActivityUtil.returnToActivity(this, AppMain.class, bundle);
        } else if (requestCode.equals(ApiAction.CHECK_USER_EXIST)) {
            onUserExistChecked(data);
        } else if (requestCode.equals(ApiAction.SEND_CODE)) {
            // Both code buttons are disabled whichever one sent the request, because the single
            // countdown below updates and restores both of them.
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.rect_838383_40_right);
            codeButton2.setClickable(false);
            codeButton2.setBackgroundResource(R.drawable.rect_838383_40_right);
            countDownTimer.start();
        } else if (requestCode.equals(ApiAction.CHECK_INVITE_CODE)) {
            // An accepted invite code advances registration to step two, the same as having no
            // invite code.
            showPhoneStep();
        } else if (requestCode.equals(ApiAction.CHECK_CODE)) {
            showPasswordStep();
        } else if (requestCode.equals(ApiAction.RESET_PASSWORD)) {
            ToastUtil.showSuccess("密码找回成功");
            // Reset success stores the phone from the reset input and, unlike the registration
            // branch, also calls finish on this activity explicitly.
            appContext.put("phone", phoneInput2.getText().toString());
            appContext.setLoggedIn(true);
            Bundle bundle = new Bundle();
            bundle.putInt("current", 3);
            bundle.putBoolean("isRegister", false);
            ActivityUtil.returnToActivity(this, AppMain.class, bundle);
            finish();
        }
    }

    /**
     * data must be a UserExist. An existing account stops the flow with an error. Otherwise an
     * empty invite code moves straight to step two, and a non-empty one waits for the
     * CHECK_INVITE_CODE reply.
     */
    public void onUserExistChecked(Object data) {
        UserExist user = (UserExist) data;

        if (user.isIs_exist()) {
            ToastUtil.showError("用户已存在");
        } else {
            String code = inviteCodeInput.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                showPhoneStep();
            } else {
                UserRequest.checkInviteCode(code, createCallback(ApiAction.CHECK_INVITE_CODE, false));
            }
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. The label shows whole seconds by integer division,
     * so 59400 ms remaining displays as 59. onFinish restores the background, text, clickability
     * and selection of both buttons.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setText(millisUntilFinished / 1000 + "s后可重新获取");
            codeButton2.setText(millisUntilFinished / 1000 + "s后可重新获取");
        }

        @Override
        public void onFinish() {
            codeButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            codeButton.setText("获取验证码");
            codeButton.setClickable(true);
            codeButton.setSelected(false);
            codeButton2.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            codeButton2.setText("获取验证码");
            codeButton2.setClickable(true);
            codeButton2.setSelected(false);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the buttons after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Enters step two: the typed phone is shown as plain text, and the input and protocol rows
     * give way to the code row. The next submit then checks the code.
     */
    public void showPhoneStep() {
        step = "two";
        phoneText.setText(phoneInput.getText().toString());
        phoneLayout.setVisibility(View.VISIBLE);
        usernameLayout.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enters step three: the phone and code rows are hidden, the password row is shown, and submit
     * is relabelled for the final register call.
     */
    public void showPasswordStep() {
        step = "three";
        warnText.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
        submitButton.setText("完成");
    }

    /**
     * Sent with the storage permission request and compared in handlePermissionResult, so only
     * replies to that request open the chat.
     */
    int requestCode = 1;
}
