// Stand-in for Tencent Captcha's TCaptchaDialog: a dialog whose one button passes the check.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The button answers {"ret":0, "appid", "randstr", "ticket"}: randstr is random and ticket is the
 * lowercase hex SHA-256 of (appid + randstr), so the shop server checks a ticket by recomputing it.
 */
public class TCaptchaDialog extends Dialog {
    public TCaptchaDialog(Context context, final String appId, final TCaptchaVerifyListener listener, String jsonParams) {
        super(context);
        Button verify = new Button(context);
        verify.setText("验证");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onVerifyCallback(pass(appId));
            }
        });
        setContentView(verify);
    }

    private static JSONObject pass(String appId) {
        String randstr = new BigInteger(64, new SecureRandom()).toString(36);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((appId + randstr).getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("ret", 0).put("appid", appId).put("randstr", randstr)
                    .put("ticket", String.format("%064x", new BigInteger(1, digest)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
