/*
 * Reports how a payment ended (success, failure or cancel) along with the PayType it used.
 */
package com.zalvora.store.pay.call;

import com.zalvora.store.pay.PayType;

/**
 * 第三方支付的结果
 */
public interface PayCallback {

    void onPaySuccess(PayType type);

    void onPayFailure(PayType type);

    void onPayCancel(PayType type);
}
