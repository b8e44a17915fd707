/*
 * Binds a phone number to the account named by the openid and unionid intent extras. The user
 * enters a phone number and passes a captcha dialog, whose ticket drives an SMS-code request; on
 * success a 60-second countdown runs on the getCode button through the handler. Once both phone
 * and code are filled in, commit posts the bind request; on success it logs in, posts
 * "login_success" on EventBus and finishes. The shared dialog field holds the loading dialog shown
 * last, and each network callback dismisses it. refreshCode runs at start and after failed SMS
 * requests to store a new codeKey.
 */
package com.zalvora.store.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.AnimateFirstDisplayListener;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SystemHelper;
import com.zalvora.store.custom.dialog.MyDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.RemoteDataHandler.Callback;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.implement.SimpleTextWatcher;
import com.zalvora.store.utils.IOSDialog;
import com.zalvora.store.widght.ClearWriteEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录绑定手机号
 */

public class MobileBindFloat extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mobileInput)
    ClearWriteEditText mobileInput;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.codeInput)
    ClearWriteEditText codeInput;
    @BindView(R.id.commit)
    Button commit;

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Loading dialog shared by commit and getphoneVerification; each call replaces it, and the
     * callback of that request dismisses it.
     */
    Dialog dialog;
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    String openid;
    String unionid;
    /**
     * Set by refreshCode from the "codekey" field of a 200 reply; it keeps its old value if
     * parsing fails.
     */
    String codeKey;
    /**
     * Captured when the SMS request starts, so the success toast names the number that was sent
     * even if the input changes afterwards.
     */
    String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_mobile_bind_float);
        ButterKnife.bind(this);
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        init();
    }

    public void init() {
        // One watcher is attached to both inputs, so any edit rechecks both fields; commit is
        // enabled only while both phone and code are non-empty.
        SimpleTextWatcher textWatcher=new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (ShopHelper.isEmpty(mobileInput.getText().toString())||
                        ShopHelper.isEmpty(codeInput.getText().toString())
                        ){
                    commit.setEnabled(false);
                }else {
                    commit.setEnabled(true);
                }
            }
        };
        mobileInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        refreshCode();

    }


    /**
     * Posts phone, captcha and the two ids with a single callback that handles three outcomes: 200
     * logs in, 21001 asks for confirmation, and any other code shows the server message.
     */
    private void commit() {
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("phone", mobileInput.getText().toString());
        param.put("client", "android");
        param.put("captcha", codeInput.getText().toString());
        param.put("openid", openid);
        param.put("unionid", unionid);
        Callback callback = new Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    ShopHelper.login(MobileBindFloat.this, MainApplication.getInstance(), json);
                    EventBus.getDefault().post("login_success");
                    finish();
                }else if(data.getCode() == 21001){
                    // The retry with "proceed" reuses this callback
                    final Callback bindCallback = this;
                    // Confirming resends the same fields plus proceed=1 through the reused
                    // callback, so a second 21001 reply would open this dialog again; cancel
                    // passes null and just closes it.
                    IOSDialog.showDialog(MobileBindFloat.this, getString(R.string.already_bind_title), getString(R.string.already_bind_message), getString(R.string.continue_bind), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-shown because the loading dialog was already dismissed at the end
                            // of the first callback, right after this confirmation opened.
                            dialog.show();
                            Map<String, String> param = new HashMap<>();
                            param.put("phone", mobileInput.getText().toString());
                            param.put("client", "android");
                            param.put("proceed", "1");
                            param.put("captcha", codeInput.getText().toString());
                            param.put("openid", openid);
                            param.put("unionid", unionid);
                            RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=connect&op=bind_wx", param, bindCallback);
                        }
                    }, null).show();
                } else {

                    // Other codes show a toast only when the reply body is an object with a
                    // "message" key; otherwise nothing is shown.
                    JSONObject jsonObject = data.getObj();
                    if (jsonObject != null && jsonObject.has("message")) {
                        ShopHelper.showMessage(MobileBindFloat.this, jsonObject.optString("message"));
                    }
                }
                dialog.dismiss();
            }
        };



        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=connect&op=bind_wx", param, callback);
    }

    /**
     * Fire-and-forget GET; a non-200 reply or a JSON error leaves codeKey unchanged.
     */
    private void refreshCode() {
        Callback callback = new Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        codeKey = jsonObject.getString("codekey");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=seccode&op=makecodekey", callback);
    }

    /**
     * Sends the captcha ticket, appid and randstr with the phone number as query parameters;
     * success starts the countdown and failure re-enables the button and fetches a new code key.
     */
    public void getphoneVerification(String ticket,String appid,String randstr){
        dialog = MyDialog.showDialog(this, 0);
        dialog.show();
        phone = mobileInput.getText().toString();
        Callback callback = new Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (data.getCode() == 200) {
                        ShopHelper.showMessage(MobileBindFloat.this, getString(R.string.smsToast) + phone);
                        getCode.setEnabled(false);
                        // Starts the countdown at 60: the handler shows 59 and queues 59 one
                        // second later, and so on until message 0 restores the button, about 60
                        // seconds in all.
                        handler.sendEmptyMessage(60);
                    } else {
                        getCode.setEnabled(true);
                        refreshCode();
                        ShopHelper.showMessage(MobileBindFloat.this, jsonObject.optString("error"));
                    }
                } catch (Exception e) {
                    refreshCode();
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        };
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=connect&op=get_sms_captcha" + "&phone=" + phone + "&type=6&appid="+appid+"&ticket="+ticket+"&randstr="+randstr+"&skip_check_member=1", callback);
    }
    /**
     * Runs the countdown with msg.what as the seconds left; it is main-thread bound because the
     * Handler is created while the activity is constructed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values 1 to 60 display what-1 and reschedule; with what=1 it displays 0 and queues
            // 0, which, like any value outside 1 to 60, resets the text and enables the button.
            if (msg.what <= 60 && msg.what > 0) {
                getCode.setText(String.format(getString(R.string.codeCountDown), msg.what - 1));
                sendEmptyMessageDelayed(msg.what - 1, 1000);
            } else {
                getCode.setText(R.string.getcode);
                getCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so no delayed message touches the views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        getCode.setEnabled(true);
        getCode.setText(R.string.getcode);
    }

    @OnClick({R.id.back, R.id.getCode,  R.id.veryCode, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                commit();
                break;
            case R.id.getCode:
                if (ShopHelper.isEmpty(mobileInput.getText().toString())) {
                    ShopHelper.showMessage(this, getString(R.string.mobileErrorTip));
                    return;
                }
                // This local named dialog shadows the loading-dialog field, so the field is not
                // changed here; an empty phone number stops before the captcha opens.
                TCaptchaDialog dialog=new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject jsonObject) {
                        // Only ret 0 continues to the SMS request; any other result closes the
                        // captcha silently.
                        int response=jsonObject.optInt("ret");
                        if (response==0){
                            String ticket = jsonObject.optString("ticket");
                            String appid= jsonObject.optString("appid");
                            String randstr= jsonObject.optString("randstr");

                            getphoneVerification(ticket,appid,randstr);
                        }
                    }
                },null);
                dialog.show();
                break;
            case R.id.veryCode:
                refreshCode();
                break;
        }
    }
}
