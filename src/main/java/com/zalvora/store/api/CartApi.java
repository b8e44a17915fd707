package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;

import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 购物车（结果为 JSONObject）
 */
public final class CartApi {

    private CartApi() {
    }

    /** 加入购物车，path 为接口路径（ApiPaths.ADD_CART） */
    public static void addToCart(String path, String productId, String qty, RequestConfig config) {
        send(path, params("product_id", productId, "qty", qty), config, null);
    }
}
