/*
 * Shows short toasts on the application context; every named variant calls show, so they all look
 * the same.
 */
package com.bridevex.app.baseblock.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.bridevex.app.baseblock.BaseApplication;

/**
 * 短提示。各个名字的提示都一样显示；空文字不显示。
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String message) {
        // Nothing shows while BaseApplication.appContext is null or the text is null or empty;
        // using the application context means no Activity is needed.
        if (BaseApplication.appContext != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showSuccess(String message) {
        show(message);
    }

    public static void showHint(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showNotice(String message) {
        show(message);
    }

    public static void showAlert(String message) {
        show(message);
    }
}
