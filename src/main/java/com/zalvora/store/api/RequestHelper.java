/*
 * Adds the common parameters to the given set in place through ApiClient.prepare and returns the
 * same object, so a call can be chained.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;

/**
 * 给请求参数加上公共参数
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    public static ApiClient prepare(ApiClient params) {
        com.zalvora.store.api.ApiClient.prepare(params);
        return params;
    }
}
