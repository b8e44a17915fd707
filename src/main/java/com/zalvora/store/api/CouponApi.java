/*
 * Groups product detail, search suggestions, coupon claim and activation, feedback and contact
 * requests. Each method maps its strings to keys with params and calls ApiClient.send. Only
 * getSearchWords parses into a model, getProductDetail passes a null Type, and the rest use
 * RESULT.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.ProductSearch;
import com.google.gson.reflect.TypeToken;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 商品详情、搜索联想、优惠券、意见反馈
 */
public final class CouponApi {

    private CouponApi() {
    }

    /** 结果为 JSONObject */
    public static void getProductDetail(String productId, RequestConfig config) {
        send(ApiPaths.PRODUCT_DETAIL, params("product_id", productId), config, null);
    }

    public static void getSearchWords(String keyword, String categoryId, RequestConfig config) {
        send(ApiPaths.SEARCH_SUGGESTIONS, params("keyword", keyword, "category_id", categoryId), config,
                new TypeToken<Result<ProductSearch>>() {
                }.getType());
    }

    public static void claimCoupon(String couponCode, RequestConfig config) {
        // claimCoupon and activateCoupon send the same coupon_code key to different paths.
        send(ApiPaths.CLAIM_COUPON, params("coupon_code", couponCode), config, RESULT);
    }

    public static void activateCoupon(String couponCode, RequestConfig config) {
        send(ApiPaths.COUPON_ACTIVATE, params("coupon_code", couponCode), config, RESULT);
    }

    public static void submitFeedback(String content, RequestConfig config) {
        send(ApiPaths.FEEDBACK, params("content", content), config, RESULT);
    }

    public static void submitContactRequest(String mobile, String content, RequestConfig config) {
        // Sends mobile and content only; unlike ConsultApi there is no name field.
        send(ApiPaths.CONTACT_REQUEST, params("mobile", mobile, "content", content), config, RESULT);
    }
}
