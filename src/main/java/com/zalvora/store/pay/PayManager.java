/*
 * Starts Alipay or WeChat payments for one Activity and reports the results to a PayCallback. For
 * Alipay, pay builds a quoted key=value order string and hands it, together with alipayHandler, to
 * PayDemoActivity, whose result message comes back on the main thread. For WeChat, pay copies the
 * server's signed fields into a PayReq and sends it, and here only a refused send is reported.
 */
package com.zalvora.store.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.pay.PayDemoActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvora.store.model.PayWeixin;
import com.zalvora.store.model.PayZhifubao;
import com.zalvora.store.pay.call.PayCallback;

/**
 * 发起支付宝、微信支付。支付宝的结果经 Handler 回来（what 为 1 即已支付）；微信的结果由广播
 * WEI_XI_PAY_CALLBACK 送到页面，这里只在请求发不出去时报失败。
 */
public class PayManager {

    private static final int ALIPAY_PAID = 1;

    private final Activity activity;
    private final PayCallback callback;

    /**
     * Bound to the main looper, so the callbacks run on the UI thread whichever thread posts the
     * message. Any what other than 1 counts as failure, so this class never raises onPayCancel for
     * Alipay.
     */
    private final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_PAID) {
                callback.onPaySuccess(PayType.ALIPAY);
            } else {
                callback.onPayFailure(PayType.ALIPAY);
            }
        }
    };

    public PayManager(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(PayZhifubao pay) {
        new PayDemoActivity(activity, orderInfo(pay), alipayHandler).doPay();
    }

    /** 支付宝的订单信息 */
    static String orderInfo(PayZhifubao pay) {
        // Each value is wrapped in double quotes and the pairs are joined by &. For example, an
        // order_sn of A1 yields out_trade_no="A1".
        return "partner=\"" + pay.getPid() + "\"&seller_id=\"" + pay.getSeller() + "\"&out_trade_no=\"" + pay.getOrder_sn()
                + "\"&subject=\"" + pay.getProduct_name() + "\"&body=\"" + pay.getExplain() + "\"&total_fee=\"" + pay.getReal_pay()
                + "\"&notify_url=\"" + pay.getAli_noti_url() + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"" + pay.getExpire_time() + "\"";
    }

    public void pay(PayWeixin pay) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, pay.getAppid());
        api.registerApp(pay.getAppid());
        PayReq request = new PayReq();
        request.appId = pay.getAppid();
        request.partnerId = pay.getPartnerid();
        request.prepayId = pay.getPrepayid();
        request.nonceStr = pay.getNoncestr();
        request.timeStamp = pay.getTimestamp();
        request.packageValue = pay.getPackagevalue();
        request.sign = pay.getSign();
        // A true return only means the request was sent; the outcome is not reported from here.
        if (!api.sendReq(request)) {
            callback.onPayFailure(PayType.WXPAY);
        }
    }
}
