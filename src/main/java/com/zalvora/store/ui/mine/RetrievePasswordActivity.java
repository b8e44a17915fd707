/*
 * Drives the first step of password recovery: the user enters a phone number, passes a captcha,
 * asks for an SMS code, then submits that code to be checked before moving to the reset screen.
 * Text watchers on the two input fields toggle their clear icons and the submit button's activated
 * state. Tapping tv_time starts the captcha flow. A passed captcha leads to the SMS request, whose
 * Call callback starts a countdown sized by the server's sms_time value, and onDestroy cancels
 * that countdown. A passed code check sends the phone and code to RetrievePasswordCompleteActivity
 * and closes this screen.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.custom.NCDialog;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.TimeCount;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button btnRegSubmit;
    private EditText etPhone, etCode;
    private ImageView iv_usernameno, iv_passwordno;

    /**
     * Created only after an SMS request succeeds and stays null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private TimeCount timeCount;
    private TextView tv_time;
    /**
     * Countdown length in seconds, kept as a string. It starts at "60" and is replaced by the
     * sms_time field of each successful SMS response, then turned into milliseconds, so "60" gives
     * a 60000 ms countdown.
     */
    private String smsTime = "60";

    private NCDialog ncDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepassword);
        MyExceptionHandler.getInstance().setContext(this);
        btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.setOnFocusChangeListener(focusChangeListener);
        etCode = (EditText) findViewById(R.id.etCode);
        etCode.addTextChangedListener(codeWatcher);
        etCode.setOnFocusChangeListener(focusChangeListener);
        iv_usernameno = (ImageView) findViewById(R.id.iv_usernameno);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        iv_passwordno = (ImageView) findViewById(R.id.iv_passwordno);

        // Activated is only a visual state here: it does not block clicks, and btnRegSubmitClick
        // does not check it.
        btnRegSubmit.setActivated(false);

        setCommonHeader(getString(R.string.find_pwd));

        // tv_time starts clickable and shows the "get SMS" label; the countdown started later
        // drives its text.
        tv_time.setTextColor(context.getResources().getColor(R.color.style_bg));
        tv_time.setText(R.string.get_sms);
        tv_time.setClickable(true);
        fullScreen(this);
    }

    /**
     * Watches etPhone. Non-empty text shows iv_usernameno as a clear button for etPhone, and
     * emptying the field hides the icon and deactivates submit. The icon's click listener is set
     * again on every change, each time replacing the previous one.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ShopHelper.isEmpty(s)) {
                if (iv_usernameno != null) {
                    iv_usernameno.setVisibility(View.VISIBLE);
                    iv_usernameno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (etPhone != null) {
                                etPhone.getText().clear();
                            }
                        }
                    });
                }
                // Both fields are read because this watcher only fires for its own field. With
                // text in etPhone and etCode empty, the button stays inactive until codeWatcher
                // sees input in etCode.
                if (!etPhone.getText().toString().equals("") && !etCode.getText().toString().equals("")) {
                    btnRegSubmit.setActivated(true);
                }
            } else {
                if (iv_usernameno != null) {
                    iv_usernameno.setVisibility(View.GONE);
                }
                btnRegSubmit.setActivated(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Mirrors phoneWatcher for etCode, using iv_passwordno as its clear button and the same
     * both-fields rule for activating submit.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ShopHelper.isEmpty(s)) {
                if (iv_passwordno != null) {
                    iv_passwordno.setVisibility(View.VISIBLE);
                    iv_passwordno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (etCode != null) {
                                etCode.getText().clear();
                            }
                        }
                    });
                }
                if (!etPhone.getText().toString().equals("") && !etCode.getText().toString().equals("")) {
                    btnRegSubmit.setActivated(true);
                }
            } else {
                if (iv_passwordno != null) {
                    iv_passwordno.setVisibility(View.GONE);
                }
                btnRegSubmit.setActivated(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by both fields. Focusing one field hides the clear icon of the other: focus on etCode
     * hides iv_usernameno, and focus on etPhone hides iv_passwordno. Losing focus shows that icon
     * again.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            switch (view.getId()) {
                case R.id.etCode:
                    //控制清除图标显示
                    if (b) {
                        iv_usernameno.setVisibility(View.GONE);
                    } else {
                        iv_usernameno.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.etPhone:
                    //控制清除图标显示
                    if (b) {
                        iv_passwordno.setVisibility(View.GONE);
                    } else {
                        iv_passwordno.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // The text checked here, and sent as the phone number, comes from etCode, the same
                // field that getphoneVerification reads.
                if (ShopHelper.isEmpty(etCode.getText().toString())) {
                    ShopHelper.showMessage(this, "请输入手机号");
                    return;
                }
                // Only a result with ret 0 goes on to the SMS request. Any other ret value does
                // nothing, so the user can tap tv_time again.
                new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject jsonObject) {
                        switch (jsonObject.optInt("ret")) {
                            case 0:// 验证成功
                                String ticket = jsonObject.optString("ticket");
                                String appid = jsonObject.optString("appid");
                                String randstr = jsonObject.optString("randstr");
                                getphoneVerification(ticket, appid, randstr, new Call() {
                                    @Override
                                    public void done() {
                                        // By now smsTime already holds the server's sms_time,
                                        // because done() runs after that assignment in
                                        // getphoneVerification.
                                        timeCount = new TimeCount(RetrievePasswordActivity.this, (Long.parseLong(smsTime) * 1000), tv_time);
                                        timeCount.start();
                                    }
                                });
                                break;
                        }
                    }
                }, null).show();
                break;
        }
    }

    /**
     * Sends the code check without looking at the button's activated state or at the field
     * contents.
     */
    public void btnRegSubmitClick(View view) {
        getphoneVerification2();
    }

    /**
     * 找回密码 发送验证码
     */
    public boolean getphoneVerification(String ticket, String appid, String randstr, Call call) {

        // Requests an SMS code with type=3, URI-encoding etCode's text as phone along with the
        // three captcha fields. The method returns true once the request is queued, not when it
        // succeeds. On code 200 it stores sms_time, shows a notice and calls call.done(). A JSON
        // parse failure is only printed and skips done(), so no countdown starts. Any other code
        // goes to showApiError.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=connect&op=get_sms_captcha&phone=" + Uri.encode(etCode.getText().toString()) + "&type=3&appid=" + Uri.encode(appid) + "&ticket=" + Uri.encode(ticket) + "&randstr=" + Uri.encode(randstr), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        smsTime = jsonObject.optString("sms_time");
                        ShopHelper.showMessage(RetrievePasswordActivity.this, "验证码已发送");
                        if (call != null) {
                            call.done();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(RetrievePasswordActivity.this, json);
                }
            }
        });
        return true;
    }

    /**
     * 找回密码 下一步
     */
    public void getphoneVerification2() {
        // Checks the SMS code, sending etCode's text as phone and etPhone's text as captcha, again
        // with type=3. Only a 200 response moves on to the next screen.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.6/index.php?act=connect&op=check_sms_captcha&phone=" + Uri.encode(etCode.getText().toString()) + "&captcha=" + Uri.encode(etPhone.getText().toString()) + "&type=3", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // The same two values go to the next screen as the "phone" and "code" extras.
                    // finish() takes this step off the back stack, so back does not return here.
                    Intent intent = new Intent(RetrievePasswordActivity.this, RetrievePasswordCompleteActivity.class);
                    intent.putExtra("phone", etCode.getText().toString());
                    intent.putExtra("code", etPhone.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    ShopHelper.showApiError(RetrievePasswordActivity.this, json);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_register_mobile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without any action; every other item falls through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates tv_time once the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }


    /**
     * Callback that getphoneVerification runs after an SMS send response has been parsed
     * successfully.
     */
    public interface Call {
        public void done();
    }
}
