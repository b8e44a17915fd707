/*
 * Payment endpoints: balance-pay check and payment, Alipay and WeChat Pay order info, and the
 * post-payment ad. The two balance methods take a container the caller has already filled, and
 * send adds version and platform to that same object; the others build their own from orderId or
 * status. Replies are parsed as RESULT or a payment model.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.PaySuccessAd;
import com.zalvora.store.model.PayWeixin;
import com.zalvora.store.model.PayZhifubao;
import com.google.gson.reflect.TypeToken;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 支付
 */
public final class ApiClient2 {

    private ApiClient2() {
    }

    /** 参数 is_global, order_id */
    public static void checkBalancePay(RequestParams params, RequestConfig config) {
        // params are sent as given plus the common entries; no key is checked here.
        send(ApiPaths.CHECK_BALANCE_PAY, params, config, RESULT);
    }

    /** 参数 pay_password（已编码）, order_id */
    public static void payByBalance(RequestParams params, RequestConfig config) {
        send(ApiPaths.BALANCE_PAY, params, config, RESULT);
    }

    public static void getAlipayInfo(String orderId, RequestConfig config) {
        // Only order_id is sent; the reply is parsed as PayZhifubao.
        send(ApiPaths.ALIPAY, params("order_id", orderId), config, new TypeToken<Result<PayZhifubao>>() {
        }.getType());
    }

    public static void getWeixinPayInfo(String orderId, RequestConfig config) {
        send(ApiPaths.WEIXIN_PAY, params("order_id", orderId), config, new TypeToken<Result<PayWeixin>>() {
        }.getType());
    }

    /** status：success 或 ready */
    public static void getPaySuccessAd(String status, RequestConfig config) {
        send(ApiPaths.PAY_SUCCESS_AD, params("status", status), config, new TypeToken<Result<PaySuccessAd>>() {
        }.getType());
    }
}
