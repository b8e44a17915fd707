// Part of the shop server stand-in: generation A's payment. Balance payment is the shop's own and works for real
// (pay password checked, balance lowered with its history line, order paid); Alipay and WeChat only get their
// order data here, and their SDK stand-ins answer "not paid".
package com.zalvora.store.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PayArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/pay/check_balance", this::checkBalance);
        server.path("/api/pay/balance", this::payByBalance);
        server.path("/api/pay/alipay", this::alipay);
        server.path("/api/pay/weixin", this::weixin);
        server.path("/api/pay/success_ad", this::successAd);
    }

    /**
     * Checks the parameter pay_password (MD5 of the password) against the user's; null when it matches.
     * Codes: 31084 no pay password set yet, 31064 missing or wrong.
     */
    static Reply checkPayPassword(Request request, JsonObject user) {
        if (Json.str(user, "pay_password").isEmpty()) {
            return Reply.fail(request, "31084", "您还未设置支付密码，请先设置");
        }
        String given = request.param("pay_password", "");
        if (given.isEmpty()) {
            return Reply.fail(request, "31064", "请输入支付密码");
        }
        return WalletArea.payPasswordMatches(user, given) ? null : Reply.fail(request, "31064", "支付密码错误，请重新输入");
    }

    /** The user's order that is waiting for payment, or the reply that refuses it. */
    private static Object payable(Request request, JsonObject user) {
        JsonObject order = OrderArea.find(user, request.param("order_id", ""));
        if (order == null) {
            return Reply.fail(request, "400", "订单不存在");
        }
        if (!"paying".equals(Json.str(order, "status")) || "100".equals(Json.str(order, "audit_state"))) {
            return Reply.fail(request, "34413", "订单暂不支持使用余额支付");
        }
        return order;
    }

    private Reply checkBalance(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Object order = payable(request, user);
        if (order instanceof Reply) {
            return (Reply) order;
        }
        if ("1".equals(Json.str((JsonObject) order, "is_global"))) {
            return Reply.fail(request, "34412", "海外购订单暂不支持使用余额支付");
        }
        return Reply.ok(request, null);
    }

    /** Pays the whole amount left from the balance: pay password first, then the balance must cover it. */
    private Reply payByBalance(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Object payable = payable(request, user);
        if (payable instanceof Reply) {
            return (Reply) payable;
        }
        JsonObject order = (JsonObject) payable;
        if ("1".equals(Json.str(order, "is_global"))) {
            return Reply.fail(request, "34412", "海外购订单暂不支持使用余额支付");
        }
        Reply refused = checkPayPassword(request, user);
        if (refused != null) {
            return refused;
        }
        double left = Json.num(order, "left_amount");
        if (Json.num(user, "balance") < left) {
            return Reply.fail(request, "400", "余额不足");
        }
        WalletArea.changeBalance(user, "订单支付", left, false);
        order.addProperty("left_amount", "0.00");
        order.addProperty("status", "shipping");
        order.addProperty("payment_id", "5");
        order.addProperty("payment_name", "余额支付");
        order.addProperty("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.ok(request, null);
    }

    /** The order's payment data for the Alipay SDK; real_pay is what is left to pay. */
    private Reply alipay(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject order = OrderArea.find(user, request.param("order_id", ""));
        if (order == null) {
            return Reply.fail(request, "400", "订单不存在");
        }
        return Reply.ok(request, Json.obj("real_pay", Json.str(order, "left_amount"), "order_sn", Json.str(order, "order_sn"),
                "pid", "2088000000000000", "seller", "pay@shop.example", "private_key", "", "public_key", "",
                "expire_time", "30m", "ali_noti_url", "https://www.shop.example/api/pay/alipay_notify",
                "product_name", OrderArea.title(order), "explain", "订单" + Json.str(order, "order_sn")));
    }

    /** The order's prepay data for the WeChat SDK. */
    private Reply weixin(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject order = OrderArea.find(user, request.param("order_id", ""));
        if (order == null) {
            return Reply.fail(request, "400", "订单不存在");
        }
        return Reply.ok(request, Json.obj("real_pay", Json.str(order, "left_amount"), "appid", "YOUR_WECHAT_APP_ID",
                "partnerid", "1900000000", "prepayid", "wx" + Json.str(order, "order_sn"),
                "noncestr", Json.str(order, "id"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "packagevalue", "Sign=WXPay", "sign", ""));
    }

    /** The ad under the paid ("success", table "ads" position pay_success) or reserved ("ready") page. */
    private Reply successAd(Request request) {
        String position = "ready".equals(request.param("status")) ? "pay_ready" : "pay_success";
        for (JsonElement e : ShopServer.get().state.table("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (position.equals(Json.str(ad, "position"))) {
                return Reply.ok(request, Json.obj("image_url", Json.str(ad, "image"), "width", Json.str(ad, "width"),
                        "height", Json.str(ad, "height"), "location", Json.str(ad, "link")));
            }
        }
        return Reply.fail(request, "30001", "no ad");
    }
}
