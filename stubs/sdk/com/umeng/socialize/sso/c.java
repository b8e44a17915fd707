// Stand-in for Umeng's old social SDK UMQQSsoHandler (shrunk name c): the QQ app is never installed here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class c {
    public c(Activity activity, String appId, String appKey) {
    }

    /** addToSocialSDK: nothing to register with. */
    public void i() {
    }

    /** isClientInstalled. */
    public boolean e() {
        return false;
    }
}
