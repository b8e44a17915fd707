/*
 * Creates a fresh parameter set through ApiClient.create and, only when withCommonParams is true,
 * lets ApiClient.prepare add the common parameters before returning it.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;

/**
 * 新的请求参数，withCommonParams 为 true 时带公共参数
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static ApiClient newRequest(boolean withCommonParams) {
        // Fully qualified because the simple name ApiClient here means the imported network type,
        // which is the return type.
        ApiClient params = com.zalvora.store.api.ApiClient.create();
        if (withCommonParams) {
            com.zalvora.store.api.ApiClient.prepare(params);
        }
        return params;
    }
}
