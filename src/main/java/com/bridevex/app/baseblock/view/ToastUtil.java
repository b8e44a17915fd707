/*
 * Keeps the older class name working: both methods show the same short toast through
 * ToastUtils.show.
 */
package com.bridevex.app.baseblock.view;

/**
 * 旧名字，同 ToastUtils
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showError(String message) {
        ToastUtils.show(message);
    }

    public static void showSuccess(String message) {
        ToastUtils.show(message);
    }
}
