/*
 * Alias of ApiClient.create and ApiClient.prepare; addCommonParams changes the container in place
 * and returns it so calls can be chained.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;

/**
 * 带公共参数的请求参数
 */
public final class CommonParams {

    private CommonParams() {
    }

    public static ApiClient create() {
        return com.zalvora.store.api.ApiClient.create();
    }

    public static ApiClient addCommonParams(ApiClient params) {
        com.zalvora.store.api.ApiClient.prepare(params);
        return params;
    }
}
