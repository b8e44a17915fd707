/*
 * Forwards sendCode unchanged to SmsApi.sendCode, so both share the same path and parameters.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;

/**
 * 注册页的短信验证码（同 SmsApi）
 */
public final class SmsRequest {

    private SmsRequest() {
    }

    public static void sendCode(String mobile, String type, RequestConfig config) {
        SmsApi.sendCode(mobile, type, config);
    }
}
