/*
 * Collects the settings for Hawk before it starts: a SharedPreferences store and an encryption
 * method, which defaults to MEDIUM. The setters return the builder so calls can chain, and build()
 * must come last: it fills in the default store when none was set, then hands the builder and the
 * store to Hawk.build.
 */
package com.bridevex.app.baseblock.hawk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hawk 的设置：存储（setStorage）和编码方式，build() 完成初始化。
 */
public class HawkBuilder {

    public enum EncryptionMethod {
        HIGHEST, MEDIUM, NO_ENCRYPTION
    }

    /**
     * File name passed to getSharedPreferences for the default store.
     */
    private static final String STORAGE_NAME = "Hawk2";

    private final Context context;
    private EncryptionMethod encryptionMethod = EncryptionMethod.MEDIUM;
    private SharedPreferences storage;

    HawkBuilder(Context context) {
        // Keeps the application context when there is one, so a short-lived context passed in is
        // not held; falls back to the given context when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 以 SharedPreferences 为存储 */
    public static SharedPreferences newSharedPrefStorage(Context context) {
        return context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        this.encryptionMethod = method;
        return this;
    }

    /** 设置存储 */
    public HawkBuilder setStorage(SharedPreferences storage) {
        this.storage = storage;
        return this;
    }

    /**
     * Package-private read for Hawk; gives MEDIUM unless setEncryptionMethod changed it.
     */
    EncryptionMethod getEncryptionMethod() {
        return encryptionMethod;
    }

    /** 完成初始化 */
    public void build() {
        // A store set with setStorage wins; otherwise the private preferences file named by
        // STORAGE_NAME is used.
        if (storage == null) {
            storage = newSharedPrefStorage(context);
        }
        Hawk.build(this, storage);
    }
}
