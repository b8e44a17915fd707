// Part of the shop server stand-in: generation A's main screen: the home page (table "ads" position "home_banner",
// table "specials"), the brand street (tables "ads" position "brand_banner", "brands"), the user's cart (table
// "carts": list, select, quantity, delete) and the user centre summary (users, orders, coupons, red packets).
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class MainArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/home/page", this::homePage);
        server.path("/api/brand/street", this::brandStreet);
        server.path("/api/user/index", this::userIndex);
        server.path("/api/cart/list", r -> cart(r, null));
        server.path("/api/cart/select", r -> cart(r, "select"));
        server.path("/api/cart/update_qty", r -> cart(r, "qty"));
        server.path("/api/cart/delete", r -> cart(r, "delete"));
    }

    private static State state() {
        return ShopServer.get().state;
    }

    private static List<JsonObject> ads(String position) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state().table("ads")) {
            if (position.equals(Json.str(e.getAsJsonObject(), "position"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Double.compare(Json.num(a, "sort"), Json.num(b, "sort")));
        return list;
    }

    private static JsonObject ad(JsonObject ad) {
        return Json.obj("advertisement_id", Json.str(ad, "id"), "image_url", Json.str(ad, "image"), "location", Json.str(ad, "link"),
                "slogan", Json.str(ad, "title"));
    }

    private static JsonArray adList(String position) {
        JsonArray list = new JsonArray();
        for (JsonObject a : ads(position)) {
            list.add(ad(a));
        }
        return list;
    }

    /** Top banners, then one position per special page with goods: its goods under one ad that opens its first goods. */
    private Reply homePage(Request request) {
        JsonArray positions = new JsonArray();
        for (JsonElement e : state().table("specials")) {
            JsonObject special = e.getAsJsonObject();
            JsonArray products = new JsonArray();
            for (JsonElement s : special.getAsJsonArray("sections")) {
                JsonObject goods = s.getAsJsonObject().getAsJsonObject("goods");
                for (JsonElement id : goods == null ? new JsonArray() : goods.getAsJsonArray("goods")) {
                    JsonObject g = CheckoutArea.goods(id.getAsString());
                    products.add(Json.obj("product_id", Json.str(g, "id"), "product_name", Json.str(g, "name"),
                            "packing", Json.str(g, "packing"), "price", Json.money(CheckoutArea.unitPrice(g, "")),
                            "default_image", Json.str(g, "image")));
                }
            }
            if (products.size() == 0) {
                continue; // a page without goods (the spike rules) is no home position
            }
            JsonObject ad = Json.obj("advertisement_id", "special" + Json.str(special, "id"), "image_url", Json.str(special, "image"),
                    "slogan", Json.str(special, "desc"), "products", products,
                    "location", products.size() == 0 ? "" : "app://type=2&value=" + Json.str(products.get(0).getAsJsonObject(), "product_id"));
            JsonArray ads = new JsonArray();
            ads.add(ad);
            JsonArray children = new JsonArray();
            children.add(Json.obj("id", Json.str(special, "id"), "adpositionid_name", Json.str(special, "title"), "ad", ads));
            positions.add(Json.obj("id", Json.str(special, "id"), "adpositionid_name", Json.str(special, "title"),
                    "order", Json.str(special, "id"), "children_list", children));
        }
        return Reply.ok(request, Json.obj("homeTopAds", Json.obj("ad", adList("home_banner")), "position_list", positions));
    }

    private static JsonObject brand(JsonObject b) {
        boolean coupon = false;
        for (JsonElement c : state().table("coupons")) {
            coupon |= Json.str(b, "id").equals(Json.str(c.getAsJsonObject(), "brand_id"));
        }
        return Json.obj("brand_id", Json.str(b, "id"), "brand_name", Json.str(b, "name"), "logo", Json.str(b, "logo"),
                "picture_path", Json.str(b, "picture"), "summary", Json.str(b, "summary"), "show_title", Json.str(b, "name"),
                "exist_coupon", coupon ? "1" : "0");
    }

    /** Brand banners, the hot brands and all brands, by their sort. */
    private Reply brandStreet(Request request) {
        List<JsonObject> brands = new ArrayList<>();
        for (JsonElement e : state().table("brands")) {
            brands.add(e.getAsJsonObject());
        }
        brands.sort((a, b) -> Double.compare(Json.num(a, "sort"), Json.num(b, "sort")));
        JsonArray hot = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonObject b : brands) {
            if ("1".equals(Json.str(b, "hot"))) {
                hot.add(brand(b));
            }
            all.add(brand(b));
        }
        return Reply.ok(request, Json.obj("brand_ad", adList("brand_banner"), "brand_hot", hot,
                "brand_all", Json.obj("total", String.valueOf(all.size()), "brand_list", all)));
    }

    /** The user's cart after the change the request asks for (select, qty or delete of product_id, a comma list). */
    private Reply cart(Request request, String change) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        List<String> ids = Arrays.asList(request.param("product_id", "").split(","));
        if ("qty".equals(change)) {
            int qty = request.intParam("qty", 0);
            for (JsonObject line : WalletArea.mine("carts", user)) {
                JsonObject g = CheckoutArea.goods(Json.str(line, "goods_id"));
                if (ids.contains(Json.str(line, "goods_id")) && qty > Json.num(g, "stock")) {
                    return Reply.fail(request, "31059", "库存不足");
                } else if (ids.contains(Json.str(line, "goods_id")) && qty <= 0) {
                    return Reply.fail(request, "202", "请选择购买数量");
                }
            }
        }
        for (Iterator<JsonElement> it = state().table("carts").iterator(); it.hasNext(); ) {
            JsonObject line = it.next().getAsJsonObject();
            if (!Json.str(user, "id").equals(Json.str(line, "user_id")) || !ids.contains(Json.str(line, "goods_id"))) {
                continue;
            }
            if ("select".equals(change)) {
                line.addProperty("selected", "1".equals(request.param("selected")) ? "1" : "0");
            } else if ("qty".equals(change)) {
                line.addProperty("qty", request.param("qty"));
            } else if ("delete".equals(change)) {
                it.remove();
            }
        }
        return Reply.ok(request, cartList(user));
    }

    /** The cart by brand with its totals (keys of CartProductList); amounts count the selected lines. */
    static JsonObject cartList(JsonObject user) {
        JsonArray brands = new JsonArray();
        int total = 0;
        int selected = 0;
        double amount = 0;
        for (JsonElement e : state().table("carts")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = CheckoutArea.goods(Json.str(line, "goods_id"));
            if (g == null || !Json.str(user, "id").equals(Json.str(line, "user_id"))) {
                continue;
            }
            JsonObject brand = Json.find(brands, "brand_id", Json.str(g, "brand_id"));
            if (brand == null) {
                JsonObject b = Json.find(state().table("brands"), "id", Json.str(g, "brand_id"));
                brand = Json.obj("brand_id", Json.str(g, "brand_id"), "brand_name", b == null ? "" : Json.str(b, "name"),
                        "product_list", new JsonArray(), "present_product_list", new JsonArray());
                brands.add(brand);
            }
            int qty = (int) Json.num(line, "qty");
            double price = CheckoutArea.unitPrice(g, Json.str(line, "spec_id"));
            boolean online = "1".equals(Json.str(g, "state"));
            brand.getAsJsonArray("product_list").add(Json.obj("product_id", Json.str(g, "id"), "product_name", Json.str(g, "name"),
                    "default_image", Json.str(g, "image"), "price", Json.money(price), "qty", String.valueOf(qty),
                    "selected", Json.str(line, "selected"), "stock", Json.str(g, "stock"),
                    "stock_out", Json.num(g, "stock") < qty ? "1" : "0", "is_online", online ? "1" : "0", "is_edit", "1",
                    "is_valid", online ? "1" : "0", "is_coupon", "0", "present_product_list", new JsonArray()));
            total += qty;
            if ("1".equals(Json.str(line, "selected"))) {
                selected += qty;
                amount += price * qty;
            }
        }
        amount = CheckoutArea.round(amount);
        boolean freight = selected > 0 && amount < CheckoutArea.FREE_FREIGHT_FROM;
        JsonArray promote = new JsonArray();
        if (freight) {
            promote.add("再购\u00A5" + Json.money(CheckoutArea.FREE_FREIGHT_FROM - amount) + "即可免运费");
        }
        return Json.obj("total_qty", String.valueOf(total), "selected_qty", String.valueOf(selected), "brand_list", brands,
                "cart_amount", Json.money(amount), "affix_money", Json.money(freight ? CheckoutArea.FREIGHT : 0),
                "real_pay", Json.money(amount), "promote_text", promote, "present_product_list", new JsonArray());
    }

    private static String count(JsonObject user, String status) {
        int n = 0;
        for (JsonObject o : WalletArea.mine("orders", user)) {
            n += status.equals(Json.str(o, "status")) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    /** What the user centre shows: profile, money, coupons, order counts by state, promoter and pay-password flags. */
    private Reply userIndex(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject cps = Json.find(state().table("cps_applications"), "user_id", Json.str(user, "id"));
        return Reply.ok(request, Json.obj("portrait", Json.str(user, "avatar"), "nick_name", Json.str(user, "nickname"),
                "balance", Json.money(Json.num(user, "balance")), "coupon_num", String.valueOf(CouponArea.coupons(user, false).size()),
                "member_credit", Json.str(user, "points"), "bonus", Json.money(WalletArea.bonus(user)),
                "order_paying", count(user, "paying"), "order_shipping", count(user, "shipping"),
                "order_shipped", count(user, "shipped"), "order_evaluating", count(user, "evaluating"),
                "order_finished", count(user, "finished"), "order_refund", count(user, "refund"),
                "is_cps_user", cps != null && "1".equals(Json.str(cps, "status")) ? "1" : "0",
                "is_set_pay_password", Json.str(user, "pay_password").isEmpty() ? "0" : "1", "is_lock_pay_password", "0",
                "ad", adList("user_center")));
    }
}
