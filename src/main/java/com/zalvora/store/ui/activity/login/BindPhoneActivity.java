/*
 * Binds a phone number to an account reached through a third-party login. initData reads the
 * platform identity (openid, channel, nickname, avatar path, device id) and a "current" value from
 * the launch extras. The user requests an SMS code, which starts a 60-second countdown on the code
 * button, then submits the phone, the code and an optional invite code. onDataLoaded branches on
 * the request tag, and a successful bind marks the user logged in, saves the phone and switches to
 * AppMain. The countdown timer is shared by onDataLoaded, which starts it, and onDestroy, which
 * cancels it.
 */
package com.zalvora.store.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.SmsApi;
import com.zalvora.store.event.LoginedOrRegisteredEvent;
import com.zalvora.store.model.ByOtherPlatform;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

public class BindPhoneActivity extends AppBaseActivity {
    /**
     * Set from the input by submitBind after trimming; the bind success branch reads the input
     * again instead of this field.
     */
    private String phone;   //手机号
    private EditText  phoneEdit; //手机号输入框
    private LinearLayout codeLayout;    //手机验证码布局
    private EditText codeEdit;  //手机验证码输入框
    private EditText inviteCodeEdit;    //邀请码输入框
    private Button getCodeButton;   //获取验证码
    private Button loginButton; //登录
    private SimpleDraweeView captchaImage;  //验证码
    private String pendingPhone;

    private String udid = null;  //设备id

    /**
     * Passed on to AppMain as "current". It stays 3 when there are no extras, but becomes 1 when
     * extras exist without a "current" key.
     */
    private int currentType = 3;
    private String unusedValue = null;
    /**
     * This field and the three below stay null unless the matching extra exists, because each
     * getString uses the field's own value as its default. All four go to AccountApi.bindPhone
     * unchanged.
     */
    private String openId = null; //第三方openid
    private String channel = null;//qq、wechat
    private String nickName = null;//昵称
    private String imagePath = null;//头像
    private String unused = null;

    @Override
    protected void initViews() {
        captchaImage = (SimpleDraweeView) findViewById(R.id.img_captcha);
        phoneEdit=(EditText) findViewById(R.id.edt_username);
        inviteCodeEdit=(EditText) findViewById(R.id.edt_invite_code);
        codeLayout = (LinearLayout) findViewById(R.id.llayout_code);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        getCodeButton=(Button) findViewById(R.id.btn_code);
        loginButton=(Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        // Unselected marks the button as ready to request a code; the countdown's onFinish returns
        // it to this state.
        getCodeButton.setSelected(false);//设置在获取验证码状态
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bind_phone;
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("绑定手机");
        topBarView.setRightButton("取消", this); //设置右键和右键点击事件

        if (extras != null) {
            currentType = extras.getInt("current", 1);
            openId = extras.getString("openid", openId);
            channel = extras.getString("channel", channel);
            nickName = extras.getString("nick_name", nickName);
            imagePath = extras.getString("image_path", imagePath);
            udid = extras.getString("udid", udid);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The top bar's right "取消" button, registered in initData, closes the page without
            // binding.
            case R.id.txt_right: {
                this.finish();
                break;
            }
            case R.id.btn_code:
                sendVerifyCode();
                break;
            case R.id.btn_login:
                submitBind();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {

        String phone2 = phoneEdit.getText().toString().trim();  //获取手机号

        // Empty input is checked first, so the user sees the "cannot be empty" warning rather than
        // "incorrect". Only a number accepted by StringUtils.isMobile is sent.
        if (StringUtils.isEmpty(phone2)) {
            ToastUtils.showWarning("手机号不能为空");
        } else if (StringUtils.isMobile(phone2)) {
            //调用验证发送接口
            SmsApi.sendVerifyCode(phoneEdit.getText().toString().trim(), null, createCallback(ApiPaths.SEND_CODE, false));
        } else {
            ToastUtils.showWarning("手机号不正确");
        }
    }

    /**
     * 提交绑定手机
     */
    private void submitBind() {
        // Checks run in the order phone empty, phone format, code empty, and stop at the first
        // failure with a single warning. The invite code is never checked and may be sent empty.
        phone = phoneEdit.getText().toString().trim();  //获取手机号
        String code = codeEdit.getText().toString().trim();   //获取验证码

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showWarning("手机号不能为空");
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showWarning("手机号不正确");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.showWarning("验证码不能为空");
        } else {
            //调用绑定接口
            AccountApi.bindPhone(openId, channel, phone, code, nickName, imagePath, udid, inviteCodeEdit.getText().toString().trim(), createCallback(ApiPaths.BIND_PHONE, false));
        }
    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        // Tags match those handed to createCallback by the request methods. This branch stores the
        // mobile from the ByOtherPlatform result, marks the user logged in, opens AppMain and
        // posts LoginedOrRegisteredEvent.
        if (tag.equals(ApiPaths.THIRD_PARTY_LOGIN)) {
            ByOtherPlatform myData = (ByOtherPlatform) data;
            appContext.put("phone", myData.getMobile());
            appContext.setLoggedIn(true);
            Bundle bundle = new Bundle();
            bundle.putInt("current", this.currentType);
            IntentUtils.switchToActivity(this, AppMain.class, bundle);
            eventBus.post(new LoginedOrRegisteredEvent());
        } else if (tag.equals(ApiPaths.SEND_CODE)) {
            // After a code is sent, the button becomes unclickable and grey until the timer's
            // onFinish, so no second request can be fired during the countdown.
            getCodeButton.setClickable(false);  //不可点击
            getCodeButton.setBackgroundResource(R.drawable.rect_838383_40_right);   //设置背景
            countDownTimer.start(); //开始计时
        } else if (tag.equals(ApiPaths.BIND_PHONE)) {
            // A successful bind logs the user in with the phone read from the input again, and
            // sets isRegister to true for AppMain. Unlike the branch above, no
            // LoginedOrRegisteredEvent is posted.
            appContext.setLoggedIn(true);
            appContext.put("phone", phoneEdit.getText().toString().trim());

            Bundle bundle = new Bundle();
            bundle.putInt("current", this.currentType);
            bundle.putBoolean("isRegister", true);
            IntentUtils.switchToActivity(this, AppMain.class, bundle);
        }
    }

    //获取验证码计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // The timer counts 60 seconds in 1-second ticks, and l is the remaining milliseconds, so l
        // = 42500 shows "42s后可重新获取" through integer division. getCodeButton is only read when a
        // tick runs, after initViews has set it.
        @Override
        public void onTick(long l) {
            getCodeButton.setText(l / 1000 + "s后可重新获取");  //时间
        }

        @Override
        public void onFinish() {
            // Restores the background, label, clickability and unselected state that the page
            // started with.
            getCodeButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_40_right);
            getCodeButton.setText("获取验证码");
            getCodeButton.setClickable(true);   //可点击
            getCodeButton.setSelected(false);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
