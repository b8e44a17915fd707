// Part of the shop server stand-in: generation A's check-out. The order preview is computed from the user's selected
// cart lines (table "carts"), the address, the coupon (tables "coupons", "user_coupons") and the red-packet credit
// (WalletArea.bonus); submitting creates the order (table "orders") and empties those cart lines.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class CheckoutArea implements ShopServer.Area {

    /** Goods totals from this amount on ship free; below it the freight is FREIGHT. */
    static final double FREE_FREIGHT_FROM = 99;
    static final double FREIGHT = 10;
    /** Import tax of cross-border goods. */
    static final double TAX_RATE = 0.119;
    /** Credit above this amount needs the pay password. */
    static final double FREE_PASSWORD_AMOUNT = 10;

    @Override
    public void register(ShopServer server) {
        server.path("/api/cart/settle", this::settle);
        server.path("/api/cart/change_address", this::changeAddress);
        server.path("/api/cart/use_coupon", this::useCoupon);
        server.path("/api/coupon/list", this::couponList);
        server.path("/api/order/submit", this::submit);
    }

    /** The order being built: its lines, address and amounts. */
    static final class Preview {
        final JsonArray lines = new JsonArray();
        JsonObject address;
        JsonObject coupon;
        JsonObject userCoupon;
        boolean global;
        boolean rx;
        double goods;
        double freight;
        double couponValue;
        double tax;
        int qty;

        double total() {
            return Math.max(goods + freight + tax - couponValue, 0);
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The price of one piece: the special price if any, else the spec's, else the goods'. */
    static double unitPrice(JsonObject goods, String specId) {
        if (!Json.str(goods, "special_price").isEmpty()) {
            return Json.num(goods, "special_price");
        }
        if (goods.has("specs")) {
            for (JsonElement s : goods.getAsJsonArray("specs")) {
                if (Json.str(s.getAsJsonObject(), "id").equals(specId)) {
                    return Json.num(s.getAsJsonObject(), "price");
                }
            }
        }
        return Json.num(goods, "price");
    }

    static JsonObject goods(String id) {
        return Json.find(ShopServer.get().state.table("goods"), "id", id);
    }

    /** The user's selected cart lines of home (isGlobal "0") or cross-border ("1") goods. */
    static JsonArray selectedLines(JsonObject user, String isGlobal) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("carts")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            if (g != null && Json.str(user, "id").equals(Json.str(line, "user_id")) && "1".equals(Json.str(line, "selected"))
                    && isGlobal.equals(Json.str(g, "is_global"))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Home goods unless every selected line is cross-border. */
    static String defaultGlobal(JsonObject user) {
        return selectedLines(user, "0").size() == 0 && selectedLines(user, "1").size() > 0 ? "1" : "0";
    }

    /** The goods sum of the lines a coupon covers (all, one brand or one goods). */
    static double scopeAmount(Preview p, JsonObject coupon) {
        double sum = 0;
        for (JsonElement e : p.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            String scope = Json.str(coupon, "scope");
            if ("all".equals(scope) || ("brand".equals(scope) && Json.str(g, "brand_id").equals(Json.str(coupon, "brand_id")))
                    || ("goods".equals(scope) && Json.str(g, "id").equals(Json.str(coupon, "goods_id")))) {
                sum += unitPrice(g, Json.str(line, "spec_id")) * Json.num(line, "qty");
            }
        }
        return sum;
    }

    /** What the coupon takes off this order, or -1 when it cannot be used on it. */
    static double couponValue(Preview p, JsonObject coupon) {
        long now = System.currentTimeMillis() / 1000;
        if (p.global || now < Json.num(coupon, "start_time") || now > Json.num(coupon, "end_time")) {
            return -1;
        }
        if ("3".equals(Json.str(coupon, "type"))) {
            return p.freight > 0 ? Math.min(p.freight, Json.num(coupon, "amount")) : -1;
        }
        double base = scopeAmount(p, coupon);
        return base > 0 && base >= Json.num(coupon, "min_amount") ? Math.min(Json.num(coupon, "amount"), base) : -1;
    }

    /** The user's unused coupons that this order can take, each with its user coupon row. */
    static JsonArray usableCoupons(JsonObject user, Preview p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
            JsonObject uc = e.getAsJsonObject();
            JsonObject c = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(uc, "coupon_id"));
            if (c != null && Json.str(user, "id").equals(Json.str(uc, "user_id")) && "0".equals(Json.str(uc, "status"))
                    && couponValue(p, c) >= 0) {
                list.add(Json.obj("coupon_id", Json.str(c, "id"), "type", Json.str(c, "type"),
                        "use_coupon_id", Json.str(uc, "id"), "coupon_name", Json.str(c, "name"),
                        "amount", Json.str(c, "amount"), "start_time", Json.str(c, "start_time"),
                        "end_time", Json.str(c, "end_time")));
            }
        }
        return list;
    }

    /**
     * Builds the order from the selected cart lines; fails (returns the reply) when there is nothing to buy, the
     * address is not the user's or the coupon does not apply.
     */
    static Object build(Request request, JsonObject user, Preview p, String addrId, String useCouponId, String isGlobal) {
        p.global = "1".equals(isGlobal);
        for (JsonElement e : selectedLines(user, p.global ? "1" : "0")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            p.lines.add(line);
            p.goods += unitPrice(g, Json.str(line, "spec_id")) * Json.num(line, "qty");
            p.qty += (int) Json.num(line, "qty");
            p.rx |= "0".equals(Json.str(g, "medicine_type"));
        }
        if (p.lines.size() == 0) {
            return Reply.fail(request, "31059", "购物车中没有可结算的商品");
        }
        p.goods = round(p.goods);
        p.freight = p.goods >= FREE_FREIGHT_FROM ? 0 : FREIGHT;
        p.tax = p.global ? round(p.goods * TAX_RATE) : 0;
        if (addrId != null && !addrId.isEmpty()) {
            p.address = AddressArea.find(user, addrId);
            if (p.address == null) {
                return Reply.fail(request, "400", "收货地址不存在");
            }
        } else if (AddressArea.of(user).size() > 0) {
            p.address = AddressArea.of(user).get(0).getAsJsonObject();
        }
        if (useCouponId != null && !useCouponId.isEmpty()) {
            JsonObject uc = Json.find(ShopServer.get().state.table("user_coupons"), "id", useCouponId);
            JsonObject c = uc == null ? null : Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(uc, "coupon_id"));
            if (c == null || !Json.str(user, "id").equals(Json.str(uc, "user_id")) || !"0".equals(Json.str(uc, "status"))
                    || couponValue(p, c) < 0) {
                return Reply.fail(request, "400", "该优惠券不可用");
            }
            p.coupon = c;
            p.userCoupon = uc;
            p.couponValue = round(couponValue(p, c));
        }
        return p;
    }

    /** The goods of the order grouped by brand (brand_list of the order preview). */
    static JsonArray brandList(Preview p) {
        JsonArray brands = new JsonArray();
        for (JsonElement e : p.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            JsonObject brand = Json.find(brands, "brand_id", Json.str(g, "brand_id"));
            if (brand == null) {
                JsonObject b = Json.find(ShopServer.get().state.table("brands"), "id", Json.str(g, "brand_id"));
                brand = Json.obj("brand_id", Json.str(g, "brand_id"), "brand_name", b == null ? "" : Json.str(b, "name"),
                        "product_list", new JsonArray(), "present_product_list", new JsonArray());
                brands.add(brand);
            }
            brand.getAsJsonArray("product_list").add(Json.obj("product_id", Json.str(g, "id"),
                    "product_name", Json.str(g, "name"), "default_image", Json.str(g, "image"),
                    "price", Json.money(unitPrice(g, Json.str(line, "spec_id"))), "qty", Json.str(line, "qty"),
                    "packing", Json.str(g, "packing"), "is_global", Json.str(g, "is_global")));
        }
        return brands;
    }

    /** The free-freight hint: how much more to buy. */
    static void promote(Preview p, JsonObject into) {
        boolean show = p.goods < FREE_FREIGHT_FROM && !p.global;
        into.addProperty("is_show_prompt", show ? "1" : "0");
        into.addProperty("promote_text", show ? "再购\u00A5" + Json.money(FREE_FREIGHT_FROM - p.goods) + "即可免运费" : "");
    }

    /** The order preview the confirm screen is built from (keys of CartSubmit and UseCouponFreight). */
    static JsonObject previewJson(JsonObject user, Preview p) {
        JsonObject o = new JsonObject();
        JsonObject a = p.address;
        o.addProperty("addr_id", a == null ? "" : Json.str(a, "id"));
        o.addProperty("receiver_name", a == null ? "" : Json.str(a, "receiver_name"));
        o.addProperty("telephone", a == null ? "" : Json.str(a, "telephone"));
        o.addProperty("addr_detail", a == null ? "" : AddressArea.detail(a));
        o.addProperty("identity_number", a == null ? "" : Json.str(a, "identity_number"));
        o.addProperty("cart_amount", p.goods);
        o.addProperty("affix_money", Json.money(p.freight));
        o.addProperty("order_tax_amount", Json.money(p.tax));
        o.addProperty("full_reduce", "0.00");
        o.addProperty("real_pay", Json.money(p.total()));
        o.addProperty("total_qty", String.valueOf(p.qty));
        o.addProperty("selected_qty", String.valueOf(p.qty));
        o.add("brand_list", brandList(p));
        o.add("present_product_list", new JsonArray());
        JsonArray coupons = usableCoupons(user, p);
        o.addProperty("coupon_num", String.valueOf(coupons.size()));
        o.add("coupon_list", coupons);
        if (p.coupon != null) {
            o.addProperty("use_coupon_id", Json.str(p.userCoupon, "id"));
            o.addProperty("coupon_value", p.couponValue);
        }
        promote(p, o);
        o.addProperty("if_receipt", 0);
        o.addProperty("receive_header", "");
        o.addProperty("receive_content_id", 0);
        o.addProperty("is_set_pay_password", Json.str(user, "pay_password").isEmpty() ? "0" : "1");
        o.addProperty("rx_exist", p.rx ? 1 : 0);
        o.addProperty("button_name", p.rx ? "提交预订" : "");
        o.addProperty("is_global", p.global ? 1 : 0);
        o.addProperty("is_show_global_agreement", p.global ? "1" : "0");
        double bonus = WalletArea.bonus(user);
        o.addProperty("balance", bonus);
        o.addProperty("is_balance", bonus > 0 && !p.global ? 1 : 0);
        return o;
    }

    /** The preview the cart's check-out hands to the confirm screen: is_global, addr_id (default address) optional. */
    private Reply settle(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Preview p = new Preview();
        Object built = build(request, user, p, request.param("addr_id"), null, request.param("is_global", defaultGlobal(user)));
        return built instanceof Reply ? (Reply) built : Reply.ok(request, previewJson(user, p));
    }

    private Reply changeAddress(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Preview p = new Preview();
        Object built = build(request, user, p, request.param("addr_id", "-"), request.param("use_coupon_id"), request.param("is_global", "0"));
        if (built instanceof Reply) {
            return (Reply) built;
        }
        JsonObject o = Json.obj("affix_money", Json.money(p.freight), "identity_number", Json.str(p.address, "identity_number"));
        promote(p, o);
        return Reply.ok(request, o);
    }

    /** The order with the chosen coupon (none when use_coupon_id is absent). */
    private Reply useCoupon(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Preview p = new Preview();
        Object built = build(request, user, p, request.param("addr_id"), request.param("use_coupon_id"), request.param("submit_type", "0"));
        return built instanceof Reply ? (Reply) built : Reply.ok(request, previewJson(user, p));
    }

    /** Without product_id or subject_id: the coupons the user's order can take, with the order preview. */
    private Reply couponList(Request request) {
        if (request.param("product_id") != null || request.param("subject_id") != null) {
            return CatalogueArea.productCoupons(request);
        }
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Preview p = new Preview();
        Object built = build(request, user, p, request.param("addr_id"), null, request.param("submit_type", defaultGlobal(user)));
        if (built instanceof Reply) {
            return (Reply) built;
        }
        JsonObject o = previewJson(user, p);
        return o.getAsJsonArray("coupon_list").size() == 0 ? Reply.fail(request, "30001", "暂无可用优惠券") : Reply.ok(request, o);
    }

    /**
     * Creates the order from the selected cart lines: checks stock, address, the ID number of a cross-border order
     * and the call-back phone of a prescription; takes the credit (with the pay password above FREE_PASSWORD_AMOUNT),
     * marks the coupon used, lowers the stock and empties those cart lines.
     */
    private Reply submit(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Preview p = new Preview();
        Object built = build(request, user, p, request.param("addr_id", "-"), request.param("use_coupon_id"), request.param("is_global", "0"));
        if (built instanceof Reply) {
            return (Reply) built;
        }
        for (JsonElement e : p.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            if (Json.num(line, "qty") > Json.num(g, "stock")) {
                return Reply.fail(request, "31059", Json.str(g, "name") + " 库存不足");
            }
        }
        if (p.global && Json.str(p.address, "identity_number").isEmpty()) {
            return Reply.fail(request, "400", "请填写实名认证信息");
        }
        if (p.rx && request.param("callback_phone", "").isEmpty()) {
            return Reply.fail(request, "400", "请填写回拨电话");
        }
        double credit = 0;
        if ("1".equals(request.param("use_credit")) && !p.global) {
            credit = round(Math.min(p.total(), WalletArea.bonus(user)));
        }
        if (credit > FREE_PASSWORD_AMOUNT) {
            Reply refused = PayArea.checkPayPassword(request, user);
            if (refused != null) {
                return refused;
            }
        }
        double left = round(p.total() - credit);
        String id = ShopServer.get().state.nextId();
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : p.lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(Json.str(line, "goods_id"));
            goodsList.add(Json.obj("goods_id", Json.str(g, "id"), "spec_id", Json.str(line, "spec_id"),
                    "name", Json.str(g, "name"), "image", Json.str(g, "image"), "packing", Json.str(g, "packing"),
                    "price", Json.money(unitPrice(g, Json.str(line, "spec_id"))), "qty", Json.str(line, "qty")));
            g.addProperty("stock", String.valueOf((int) (Json.num(g, "stock") - Json.num(line, "qty"))));
        }
        String category = request.param("receive_content_id", "0");
        boolean receipt = "1".equals(request.param("if_receipt")) && !p.global;
        JsonObject order = Json.obj("id", id, "order_sn", String.valueOf(20260000000L + Long.parseLong(id)),
                "user_id", Json.str(user, "id"), "time", String.valueOf(System.currentTimeMillis() / 1000),
                "status", left > 0 || p.rx ? "paying" : "shipping", "audit_state", p.rx ? "100" : "",
                "is_global", p.global ? "1" : "0", "goods", goodsList,
                "receiver_name", Json.str(p.address, "receiver_name"), "telephone", Json.str(p.address, "telephone"),
                "addr_detail", AddressArea.detail(p.address), "identity_number", Json.str(p.address, "identity_number"),
                "leave_word", request.param("leave_word", ""),
                "receive_header", receipt ? request.param("receive_header", "") : "",
                "receive_content", receipt ? invoiceName(category) : "",
                "goods_amount", Json.money(p.goods), "affix_money", Json.money(p.freight),
                "order_tax_amount", Json.money(p.tax), "coupon_amount", Json.money(p.couponValue),
                "use_coupon_id", p.userCoupon == null ? "" : Json.str(p.userCoupon, "id"), "full_reduce", "0.00",
                "balance", credit, "real_pay", Json.money(left), "left_amount", Json.money(left),
                "payment_id", left > 0 ? "" : "4", "payment_name", left > 0 ? "" : "红包支付",
                "rx_exist", p.rx ? "1" : "0", "callback_phone", request.param("callback_phone", ""),
                "ordonnance_photo", request.param("ordonnance_photo", "").isEmpty() ? "" : "https://img.shop.example/rx/" + id + ".jpg",
                "logistics_id", "", "logistics_com", "", "en_logistics_com", "", "used_logistics_wap_api", "1");
        ShopServer.get().state.table("orders").add(order);
        if (credit > 0) {
            redPacket(user, credit, false);
        }
        if (p.userCoupon != null) {
            p.userCoupon.addProperty("status", "1");
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("carts").iterator(); it.hasNext(); ) {
            JsonElement line = it.next();
            for (JsonElement bought : p.lines) {
                if (line == bought) {
                    it.remove();
                    break;
                }
            }
        }
        return Reply.ok(request, Json.obj("order_id", id, "left_amount", left, "balance_price", credit));
    }

    /** A red-packet line of the user: credit taken by an order (out) or given back (in). */
    static void redPacket(JsonObject user, double amount, boolean in) {
        ShopServer.get().state.table("red_packet_records").add(Json.obj("id", ShopServer.get().state.nextId(),
                "user_id", Json.str(user, "id"), "red_packet_id", "", "balance_type", in ? "1" : "0",
                "amount", Json.money(amount), "time", String.valueOf(WalletArea.now()), "expired_date", ""));
    }

    /** Invoice categories by id, as the invoice screen tags them. */
    static String invoiceName(String id) {
        switch (id) {
            case "10": return "药品";
            case "11": return "生活用品";
            case "13": return "医疗器械";
            case "14": return "计生用品";
            case "15": return "食品";
            default: return "";
        }
    }
}
