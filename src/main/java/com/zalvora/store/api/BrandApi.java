/*
 * Brand endpoints: coupons and detail for one brand id, and the brand street list. Each method
 * puts brand_id, or nothing, into parameters and hands them to ApiClient.send with a Gson Type
 * naming the model the Result wraps.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.BrandCouponList;
import com.zalvora.store.model.BrandDetail;
import com.zalvora.store.model.BrandStreetList;
import com.google.gson.reflect.TypeToken;

import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 品牌
 */
public final class BrandApi {

    private BrandApi() {
    }

    public static void getBrandCoupons(String brandId, RequestConfig config) {
        send(ApiPaths.BRAND_COUPON_LIST, params("brand_id", brandId), config, new TypeToken<Result<BrandCouponList>>() {
        }.getType());
    }

    public static void getBrandDetail(String brandId, RequestConfig config) {
        send(ApiPaths.BRAND_DETAIL, params("brand_id", brandId), config, new TypeToken<Result<BrandDetail>>() {
        }.getType());
    }

    /** 品牌街 */
    public static void getBrandStreet(RequestConfig config) {
        // No arguments: send supplies an empty container that still gets version and platform.
        send(ApiPaths.BRAND_STREET, null, config, new TypeToken<Result<BrandStreetList>>() {
        }.getType());
    }
}
