package com.zalvora.store.bean;

/**
 * A way to pay.
 */
public class PayMenuItemBean {
    private String payment_code;

    public String getPayment_code() {
        return payment_code;
    }
}
