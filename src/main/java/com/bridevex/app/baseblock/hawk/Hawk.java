/*
 * Stores values in SharedPreferences as text and reads them back as their own type. Each value is
 * saved as its class name, an @ and its Gson JSON, Base64 encoded unless the method is
 * NO_ENCRYPTION; get splits at the first @, loads the class by name and parses the rest.
 */
package com.bridevex.app.baseblock.hawk;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 键值存储：值连同其类名以 JSON 保存在 SharedPreferences 里（除 NO_ENCRYPTION 外以 Base64 编码），
 * 取出时还原为原来的类型。init(...).build() 之前 get 返回 null，put 不保存。
 */
public final class Hawk {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson gson = new Gson();
    private static android.content.SharedPreferences storage;
    private static HawkBuilder.EncryptionMethod method = HawkBuilder.EncryptionMethod.MEDIUM;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void build(HawkBuilder builder, android.content.SharedPreferences preferences) {
        // The method is static state, so it must match the one values were written with; Base64
        // text has no @, so reading it under NO_ENCRYPTION fails and returns null.
        method = builder.getEncryptionMethod();
        storage = preferences;
    }

    public static <T> boolean put(String key, T value) {
        if (storage == null || key == null) {
            return false;
        }
        if (value == null) {
            return remove(key);
        }
        // For an Integer 5 this is java.lang.Integer@5.
        String text = value.getClass().getName() + "@" + gson.toJson(value);
        if (method != HawkBuilder.EncryptionMethod.NO_ENCRYPTION) {
            text = Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
        }
        // commit writes at once and reports success.
        return storage.edit().putString(key, text).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        if (storage == null || key == null) {
            return null;
        }
        String text = storage.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            if (method != HawkBuilder.EncryptionMethod.NO_ENCRYPTION) {
                text = new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
            }
            int at = text.indexOf('@');
            // A class name holds no @, so the first @ is the split point even when the JSON
            // contains more.
            return (T) gson.fromJson(text.substring(at + 1), Class.forName(text.substring(0, at)));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean remove(String key) {
        return storage != null && storage.edit().remove(key).commit();
    }

    public static boolean remove(String... keys) {
        if (storage == null) {
            return false;
        }
        android.content.SharedPreferences.Editor editor = storage.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }

    public static boolean clear() {
        return storage != null && storage.edit().clear().commit();
    }

    public static boolean contains(String key) {
        return storage != null && storage.contains(key);
    }
}
