package com.zalvora.store.pay.call;

/**
 * Told the result of a WeChat payment (WeiXinPayReceiver).
 */
public interface PayStatusCallback {
    void onCallback(String status);
}
