/*
 * Adds or cancels a favorite, passing a null Type instead of a model. cancelCollect sends a
 * container the caller has filled, and send adds version and platform to that same object.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;

import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 收藏（结果为 JSONObject）
 */
public final class CollectApi {

    private CollectApi() {
    }

    public static void addCollect(String productId, String type, RequestConfig config) {
        send(ApiPaths.COLLECT_ADD, params("product_id", productId, "type", type), config, null);
    }

    /** 参数 collection_id_list[]：商品 id，多个用逗号连接 */
    public static void cancelCollect(ApiClient params, RequestConfig config) {
        send(ApiPaths.COLLECT_CANCEL, params, config, null);
    }
}
