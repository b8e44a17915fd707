// Part of the shop server stand-in: generation B's after-sale requests (table "refunds", reasons in "refund_reasons"):
// a refund of a whole paid order not yet shipped, a refund or return of one goods of a received order, their detail
// and progress, revoking one the seller has not answered, and the parcel of a return the seller agreed to.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class RefundArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_refund", "refund_form", this::form);
        server.act("member_refund", "refund_post", this::post);
        server.act("member_refund", "get_refund_info", r -> info(r, true));
        server.act("member_return", "get_return_info", r -> info(r, false));
        server.act("member_refund", "revoke_refund", this::revoke);
        server.act("member_return", "ship_post", this::ship);
        server.act("member_payment", "pay_new", this::payPage);
        server.act("store", "store_info", this::store);
    }

    /** What may be asked back: the whole paid order not yet shipped, or one goods line of a received order. */
    private static Object refundable(Request request, JsonObject user) {
        JsonObject order = MemberOrderArea.find(user, request.param("order_id"));
        if (order == null) {
            return Reply.error("订单不存在");
        }
        String rec = request.param("order_goods_id", "");
        if (rec.isEmpty()) {
            if (!"shipping".equals(Json.str(order, "status")) || MemberOrderArea.locked(order)) {
                return Reply.error("该订单不能申请退款");
            }
            JsonArray goods = MemberOrderArea.goodsOf(order);
            JsonObject first = Json.copy(goods.get(0).getAsJsonObject());
            first.addProperty("goods_num", String.valueOf(goods.size()));
            if (goods.size() > 1) {
                first.addProperty("goods_name", Json.str(first, "goods_name") + " 等" + goods.size() + "种商品");
            }
            return new Object[] {order, first, MemberOrderArea.amount(order) - Json.num(order, "balance")};
        }
        JsonObject line = Json.find(MemberOrderArea.goodsOf(order), "rec_id", rec);
        if (line == null || MemberOrderArea.state(order) < 30) {
            return Reply.error("该商品不能申请售后");
        }
        for (JsonElement e : MemberOrderArea.refundsOf(order)) {
            if (Json.str(line, "goods_id").equals(Json.str(e.getAsJsonObject(), "goods_id"))) {
                return Reply.error("该商品已申请售后");
            }
        }
        return new Object[] {order, line, Json.num(line, "goods_price") * Json.num(line, "goods_num")};
    }

    private Reply form(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        Object r = refundable(request, user);
        if (r instanceof Reply) {
            return (Reply) r;
        }
        Object[] what = (Object[]) r;
        return Reply.generationB(Json.obj("order", Json.obj("order_id", Json.str((JsonObject) what[0], "id"), "order_sn", Json.str((JsonObject) what[0], "order_sn")),
                "goods", what[1], "refund_max", Json.money((Double) what[2]), "reason_list", Json.copy(ShopServer.get().state.table("refund_reasons"))));
    }

    private Reply post(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        Object r = refundable(request, user);
        if (r instanceof Reply) {
            return (Reply) r;
        }
        Object[] what = (Object[]) r;
        JsonObject order = (JsonObject) what[0];
        JsonObject line = (JsonObject) what[1];
        boolean whole = request.param("order_goods_id", "").isEmpty();
        boolean goodsBack = "2".equals(request.param("refund_type")) && !whole;
        JsonObject reason = Json.find(ShopServer.get().state.table("refund_reasons"), "reason_id", request.param("reason_id"));
        if (reason == null) {
            return Reply.error("请选择原因");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.param("refund_amount", ""));
        } catch (NumberFormatException e) {
            return Reply.error("请输入退款金额");
        }
        if (amount <= 0 || amount > (Double) what[2] + 0.001) {
            return Reply.error("退款金额不能超过" + Json.money((Double) what[2]));
        }
        int pieces = request.intParam("goods_num", 0);
        if (goodsBack && (pieces < 1 || pieces > (int) Json.num(line, "goods_num"))) {
            return Reply.error("退货数量有误");
        }
        String id = ShopServer.get().state.nextId();
        long now = System.currentTimeMillis() / 1000;
        JsonArray progress = new JsonArray();
        progress.add(Json.obj("time", MemberOrderArea.date(String.valueOf(now), "yyyy-MM-dd HH:mm:ss"), "content", goodsBack ? "买家申请退货" : "买家申请退款"));
        ShopServer.get().state.table("refunds").add(Json.obj("refund_id", id, "refund_sn", "R2026" + id, "order_id", Json.str(order, "id"),
                "user_id", Json.str(user, "id"), "goods_id", whole ? "0" : Json.str(line, "goods_id"), "refund_type", goodsBack ? "2" : "1",
                "refund_amount", Json.money(amount), "goods_num", goodsBack ? String.valueOf(pieces) : Json.str(line, "goods_num"),
                "reason_id", Json.str(reason, "reason_id"), "reason_info", Json.str(reason, "reason_info"),
                "buyer_message", request.param("buyer_message", ""), "add_time", String.valueOf(now),
                "seller_state", "1", "refund_state", "1", "goods_state", goodsBack ? "1" : "", "express_name", "", "invoice_no", "",
                "progress", progress));
        return Reply.generationB(id);
    }

    private static JsonObject mine(Request request, JsonObject user) {
        JsonObject refund = Json.find(ShopServer.get().state.table("refunds"), "refund_id", request.param("refund_id"));
        return refund != null && Json.str(user, "id").equals(Json.str(refund, "user_id")) ? refund : null;
    }

    /** A request with its goods, progress and (for refunds) the state of its order. */
    private Reply info(Request request, boolean withOrder) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject refund = mine(request, user);
        if (refund == null) {
            return Reply.error("记录不存在");
        }
        JsonObject order = Json.find(ShopServer.get().state.table("orders"), "id", Json.str(refund, "order_id"));
        JsonArray goods = new JsonArray();
        String image = "";
        for (JsonElement e : order == null ? new JsonArray() : MemberOrderArea.goodsOf(order)) {
            JsonObject g = e.getAsJsonObject();
            if ("0".equals(Json.str(refund, "goods_id")) || Json.str(refund, "goods_id").equals(Json.str(g, "goods_id"))) {
                goods.add(Json.obj("goods_name", Json.str(g, "goods_name"), "goods_img", Json.str(g, "goods_image_url"),
                        "goods_price", Json.str(g, "goods_price"), "goods_num", Json.str(g, "goods_num")));
                image = Json.str(g, "goods_image_url");
            }
        }
        JsonObject view = Json.obj("refund_id", Json.str(refund, "refund_id"), "refund_sn", Json.str(refund, "refund_sn"),
                "order_id", Json.str(refund, "order_id"), "order_sn", order == null ? "" : Json.str(order, "order_sn"),
                "add_time", MemberOrderArea.date(Json.str(refund, "add_time"), "yyyy-MM-dd HH:mm:ss"), "refund_amount", Json.str(refund, "refund_amount"),
                "reason_info", Json.str(refund, "reason_info"), "goods_img_360", image, "seller_state", Json.str(refund, "seller_state"),
                "goods_state", Json.str(refund, "goods_state"), "invoice_no", Json.str(refund, "invoice_no"));
        JsonObject reply = Json.obj("refund", view, "refund_goods_list", goods, "refund_progress", Json.copy(refund.getAsJsonArray("progress")));
        if (withOrder) {
            reply.add("order", Json.obj("order_state", order == null ? 0 : MemberOrderArea.state(order)));
        }
        return Reply.generationB(reply);
    }

    /** A request the seller has not answered yet is withdrawn. */
    private Reply revoke(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject refund = mine(request, user);
        if (refund == null || !"1".equals(Json.str(refund, "seller_state"))) {
            return Reply.error("该申请不能撤销");
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("refunds").iterator(); it.hasNext(); ) {
            if (it.next() == refund) {
                it.remove();
            }
        }
        return Reply.generationB("1");
    }

    /** The parcel of a return the seller agreed to. */
    private Reply ship(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject refund = mine(request, user);
        if (refund == null || !"2".equals(Json.str(refund, "refund_type")) || !"2".equals(Json.str(refund, "seller_state"))) {
            return Reply.error("商家同意退货后才能填写物流");
        }
        if (request.param("express_name", "").isEmpty() || request.param("invoice_no", "").isEmpty()) {
            return Reply.error("请填写物流公司和快递单号");
        }
        refund.addProperty("express_name", request.param("express_name"));
        refund.addProperty("invoice_no", request.param("invoice_no"));
        refund.addProperty("goods_state", "2");
        refund.getAsJsonArray("progress").add(Json.obj("time", MemberOrderArea.date(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd HH:mm:ss"),
                "content", "买家已寄回商品：" + request.param("express_name") + " " + request.param("invoice_no")));
        return Reply.generationB("1");
    }

    /** The web payment page; the payment service answers that nothing was paid. */
    private String payPage(Request request) {
        JsonObject user = Session.user(request);
        double due = 0;
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (user != null && Json.str(user, "id").equals(Json.str(o, "user_id")) && request.param("pay_sn", "").equals(MemberOrderArea.paySn(o))
                    && "paying".equals(Json.str(o, "status"))) {
                due += Json.num(o, "left_amount");
            }
        }
        return "<html><body><p>应付金额：" + Json.money(due) + "</p><p>支付未完成</p></body></html>";
    }

    private Reply store(Request request) {
        JsonObject store = Json.find(ShopServer.get().state.table("stores"), "id", request.param("store_id"));
        if (store == null) {
            return Reply.error("店铺不存在");
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (Json.str(store, "id").equals(Json.str(g, "store_id")) && "1".equals(Json.str(g, "state"))) {
                goods.add(Json.obj("goods_id", Json.str(g, "id"), "goods_name", Json.str(g, "name"),
                        "goods_price", Json.str(g, "special_price").isEmpty() ? Json.str(g, "price") : Json.str(g, "special_price"),
                        "goods_image_url", Json.str(g, "image")));
            }
        }
        return Reply.generationB(Json.obj("store_info", Json.obj("store_id", Json.str(store, "id"), "store_name", Json.str(store, "name"),
                "store_avatar", Json.str(store, "logo"), "goods_count", goods.size()), "goods_list", goods));
    }
}
