// Stand-in for Umeng's old social SDK UMQQSsoHandler: the QQ app is never installed here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    /** Nothing to register with. */
    public void addToSocialSDK() {
    }

    public boolean isClientInstalled() {
        return false;
    }
}
