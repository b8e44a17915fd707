/*
 * Second step of password recovery: takes the phone and code passed by RetrievePasswordActivity,
 * lets the user type a new password twice, and posts it to the find_password endpoint. ButterKnife
 * injects the two fields and the submit click. One shared watcher activates the submit button when
 * both fields hold text. On success the returned login data becomes the app's session, user info
 * is loaded, a broadcast is sent and the screen closes.
 */
package com.zalvora.store.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.bean.Login;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.HashMap;

/**
 * Description：重置密码
 */
public class RetrievePasswordCompleteActivity extends BaseActivity {

    private Button btnRegSubmit;
    /**
     * Holds the new password typed into R.id.pwd; pwdPerform holds the repeat, which must match
     * it.
     */
    @BindView(R.id.pwd)
    EditText etPhone;
    @BindView(R.id.pwdPerform)
    EditText pwdPerform;


    /**
     * Filled from the intent extras in onCreate; null if the starting intent lacks them, and sent
     * to the server as-is.
     */
    private String phone;
    private String code;//验证码
    private MainApplication myApplication;
    private String codeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Must run before the fields are touched below, since etPhone and pwdPerform stay null
        // until bound.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        myApplication = (MainApplication) getApplicationContext();
        btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);

        etPhone.addTextChangedListener(passwordWatcher);
        pwdPerform.addTextChangedListener(passwordWatcher);

        btnRegSubmit.setActivated(false);

        setCommonHeader("重置密码");

        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        fullScreen(this);
    }


    /**
     * Shared by both password fields, so s is whichever field changed. Activation needs both
     * fields non-empty, while emptying either one deactivates the button.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ShopHelper.isEmpty(s)) {

                if (!ShopHelper.isEmpty(etPhone.getText().toString()) && !ShopHelper.isEmpty(pwdPerform.getText().toString())) {
                    btnRegSubmit.setActivated(true);
                }
            } else {
                btnRegSubmit.setActivated(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @OnClick(R.id.btnRegSubmit)
    public void btnRegSubmitClick(View view) {
        // Clicks while inactive are ignored, so an empty field never reaches validation.
        if (btnRegSubmit.isActivated()) {
            String password = etPhone.getText().toString();
            String apassword = pwdPerform.getText().toString();

            int passwordLength = password.length();
            // The length must be 6 to 20 inclusive. For example, "12345" is rejected, while a
            // 20-character password goes on to the match check.
            if (passwordLength < 6 || passwordLength > 20) {
                ShopHelper.showMessage(this, "请输入6-20位密码");
                return;
            } else if (!password.equals(apassword)) {
                ShopHelper.showMessage(this, "两次密码输入不一致");
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("phone", phone);
            hashMap.put("captcha", code);
            hashMap.put("password", password);
            hashMap.put("client", "android");


            // Posts phone, captcha, password and client=android. On 200 the reply is parsed as
            // Login, and its key, username and user ID are stored in MainApplication before user
            // info is loaded.
            RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.6/index.php?act=connect&op=find_password", hashMap, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    String json = data.getJson();
                    if (data.getCode() == 200) {
                        Login login = Login.newInstanceList(json);
                        myApplication.setLoginKey(login.getKey());
                        myApplication.setUserName(login.getUsername());
                        myApplication.setMemberID(login.getUserid());
                        myApplication.loadingUserInfo(login.getKey(), login.getUserid());
                        // The broadcast carries only the action string "2" and no extras.
                        Intent intent = new Intent("2");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        ShopHelper.showApiError(RetrievePasswordCompleteActivity.this, json);
                    }
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_register_mobile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
