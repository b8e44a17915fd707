/*
 * Signs a user in with a phone number and an SMS code, or through a WEIXIN authorization. Both
 * text fields feed setBtnLoginState, which marks the login button active only when neither field
 * is empty. The code-request link first runs a captcha dialog, passes its ticket to
 * getphoneVerification, and then starts the countdown runnable on the shared handler.
 * btnLoginClick checks the agreement box and the fields before login posts them, and a successful
 * reply goes to ShopHelper.login and closes the screen. The WEIXIN button goes through
 * umAuthListener to loginWx, and a "login_success" EventBus event also closes the screen.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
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
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.OkHttpUtil;
import com.zalvora.store.common.ProtocolActivity;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.implement.SimpleTextWatcher;
import com.zalvora.store.widght.ClearWriteEditText;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "PhoneLoginActivity";
    private LinearLayout ThreebtnLogin;
    private ClearWriteEditText etUsername, etPassword;
    private Button btnLogin;
    private MainApplication myApplication;
    private LinearLayout ivThreeLogin;
    private MyDialog dialog;
    /**
     * Social-auth entry point obtained in onCreate; it also receives every forwarded result in
     * onActivityResult.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * btnPhone, loginTip and loginTipText are filled by ButterKnife.bind in onCreate; btnWeiXin
     * has no annotation and is looked up with findViewById instead.
     */
    @BindView(R.id.btnPhone)
    TextView btnPhone;
    TextView btnWeiXin;
    @BindView(R.id.loginTip)
    CheckedTextView loginTip;
    @BindView(R.id.loginTipText)
    TextView loginTipText;
    private TextView iv_pass;

    /**
     * Flips the agreement box; btnLoginClick refuses to log in while it is unchecked.
     */
    @OnClick(R.id.loginTip)
    public void tipClicked() {
        loginTip.setChecked(!loginTip.isChecked());
    }

    /**
     * Opens LoginActivity and closes this screen so it does not stay underneath.
     */
    @OnClick(R.id.btnPhone)
    public void onPhoneLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Requests an SMS code for the number currently in etUsername, sending the ticket, app id and
     * random string from the captcha dialog. The outcome is reported only as a message; the method
     * returns true right away, before the reply arrives, so the caller's countdown starts whatever
     * the server answers.
     */
    public boolean getphoneVerification(String tiket, String appid, String randstr) {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=connect&op=get_sms_captcha&phone=" + etUsername.getText().toString() + "&type=2&appid=" + appid + "&ticket=" + tiket + "&randstr=" + randstr + "&skip_check_member=1", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String output = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        // Parsing only checks that the body is JSON before the success message; on
                        // a parse failure only the stack trace is printed and no message is shown.
                        new JSONObject(output);
                        ShopHelper.showMessage(PhoneLoginActivity.this, "验证码已发送");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 reply is passed unchanged to ShopHelper.showApiError.
                    ShopHelper.showApiError(PhoneLoginActivity.this, output);
                }
            }
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);

        myApplication = (MainApplication) getApplicationContext();
        // Points the shared exception handler at this activity.
        MyExceptionHandler.getInstance().setContext(this);

        etUsername = (ClearWriteEditText) findViewById(R.id.etUsername);//账号
        // Both watchers re-check the login button after every edit, so typing or clearing either
        // field updates it at once.
        etUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setBtnLoginState();
            }
        });
        etPassword = (ClearWriteEditText) findViewById(R.id.etPassword);//验证码
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setBtnLoginState();
            }
        });
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // Starts inactive; setBtnLoginState activates it once both fields hold text.
        btnLogin.setActivated(false);
        iv_pass = (TextView) findViewById(R.id.iv_pass);
        iv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A captcha is offered only after a number has been typed.
                if (ShopHelper.isEmpty(etUsername.getText().toString())) {
                    ShopHelper.showMessage(PhoneLoginActivity.this, "请输入手机号");
                } else {
                    new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener
                            () {
                        @Override
                        public void onVerifyCallback(JSONObject jsonObject) {
                            int ret = jsonObject.optInt("ret");
                            // Only ret 0 goes on to request the SMS code and start the countdown;
                            // any other value does nothing.
                            if (ret == 0) {
                                String tiket = jsonObject.optString("ticket");

                                String appid = jsonObject.optString("appid");
                                String randstr = jsonObject.optString("randstr");
                                if (getphoneVerification(tiket, appid, randstr)) {
                                    // Starts the countdown at once on the main-thread handler; see
                                    // runnable for the ticks.
                                    handler.post(runnable);
                                }
                            }
                        }
                    }, null).show();
                }
            }
        });
        btnWeiXin = (TextView) findViewById(R.id.btnWeiXin);
        btnWeiXin.setOnClickListener(this);
        ThreebtnLogin = (LinearLayout) findViewById(R.id.ThreebtnLogin);
        ivThreeLogin = (LinearLayout) findViewById(R.id.otherLogin);

        // Pre-fills the number from the userName extra, which also fires the watcher and updates
        // the login button.
        etUsername.setText(getIntent().getStringExtra("userName"));

        // Fetches the third-party login state in the background; on a non-200 code the server
        // error text is toasted.
        getThirdLoginState();
        // Registered here and unregistered in onDestroy, so onEvent receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);

        fullScreen(this);
        initLoginTip();
    }

    /**
     * Builds the agreement notice with two tappable titles that open ProtocolActivity, type 2 for
     * the first and type 1 for the second.
     */
    public void initLoginTip() {
        SpannableString str = new SpannableString("登录即表明您已阅读并同意示例购物城《注册协议》及《隐私协议》\n若您未曾注册账号，登录成功后将自动为您创建账号");
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneLoginActivity.this, ProtocolActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Fixed link color, no underline, and loginTip's text size so both links match the
                // checkbox text.
                ds.setColor(-13426945);
                ds.setUnderlineText(false);
                ds.setTextSize(loginTip.getTextSize());
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneLoginActivity.this, ProtocolActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(-13426945);
                ds.setUnderlineText(false);
                ds.setTextSize(loginTip.getTextSize());
            }
        };
        // Offsets are character indices into the string above: 17 to 23 covers the first bracketed
        // title (《 at 17, 》 at 22) and 24 to 30 the second (《 at 24, 》 at 29). Any change to the
        // text means recomputing them.
        str.setSpan(protocol, 17, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(privacy, 24, 30, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        loginTipText.setText(str);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        loginTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown tick so it cannot touch iv_pass after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; any String event other than login_success is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("login_success")) {
            finish();
        }
    }

    /**
     * Created on the UI thread and shared by the code link and the countdown.
     */
    Handler handler = new Handler();
    boolean isyanyes = false;
    /**
     * Seconds left in the countdown; set back to 60 when it runs out.
     */
    int time = 60;
    // Countdown for the "get verification code" button
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick runs one second after the last. From 60 the first tick shows 59s, and the
            // tick that lowers 1 to 0 shows 0s; the next tick sees 0, restores 60, re-enables the
            // link with its original label and stops posting.
            if (time <= 0) {
                time = 60;
                iv_pass.setEnabled(true);
                iv_pass.setText("获取验证码");
                handler.removeCallbacks(this);
            } else {
                time--;
                iv_pass.setEnabled(false);
                iv_pass.setText(time + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void getThirdLoginState() {
        Log.d(TAG, "getThirdLoginState: url = " + "https://www.shop.example/app/v1.6/index.php?act=connect&op=get_state");
        // Code 200 is parsed into LoginState; any other code reads datas and then its error field
        // and toasts it through the application context.
        OkHttpUtil.getAsyn(this, "https://www.shop.example/app/v1.6/index.php?act=connect&op=get_state", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures are only logged; the screen shows nothing.
                Log.d(TAG, "onError: e = " + e);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: response = " + response);
                String code = JsonUtil.getString(response, "code");
                if ("200".equals(code)) {
                    Gson gson = new Gson();
                    LoginState loginState = gson.fromJson(response, LoginState.class);
                    loginState.getDatas();
                } else {
                    String datas = JsonUtil.getString(response, "datas");
                    Toast.makeText(myApplication, JsonUtil.getString(datas, "error"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 返回点击
     *
     * @param view
     */
    public void btnBackClick(View view) {
        finish();
    }

    /**
     * 注册点击
     *
     * @param view
     */
    public void btnRegisterClick(View view) {
        // Opens phone registration and closes this screen.
        Intent intent = new Intent(this, RegisteredtoPhoneActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 登录点击
     *
     * @param view
     */
    public void btnLoginClick(View view) {
        // Taps are ignored while the button is inactive, that is while either field is empty.
        if (btnLogin.isActivated()) {
            String username = etUsername.getText().toString();
            String edpassword = etPassword.getText().toString();
            // The agreement is checked first, then the trimmed number, then the trimmed code.
            // Whitespace-only input passes setBtnLoginState but is stopped here.
            if (!loginTip.isChecked()) {
                ShopHelper.showMessage(this, "请勾选用户协议");
                return;
            }
            if (username == null || username.trim().equals("")) {
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (edpassword == null || edpassword.trim().equals("")) {
                Toast.makeText(PhoneLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            login(username, edpassword);
        }

    }

    /**
     * Uses activated rather than enabled, so the button still gets clicks and btnLoginClick
     * decides what to do with them.
     */
    private void setBtnLoginState() {
        if (etUsername.getText().toString().equals("")
                || etPassword.getText().toString().equals("")) {
            btnLogin.setActivated(false);
        } else {
            btnLogin.setActivated(true);
        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 验证码
     */
    private void login(String username, String password) {
        // Progress dialog kept in the shared dialog field, which loginWx also uses.
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        // The number goes as usermobile and the code as mobilecode, with client set to android.
        params.put("usermobile", username);
        params.put("mobilecode", password);
        params.put("client", "android");

        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=login&op=login4sms", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String output = data.getJson();
                if (data.getCode() == 200) {
                    // On code 200 the raw reply goes to ShopHelper.login and the screen closes.
                    ShopHelper.login(PhoneLoginActivity.this, myApplication, output);
                    finish();
                } else {
                    isyanyes = true;
                    // Clearing the code fires the watcher, which deactivates the login button
                    // until a new code is typed.
                    etPassword.getText().clear();
                    ShopHelper.showApiError(PhoneLoginActivity.this, output);
                }
                // Dismissed on both branches; on success this runs after finish.
                dialog.dismiss();
            }
        });

    }

    /**
     * 找回密码点击
     *
     * @param view
     */
    public void btnFindPasswordClick(View view) {
        Intent intent = new Intent(this, RetrievePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Code 200 logs in and closes; code 21003 opens MobileBindFloat with the openid and unionid as
     * request 1999; any other code shows the server output in a dialog.
     */
    private void loginWx(String token, String openid, String unionid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("client", "Android");
        params.put("openid", openid);
        params.put("unionid", unionid);
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=connect&op=wxLoginByUnionid", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String output = data.getJson();
                // Here the dialog closes before the branch, so it is gone before another screen or
                // dialog opens.
                dialog.dismiss();
                if (data.getCode() == 200) {
                    ShopHelper.login(PhoneLoginActivity.this, myApplication, output);
                    finish();
                } else if (data.getCode() == 21003) {
                    Intent intent = new Intent(PhoneLoginActivity.this, MobileBindFloat.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    startActivityForResult(intent, 1999);
                } else {
                    ShopHelper.showDialog(PhoneLoginActivity.this, output, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including request 1999, to the share API so its authorization
        // flow can complete.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only a non-null result for WEIXIN leads to loginWx; any other result is dropped
            // without a message.
            if (null != data && platform == SHARE_MEDIA.WEIXIN) {
                String token = data.get("access_token");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                loginWx(token, openid, unionid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // onCreate registers this listener only on btnWeiXin, so umeng is WEIXIN whenever this
        // runs from that button.
        int id = v.getId();
        SHARE_MEDIA umeng = null;
        switch (id) {
            case R.id.btnWeiXin:
                umeng = SHARE_MEDIA.WEIXIN;
                break;
            default:
                break;
        }
        mShareAPI.doOauthVerify(this, umeng, umAuthListener);
    }

}
