/*
 * Cart endpoints over ApiClient.send. getCartList, select, updateQty and delete all parse the
 * reply as the CART type, so each change returns the whole cart, not just a status. addToCart
 * passes a null Type, and settle asks for a Result wrapping a Gson JsonObject.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.CartProductList;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import static com.zalvora.store.api.ApiClient.join;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 购物车：加入（结果为 JSONObject）；列表、选中、改数量、删除（结果都是改后的购物车）
 */
public final class CartApi {

    /**
     * Built once and shared, because each TypeToken needs an anonymous subclass to keep the
     * generic argument visible to Gson.
     */
    private static final Type CART = new TypeToken<Result<CartProductList>>() {
    }.getType();

    private CartApi() {
    }

    /** 加入购物车，path 为接口路径（ApiPaths.ADD_CART） */
    public static void addToCart(String path, String productId, String qty, RequestConfig config) {
        // path goes through getFullUrl, so a relative path gets BASE_URL and a full URL passes
        // through unchanged.
        send(path, params("product_id", productId, "qty", qty), config, null);
    }

    public static void getCartList(RequestConfig config) {
        send(ApiPaths.CART_LIST, null, config, CART);
    }

    /** selected 为 "1" 选中，"0" 取消 */
    public static void select(List<String> productIds, String selected, RequestConfig config) {
        // Ids are comma-joined under product_id: [11, 12] with selected "1" sends product_id=11,12
        // and selected=1.
        send(ApiPaths.CART_SELECT, params("product_id", join(productIds), "selected", selected), config, CART);
    }

    public static void updateQty(String productId, String qty, RequestConfig config) {
        send(ApiPaths.CART_UPDATE_QTY, params("product_id", productId, "qty", qty), config, CART);
    }

    public static void delete(List<String> productIds, RequestConfig config) {
        send(ApiPaths.CART_DELETE, params("product_id", join(productIds)), config, CART);
    }

    /** 结算选中的商品：结果为确认订单页的数据（JsonObject，原样交给确认订单页） */
    public static void settle(RequestConfig config) {
        send(ApiPaths.CART_SETTLE, null, config, new TypeToken<Result<JsonObject>>() {
        }.getType());
    }
}
