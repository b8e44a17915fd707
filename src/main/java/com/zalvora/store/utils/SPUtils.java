/*
 * Stores and reads single values in the private "config" SharedPreferences file. The typed put or
 * get is chosen by the runtime class of the value or the default. setParam commits with apply, so
 * the disk write is asynchronous, but the next getParam sees the new value at once. A key must be
 * read with a default of the type it was stored with, or the typed getter throws
 * ClassCastException.
 */
package com.zalvora.store.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings on this device; each value keeps the type of its default.
 */
public class SPUtils {
    private static final String FILE = "config";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything that is not a Boolean, Integer, Long or Float, including a Double or null,
            // is stored as its String.valueOf text. So null is stored as the string "null", and a
            // Double reads back only as a String.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default falls through to the string lookup and returns null when the key is
        // absent. Any other unmatched default, such as a Double 2.5, is looked up as the string
        // "2.5".
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
