/*
 * Payment-screen alias of ApiClient.create and ApiClient.prepare; prepare returns the same
 * container it was given, after adding the common entries.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;

/**
 * 支付页的参数
 */
public final class ApiParams {

    private ApiParams() {
    }

    public static ApiClient create() {
        return com.zalvora.store.api.ApiClient.create();
    }

    public static ApiClient prepare(ApiClient params) {
        com.zalvora.store.api.ApiClient.prepare(params);
        return params;
    }
}
