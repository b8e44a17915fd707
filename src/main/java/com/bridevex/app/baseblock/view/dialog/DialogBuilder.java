/*
 * Static helpers for three kinds of dialog. One progress dialog is tracked in a static field:
 * show(Context, String) dismisses any earlier one before showing the new one, and dismiss closes
 * and forgets it. Layout dialogs are inflated, handed to the listener through a DialogViewHolder
 * for filling, then shown and returned; showAlert shows a one-button AlertDialog.
 */
package com.bridevex.app.baseblock.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 对话框：处理中的提示（show(Context, String) / showLoading，dismiss 关闭），
 * 用布局做的对话框（show / showDialog，由 convert 填内容），只有一个按钮的提示框（showAlert）。
 */
public final class DialogBuilder {

    /**
     * At most one tracked progress dialog; dismiss clears it so the Context it holds is let go.
     */
    private static Dialog progress;

    private DialogBuilder() {
    }

    public interface DialogConvertListener {
        void convert(DialogViewHolder holder, Dialog dialog);
    }

    public static void show(Context context, String message) {
        // Closing the previous one first keeps only one on screen; a second call replaces the
        // first.
        dismiss();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so it stays until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
        progress = dialog;
    }

    public static void showLoading(Context context, String message) {
        show(context, message);
    }

    public static void dismiss() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    public static Dialog show(Context context, int layoutId, DialogConvertListener listener) {
        return show(context, layoutId, true, listener);
    }

    public static Dialog show(Context context, int layoutId, boolean cancelable, DialogConvertListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // The listener runs after setContentView and before show, so it can fill text and set
        // click handlers, and may keep the dialog to dismiss it later; a null listener throws.
        listener.convert(new DialogViewHolder(view), dialog);
        dialog.show();
        return dialog;
    }

    public static Dialog showDialog(Context context, int layoutId, DialogConvertListener listener) {
        return show(context, layoutId, listener);
    }

    public static Dialog showAlert(Context context, String message, String button) {
        // A null listener on the button means it only closes the dialog.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, null).show();
    }
}
