/*
 * Reads the channel from the application's meta-data and falls back to an empty string when the
 * key or the package info is missing. It then calls UMConfigure.init as a phone device with a null
 * last argument.
 */
package com.zalvora.store.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 友盟统计的初始化：应用的 key 和清单里 UMENG_CHANNEL 的渠道（URL 编码）
 */
public class AnalyticsInitializer {

    public void init(Context context, String appKey) throws UnsupportedEncodingException {
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        // "UTF-8" is always supported, so the declared encoding exception cannot occur with this
        // charset.
        UMConfigure.init(context, appKey, URLEncoder.encode(channel, "UTF-8"), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
