/*
 * Shows or hides the soft keyboard for a view through the input method service; the keyboard-named
 * methods forward to the soft input ones.
 */
package com.bridevex.app.baseblock.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void showSoftInput(Activity activity, View view) {
        // The view takes focus first, since the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view lends its window token, so the keyboard still
        // hides.
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}
