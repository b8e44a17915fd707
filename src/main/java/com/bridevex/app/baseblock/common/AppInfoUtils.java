/*
 * Reads this app's version from the package manager, formats the current time and reports network
 * state through StringUtils.
 */
package com.bridevex.app.baseblock.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用版本、当前时间和网络状态
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    /** 取不到时返回 null */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package gives 0 here, and a missing name gives the empty string below.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getCurrentTime(String format) {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and cannot be
        // shared between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static boolean isNetworkAvailable(Context context) {
        // Same test as StringUtils.isNetworkConnected: an active, connected network.
        return StringUtils.isNetworkConnected(context);
    }
}
