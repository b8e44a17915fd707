// Stand-in for Umeng's old social SDK UMWXHandler: the WeChat app is never installed here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** Nothing to register with. */
    public void addToSocialSDK() {
    }

    public boolean isClientInstalled() {
        return false;
    }
}
