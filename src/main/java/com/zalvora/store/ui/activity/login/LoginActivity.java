/*
 * Signs the user in either with a username and password, plus an image captcha once one is
 * required, or through QQ or WeChat authorisation via the Umeng social SDK. initData pre-fills the
 * saved phone, loads a captcha whose token is kept for the next login request, registers the
 * social handlers, and can log in at once with credentials taken from the extras. Request results
 * come back through onDataLoaded and handleResult, keyed by tag. A successful login opens the
 * class named by the "nextAct" extra or finishes the page. A third-party login that the server
 * answers with code 30001 hands the platform identity on to BindPhoneActivity.
 */
package com.zalvora.store.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.share.ShareHelper;
import com.zalvora.store.event.LoginedOrRegisteredEvent;
import com.zalvora.store.event.ThirdLoginRefreshEvent;
import com.zalvora.store.model.ByOtherPlatform;
import com.zalvora.store.model.Captcha;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.register.RegisterInputActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridevex.app.baseblock.common.ActivityCollector;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.squareup.okhttp.Request;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class LoginActivity extends AppBaseActivity {
    /**
     * Counts login requests that were actually sent; handleResult shows the captcha field when it
     * equals 5.
     */
    private int loginAttempts = 0;//登录尝试次数
    /**
     * Set after starting the nextAct page, so this page closes in onStop once the next page has
     * come to the front.
     */
    private boolean finishOnStop;//跳转后在onStop中关闭本页面
    private String username; //用户名
    private EditTextWithDel usernameEdit;   //用户名输入框
    private EditTextWithDel passwordEdit;   //密码输入框
    private LinearLayout codeLayout;    //验证码布局
    private EditTextWithDel codeEdit;   //验证码输入框
    private TextView forgotPwdText; //找回密码文字
    private Button loginButton; //登陆
    private TextView qqLoginText; //qq登陆文字
    private TextView wechatLoginText;   //微信登陆文字
    private SimpleDraweeView captchaImage;  //验证码

    /**
     * Token from the last successful captcha load, sent with every login request.
     */
    private String captchaToken;    //验证码token

    private UMQQSsoHandler qqHandler;
    /**
     * Stays null when ShareHelper supplies no WeChat app id or secret; loginWithWeixin checks for
     * this before use.
     */
    private UMWXHandler weixinHandler = null; //微信登录 wechat

    /**
     * Read from the "current" extra and forwarded to BindPhoneActivity when binding is required.
     */
    private int currentType = 3;
    private String udid = null;  //设备id
    private String unused = null;
    private int unusedLoginType;

    /**
     * This field and the three below are filled by the QQ and WeChat callbacks; handleResult
     * copies them into the extras for BindPhoneActivity.
     */
    private String channel = null;//qq、wechat
    private String openId = null; //第三方openid
    private String nickName = null;//昵称
    private String imagePath = null;//头像
    /**
     * Sent only with the WeChat login request and not forwarded when binding.
     */
    private String unionId = null;//微信的unionId

    @Override
    protected void initViews() {
        captchaImage = (SimpleDraweeView) findViewById(R.id.img_captcha);
        usernameEdit = (EditTextWithDel) findViewById(R.id.edt_username);
        passwordEdit = (EditTextWithDel) findViewById(R.id.edt_password);
        codeLayout = (LinearLayout) findViewById(R.id.llayout_code);
        codeEdit = (EditTextWithDel) findViewById(R.id.edt_code);
        forgotPwdText = (TextView) findViewById(R.id.txt_find_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        qqLoginText = (TextView) findViewById(R.id.QQ);
        wechatLoginText = (TextView) findViewById(R.id.wechat);

        loginButton.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        qqLoginText.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);

        // Tapping the captcha image fetches a new one.
        captchaImage.setOnClickListener(this);   //验证码
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login;
    }

    @Override
    protected void initData() {
        super.initData();

        topBarView.setTitle("登录");
        topBarView.setRightButton("注册", this); //设置右键和右键点击事件

        // Pre-fills the phone saved by an earlier login, bind or password reset.
        String phone = appContext.get("phone");
        if (!TextUtils.isEmpty(phone)) {
            usernameEdit.setText(phone);
        }

        // The captcha is loaded on every open, even while its field is hidden, so a token can go
        // with the first login request.
        loadCaptcha();

        if (extras != null) {
            currentType = extras.getInt("current", currentType);
        }

        //初始化第三方登录
        initSocialLogin();

        // When both thirdPlatformName and thirdPlatformPsw extras are non-empty, they fill the
        // form and login() runs right away; if either is missing, the form waits for the user.
        if (extras != null) {
            String thirdPlatformName = extras.getString("thirdPlatformName");
            String thirdPlatformPsw = extras.getString("thirdPlatformPsw");
            if (!TextUtils.isEmpty(thirdPlatformName) && !TextUtils.isEmpty(thirdPlatformPsw)) {
                usernameEdit.setText(thirdPlatformName);
                passwordEdit.setText(thirdPlatformPsw);
                login();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The left top-bar button closes the page; the right one, registered in initData,
            // opens registration.
            case R.id.txt_left: {
                finish();
                break;
            }
            case R.id.txt_right: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "注册");
                IntentUtils.startActivity(this, RegisterInputActivity.class, bundle);
                break;
            }
            case R.id.img_captcha: {
                loadCaptcha();
                break;
            }
            case R.id.txt_find_pwd: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "找回密码");
                IntentUtils.startActivity(this, RetrievePswActivity.class, bundle);
                break;
            }
            case R.id.btn_login: {
                login();
                break;
            }
            case R.id.QQ: {
                loginWithQQ();
                break;
            }
            case R.id.wechat: {
                loginWithWeixin();
                break;
            }
        }
    }

    /**
     * 初始化qq 、微信
     */
    private void initSocialLogin() {
        //qq
        qqHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();

        //微信
        String appid = ShareHelper.getWechatAppId(LoginActivity.this);       //微信分享的appid
        String appSecret = ShareHelper.getWechatAppSecret(LoginActivity.this);   //微信分享的secret
        if (!StringUtils.isEmpty(appid) && !StringUtils.isEmpty(appSecret)) { //有appid和appSecret
            weixinHandler = new UMWXHandler(LoginActivity.this, appid, appSecret);
            weixinHandler.addToSocialSDK();
        }
    }

    /**
     * 登录
     */
    private void login() {
        // username is kept in a field because the login success branch of onDataLoaded saves it as
        // the phone.
        username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            ToastUtils.showWarning("用户名不能为空");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showWarning("密码不能为空");
        } else if (codeLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(code)) {
            // This warning is reached only after handleResult has made the captcha field visible;
            // before that, the code is sent even if it is empty.
            ToastUtils.showWarning("验证码不能为空");
        } else {
            AccountApi.login(getDeviceId2(), username, password, code, captchaToken, createCallback(ApiPaths.LOGIN, false, true));
            // The counter goes up only after validation passes and the request is sent, so the
            // warnings above do not count towards the captcha threshold.
            loginAttempts++;
        }
    }

    /**
     * 加载验证码图片
     */
    private void loadCaptcha() {
        // Uses its own RequestConfig rather than createCallback, so the result arrives in
        // onSuccess here and not in onDataLoaded. Failures are ignored without any message.
        AccountApi.getCaptcha(new RequestConfig() {

            @Override
            public void onSuccess(Object data) {
                Result result = (Result) data;

                // Only a successful result replaces captchaToken and the image; otherwise the old
                // token and image stay.
                if (result.isSuccess()) {
                    Captcha myData = (Captcha) result.data;
                    captchaToken = result.token;

                    RoundingParams roundingParams = new RoundingParams();
                    // Fresco takes radii in the order top-left, top-right, bottom-right,
                    // bottom-left, so only the right-hand corners are rounded, by px40dp.
                    roundingParams.setCornersRadii(0, getResources().getDimension(R.dimen.px40dp),
                            getResources().getDimension(R.dimen.px40dp), 0);
                    appContext.imageLoader.displayImage(myData.getImage_url(), captchaImage, null, roundingParams);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * 请求成功后的操作
     */
    @Override
    protected void onDataLoaded(Object data, String tag) {
        // On login success the user is marked logged in, the typed username is stored as "phone",
        // and LoginedOrRegisteredEvent is posted before deciding where to go.
        if (tag.equals(ApiPaths.LOGIN)) {
            appContext.setLoggedIn(true);
            appContext.put("phone", username);

            //发送事件
            eventBus.post(new LoginedOrRegisteredEvent());

            String nextAct = "";//登录后跳转的页面在nextAct传过来
            if (extras != null) {
                nextAct = extras.getString("nextAct", "");
            }
            // Without nextAct the page closes through ActivityCollector. Otherwise nextAct must be
            // a fully qualified class name, which is started with the same extras.
            if (TextUtils.isEmpty(nextAct)) {
                ActivityCollector.finishActivity(this);
            } else {
                try {
                    IntentUtils.startActivity(this, Class.forName(nextAct), extras);
                    // Finishing waits until onStop so that the next page is shown first.
                    finishOnStop = true;
                } catch (ClassNotFoundException e) {
                    Logger.error("登录后跳转，未找到类:" + nextAct);
                }
            }
        } else if (tag.equals(ApiPaths.CAPTCHA)) {
            // Shows a captcha that arrives under the CAPTCHA tag; unlike loadCaptcha, this branch
            // does not change captchaToken.
            Captcha myData = (Captcha) data;

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(0, getResources().getDimension(R.dimen.px40dp),
                    getResources().getDimension(R.dimen.px40dp), 0);
            appContext.imageLoader.displayImage(myData.getImage_url(), captchaImage, null, roundingParams);
        } else if (tag.equals(ApiPaths.THIRD_PARTY_LOGIN)) {
            // Third-party success works like a password login, but it saves the mobile number
            // returned by the server.
            ByOtherPlatform myData = (ByOtherPlatform) data;
            appContext.put("phone", myData.getMobile());
            appContext.setLoggedIn(true);
            //发送事件
            eventBus.post(new LoginedOrRegisteredEvent());

            String nextAct = "";//登录后跳转的页面在nextAct传过来
            if (extras != null) {
                nextAct = extras.getString("nextAct", "");
            }
            if (TextUtils.isEmpty(nextAct)) {
                // ThirdLoginRefreshEvent is posted only when no nextAct is given, just before the
                // page closes.
                eventBus.post(new ThirdLoginRefreshEvent());
                ActivityCollector.finishActivity(this);
            } else {
                try {
                    IntentUtils.startActivity(this, Class.forName(nextAct), extras);
                    finishOnStop = true;
                } catch (ClassNotFoundException e) {
                    Logger.error("登录后跳转，未找到类:" + nextAct);
                }
            }
        }
    }

    /**
     * 跳转到nextAct页面后关闭本页面
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set in onDataLoaded after the nextAct page has been started.
        if (finishOnStop) {
            finish();
        }
    }

    /**
     * 请求失败时的处理
     */
    @Override
    protected void handleResult(Result result, boolean hideLoader, String tag) {
        // The base class handles the result first; the branches below only add reactions specific
        // to this page.
        super.handleResult(result, hideLoader, tag);

        if (tag.equals(ApiPaths.LOGIN)) {
            // Reveals the captcha field when the server answers 209 or when the counter is exactly
            // 5, for example when the fifth sent login fails. Nothing here hides the field again.
            if (result.code.equals("209") || loginAttempts == 5) {
                codeLayout.setVisibility(View.VISIBLE);
            }

            // A new captcha is fetched after each login result handled here, so captchaToken is
            // renewed for the next try.
            loadCaptcha();
        } else if (tag.equals(ApiPaths.THIRD_PARTY_LOGIN)) {
            // Code 30001 opens BindPhoneActivity with the stored platform identity, using the same
            // keys its initData reads. The return skips the warning toast.
            if (result.code.equals("30001")) {
                Bundle bundle = new Bundle();
                bundle.putInt("current", this.currentType);
                bundle.putString("openid", this.openId);
                bundle.putString("channel", this.channel);
                bundle.putString("nick_name", this.nickName);
                bundle.putString("image_path", this.imagePath);
                bundle.putString("udid", this.udid);
                IntentUtils.switchToActivity(this, BindPhoneActivity.class, bundle);
                return;
            }
            // Any other third-party result shows the server's message.
            ToastUtils.showWarning(result.message);
        }
    }

    /**
     * qq登录
     */
    private void loginWithQQ() {
        // Stops early with a warning when the QQ app is not installed.
        if (!qqHandler.isClientInstalled()) {
            ToastUtils.showWarning("你还没有安装QQ");
            return;
        }

        ShareHelper.getSocialService().doOauthVerify(this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Authorisation supplies only the openid; the nickname and avatar need the second
                // call, getPlatformInfo.
                openId = bundle.getString("openid");
                channel = "qq";

                ShareHelper.getSocialService().getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // The login request is sent only when profile info arrives with status
                        // 200; otherwise nothing is sent and no message is shown.
                        if (status == 200 && info != null) {
                            nickName = info.get("screen_name").toString();    //昵称
                            imagePath = info.get("profile_image_url").toString(); //头像

                            // udid is kept in a field so it can be forwarded if binding is
                            // required.
                            udid = getDeviceId2();  //设备id

                            AccountApi.qqLogin(openId, channel, udid, createCallback(ApiPaths.THIRD_PARTY_LOGIN, false));
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                ToastUtils.showWarning("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin() {
        // weixinHandler is null when initSocialLogin found no WeChat app id or secret.
        if (weixinHandler == null) {
            ToastUtils.showWarning("微信登录暂不可用");
            return;
        }
        if (!weixinHandler.isClientInstalled()) {
            ToastUtils.showWarning("你还没有安装微信");
            return;
        }

        ShareHelper.getSocialService().doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                openId = bundle.getString("openid");
                channel = "wechat";

                ShareHelper.getSocialService().getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {
                            nickName = info.get("nickname").toString();    //昵称
                            imagePath = info.get("headimgurl").toString(); //头像
                            // unionid is read only for WeChat and passed to wechatLogin.
                            unionId = info.get("unionid").toString();
                            udid = getDeviceId2();  //设备id

                            AccountApi.wechatLogin(openId, channel, udid, unionId, createCallback(ApiPaths.THIRD_PARTY_LOGIN, false));

                            // Called right after the login request is sent; its callback results
                            // are not used.
                            loadWeixinAuthInfo();
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                ToastUtils.showWarning("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * 微信登录后调用友盟接口，回调结果未处理
     */
    private void loadWeixinAuthInfo() {
        // Both callbacks are empty, so this call has no effect that can be seen in this class.
        ShareHelper.getSocialService().login(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onComplete(int status, SocializeEntity socializeEntity) {
            }

            @Override
            public void onStart() {

            }
        });
    }

}
