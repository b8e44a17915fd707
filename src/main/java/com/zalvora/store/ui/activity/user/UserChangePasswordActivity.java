/*
 * Changes either the login password or the bound phone number in two steps, and the submit
 * button's label tells which step is active. In step one, labelled "下一步", a code is sent to the
 * stored phone and checked with updateSecurity type "4". When that succeeds, onDataLoaded
 * rearranges the views for the title's mode and relabels the button "确认". In step two, password
 * mode sends type "2" with the new password twice, while phone mode first confirms the new number
 * is unused, sends it a code, and submits type "3". countDownTimer shares codeButton's state with
 * the send-code response and locks the button for 60 seconds after each code is sent.
 */
package com.zalvora.store.ui.activity.user;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.SmsApi;
import com.zalvora.store.model.UserExist;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

public class UserChangePasswordActivity extends AppBaseActivity {

    //验证身份
    private TextView securityAuthenticateText, securityUpdateText, lineView;

    //验证身份布局
    private TextView hintText;
    /**
     * inputEdit holds the new password in password mode and the new phone number in phone mode,
     * once step one has passed.
     */
    private EditText inputEdit, codeEdit, confirmEdit;
    private ImageButton passwordShowButton, confirmShowButton;
    private LinearLayout codeLayout, phoneLayout;
    private FrameLayout newPasswordLayout, confirmPasswordLayout;

    //修改手机号布局
    private TextView tipsTitleText, tipsText, phoneText;
    /**
     * Clicks on codeButton only send a code while the button is unselected. It is made unclickable
     * during the countdown and restored by onFinish.
     */
    private Button codeButton;

    //提交按钮
    private Button submitButton;

    //安全提示
    private String securityTip = "设置手机验证码后，可用于快速找回登录密码及支付密码，接收账户资产变更提醒。验证身份遇到问题？ 您可以联系客服";

    //标题
    private String pageTitle;

    private String submitLabel; //提交文本

    /**
     * Stored phone from appContext. It receives the step-one code and is sent with the type "4"
     * check.
     */
    private String currentPhone; //当前手机号

    private String inputText;

    /**
     * The new number taken from the code-button click. It is kept so onDataLoaded can send the
     * code to it once the existence check passes.
     */
    private String newPhone;

    @Override
    protected void initViews() {
        securityAuthenticateText = (TextView) findViewById(R.id.txt_security_authenticate);
        securityUpdateText = (TextView) findViewById(R.id.txt_security_update);
        lineView = (TextView) findViewById(R.id.txt_line);
        hintText = (TextView) findViewById(R.id.txt_hint);
        inputEdit = (EditText) findViewById(R.id.edt_password);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        confirmEdit = (EditText) findViewById(R.id.edt_confim);
        passwordShowButton = (ImageButton) findViewById(R.id.btn_password_show);
        confirmShowButton = (ImageButton) findViewById(R.id.btn_confirm_show);
        codeLayout = (LinearLayout) findViewById(R.id.llayout_code);
        phoneLayout = (LinearLayout) findViewById(R.id.llayout_phone);
        newPasswordLayout = (FrameLayout) findViewById(R.id.flayout_new_password);
        confirmPasswordLayout = (FrameLayout) findViewById(R.id.flayout_confirm_password);
        tipsTitleText = (TextView) findViewById(R.id.txt_tips_title);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        codeButton = (Button) findViewById(R.id.btn_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        super.initData();

        // The title decides the mode. "修改密码" means password mode; any other title follows the
        // phone-change branches in submitForm and onDataLoaded.
        pageTitle = extras.getString("title");
        String oldPhone = appContext.get("phone");
        // 隐藏手机号中间四位
        String newPhone = oldPhone.substring(0, 3) + "****" + oldPhone.substring(7);
        phoneText.setText(newPhone);
        submitLabel = submitButton.getText().toString().trim();
        currentPhone = appContext.get("phone");
        inputText =inputEdit.getText().toString().trim();
        topBarView.setTitle(pageTitle);
        if (pageTitle.equals("修改手机号码")) {
            securityUpdateText.setText("修改手机号码");
            tipsText.setVisibility(View.VISIBLE);
        }

        //安全提示
        SpannableString spannableString = new SpannableString(securityTip);
        // The last four characters of the tip are given a colour, an underline and a tel: link.
        // LinkMovementMethod is what makes that link respond to taps.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff4169)),
                securityTip.length() - 4, securityTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), securityTip.length() - 4, securityTip.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new URLSpan("tel:4000000000"), securityTip.length() - 4,
                securityTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Unselected means the password text is hidden, which matches the starting input type.
        passwordShowButton.setSelected(false);
        passwordShowButton.setOnClickListener(this);
        confirmShowButton.setSelected(false);
        confirmShowButton.setOnClickListener(this);
        codeButton.setSelected(false);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_change_password;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_password_show:
                // Selected means the text is currently visible, so a click hides it and then flips
                // the selection. When unselected, the click reveals the text.
                if (view.isSelected()) {
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                view.setSelected(view.isSelected() ? false : true);
                break;
            case R.id.btn_confirm_show:
                if (view.isSelected()) {
                    confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                view.setSelected(view.isSelected() ? false : true);
                break;
            case R.id.btn_code:
                // The submit label is the step marker: "下一步" means the identity check and anything
                // else means step two.
                String oldNext = submitButton.getText().toString().trim();
                if (oldNext.equals("下一步")) {  //验证身份
                    if(!view.isSelected()){
                        sendVerifyCode(currentPhone);
                    }
                } else {   //修改手机号
                    newPhone = inputEdit.getText().toString().trim();
                    if(StringUtils.isEmpty(newPhone)){
                        ToastUtils.showError("手机不能为空");
                    } else if(!StringUtils.isMobile(newPhone)){
                        ToastUtils.showError("手机号码不正确");
                    } else{
                        if(!view.isSelected()){
                            // In step two a code is only sent after the server confirms the number
                            // is unused, and that happens in onDataLoaded.
                            AccountApi.checkUserExist(newPhone, createCallback(ApiPaths.CHECK_USER_EXIST, false));
                        }
                    }
                }
                break;
            case R.id.btn_submit:  //提交
                submitForm();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     * @param phone  手机号
     */
    private void sendVerifyCode(String phone){
        // On success, onDataLoaded locks codeButton and starts the countdown.
        SmsApi.sendCode(phone, null, createCallback(ApiPaths.SEND_CODE, false));
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        String nextText = submitButton.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if(nextText.equals("下一步")){
            //判断验证码是否为空
            if(codeLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(code)){
                ToastUtils.showError("验证码不能为空");
            } else{
                AccountApi.updateSecurity("4", currentPhone, code,
                        null, null, null, createCallback(ApiPaths.UPDATE_SECURITY, false));
            }
        } else if(nextText.equals("确认")){
            if(pageTitle.equals("修改密码")){
                String newPassword = inputEdit.getText().toString().trim();
                String confirmPassword = confirmEdit.getText().toString().trim();
                // Password rules: both fields filled, 6 to 18 characters, and identical. A length
                // of 5 or 19 is rejected before the equality check runs.
                if(StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)){
                    ToastUtils.showError("密码不能为空");
                } else if(newPassword.length() < 6){
                    ToastUtils.showError("密码不足6位！");
                } else if(newPassword.length() > 18){
                    ToastUtils.showError("密码不能超过18位！");
                } else if(!newPassword.equals(confirmPassword)){
                    ToastUtils.showError("密码输入不一致");
                } else{
                    AccountApi.updateSecurity("2", null, null, newPassword,
                            confirmPassword, null, createCallback(ApiPaths.UPDATE_SECURITY, false));
                }
            } else{
                String code1 = codeEdit.getText().toString().trim();
                String confirmPhone = inputEdit.getText().toString().trim();
                if(StringUtils.isEmpty(confirmPhone)){
                    ToastUtils.showError("手机不能为空");
                } else if(!StringUtils.isMobile(confirmPhone)){
                    ToastUtils.showError("手机号码不正确");
                } else if(codeLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(code1)){
                    ToastUtils.showError("验证码不能为空");
                } else{
                    // Type "3" sends the code and the new phone, leaving the password fields null.
                    AccountApi.updateSecurity("3", null, code1,
                            null, null, confirmPhone, createCallback(ApiPaths.UPDATE_SECURITY, false));
                }
            }
        }
    }

    /**
     * Runs for 60 seconds and ticks every second. The label shows the whole seconds left; for
     * example, 59000 ms shows "59s后可重新获取".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setText((millisUntilFinished / 1000) + "s后可重新获取");
        }

        @Override
        public void onFinish() {
            // Restores codeButton's original look, text, clickability and unselected state, so
            // another code can be requested.
            codeButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            codeButton.setText("获取验证码");
            codeButton.setClickable(true);
            codeButton.setSelected(false);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating codeButton after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onDataLoaded(Object data, String action) {
        if(action.equals(ApiPaths.CHECK_USER_EXIST)){
            // A number that is not registered gets the verification code. One that already exists
            // is rejected with an error.
            if(!((UserExist)data).isIs_exist()){
                sendVerifyCode(newPhone);
            } else{
                ToastUtils.showError("账户已存在");
            }
        } else if(action.equals(ApiPaths.SEND_CODE)){
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.rect_838383_40_right);
            countDownTimer.start();
        } else if(action.equals(ApiPaths.UPDATE_SECURITY)){
            String oldNext = submitButton.getText().toString().trim();
            // A step-one success switches the screen to step two. The submit label read here is
            // still the old one.
            if(oldNext.equals("下一步")){
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                inputEdit.requestFocus();
                if(pageTitle.equals("修改密码")){
                    // Password mode hides the code row and shows the confirm-password field.
                    codeLayout.setVisibility(View.INVISIBLE);
                    confirmPasswordLayout.setVisibility(View.VISIBLE);
                } else{
                    // Phone mode reuses codeEdit and inputEdit: the old code is cleared, the input
                    // becomes a phone field, and the show-password button is hidden.
                    codeEdit.setText("");
                    codeEdit.setHint("请输入验证码");
                    inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    passwordShowButton.setVisibility(View.GONE);
                    inputEdit.setText("");
                    inputEdit.setHint("请输入新的手机号码");
                }
                securityAuthenticateText.setSelected(true);
                securityAuthenticateText.setTextColor(getResources().getColor(R.color.c_666666));
                lineView.setTextColor(getResources().getColor(R.color.c_ff4169));
                securityUpdateText.setSelected(true);
                securityUpdateText.setTextColor(getResources().getColor(R.color.c_ff4169));
                phoneLayout.setVisibility(View.INVISIBLE);
                newPasswordLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                tipsTitleText.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                // onFinish is called directly to reset codeButton at once, so a code for the new
                // phone can be requested. cancel then stops any remaining ticks.
                if(countDownTimer !=null){
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                // After the relabel, the next submit or code-button click takes the step-two
                // branches.
                submitButton.setText("确认");
            } else if(oldNext.equals("确认")){
                if(pageTitle.equals("修改密码")){
                    finish();
                    ToastUtils.showSuccess("密码修改成功");
                } else{
                    // The new number is saved to appContext before closing, so later reads of
                    // "phone" see it.
                    appContext.put("phone", inputEdit.getText().toString().trim());
                    finish();
                    ToastUtils.showSuccess("修改手机成功");
                }
            }
        }
    }
}
