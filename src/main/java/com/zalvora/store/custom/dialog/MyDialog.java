package com.zalvora.store.custom.dialog;

import android.content.Context;

import com.zalvora.store.R;

/**
 * Waiting dialog shown at once; style 1 says it is logging in, 0 and 2 that it is loading.
 */
public class MyDialog extends CustomProgressDialog {

    public MyDialog(Context context) {
        super(context);
    }

    public static MyDialog showDialog(Context context, int style) {
        MyDialog dialog = new MyDialog(context);
        dialog.setMessage(context.getString(style == 1 ? R.string.logging_in : R.string.loading));
        dialog.show();
        return dialog;
    }
}
