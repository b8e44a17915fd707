// Stand-in for Umeng's old social SDK UMWXHandler (shrunk name weixin.a.a): the WeChat app is never installed here.
package com.umeng.socialize.weixin.a;

import android.content.Context;

public class a {
    public a(Context context, String appId, String appSecret) {
    }

    /** addToSocialSDK: nothing to register with. */
    public void i() {
    }

    /** isClientInstalled. */
    public boolean e() {
        return false;
    }
}
