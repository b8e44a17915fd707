/*
 * Tests strings, lists and text fields for emptiness, strings for equality and for an 11-digit
 * mobile number, and the device for a connected network; the extra names only forward.
 */
package com.bridevex.app.baseblock.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串、列表、手机号和网络状态的判断
 */
public final class StringUtils {

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; the input is trimmed before matching.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // Blank text and the word null in any case count as empty, so " NULL " returns true.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(EditText editText) {
        return editText == null || isEmpty(editText.getText().toString());
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isTextEmpty(EditText editText) {
        return isEmpty(editText);
    }

    public static boolean isSame(String a, String b) {
        // Two nulls count as the same; one null does not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False without a connectivity service or active network, and for a network that is still
        // connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
