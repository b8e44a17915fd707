/*
 * Application base class that sets up logging and Hawk key-value storage when the process starts.
 * onCreate stores the application context in a static field, sets the log level from debugMode,
 * then builds Hawk. The instance methods then wrap Hawk calls and AppInfoUtils lookups. These only
 * work once onCreate has finished.
 */
package com.bridevex.app.baseblock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.multidex.MultiDexApplication;

import com.bridevex.app.baseblock.common.AppInfoUtils;
import com.bridevex.app.baseblock.hawk.HawkBuilder;
import com.bridevex.app.baseblock.hawk.Hawk;
import com.bridevex.app.baseblock.logger.LogLevel;
import com.bridevex.app.baseblock.logger.Logger;

public class BaseApplication extends MultiDexApplication {

    private static String logTag = "zalvora";
    public static Context appContext;
    /**
     * Read only in onCreate, so it must be set before onCreate runs to change the log level.
     */
    public static boolean debugMode = false;  // 是否是debug模式

    @Override
    public void onCreate() {
        super.onCreate();
        // Static holder that getInstance casts back to this class; it stays null until onCreate
        // runs.
        appContext = getApplicationContext();

        // 根据debug模式设置日志输出级别
        if (!debugMode) {
            // NONE turns logging off for release runs; both branches keep 3 method lines per entry
            // and hide thread info.
            Logger.init(logTag).methodCount(3).hideThreadInfo().logLevel(LogLevel.NONE);
        } else {
            Logger.init(logTag).methodCount(3).hideThreadInfo().logLevel(LogLevel.FULL);
        }

        // Runs after the logger is set up; the put, get, remove and contains wrappers below all
        // need Hawk to be built first.
        initHawk();
    }

    private void initHawk() {
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSharedPrefStorage(this))
                .build();
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public static synchronized BaseApplication getInstance() {
        // Returns null before onCreate, and it relies on the application context being this object
        // for the cast to succeed.
        return (BaseApplication) appContext;
    }

    /**
     * key value 保存，调用时认为类型安全
     *
     * @param key
     * @param t
     */
    public <T> void put(String key, T t) {
        Hawk.put(key, t);
    }

    /**
     * 读取key内容
     *
     * @param key
     * @param <T>
     * @return
     */
    public <T> T get(String key) {
        return Hawk.get(key);
    }

    /**
     * 读取key内容，无内容时返回defaultValue
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public <T> T getOrDefault(String key, T defaultValue) {
        // A stored null and a missing key look the same here, so both give defaultValue.
        T value = get(key);
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * 删除key下的内容
     *
     * @param key
     */
    public void remove(String key) {
        Hawk.remove(key);
    }

    /**
     * 删除多个key下的内容
     *
     * @param keys
     */
    public void removeAll(String... keys) {
        // Passes all the keys to Hawk in one call, so an empty argument list removes nothing.
        Hawk.remove(keys);
    }

    /**
     * 清除全部内容
     */
    public void clear() {
        Hawk.clear();
    }

    /**
     * 是否包含key
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        return Hawk.contains(key);
    }

    public int getVersionCode() {
        return AppInfoUtils.getVersionCode(this);
    }

    public String getVersionName() {
        return AppInfoUtils.getVersionName(this);
    }

    public PackageInfo getPackageInfo2() {
        return AppInfoUtils.getPackageInfo(this);
    }

    public static String readVersionName(Context context) {
        // Stays the empty string when the package lookup throws; the exception is only printed.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
