// Stand-in for Tencent Captcha's TCaptchaVerifyListener: receives the verify result as JSON.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
