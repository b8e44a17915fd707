/*
 * Sends SMS code requests through ApiClient.send, passing mobile and type as the only two
 * parameters and reading every reply as the plain RESULT type.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 短信验证码
 */
public final class SmsApi {

    private SmsApi() {
    }

    public static void sendCode(String mobile, String type, RequestConfig config) {
        send(ApiPaths.SEND_CODE, params("mobile", mobile, "type", type), config, RESULT);
    }

    /**
     * Same request and path as sendCode; it has no endpoint of its own.
     */
    public static void sendVerifyCode(String mobile, String type, RequestConfig config) {
        sendCode(mobile, type, config);
    }

    /**
     * Differs from sendCode only in the path, SEND_REGISTER_CODE.
     */
    public static void sendRegisterCode(String mobile, String type, RequestConfig config) {
        send(ApiPaths.SEND_REGISTER_CODE, params("mobile", mobile, "type", type), config, RESULT);
    }
}
