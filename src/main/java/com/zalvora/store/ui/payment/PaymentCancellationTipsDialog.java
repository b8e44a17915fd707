/*
 * Asks the user to confirm cancelling a payment. Continue only closes the dialog, while cancel is
 * handed to the caller's listener.
 */
package com.zalvora.store.ui.payment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvora.store.R;

public class PaymentCancellationTipsDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public PaymentCancellationTipsDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_payment_cancellation_tips);
        // The fields are filled here with findViewById, so the @BindView annotations take no part
        // in this constructor.
        tvContinue = findViewById(R.id.tv_continue);
        tvCancel = findViewById(R.id.tv_cancel);
        // The caller's listener must close the dialog itself if that is wanted, because cancel
        // does not dismiss it here.
        tvCancel.setOnClickListener(listener);
        tvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }


}
