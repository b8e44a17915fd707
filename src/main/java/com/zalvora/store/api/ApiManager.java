/*
 * Thin facade for the prescription screens over this package's ApiClient: createParams gives an
 * empty network-library container, wrapParams adds version and platform in place, and request
 * sends with a null Type.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;

/**
 * 处方接口（结果为 JSONObject）
 */
public final class ApiManager {

    private ApiManager() {
    }

    public static ApiClient createParams() {
        return com.zalvora.store.api.ApiClient.create();
    }

    public static RequestParams wrapParams(RequestParams params) {
        return com.zalvora.store.api.ApiClient.prepare(params);
    }

    public static void request(String path, RequestParams params, RequestConfig config) {
        com.zalvora.store.api.ApiClient.request(path, params, config);
    }
}
