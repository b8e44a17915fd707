/*
 * Turns a WeChat pay result body into one PayCallback call on the Activity that will show it.
 */
package com.zalvora.store.pay.call;

import android.app.Activity;

import com.zalvora.store.pay.PayType;

import org.json.JSONObject;

/**
 * 把微信支付的结果（errCode：0 成功，-2 取消，其他失败；可为 {"errCode":n} 形式）交给实现了 PayCallback 的页面
 */
public class WeixinPayRequest {

    private final PayType type;
    private final String body;

    public WeixinPayRequest(PayType type, String body) {
        this.type = type;
        this.body = body;
    }

    public void dispatch(Activity activity) {
        // An Activity that doesn't implement PayCallback gets no call.
        if (!(activity instanceof PayCallback)) {
            return;
        }
        PayCallback callback = (PayCallback) activity;
        int errCode;
        try {
            String text = body == null ? "" : body.trim();
            // Null or unparseable text falls to -1, which means failure: null becomes "", and
            // parseInt rejects "". A body of {"errCode":-2} gives cancel, and " 0 " gives success
            // after trimming.
            errCode = text.startsWith("{") ? new JSONObject(text).getInt("errCode") : Integer.parseInt(text);
        } catch (Exception e) {
            errCode = -1;
        }
        if (errCode == 0) {
            callback.onPaySuccess(type);
        } else if (errCode == -2) {
            callback.onPayCancel(type);
        } else {
            callback.onPayFailure(type);
        }
    }
}
