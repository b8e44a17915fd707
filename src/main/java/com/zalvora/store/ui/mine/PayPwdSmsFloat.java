/*
 * Screen that verifies the member by SMS code before a new payment password is set. init enables
 * Next only while the captcha field has text, loads the bound mobile number, and wires the
 * get-code button to a 60-second countdown plus an SMS request. Next posts the code. Once it is
 * accepted, a type 0 PayPwdInputFloat opens, and its done callback sets RESULT_OK and finishes, so
 * a caller gets OK only after the new password is saved.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.common.zalvora.InputWindowUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdSmsFloat extends BaseActivity {


    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @BindView(R.id.etSmsCaptcha)
    EditText etSmsCaptcha;

    /**
     * Seconds left on the resend countdown, shared across taps and reset to 60 when it runs out.
     */
    int timeCount = 60;

    /**
     * Main-thread handler that drives the countdown ticks.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pay_password_float);
        ButterKnife.bind(this);
        init();
        fullScreen(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it does not run against this activity's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void loadMobile(){
        // The indicator is dismissed in the callback before the code check, so it closes on
        // failure too.
        showLoading();
        String url = "https://www.shop.example/app/v1.6/index.php?act=member_account&op=get_mobile_info";
        HashMap<String,String> params = new HashMap<>();
        params.put("key",MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString(url,params,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                dismissLoading();
                if(data.getCode() == 200){
                    try {
                        JSONObject object = new JSONObject(json);
                        // The number is shown only when the response's state flag is true;
                        // otherwise the label keeps its layout text.
                        if(object.optBoolean("state")){
                            tvMobile.setText(object.optString("mobile"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    public void init(){
        final TextView btnNext = findViewById(R.id.btnNext);
        etSmsCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Next is enabled and activated only while the field holds text; clearing the
                // field disables both again.
                if(ShopHelper.isEmpty(charSequence.toString())){
                    btnNext.setActivated(false);
                    btnNext.setEnabled(false);
                }else {
                    btnNext.setActivated(true);
                    btnNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadMobile();
        final TextView btnGetSmsCaptcha = findViewById(R.id.btnGetSmsCaptcha);
        btnGetSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count down once per second, then re-enable the button
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(timeCount > 0) {
                            btnGetSmsCaptcha.setText(timeCount + "s后重试");
                            btnGetSmsCaptcha.setEnabled(false);
                            timeCount--;
                            handler.postDelayed(this,1000);
                        }else{
                            btnGetSmsCaptcha.setText("获取验证码");
                            btnGetSmsCaptcha.setEnabled(true);
                            timeCount = 60;
                            handler.removeCallbacks(this);
                        }
                    }
                });
                // The SMS is requested alongside the countdown, which runs on whether or not the
                // request succeeds.
                getSms();
            }
        });
        ImageView back = findViewById(R.id.back);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field's text, which is non-empty whenever the button is enabled.
                btnNextClick(etSmsCaptcha.getText().toString());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void btnNextClick(String code){

        HashMap<String,String> params = new HashMap<>();
        params.put("key",MainApplication.getInstance().getLoginKey());
        params.put("auth_code",code);
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_account&op=modify_paypwd_step3",params,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if(data.getCode() == 200){
                    // Hides the keyboard before the password popup covers the screen.
                    InputWindowUtils.hideInputWindow(PayPwdSmsFloat.this,etSmsCaptcha);
                    PayPwdInputFloat float1 = new PayPwdInputFloat(PayPwdSmsFloat.this,0);
                    float1.setCallback(new PayPwdInputFloat.Callback() {
                        @Override
                        public void done(String pwd) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    // init has to run before showPopupWindow because it wires the popup's keypad
                    // and boxes.
                    float1.init();
                    float1.showPopupWindow();
                }else{
                    ShopHelper.showApiError(getApplicationContext(),json);
                }
            }
        });
    }


    /**
     * A success response only shows a confirmation toast; any other code goes to showApiError.
     */
    public void getSms(){

        HashMap<String,String> params = new HashMap<>();
        params.put("key",MainApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_account&op=modify_paypwd_step2",params,new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if(data.getCode() == 200){
                    try {
                        JSONObject object = new JSONObject(json);
                        object.optInt("sms_time");
                        ShopHelper.showMessage(getApplicationContext(),"验证码发送成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    ShopHelper.showApiError(getApplicationContext(),json);
                }
            }

        });
    }

}
