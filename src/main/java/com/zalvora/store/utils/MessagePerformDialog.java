package com.zalvora.store.utils;

import android.content.Context;
import android.view.View;

import com.zalvora.store.R;

/**
 * A message to confirm, with a cancel button of the given text.
 */
public class MessagePerformDialog {
    public static IOSDialog showDialog(Context context, String message, String cancel, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        return IOSDialog.showDialog(context, null, message, context.getString(R.string.sure), cancel, okListener, cancelListener);
    }
}
