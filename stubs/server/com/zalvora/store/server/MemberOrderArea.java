// Part of the shop server stand-in: generation B's view of the shared orders (table "orders", whose "status" is
// paying / shipping / shipped / evaluating / finished / canceled / refund): the list by state, grouped by pay_sn and
// searched, the detail, cancel, receipt, delete and the logistics of an order.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberOrderArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_order", "order_list", this::list);
        server.act("member_order", "order_info", this::info);
        server.act("member_order", "order_cancel", r -> change(r, "paying", "canceled"));
        server.act("member_order", "order_cancel_batch", r -> change(r, "paying", "canceled"));
        server.act("member_order", "order_receive", r -> change(r, "shipped", "evaluating"));
        server.act("member_order", "order_delete", this::delete);
        server.act("member_order", "search_deliver", this::deliver);
    }

    /** B's order states: 10 to pay, 20 to ship, 30 to receive, 40 done, 0 closed. */
    static int state(JsonObject order) {
        switch (Json.str(order, "status")) {
            case "paying": return 10;
            case "shipping": return 20;
            case "shipped": return 30;
            case "evaluating":
            case "finished": return 40;
            default: return 0;
        }
    }

    static String stateDesc(JsonObject order) {
        switch (Json.str(order, "status")) {
            case "paying": return "待付款";
            case "shipping": return "待发货";
            case "shipped": return "待收货";
            case "evaluating":
            case "finished": return "交易成功";
            case "refund": return "退款中";
            default: return "已取消";
        }
    }

    /** The orders of the state_type tab: state_new, state_pay, state_send, state_noeval, or all. */
    static boolean inTab(JsonObject order, String stateType) {
        switch (stateType == null ? "" : stateType) {
            case "state_new": return "paying".equals(Json.str(order, "status"));
            case "state_pay": return "shipping".equals(Json.str(order, "status"));
            case "state_send": return "shipped".equals(Json.str(order, "status"));
            case "state_noeval": return "evaluating".equals(Json.str(order, "status"));
            default: return true;
        }
    }

    static JsonObject goodsById(String id) {
        return Json.find(ShopServer.get().state.table("goods"), "id", id);
    }

    static JsonObject find(JsonObject user, String orderId) {
        JsonObject order = Json.find(ShopServer.get().state.table("orders"), "id", orderId);
        return order != null && Json.str(user, "id").equals(Json.str(order, "user_id")) && !"1".equals(Json.str(order, "deleted")) ? order : null;
    }

    static String date(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** What the order costs: goods, freight and tax less coupon and discount. */
    static double amount(JsonObject order) {
        return Math.max(0, Json.num(order, "goods_amount") + Json.num(order, "affix_money") + Json.num(order, "order_tax_amount")
                - Json.num(order, "coupon_amount") - Json.num(order, "full_reduce"));
    }

    static JsonObject store(JsonObject order) {
        JsonArray goods = order.getAsJsonArray("goods");
        JsonObject g = goods.size() == 0 ? null : goodsById(Json.str(goods.get(0).getAsJsonObject(), "goods_id"));
        JsonObject s = Json.find(ShopServer.get().state.table("stores"), "id", g == null ? "1" : Json.str(g, "store_id"));
        return s == null ? Json.obj("id", "1", "name", "") : s;
    }

    /** The lines of the order as B shows them (extend_order_goods); rec_id is the line's place in the order. */
    static JsonArray goodsOf(JsonObject order) {
        JsonArray list = new JsonArray();
        JsonArray goods = order.getAsJsonArray("goods");
        for (int i = 0; i < goods.size(); i++) {
            JsonObject line = goods.get(i).getAsJsonObject();
            JsonObject g = goodsById(Json.str(line, "goods_id"));
            list.add(Json.obj("rec_id", String.valueOf(i + 1), "goods_id", Json.str(line, "goods_id"), "goods_name", Json.str(line, "name"),
                    "goods_price", Json.str(line, "price"), "goods_num", Json.str(line, "qty"), "goods_spec", Json.str(line, "packing"),
                    "goods_image_url", Json.str(line, "image"),
                    "is_prescription_drug", g != null && "0".equals(Json.str(g, "medicine_type")) ? "1" : "0"));
        }
        return list;
    }

    /** The refund and return requests of the order, as the list reads them. */
    static JsonArray refundsOf(JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("refunds")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(order, "id").equals(Json.str(r, "order_id"))) {
                list.add(Json.obj("refund_id", Json.str(r, "refund_id"), "goods_id", Json.str(r, "goods_id"), "refund_type", Json.str(r, "refund_type"),
                        "seller_state", Json.str(r, "seller_state"), "refund_state", Json.str(r, "refund_state")));
            }
        }
        return list;
    }

    /** A refund not yet done locks the order against another one. */
    static boolean locked(JsonObject order) {
        for (JsonElement e : refundsOf(order)) {
            if (!"3".equals(Json.str(e.getAsJsonObject(), "refund_state"))) {
                return true;
            }
        }
        return false;
    }

    /** One order of the list with the flags of what may be done with it. */
    static JsonObject view(JsonObject order) {
        String status = Json.str(order, "status");
        boolean lock = locked(order);
        JsonObject store = store(order);
        return Json.obj("order_id", Json.str(order, "id"), "order_sn", Json.str(order, "order_sn"), "pay_sn", paySn(order),
                "order_state", String.valueOf(state(order)), "state_desc", stateDesc(order),
                "store_id", Json.str(store, "id"), "store_name", Json.str(store, "name"), "ownshop", "1".equals(Json.str(store, "id")) ? "1" : "0",
                "order_amount", Json.money(amount(order)), "shipping_fee", Json.str(order, "affix_money"), "cross_type", Json.str(order, "is_global"),
                "add_time", Json.str(order, "time"),
                "if_cancel", String.valueOf("paying".equals(status)), "if_receive", String.valueOf("shipped".equals(status) && !lock),
                "if_deliver", String.valueOf(!Json.str(order, "logistics_id").isEmpty() && state(order) >= 30),
                "if_evaluation", String.valueOf("evaluating".equals(status)), "if_evaluation_again", "false",
                "if_refund_cancel", String.valueOf("shipping".equals(status) && !lock), "if_lock", String.valueOf(lock),
                "if_delete", String.valueOf("finished".equals(status) || "canceled".equals(status) || "refund".equals(status)),
                "extend_order_goods", goodsOf(order), "zengpin_list", new JsonArray(), "refund_list", refundsOf(order));
    }

    static String paySn(JsonObject order) {
        return Json.str(order, "pay_sn").isEmpty() ? Json.str(order, "order_sn") : Json.str(order, "pay_sn");
    }

    static boolean matches(JsonObject order, String key) {
        if (key == null || key.trim().isEmpty() || Json.str(order, "order_sn").contains(key.trim())) {
            return true;
        }
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (Json.str(e.getAsJsonObject(), "name").contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The member's orders of a tab, matching order_key, newest first, grouped by pay_sn and paged by group. */
    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (find(user, Json.str(o, "id")) != null && inTab(o, request.param("state_type"))
                    && matches(o, request.param("order_key"))) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b, "time")), Long.parseLong(Json.str(a, "time"))));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            JsonObject group = groups.get(paySn(o));
            if (group == null) {
                group = Json.obj("pay_sn", paySn(o), "add_time", Json.str(o, "time"), "order_list", new JsonArray());
                groups.put(paySn(o), group);
            }
            group.getAsJsonArray("order_list").add(view(o));
            group.addProperty("pay_amount", Json.money(Json.num(group, "pay_amount") + ("paying".equals(Json.str(o, "status")) ? Json.num(o, "left_amount") : 0)));
        }
        int size = Math.max(1, request.intParam("page", 10));
        int page = Math.max(1, request.intParam("curpage", 1));
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(groups.values());
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject g = all.get(i);
            if (Json.num(g, "pay_amount") == 0) {
                g.addProperty("pay_amount", "0");
            }
            list.add(g);
        }
        return Reply.generationB(Json.obj("order_group_list", list), all.size() > page * size);
    }

    /** The order with its address, amounts, payment and latest logistics. */
    private Reply info(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject order = find(user, request.param("order_id"));
        if (order == null) {
            return Reply.error("订单不存在");
        }
        JsonObject o = view(order);
        o.addProperty("add_time_text", date(Json.str(order, "time"), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("reciver_name", Json.str(order, "receiver_name"));
        o.addProperty("reciver_phone", Json.str(order, "telephone"));
        o.addProperty("reciver_addr", Json.str(order, "addr_detail"));
        o.addProperty("goods_amount", Json.str(order, "goods_amount"));
        o.addProperty("pd_amount", Json.money(Json.num(order, "balance")));
        o.addProperty("rcb_amount", Json.money(Json.num(order, "gift_card_amount")));
        o.addProperty("real_pay", Json.money(Math.max(0, amount(order) - Json.num(order, "balance") - Json.num(order, "gift_card_amount"))));
        o.addProperty("payment_name", Json.str(order, "payment_name"));
        o.addProperty("audit_state", Json.str(order, "audit_state"));
        o.addProperty("invoice", Json.str(order, "receive_header").isEmpty() ? "" : Json.str(order, "receive_header") + " " + Json.str(order, "receive_content"));
        JsonArray traces = traces(order);
        o.addProperty("deliver_desc", traces.size() == 0 ? "" : Json.str(traces.get(traces.size() - 1).getAsJsonObject(), "context"));
        return Reply.generationB(Json.obj("order_info", o));
    }

    /** Moves the member's orders (order_id, or ids joined by commas) from one status to the next; answers "1". */
    private Reply change(Request request, String from, String to) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (String id : request.param("order_id", "").split(",")) {
            JsonObject order = find(user, id.trim());
            if (order == null || !from.equals(Json.str(order, "status"))) {
                return Reply.error("该订单不能进行此操作");
            }
            orders.add(order);
        }
        for (JsonObject order : orders) {
            order.addProperty("status", to);
            order.addProperty(to + "_time", String.valueOf(System.currentTimeMillis() / 1000));
            if ("canceled".equals(to)) {
                for (JsonElement e : order.getAsJsonArray("goods")) {
                    JsonObject g = goodsById(Json.str(e.getAsJsonObject(), "goods_id"));
                    if (g != null) {
                        g.addProperty("stock", String.valueOf((int) (Json.num(g, "stock") + Json.num(e.getAsJsonObject(), "qty"))));
                    }
                }
            }
        }
        return Reply.generationB("1");
    }

    /** A closed or finished order is deleted (marked, as generation A does). */
    private Reply delete(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject order = find(user, request.param("order_id"));
        if (order == null || !"true".equals(Json.str(view(order), "if_delete"))) {
            return Reply.error("该订单不能删除");
        }
        order.addProperty("deleted", "1");
        return Reply.generationB("1");
    }

    /** The tracking steps of the order (its "logistics"), oldest first, as {time, context}. */
    static JsonArray traces(JsonObject order) {
        JsonArray list = new JsonArray();
        if (order.has("logistics") && order.get("logistics").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("logistics")) {
                list.add(Json.obj("time", Json.str(e.getAsJsonObject(), "time"), "context", Json.str(e.getAsJsonObject(), "text")));
            }
        }
        return list;
    }

    /** The parcels of a shipped order with their traces (one parcel per order here). */
    private Reply deliver(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject order = find(user, request.param("order_id"));
        if (order == null || Json.str(order, "logistics_id").isEmpty()) {
            return Reply.error("暂无物流信息");
        }
        JsonArray goods = order.getAsJsonArray("goods");
        int count = 0;
        for (JsonElement e : goods) {
            count += (int) Json.num(e.getAsJsonObject(), "qty");
        }
        JsonArray traces = traces(order);
        JsonArray parcels = new JsonArray();
        parcels.add(Json.obj("express_name", Json.str(order, "logistics_com"), "shipping_code", Json.str(order, "logistics_id"),
                "shipping_code_list", "", "order_sn", Json.str(order, "order_sn"), "goods_number", String.valueOf(count),
                "goods_image_url", goods.size() == 0 ? "" : Json.str(goods.get(0).getAsJsonObject(), "image"),
                "deliverystatus", "evaluating".equals(Json.str(order, "status")) || "finished".equals(Json.str(order, "status")) ? "3" : "1",
                "delivery_time", traces.size() == 0 ? "" : Json.str(traces.get(0).getAsJsonObject(), "time"),
                "goods", goods.size() == 0 ? "" : Json.str(goods.get(0).getAsJsonObject(), "name"), "context_list", traces));
        return Reply.generationB(Json.obj("deliver_info", parcels));
    }
}
