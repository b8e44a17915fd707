/*
 * Relays a payment status string from a received broadcast to the most recently set callback;
 * broadcasts that arrive with a null intent or before any callback is set are dropped.
 */
package com.zalvora.store.pay.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeiXinPayReceiver extends BroadcastReceiver {

    public static final String ACTION_CALLBACK = "WEI_XI_PAY_CALLBACK";
    public static final String EXTRA_CALLBACK_KEY = "WEI_XI_PAY_CALLBACK_KEY";

    private PayStatusCallback callback;

    public void setCallback(PayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The status is null when the extra is absent, and it is passed on unchanged.
            String status = intent.getStringExtra(EXTRA_CALLBACK_KEY);
            if (callback != null) {
                callback.onCallback(status);
            }
        }
    }
}
