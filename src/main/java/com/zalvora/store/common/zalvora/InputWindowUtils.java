/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager. Hiding needs a
 * window token, taken either from a given EditText or from whichever view currently holds focus.
 * Showing targets a specific EditText, and all three calls pass 0 as flags.
 */
package com.zalvora.store.common.zalvora;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputWindowUtils {

    /**
     * 隐藏键盘
     */
    public static void hideInputWindow(Activity activity, EditText editText) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the EditText rather than the focused view, so the caller chooses
        // which window is targeted.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // 无焦点控件时没有可隐藏的键盘
        if (focus == null) return;
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showInputWindow(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
