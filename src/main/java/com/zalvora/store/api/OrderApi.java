/*
 * Order submission, checkout recalculation, logistics, product reviews and order state changes.
 * Most methods build parameters from strings; submitOrder and queryLogistics take a filled
 * container, which send extends in place with version and platform. The result Type differs by
 * call: OrderSubmit, null for address and coupon changes at checkout, String for the logistics
 * page, a comment model, or RESULT.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.OrderSubmit;
import com.zalvora.store.model.ViewOrderProductComment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.join;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 下单、订单、物流、评价
 */
public final class OrderApi {

    private OrderApi() {
    }

    public static void submitOrder(RequestParams params, RequestConfig config) {
        // The caller builds every order field; this method only fixes the path and the result
        // type.
        send(ApiPaths.SUBMIT_ORDER, params, config, new TypeToken<Result<OrderSubmit>>() {
        }.getType());
    }

    /** 结果为 JSONObject */
    public static void changeAddress(String useCouponId, String addrId, String isGlobal, RequestConfig config) {
        // useCouponId travels with the new address id; useCoupon posts to a different path with
        // overlapping keys, sending submit_type instead of is_global.
        send(ApiPaths.CHANGE_ADDRESS, params("use_coupon_id", useCouponId, "addr_id", addrId, "is_global", isGlobal),
                config, null);
    }

    /** 结果为 JSONObject */
    public static void useCoupon(String useCouponId, String addrId, String submitType, RequestConfig config) {
        send(ApiPaths.SUBMIT_COUPON, params("use_coupon_id", useCouponId, "addr_id", addrId, "submit_type", submitType),
                config, null);
    }

    /** 物流查询页面，结果为 HTML 文字 */
    public static void queryLogistics(ApiClient params, RequestConfig config) {
        // String.class can stand as the Type because Class implements java.lang.reflect.Type; it
        // asks for a String instead of a Result wrapper.
        send(ApiPaths.LOGISTICS_WAP, params, config, String.class);
    }

    public static void getProductComment(String orderId, String productId, RequestConfig config) {
        send(ApiPaths.VIEW_PRODUCT_COMMENT, params("order_id", orderId, "product_id", productId), config,
                new TypeToken<Result<ViewOrderProductComment>>() {
                }.getType());
    }

    /** pictures：已有图片的地址或新图片的 Base64，用逗号连接 */
    public static void submitProductComment(String commentId, String orderId, String productId, String productName,
                                            String degree, String message, String status, ArrayList<String> pictures,
                                            String isGlobal, RequestConfig config) {
        // pictures is comma-joined, so [p1, p2] becomes "p1,p2" and a null list sends ""; a Base64
        // item has no comma in its alphabet (A-Z, a-z, 0-9, +, /, =), so commas only ever separate
        // items.
        send(ApiPaths.SUBMIT_PRODUCT_COMMENT, params("comment_id", commentId, "order_id", orderId,
                "product_id", productId, "product_name", productName, "degree", degree, "message", message,
                "status", status, "pictures", join(pictures), "is_global", isGlobal), config, RESULT);
    }

    public static void cancelOrder(String orderId, String isGlobal, RequestConfig config) {
        // cancelOrder and deleteOrder send identical keys; only the path differs.
        send(ApiPaths.CANCEL_ORDER, params("order_id", orderId, "is_global", isGlobal), config, RESULT);
    }

    public static void deleteOrder(String orderId, String isGlobal, RequestConfig config) {
        send(ApiPaths.DELETE_ORDER, params("order_id", orderId, "is_global", isGlobal), config, RESULT);
    }

    public static void confirmReceive(String orderId, String orderStatus, String isGlobal, RequestConfig config) {
        // orderStatus is passed through as given; no value is checked here.
        send(ApiPaths.CONFIRM_RECEIVE, params("order_id", orderId, "order_status", orderStatus, "is_global", isGlobal),
                config, RESULT);
    }

    public static void applyRefund(String orderId, String reason, RequestConfig config) {
        send(ApiPaths.ORDER_REFUND, params("order_id", orderId, "reason", reason), config, RESULT);
    }
}
