/*
 * Login screen that leads to phone or password login and runs third-party sign-in through the
 * Umeng share SDK. On creation it binds views, asks the shop server which third-party logins are
 * available, registers on EventBus and colours the agreement titles in the tip text. A WeChat tap
 * starts Umeng authorization. umAuthListener gets the platform tokens and routes them to loginWx,
 * to loginQq after a profile request, or to loginWeibo. Each of these calls the shop server and,
 * on success, hands the JSON to ShopHelper.login and closes the screen. The QQ path passes token,
 * openid and unionID between its two listener callbacks through fields.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bean.LoginState;
import com.zalvora.store.common.JsonUtil;
import com.zalvora.store.common.LogHelper;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.OkHttpUtil;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.squareup.okhttp.Request;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";

    @BindView(R.id.btnPhone)
    TextView btnPhone;
    @BindView(R.id.phoneNum)
    TextView phoneNum;
    @BindView(R.id.phoneTip)
    TextView phoneTip;
    @BindView(R.id.authenLogin)
    TextView authenLogin;
    @BindView(R.id.toLogin)
    TextView toLogin;
    @BindView(R.id.loginTip)
    TextView loginTip;

    /**
     * Hold the QQ credentials between umAuthListener, which writes them, and userinfo, which reads
     * them when the profile request completes; the WeChat and Weibo branches use local variables
     * instead.
     */
    private String openid;
    private String unionID;
    private String token;
    private MyDialog dialog;
    private UMShareAPI mShareAPI = null;
    private MainApplication myApplication;

    boolean passisChecked = true;
    boolean isyanyes = false;
    private String codeKey;
    private LinearLayout ThreebtnLogin;
    private LinearLayout ivThreeLogin;
    TextView btnWeiXin;
    /**
     * 微博授权认证类
     */
    private AuthInfo mAuthInfo;
    /**
     * 微博授权认证回调
     */
    private SsoHandler mSsoHandler;
    /**
     * 封装了顶层微博 Token 信息，及提供了操作 Token 的工具方法
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * QQ Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
     */
    public static Tencent mTencent;

    /**
     * Both the phone button and the toLogin link open the phone-login screen; finish() removes
     * this screen so Back does not return to it.
     */
    @OnClick({R.id.btnPhone, R.id.toLogin})
    public void onPhoneLogin() {
        startActivity(new Intent(AuthenLoginActivity.this, PhoneLoginActivity.class));
        finish();
    }

    @OnClick(R.id.authenLogin)
    public void authenLoginClick() {

    }

    /**
     * Opens password login and closes this screen, in the same way as onPhoneLogin.
     */
    @OnClick(R.id.btnPwd)
    public void pwdLogin() {
        startActivity(new Intent(AuthenLoginActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authen_login);
        // Must run right after setContentView: initLoginTip below writes to the bound loginTip
        // field, which stays null until binding.
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
        myApplication = (MainApplication) getApplicationContext();
        MyExceptionHandler.getInstance().setContext(this);
        btnWeiXin = findViewById(R.id.btnWeiXin);
        btnWeiXin.setOnClickListener(this);

        ThreebtnLogin = (LinearLayout) findViewById(R.id.ThreebtnLogin);
        ivThreeLogin = (LinearLayout) findViewById(R.id.otherLogin);

        //检查当前第三方登录的支持情况
        getThirdLoginState();
        // Paired with the unregister in onDestroy, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        initLoginTip();
        fullScreen(this);
    }

    /**
     * Colours the two agreement titles blue inside the tip. Each span runs from the title's
     * indexOf position to that position plus the title's length. Both titles are literal parts of
     * loginTipStr, so indexOf never returns -1 here.
     */
    private void initLoginTip() {
        String loginTipStr = "登录即表明已阅读并同意" + "《优品商城服务及隐私协议》" + "以及" + "《中国联通认证服务条款》" + "\n若您未曾注册账号，登录成功后会自动为您创建账号";
        final String bycsort = "《优品商城服务及隐私协议》";
        final String lt = "《中国联通认证服务条款》";
        int bycsortIndex = loginTipStr.indexOf(bycsort);
        int ltIndex = loginTipStr.indexOf(lt);

        SpannableString spannableString = new SpannableString(loginTipStr);
        // INCLUSIVE_EXCLUSIVE lets text inserted at a span's start take the colour, while text
        // inserted at its end does not.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), bycsortIndex, bycsortIndex + bycsort.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), ltIndex, ltIndex + lt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loginTip.setText(spannableString);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A "login_success" string posted on the default EventBus closes
     * this screen; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        if (str.equals("login_success")) {
            finish();
        }
    }

    /**
     * Asks the server which third-party logins are enabled. If the body's "code" is "200", the
     * body is parsed into LoginState. Any other code shows the "error" value nested inside "datas"
     * as a toast. Network failures are only logged.
     */
    private void getThirdLoginState() {
        String url = "https://www.shop.example/app/v1.6/index.php?act=connect&op=get_state";
        Log.d(TAG, "getThirdLoginState: url = " + url);
        OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.d(TAG, "onError: e = " + e);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: response = " + response);
                final String code = JsonUtil.getString(response, "code");
                if ("200".equals(code)) {
                    Gson gson = new Gson();
                    LoginState loginState = gson.fromJson(response, LoginState.class);
                    loginState.getDatas();
                } else {
                    Toast.makeText(myApplication, JsonUtil.getString(JsonUtil.getString(response, "datas"), "error"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void btnBackClick(View view) {
        finish();
    }

    //微博登录
    private void loginWeibo(final String access_token, final String userID) {
        // Exchanges a Weibo access token and user id for a shop session with a GET. Code 200 logs
        // in through ShopHelper and closes the screen; other codes show the API error.
        String url = "https://www.shop.example/app/v1.6/index.php?act=connect&op=get_sina_info&accessToken=" + access_token + "&userID="
                + userID + "&client=android";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                LogHelper.e("json", json);
                LogHelper.e("data", data.toString());

                if (data.getCode() == 200) {
                    // 登录成功
                    ShopHelper.login(AuthenLoginActivity.this, myApplication, json);
                    finish();
                } else {
                    ShopHelper.showApiError(AuthenLoginActivity.this, json);
                }
            }
        });
    }

    /**
     * Receives the result of doOauthVerify. QQ stores its credentials in fields and then requests
     * the profile, because loginQq also needs the nickname and avatar. WeChat and Weibo go
     * straight to their login calls. A null map does nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> data) {
            if (data != null) {
                //qq授权
                if (arg0 == SHARE_MEDIA.QQ) {
                    // Only logs the keys QQ returned; no state changes here.
                    Iterator iter = data.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        Log.e("QQ", key);
                    }
                    //通过友盟的包拿到access_token
                    token = data.get("access_token");
                    openid = data.get("openid");
                    unionID = data.get("unionid");
                    // The three fields above must be assigned before this call, because userinfo
                    // reads them when the profile arrives.
                    mShareAPI.getPlatformInfo(AuthenLoginActivity.this, arg0, userinfo);
                } else if (arg0 == SHARE_MEDIA.WEIXIN) {//微信授权
                    String token = data.get("access_token");
                    String openid = data.get("openid");
                    String unionid = data.get("unionid");
                    loginWx(token, openid, unionid);
                } else if (arg0 == SHARE_MEDIA.SINA) {//新浪授权
                    String token = data.get("access_token");
                    // Weibo reports the user id under "uid", not "openid".
                    String uId = data.get("uid");
                    loginWeibo(token, uId);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Second step of the QQ path: adds screen_name and profile_image_url from the profile to the
     * credentials saved by umAuthListener, then logs in.
     */
    private UMAuthListener userinfo = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String nickname = data.get("screen_name");
            String headimgurl = data.get("profile_image_url");
            loginQq(token, openid, nickname, headimgurl, unionID);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //没有实现的方法
        }
    };

    /**
     * Reads a unionid from QQ's graph endpoint and then logs in. The body is split at colons, the
     * last piece is kept, and the text between its first two double quotes is taken. For example,
     * a body ending in :"abc"} yields abc. Non-200 responses do nothing.
     */
    private void getQQUnionId(final String token, final String openid, final String nickname, final String headimgurl) {
        final String url = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    //拿到unionid
                    Log.e("QQ", json);
                    json = json.split(":")[json.split(":").length - 1].split("\"")[1];
                    unionID = json;
                    Log.e("QQ", unionID);
                    loginQq(token, openid, nickname, headimgurl, unionID);
                }
            }
        });
    }


    //QQ登录
    private void loginQq(String token, String openid, String nickname, String headimgurl, String unionID) {
        // Only nickname and avatar pass through encodeParam; the token, the ids and the client
        // value are inserted as they are. A null from encodeParam becomes the text "null" through
        // string concatenation.
        String url = "https://www.shop.example/app/v1.6/index.php?act=connect&op=get_qq_info&token=" + token + "&open_id=" + openid + "&nickname=" + encodeParam(nickname) + "&avatar=" + encodeParam(headimgurl) + "&unionid=" + unionID + "&client=android";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // 登录成功
                    ShopHelper.login(AuthenLoginActivity.this, myApplication, json);
                    finish();
                } else {
                    ShopHelper.showApiError(AuthenLoginActivity.this, json);
                }
            }
        });
    }

    /**
     * URL-encodes a query value as UTF-8; for example, "a b&c" becomes "a+b%26c". Null is returned
     * as null. Every Java platform supports UTF-8, so the catch branch that returns the raw value
     * is not reached in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the platform's authorization screen to the Umeng SDK, which
        // delivers it to the UMAuthListener passed to doOauthVerify.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In onCreate only btnWeiXin gets this listener, so the switch maps clicks here to WeChat
     * authorization.
     */
    @Override
    public void onClick(View view) {
        SHARE_MEDIA type = null;

        switch (view.getId()) {
            case R.id.btnWeiXin:
                type = SHARE_MEDIA.WEIXIN;
                break;
        }
        mShareAPI.doOauthVerify(this, type, umAuthListener);
    }


    //微信登录
    private void loginWx(String token, final String openId, final String unionId) {
        // Posts the WeChat openid and unionid to the server, with client "Android", while a
        // progress dialog is shown. The dialog is dismissed first on any response.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client", "Android");
        params.put("openid", openId);
        params.put("unionid", unionId);
        dialog = MyDialog.showDialog(AuthenLoginActivity.this, 1);
        dialog.show();
        final String url = "https://www.shop.example/app/v1.6/index.php?act=connect&op=wxLoginByUnionid";
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                dialog.dismiss();
                if (data.getCode() == 200) {
                    // 登录成功
                    ShopHelper.login(AuthenLoginActivity.this, myApplication, json);
                    finish();
                } else if (data.getCode() == 21003) {
                    //需要绑定手机号
                    Intent intent = new Intent(AuthenLoginActivity.this, MobileBindFloat.class);
                    intent.putExtra("openid", openId);
                    intent.putExtra("unionid", unionId);
                    startActivityForResult(intent, 1999);
                } else {
                    ShopHelper.showDialog(AuthenLoginActivity.this, json, null);
                }
            }
        });
    }
}
