// Part of the shop server stand-in: generation B's cart (member_cart) on the shared table "carts" (user_id,
// goods_id, spec_id, qty, selected), and the check of the chosen lines before check-out (/mapi/checkCart).
// The gift rules of a "buy for so much, get a gift" promotion (manzeng_rules) and the user's choice (cart_promotions).
// A line is invalid while its goods is off the shelf or out of stock; prescription goods (medicine_type "0")
// are listed apart when is_prescription_drug=1.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberCartArea implements ShopServer.Area {

    /** Below this stock the cart shows "only a few left". */
    static final int STORAGE_ALARM = 5;

    @Override
    public void register(ShopServer server) {
        server.act("member_cart", "cart_list", this::list);
        server.act("member_cart", "cart_count", this::count);
        server.act("member_cart", "cart_add", this::add);
        server.act("member_cart", "cart_batchadd", this::batchAdd);
        server.act("member_cart", "cart_edit_quantity", this::editQuantity);
        server.act("member_cart", "cart_del", this::delete);
        server.act("member_cart", "cart_del_batch", this::deleteBatch);
        server.path("/mapi/checkCart", this::check);
        server.act("member_cart", "getManzengRuleinfo", this::manzengRules);
        server.act("member_cart", "cart_change_prmotion", this::changePromotion);
    }

    /** The rules of a "buy for so much, get a gift" promotion (table "manzeng_rules"), by promotion id. */
    static List<JsonObject> manzengRules(String manzengId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("manzeng_rules")) {
            if (manzengId.equals(Json.str(e.getAsJsonObject(), "manzeng_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** What the user's valid lines of the promotion's store come to. */
    static double storeTotal(JsonObject user, String storeId) {
        double sum = 0;
        for (JsonObject line : lines(user)) {
            JsonObject g = goods(Json.str(line, "goods_id"));
            if (valid(line) && storeId.equals(Json.str(g, "store_id"))) {
                sum += price(g, Json.str(line, "spec_id"), (int) Json.num(line, "qty")) * Json.num(line, "qty");
            }
        }
        return sum;
    }

    /** The rule the user chose for a promotion flag ("0" = no gift), or null (table "cart_promotions"). */
    static JsonObject choice(JsonObject user, String promoFlag) {
        for (JsonElement e : ShopServer.get().state.table("cart_promotions")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(c, "user_id")) && promoFlag.equals(Json.str(c, "promo_flag"))) {
                return c;
            }
        }
        return null;
    }

    /** The rules with their gifts; a rule can be chosen once the store's lines reach its amount. The one in force is
     *  the user's choice, else the highest rule reached. */
    private Reply manzengRules(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String id = request.param("manzeng_id");
        JsonArray rows = new JsonArray();
        String fit = "";
        for (JsonObject rule : manzengRules(id)) {
            boolean reached = storeTotal(user, Json.str(rule, "store_id")) >= Json.num(rule, "amount");
            JsonArray gifts = new JsonArray();
            for (JsonElement e : rule.getAsJsonArray("gifts")) {
                JsonObject gift = e.getAsJsonObject();
                JsonObject g = goods(Json.str(gift, "goods_id"));
                gifts.add(Json.obj("goods_id", Json.str(gift, "goods_id"), "mansong_goods_name", Json.str(g, "name"),
                        "goods_image", Json.str(g, "image"), "discount", Json.str(gift, "num")));
            }
            rows.add(Json.obj("rule_id", Json.str(rule, "id"), "title", Json.str(rule, "title"), "is_choose", reached ? 1 : 0,
                    "join_goods", gifts));
            if (reached) {
                fit = Json.str(rule, "id");
            }
        }
        JsonObject chosen = choice(user, "manzeng-" + id);
        if (chosen != null) {
            fit = Json.str(chosen, "manzeng_rule_id");
        }
        return Reply.generationB(Json.obj("data", rows, "fit_promotion", fit));
    }

    /** Keeps the user's gift rule for a promotion: "0" for no gift, else a rule the store's lines reach. */
    private Reply changePromotion(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String flag = request.param("promo_flag");
        String ruleId = request.param("manzeng_rule_id");
        String id = flag.substring(flag.lastIndexOf('-') + 1);
        if (!"0".equals(ruleId)) {
            JsonObject rule = null;
            for (JsonObject r : manzengRules(id)) {
                if (Json.str(r, "id").equals(ruleId)) {
                    rule = r;
                }
            }
            if (rule == null) {
                return Reply.error("请选择赠品");
            }
            if (storeTotal(user, Json.str(rule, "store_id")) < Json.num(rule, "amount")) {
                return Reply.error("未满足赠品条件");
            }
        }
        JsonObject c = choice(user, flag);
        if (c == null) {
            c = Json.obj("user_id", Json.str(user, "id"), "promo_flag", flag);
            ShopServer.get().state.table("cart_promotions").add(c);
        }
        c.addProperty("manzeng_rule_id", ruleId);
        return Reply.generationB("1");
    }

    static Reply notLoggedIn() {
        return Reply.error("请登录");
    }

    static JsonObject goods(String id) {
        return CheckoutArea.goods(id);
    }

    /** The spec of the goods with this id, or its first spec when the id is empty; null when it has none. */
    static JsonObject spec(JsonObject goods, String specId) {
        if (goods == null || !goods.has("specs") || goods.getAsJsonArray("specs").size() == 0) {
            return null;
        }
        JsonArray specs = goods.getAsJsonArray("specs");
        return specId == null || specId.isEmpty() ? specs.get(0).getAsJsonObject() : Json.find(specs, "id", specId);
    }

    /** The price of one piece when qty are bought: the spike price while it lasts, else the special price if any, else the spec's, else the goods'. */
    static double price(JsonObject goods, String specId, int qty) {
        return SpikeArea.price(goods, qty, CheckoutArea.unitPrice(goods, specId));
    }

    static int stock(JsonObject goods, String specId) {
        JsonObject spec = spec(goods, specId);
        return (int) (spec != null ? Json.num(spec, "stock") : Json.num(goods, "stock"));
    }

    static boolean prescription(JsonObject goods) {
        return "0".equals(Json.str(goods, "medicine_type"));
    }

    static boolean global(JsonObject goods) {
        return "1".equals(Json.str(goods, "is_global"));
    }

    static JsonObject store(JsonObject goods) {
        JsonObject store = Json.find(ShopServer.get().state.table("stores"), "id", Json.str(goods, "store_id"));
        return store == null ? Json.obj("id", Json.str(goods, "store_id"), "name", "") : store;
    }

    /** Whether a cart line can be bought now: its goods is on the shelf and in stock. */
    static boolean valid(JsonObject line) {
        JsonObject g = goods(Json.str(line, "goods_id"));
        return g != null && "1".equals(Json.str(g, "state")) && stock(g, Json.str(line, "spec_id")) > 0;
    }

    /** The user's cart lines, oldest first. */
    static List<JsonObject> lines(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("carts")) {
            if (Json.str(user, "id").equals(Json.str(e.getAsJsonObject(), "user_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject line(JsonObject user, String cartId) {
        for (JsonObject line : lines(user)) {
            if (Json.str(line, "id").equals(cartId)) {
                return line;
            }
        }
        return null;
    }

    /** A cart line as the cart screen reads it. */
    private static JsonObject view(JsonObject line) {
        JsonObject g = goods(Json.str(line, "goods_id"));
        String specId = Json.str(line, "spec_id");
        JsonObject spec = spec(g, specId);
        int qty = (int) Json.num(line, "qty");
        double price = price(g, specId, qty);
        JsonObject o = Json.obj("cart_id", Json.str(line, "id"), "goods_id", Json.str(g, "id"),
                "goods_price", Json.money(price), "goods_num", qty, "goods_total", Json.money(price * qty),
                "goods_name", Json.str(g, "name"), "goods_spec", spec == null ? "" : Json.str(spec, "name"),
                "goods_image_url", Json.str(g, "image"), "goods_crosstype", global(g) ? "1" : "0", "is_huangdao", "0",
                "goods_storage", stock(g, specId), "goods_storage_alarm", String.valueOf(STORAGE_ALARM),
                "promotion_info", Json.str(g, "special_price").isEmpty() ? "[]"
                        : Json.obj("type", "1", "goods_promo_label", "特价", "promotion_type", "2"),
                "is_show_change_promo", 0, "promo_panel", new JsonArray(), "promotion_min_num", 1, "gift_list", "[]");
        if (!valid(line)) {
            o.addProperty("state", "1".equals(Json.str(g, "state")));
            o.addProperty("storage_state", !"1".equals(Json.str(g, "state")));
        }
        return o;
    }

    /** Whether a coupon in date with copies left could serve some of these goods. */
    static boolean couponFor(List<JsonObject> goods) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : ShopServer.get().state.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (now < Json.num(c, "start_time") || now > Json.num(c, "end_time") || Json.num(c, "taken") >= Json.num(c, "total")) {
                continue;
            }
            for (JsonObject g : goods) {
                if (MemberBuyArea.covers(c, g)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cart by store: the valid lines of ordinary goods, or of prescription goods, and the invalid ones apart. */
    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        boolean rx = "1".equals(request.param("is_prescription_drug"));
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        Map<String, List<JsonObject>> storeGoods = new LinkedHashMap<>();
        JsonArray lose = new JsonArray();
        double sum = 0;
        for (JsonObject line : lines(user)) {
            JsonObject g = goods(Json.str(line, "goods_id"));
            if (g == null || prescription(g) != rx) {
                continue;
            }
            if (!valid(line)) {
                lose.add(view(line));
                continue;
            }
            JsonObject store = store(g);
            String id = Json.str(store, "id");
            JsonObject block = stores.get(id);
            if (block == null) {
                block = Json.obj("store_name", Json.str(store, "name"), "store_id", id, "need_auth", 0,
                        "store_business_id", "0", "is_show_voucher", 0, "crosstype", "0", "is_prescription_drug", rx ? 1 : 0,
                        "voucher", new JsonArray(), "goods", new JsonArray());
                block.getAsJsonArray("goods").add(Json.obj("promo_flag", "", "promo_labe", "", "promo_status", 0,
                        "promo_desc", new JsonArray(), "list", new JsonArray()));
                stores.put(id, block);
                storeGoods.put(id, new ArrayList<JsonObject>());
            }
            if (global(g)) {
                block.addProperty("crosstype", "1");
                block.addProperty("need_auth", "1".equals(Json.str(user, "authenticated")) ? 0 : 1);
            }
            storeGoods.get(id).add(g);
            JsonObject v = view(line);
            block.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("list").add(v);
            sum += Json.num(v, "goods_total");
        }
        JsonArray cartList = new JsonArray();
        for (Map.Entry<String, JsonObject> e : stores.entrySet()) {
            e.getValue().addProperty("is_show_voucher", couponFor(storeGoods.get(e.getKey())) ? 1 : 0);
            cartList.add(e.getValue());
        }
        return Reply.generationB(Json.obj("cart_list", cartList, "lose_list", lose, "sum_app", Json.money(sum)));
    }

    /** The number of pieces in the cart: ordinary goods, prescription goods and all. */
    private Reply count(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        int goodsCount = 0;
        int drugCount = 0;
        for (JsonObject line : lines(user)) {
            JsonObject g = goods(Json.str(line, "goods_id"));
            if (g != null && prescription(g)) {
                drugCount += (int) Json.num(line, "qty");
            } else {
                goodsCount += (int) Json.num(line, "qty");
            }
        }
        return Reply.generationB(Json.obj("goods_count", goodsCount, "drug_count", drugCount, "total_count", goodsCount + drugCount));
    }

    /** Puts quantity pieces of the goods (its first spec, or the spec a spec id names) in the cart, or adds them to its line; null when done. */
    static String put(JsonObject user, String goodsId, int quantity) {
        JsonObject[] sku = GoodsArea.sku(goodsId);
        JsonObject g = sku == null ? null : sku[0];
        if (g == null) {
            return "商品不存在";
        }
        if (!"1".equals(Json.str(g, "state"))) {
            return "该商品已下架";
        }
        if (quantity < 1) {
            return "购买数量不正确";
        }
        JsonObject spec = sku[1];
        String specId = spec == null ? "" : Json.str(spec, "id");
        goodsId = Json.str(g, "id");
        JsonObject line = null;
        for (JsonObject l : lines(user)) {
            if (goodsId.equals(Json.str(l, "goods_id")) && specId.equals(Json.str(l, "spec_id"))) {
                line = l;
            }
        }
        int qty = quantity + (line == null ? 0 : (int) Json.num(line, "qty"));
        if (qty > stock(g, specId)) {
            return "库存不足";
        }
        if (line == null) {
            line = Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "goods_id", goodsId,
                    "spec_id", specId, "qty", "0", "selected", "1");
            ShopServer.get().state.table("carts").add(line);
        }
        line.addProperty("qty", String.valueOf(qty));
        return null;
    }

    private Reply add(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String error = put(user, request.param("goods_id", ""), request.intParam("quantity", 1));
        return error == null ? Reply.generationB("1") : Reply.error(error);
    }

    /** The guest cart brought in at login: "goodsId,quantity|goodsId,quantity|"; goods that cannot be added are left out. */
    private Reply batchAdd(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        for (String item : request.param("cartlist", "").split("\\|")) {
            String[] pair = item.split(",");
            if (pair.length == 2) {
                try {
                    put(user, pair[0].trim(), Integer.parseInt(pair[1].trim()));
                } catch (NumberFormatException e) {
                    // not a quantity: left out
                }
            }
        }
        return Reply.generationB("1");
    }

    /** Sets the quantity of a line; above the stock it is cut to the stock and msg says so. */
    private Reply editQuantity(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject line = line(user, request.param("cart_id", ""));
        if (line == null) {
            return Reply.error("购物车商品不存在");
        }
        int quantity = request.intParam("quantity", 0);
        if (quantity < 1) {
            return Reply.error("购买数量不正确");
        }
        JsonObject g = goods(Json.str(line, "goods_id"));
        String specId = Json.str(line, "spec_id");
        String msg = "";
        if (quantity > stock(g, specId)) {
            quantity = Math.max(stock(g, specId), 1);
            msg = "库存不足，最多可购买" + quantity + "件";
        }
        line.addProperty("qty", String.valueOf(quantity));
        double price = price(g, specId, quantity);
        return Reply.generationB(Json.obj("quantity", String.valueOf(quantity), "goods_price", Json.money(price),
                "total_price", Json.money(price * quantity), "msg", msg));
    }

    private static int remove(JsonObject user, List<String> cartIds) {
        int removed = 0;
        for (Iterator<JsonElement> it = ShopServer.get().state.table("carts").iterator(); it.hasNext(); ) {
            JsonObject line = it.next().getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(line, "user_id")) && cartIds.contains(Json.str(line, "id"))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    private Reply delete(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<String> ids = new ArrayList<>();
        ids.add(request.param("cart_id", ""));
        return remove(user, ids) == 0 ? Reply.error("购物车商品不存在") : Reply.generationB("1");
    }

    /** Deletes the lines "id,id,"; the ids of other users' lines or of none are passed over. */
    private Reply deleteBatch(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<String> ids = new ArrayList<>();
        for (String id : request.param("cart_id", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return remove(user, ids) == 0 ? Reply.error("请选择要删除的商品") : Reply.generationB("1");
    }

    /**
     * The lines "cartId|quantity,..." chosen for check-out: home and cross-border goods cannot go in one order, so a
     * mixed choice is refused (status 0) with each kind as a row to pick; else status 1 and the kind (g_crosstype
     * "1" cross-border, "2" home).
     */
    private Reply check(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (String item : request.param("cart_id", "").split(",")) {
            String[] pair = item.split("\\|");
            JsonObject line = pair.length == 2 ? line(user, pair[0]) : null;
            if (line == null || !valid(line)) {
                return Reply.error("购物车商品已失效，请刷新后重试");
            }
            String kind = global(goods(Json.str(line, "goods_id"))) ? "1" : "2";
            JsonObject row = kinds.get(kind);
            if (row == null) {
                row = Json.obj("count", 0, "g_crosstype", kind, "full_name", "1".equals(kind) ? "海外直邮商品" : "国内发货商品",
                        "is_huangdao", "0", "cart_id", "");
                kinds.put(kind, row);
            }
            row.addProperty("count", row.get("count").getAsInt() + Integer.parseInt(pair[1].trim()));
            String ids = Json.str(row, "cart_id");
            row.addProperty("cart_id", (ids.isEmpty() ? "" : ids + ",") + item.trim());
        }
        if (kinds.size() > 1) {
            JsonArray data = new JsonArray();
            for (JsonObject row : kinds.values()) {
                data.add(row);
            }
            return Reply.generationB(Json.obj("status", 0, "data", data));
        }
        return Reply.generationB(Json.obj("status", 1, "g_crosstype", kinds.keySet().iterator().next(), "is_huangdao", "0"));
    }
}
