/*
 * Shows a one-button message dialog by passing the message, button text and listener to
 * IOSSingleDialog, with null before the message, and returns that dialog.
 */
package com.zalvora.store.utils;

import android.content.Context;
import android.view.View;

/**
 * A message with one button.
 */
public class MessageDialog {
    public static IOSSingleDialog showDialog(Context context, String message, String button, View.OnClickListener listener) {
        return IOSSingleDialog.showDialog(context, null, message, button, listener);
    }
}
