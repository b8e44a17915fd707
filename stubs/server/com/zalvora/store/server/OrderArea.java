// Part of the shop server stand-in: generation A's orders (table "orders"): lists by state, detail, cancel, delete,
// confirm receipt, refund request, logistics (as data and as the carrier's tracking page) and the product reviews
// (table "comments"). An order goes paying -> shipping -> shipped -> evaluating -> finished (all reviewed), or to
// canceled or refund.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

final class OrderArea implements ShopServer.Area {

    /** An unpaid order is cancelled after this many seconds. */
    static final long PAY_WITHIN = 48 * 3600;
    static final int MAX_PICTURES = 4;

    @Override
    public void register(ShopServer server) {
        server.path("/api/order/list", this::list);
        server.path("/api/order/detail", this::detail);
        server.path("/api/order/cancel", this::cancel);
        server.path("/api/order/delete", this::delete);
        server.path("/api/order/confirm_receive", this::confirmReceive);
        server.path("/api/order/refund", this::refund);
        server.path("/api/order/logistics", this::logistics);
        server.path("/api/order/logistics_wap", this::logisticsPage);
        server.path("/api/order/evaluating_products", this::evaluatingProducts);
        server.path("/api/comment/view", this::viewComment);
        server.path("/api/comment/submit", this::submitComment);
    }

    /** The user's (not deleted) order with this id, or null. */
    static JsonObject find(JsonObject user, String id) {
        JsonObject order = Json.find(ShopServer.get().state.table("orders"), "id", id);
        return order == null || !Json.str(user, "id").equals(Json.str(order, "user_id"))
                || "1".equals(Json.str(order, "deleted")) ? null : order;
    }

    /** The name of the order's first goods. */
    static String title(JsonObject order) {
        JsonArray goods = order.getAsJsonArray("goods");
        return goods.size() == 0 ? "" : Json.str(goods.get(0).getAsJsonObject(), "name");
    }

    private static JsonObject comment(JsonObject order, String goodsId) {
        for (JsonElement e : ShopServer.get().state.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.str(order, "id").equals(Json.str(c, "order_id")) && goodsId.equals(Json.str(c, "goods_id"))) {
                return c;
            }
        }
        return null;
    }

    /** 1 while an order waiting for reviews still has a goods without one. */
    private static int allowComment(JsonObject order) {
        if (!"evaluating".equals(Json.str(order, "status"))) {
            return 0;
        }
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (comment(order, Json.str(e.getAsJsonObject(), "goods_id")) == null) {
                return 1;
            }
        }
        return 0;
    }

    private static JsonArray products(JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            list.add(Json.obj("product_id", Json.str(g, "goods_id"), "product_name", Json.str(g, "name"),
                    "default_image", Json.str(g, "image"), "price", Json.str(g, "price"), "qty", Json.str(g, "qty"),
                    "packing", Json.str(g, "packing"), "is_global", Json.str(order, "is_global")));
        }
        return list;
    }

    private static int totalQty(JsonObject order) {
        int qty = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            qty += (int) Json.num(e.getAsJsonObject(), "qty");
        }
        return qty;
    }

    /** The order as the order list reads it (OrderList.UserOrder). */
    private static JsonObject summary(JsonObject o) {
        return Json.obj("order_id", Json.str(o, "id"), "order_sn", Json.str(o, "order_sn"),
                "total_qty", String.valueOf(totalQty(o)), "order_amount", Json.str(o, "real_pay"),
                "affix_money", Json.str(o, "affix_money"), "order_status", Json.str(o, "status"),
                "refund_status", o.has("refund_status") ? Json.str(o, "refund_status") : null,
                "logistics_id", Json.str(o, "logistics_id"), "logistics_com", Json.str(o, "logistics_com"),
                "product_list", products(o), "present_product_list", new JsonArray(),
                "audit_state", Json.str(o, "audit_state"), "allow_comment", allowComment(o),
                "is_global", Json.str(o, "is_global"), "en_logistics_com", Json.str(o, "en_logistics_com"),
                "payment_id", Json.str(o, "payment_id"), "left_unpaid", Json.str(o, "left_amount"),
                "tax_amount", Json.str(o, "order_tax_amount"), "balance_price", Json.num(o, "balance"),
                "used_logistics_wap_api", Json.str(o, "used_logistics_wap_api"));
    }

    /** order_status all, paying, shipping, shipped, evaluating or refund; page (from 1) and size. */
    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String status = request.param("order_status", "all");
        JsonArray orders = ShopServer.get().state.table("orders");
        JsonArray mine = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (find(user, Json.str(o, "id")) != null && ("all".equals(status) || status.equals(Json.str(o, "status")))) {
                mine.add(o);
            }
        }
        int page = Math.max(request.intParam("page", 1), 1);
        int size = Math.max(request.intParam("size", 10), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            list.add(summary(mine.get(i).getAsJsonObject()));
        }
        if (list.size() == 0) {
            return Reply.fail(request, "30001", "暂无订单");
        }
        return Reply.ok(request, Json.obj("order_count", String.valueOf(mine.size()), "order_list", list));
    }

    private Reply detail(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject o = find(user, request.param("order_id", ""));
        if (o == null) {
            return Reply.fail(request, "400", "订单不存在");
        }
        long left = Json.num(o, "time") == 0 ? 0 : (long) Json.num(o, "time") + PAY_WITHIN - System.currentTimeMillis() / 1000;
        JsonObject d = summary(o);
        d.add("present_product_list", new JsonArray());
        for (String key : new String[] {"receiver_name", "telephone", "addr_detail", "identity_number", "leave_word",
                "receive_header", "receive_content", "payment_name", "goods_amount", "coupon_amount", "full_reduce",
                "order_tax_amount", "real_pay", "refund_reason", "rx_exist", "callback_phone", "ordonnance_photo"}) {
            d.addProperty(key, Json.str(o, key));
        }
        d.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) Json.num(o, "time") * 1000)));
        d.addProperty("balance", Json.num(o, "balance"));
        d.addProperty("cancel_time", "paying".equals(Json.str(o, "status")) && !"100".equals(Json.str(o, "audit_state"))
                ? String.valueOf(Math.max(left, 0)) : "");
        return Reply.ok(request, d);
    }

    /** The order in one of these states, or the reply that refuses the change. */
    private static Object inState(Request request, String... states) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject o = find(user, request.param("order_id", ""));
        if (o == null) {
            return Reply.fail(request, "400", "订单不存在");
        }
        for (String s : states) {
            if (s.equals(Json.str(o, "status"))) {
                return o;
            }
        }
        return Reply.fail(request, "400", "订单状态已改变，请刷新");
    }

    /** An unpaid order is cancelled: its credit, coupon and stock come back. */
    private Reply cancel(Request request) {
        Object found = inState(request, "paying");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        JsonObject user = Session.user(request);
        if (Json.num(o, "balance") > 0) {
            CheckoutArea.redPacket(user, Json.num(o, "balance"), true);
        }
        JsonObject uc = Json.find(ShopServer.get().state.table("user_coupons"), "id", Json.str(o, "use_coupon_id"));
        if (uc != null) {
            uc.addProperty("status", "0");
        }
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = CheckoutArea.goods(Json.str(e.getAsJsonObject(), "goods_id"));
            if (g != null) {
                g.addProperty("stock", String.valueOf((int) (Json.num(g, "stock") + Json.num(e.getAsJsonObject(), "qty"))));
            }
        }
        o.addProperty("status", "canceled");
        return Reply.ok(request, null);
    }

    private Reply delete(Request request) {
        Object found = inState(request, "evaluating", "finished", "canceled");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        ((JsonObject) found).addProperty("deleted", "1");
        return Reply.ok(request, null);
    }

    private Reply confirmReceive(Request request) {
        Object found = inState(request, "shipped");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        ((JsonObject) found).addProperty("status", "evaluating");
        return Reply.ok(request, null);
    }

    /** A paid home order not yet received can be refunded; the request waits for the shop (refund_status 30). */
    private Reply refund(Request request) {
        Object found = inState(request, "shipping", "shipped");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        if ("1".equals(Json.str(o, "is_global"))) {
            return Reply.fail(request, "400", "海外购订单不支持退款");
        }
        String reason = request.param("reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.fail(request, "400", "请填写退款原因");
        }
        o.addProperty("status", "refund");
        o.addProperty("refund_status", "30");
        o.addProperty("refund_reason", reason);
        return Reply.ok(request, null);
    }

    private Reply logistics(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject o = find(user, request.param("order_id", ""));
        if (o == null || Json.str(o, "logistics_id").isEmpty()) {
            return Reply.fail(request, "30001", "暂无物流信息");
        }
        JsonArray trace = o.has("logistics") ? o.getAsJsonArray("logistics") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = trace.size() - 1; i >= 0; i--) {
            JsonObject step = trace.get(i).getAsJsonObject();
            list.add(Json.obj("ftime", Json.str(step, "time"), "context", Json.str(step, "text")));
        }
        return Reply.ok(request, Json.obj("logistics_com", Json.str(o, "logistics_com"),
                "logistics_id", Json.str(o, "logistics_id"), "context_list", list));
    }

    /**
     * The carrier's tracking page for id (carrier code) and postid (tracking number): a "w-query" block of three
     * parts split by clear divs, the steps as paragraphs "time<br>text", oldest first, after two heading
     * paragraphs; an unknown number shows an "errordiv".
     */
    private String logisticsPage(Request request) {
        JsonObject order = null;
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!Json.str(o, "logistics_id").isEmpty() && Json.str(o, "logistics_id").equals(request.param("postid"))
                    && Json.str(o, "en_logistics_com").equals(request.param("id"))) {
                order = o;
            }
        }
        StringBuilder steps = new StringBuilder("<p>时间</p><p>地点和跟踪进度</p>");
        if (order == null || !order.has("logistics")) {
            steps = new StringBuilder("<div id=\"errordiv\">抱歉，暂无查询记录</div>");
        } else {
            for (JsonElement e : order.getAsJsonArray("logistics")) {
                JsonObject step = e.getAsJsonObject();
                steps.append("<p>").append(Json.str(step, "time")).append("<br>").append(Json.str(step, "text")).append("</p>");
            }
        }
        return "<html><head><title>快递查询</title></head><body><div class=\"w-query\"><div class=\"head\">快递查询</div>"
                + "<div class=\"clear\"></div><div class=\"info\">" + request.param("postid", "") + "</div>"
                + "<div class=\"clear\"></div><div class=\"list\">" + steps + "</div></div></body></html>";
    }

    /** 1: not reviewed yet, 2: reviewed (pictures may be added once), 3: reviewed and added to. */
    private static String commentStatus(JsonObject order, String goodsId) {
        JsonObject c = comment(order, goodsId);
        return c == null ? "1" : "1".equals(Json.str(c, "appended")) ? "3" : "2";
    }

    private Reply evaluatingProducts(Request request) {
        Object found = inState(request, "evaluating", "finished");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject c = comment(o, Json.str(g, "goods_id"));
            list.add(Json.obj("order_id", Json.str(o, "id"), "product_id", Json.str(g, "goods_id"),
                    "product_name", Json.str(g, "name"), "default_image", Json.str(g, "image"), "price", Json.str(g, "price"),
                    "comment_id", c == null ? "" : Json.str(c, "id"), "comment_status", commentStatus(o, Json.str(g, "goods_id")),
                    "is_global", Json.str(o, "is_global")));
        }
        return Reply.ok(request, Json.obj("product_list", list));
    }

    private Reply viewComment(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject o = find(user, request.param("order_id", ""));
        JsonObject c = o == null ? null : comment(o, request.param("product_id", ""));
        if (c == null) {
            return Reply.fail(request, "30001", "暂无评价");
        }
        return Reply.ok(request, Json.obj("comment_id", Json.str(c, "id"), "degree", Json.str(c, "degree"),
                "message", Json.str(c, "message"), "pictures_path", c.get("pictures")));
    }

    /**
     * status 1 reviews a goods of the order (rating 1 to 5, text, pictures); status 2 adds pictures to that review
     * once. pictures: addresses already stored and new Base64 JPEGs, comma-joined, at most MAX_PICTURES. When every
     * goods is reviewed the order is finished.
     */
    private Reply submitComment(Request request) {
        Object found = inState(request, "evaluating", "finished");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        String goodsId = request.param("product_id", "");
        boolean inOrder = false;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            inOrder |= goodsId.equals(Json.str(e.getAsJsonObject(), "goods_id"));
        }
        String status = request.param("status", "");
        if (!inOrder || !status.equals(commentStatus(o, goodsId)) || !("1".equals(status) || "2".equals(status))) {
            return Reply.fail(request, "400", "该商品不可评价");
        }
        double degree;
        try {
            degree = Double.parseDouble(request.param("degree", ""));
        } catch (NumberFormatException e) {
            degree = 0;
        }
        if (degree < 1 || degree > 5) {
            return Reply.fail(request, "400", "请为商品评分");
        }
        String[] given = request.param("pictures", "").isEmpty() ? new String[0] : request.param("pictures").split(",");
        if (given.length > MAX_PICTURES) {
            return Reply.fail(request, "400", "最多上传" + MAX_PICTURES + "张图片");
        }
        JsonObject c = "1".equals(status) ? Json.obj("id", ShopServer.get().state.nextId(), "goods_id", goodsId,
                "user_id", Json.str(o, "user_id"), "order_id", Json.str(o, "id"), "degree", String.valueOf((int) degree),
                "message", request.param("message", "").trim(), "time", String.valueOf(System.currentTimeMillis() / 1000))
                : comment(o, goodsId);
        JsonArray pictures = new JsonArray();
        for (int i = 0; i < given.length; i++) {
            String p = given[i].trim();
            if (!p.startsWith("http")) {
                byte[] jpeg;
                try {
                    jpeg = Base64.getMimeDecoder().decode(p);
                } catch (IllegalArgumentException e) {
                    jpeg = new byte[0];
                }
                if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
                    return Reply.fail(request, "400", "图片格式不正确");
                }
                p = "https://img.shop.example/comment/" + Json.str(c, "id") + "_" + (i + 1) + ".jpg";
            }
            pictures.add(p);
        }
        c.add("pictures", pictures);
        if ("1".equals(status)) {
            ShopServer.get().state.table("comments").add(c);
            if (allowComment(o) == 0) {
                o.addProperty("status", "finished");
            }
        } else {
            c.addProperty("appended", "1");
        }
        return Reply.ok(request, null);
    }
}
