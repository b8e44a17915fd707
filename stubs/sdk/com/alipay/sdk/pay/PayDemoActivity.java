// Stand-in for the Alipay demo's PayDemoActivity: no Alipay here, so doPay answers "not paid".
package com.alipay.sdk.pay;

import android.content.Context;
import android.os.Handler;

public class PayDemoActivity {
    /** The message doPay sends here; the callers take what == 1 as paid. */
    public static final int NOT_PAID = 2;

    private final Handler handler;

    public PayDemoActivity(Context context, String orderInfo, Handler handler) {
        this.handler = handler;
    }

    public void doPay() {
        handler.obtainMessage(NOT_PAID).sendToTarget();
    }
}
