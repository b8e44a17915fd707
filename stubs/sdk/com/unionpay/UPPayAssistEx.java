// Stand-in for UnionPay's UPPayAssistEx: no payment plugin here, so nothing is paid and no result comes back.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** What startPay answers here: the payment was not started. */
    public static final int NOT_PAID = -1;

    public static int startPay(Context context, String arg1, String arg2, String tn, String mode) {
        return NOT_PAID;
    }
}
