/*
 * A Dialog in DialogStyle with the custom_progress_dialog layout, which a touch outside does not
 * cancel; createDialog just calls the constructor.
 */
package com.zalvora.store.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;

/**
 * Waiting dialog: a spinner and an optional message.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        TextView text = (TextView) findViewById(R.id.loadingMessage);
        text.setText(message);
        // Null or empty text hides the message view with GONE, so it takes no space; any other
        // text shows it.
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
