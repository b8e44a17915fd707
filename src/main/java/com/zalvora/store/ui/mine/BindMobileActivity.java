/*
 * Binds a phone number to the logged-in account in two server steps. sendCode posts the number to
 * bind_mobile_step1 and, on success, starts a 60-second countdown on the get-code button; submit
 * posts the number with the typed code to bind_mobile_step2 and, on success, ends through done.
 * Both go through post, which appends the op name to the account endpoint and runs the given
 * continuation only on a 200 response, and both start from params, which carries the login key.
 * done reloads the member info, sets RESULT_OK and closes; onDestroy cancels any countdown still
 * running.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.utils.TimeCount;

import java.util.HashMap;

/**
 * Binds a phone to the account: a code sent to the new phone proves it (result OK when bound).
 */
public class BindMobileActivity extends BaseActivity {
    /**
     * Base of the account API; post appends the op, e.g. ACCOUNT + "bind_mobile_step2".
     */
    protected static final String ACCOUNT = "https://www.shop.example/app/v1.6/index.php?act=member_account&op=";
    protected EditText etMobile, etCode;
    protected TextView btnGetCode;
    /**
     * Null until a code has been sent once; kept so onDestroy can stop it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code);
        setCommonHeader("绑定手机");
        fullScreen(this);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etCode = (EditText) findViewById(R.id.etCode);
        btnGetCode = (TextView) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty code is stopped on the client; the number is left to the server to
                // judge.
                if (ShopHelper.isEmpty(etCode.getText().toString())) {
                    ShopHelper.showMessage(BindMobileActivity.this, "请输入验证码");
                    return;
                }
                submit();
            }
        });
    }

    protected void sendCode() {
        HashMap<String, String> params = params();
        // Trimmed the same way as in submit, so both steps send an identical number string.
        params.put("mobile", etMobile.getText().toString().trim());
        post("bind_mobile_step1", params, new Runnable() {
            @Override
            public void run() {
                counting();
            }
        });
    }

    protected void submit() {
        HashMap<String, String> params = params();
        params.put("mobile", etMobile.getText().toString().trim());
        params.put("auth_code", etCode.getText().toString().trim());
        post("bind_mobile_step2", params, new Runnable() {
            @Override
            public void run() {
                done("绑定成功");
            }
        });
    }

    /**
     * Each request gets a fresh map already holding the login key, so callers add only their own
     * fields.
     */
    protected HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        return params;
    }

    /** Posts to member_account&op=OP; a success runs then, a failure shows its error. */
    protected void post(String op, HashMap<String, String> params, final Runnable then) {
        // Any code other than 200 shows the server's message through showApiError and skips then,
        // so the countdown or the finish never starts after a failed step.
        RemoteDataHandler.asyncPostDataString(ACCOUNT + op, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    then.run();
                } else {
                    ShopHelper.showApiError(BindMobileActivity.this, data.getJson());
                }
            }
        });
    }

    protected void counting() {
        ShopHelper.showMessage(this, "验证码已发送");
        // A 60000 ms (60 s) countdown tied to btnGetCode; each successful send replaces the field
        // with a new one.
        timeCount = new TimeCount(this, 60000, btnGetCode);
        timeCount.start();
    }

    protected void done(String message) {
        ShopHelper.showMessage(this, message);
        // Refreshes the member info cached in application with the same key and member id, so
        // later screens read data that includes the bind.
        application.loadingUserInfo(application.getLoginKey(), application.getMemberID());
        // A caller that started this screen for a result sees RESULT_OK only after step two
        // succeeded; backing out leaves the default cancelled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent; cancelling stops the countdown from running on after
        // the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
