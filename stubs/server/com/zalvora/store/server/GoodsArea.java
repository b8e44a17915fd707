// Part of the shop server stand-in: generation B's catalogue from the shared tables. A B goods id is a goods
// id (its first spec) or a spec id (see sku). Goods detail with specs, stock, coupons, evaluations and store;
// goods lists by keyword, category or brand with sort and paging; favourites (table "favorites"); coupon
// claims (tables "coupons", "user_coupons"); share data and member earnings.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class GoodsArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("goods", "goods_detail", this::detail);
        server.act("goods", "goods_list", this::list);
        server.act("member_favorites", "favorites_add", this::favoriteAdd);
        server.act("member_favorites", "favorites_del", this::favoriteDel);
        server.act("member_favorites", "favorites_add_batch", this::favoriteAddBatch);
        server.act("member_voucher", "voucher_freeex", this::claimVoucher);
        server.act("member_index", "getMemberGoodsEarnings", this::earnings);
        server.act("member_share", "getShareGoods", this::shareGoods);
        server.path("/mapi/PromoPanel/getShareGoodsPrice", this::sharePrice);
        server.act("member_goodsbrowse", "browse_list", this::browseList);
        server.act("member_goodsbrowse", "browse_clearall", this::browseClear);
        server.act("member_vr_buy", "buy_step3", this::virtualOrder);
        server.act("goods", "calc", this::hairInfo);
    }

    /** The goods and spec of a B goods id: a goods id gives its first spec, a spec id its goods; null if none. */
    static JsonObject[] sku(String id) {
        for (JsonElement e : ShopServer.get().state.table("goods")) {
            JsonObject goods = e.getAsJsonObject();
            JsonArray specs = goods.has("specs") ? goods.getAsJsonArray("specs") : new JsonArray();
            if (Json.str(goods, "id").equals(id)) {
                return new JsonObject[] {goods, specs.size() > 0 ? specs.get(0).getAsJsonObject() : null};
            }
            for (JsonElement s : specs) {
                if (Json.str(s.getAsJsonObject(), "id").equals(id)) {
                    return new JsonObject[] {goods, s.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The normal price of a spec (or of the goods without one). */
    static double price(JsonObject goods, JsonObject spec) {
        return spec != null && !Json.str(spec, "price").isEmpty() ? Json.num(spec, "price") : Json.num(goods, "price");
    }

    /** What one piece costs: the special price if any, else the normal price. */
    static double salePrice(JsonObject goods, JsonObject spec) {
        return Json.str(goods, "special_price").isEmpty() ? price(goods, spec) : Json.num(goods, "special_price");
    }

    static int stock(JsonObject goods, JsonObject spec) {
        return (int) (spec != null ? Json.num(spec, "stock") : Json.num(goods, "stock"));
    }

    private static JsonObject row(String table, String id) {
        return Json.find(ShopServer.get().state.table(table), "id", id);
    }

    /** A row of a goods list. */
    static JsonObject listItem(JsonObject goods) {
        JsonObject spec = sku(Json.str(goods, "id"))[1];
        boolean global = "1".equals(Json.str(goods, "is_global"));
        JsonObject category = row("categories", Json.str(goods, "category_id"));
        return Json.obj("goods_id", Json.str(goods, "id"), "goods_name", Json.str(goods, "name"),
                "gc_name", category == null ? "" : Json.str(category, "name"), "goods_ad", Json.str(goods, "packing"),
                "goods_image_url", Json.str(goods, "image"), "goods_image", Json.str(goods, "image"),
                "import_country_img", "", "import_country_name", global ? "海外" : "",
                "goods_storage", stock(goods, spec), "goods_salenum", Json.str(goods, "sold"),
                "goods_price", Json.money(price(goods, spec)), "goods_promotion_price", Json.money(salePrice(goods, spec)),
                "goods_marketprice", Json.str(goods, "market_price"),
                "is_prescription_drug", "0".equals(Json.str(goods, "medicine_type")) ? 1 : 0,
                "goods_tag", Json.str(goods, "special_price").isEmpty() ? "" : "特价", "goods_tag_color", "#EE3C78",
                "goods_tag_des", "", "is_own_shop", "1".equals(Json.str(goods, "store_id")) ? 1 : 0,
                "trade_type", global ? "海外直邮" : "", "is_virtual", 0, "promotion_type", "");
    }

    /** The top-level category above a category. */
    static String top(String categoryId) {
        JsonObject c = row("categories", categoryId);
        while (c != null && !"0".equals(Json.str(c, "parent_id")) && row("categories", Json.str(c, "parent_id")) != null) {
            c = row("categories", Json.str(c, "parent_id"));
        }
        return c == null ? "" : Json.str(c, "id");
    }

    private static boolean inCategory(JsonObject goods, String categoryId) {
        for (String id = Json.str(goods, "category_id"); !id.isEmpty() && !"0".equals(id); ) {
            if (id.equals(categoryId)) {
                return true;
            }
            JsonObject c = row("categories", id);
            id = c == null ? "" : Json.str(c, "parent_id");
        }
        return false;
    }

    /** The goods on sale that match the filters keyword (in the name or keywords, or the bar code), gc_id and b_id (each optional). */
    static List<JsonObject> find(String keyword, String categoryId, String brandId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!"1".equals(Json.str(g, "state"))
                    || keyword != null && !keyword.trim().isEmpty() && !(Json.str(g, "name") + " " + Json.str(g, "keywords")).contains(keyword.trim())
                        && !keyword.trim().equals(Json.str(g, "barcode"))
                    || categoryId != null && !categoryId.isEmpty() && !inCategory(g, categoryId)
                    || brandId != null && !brandId.isEmpty() && !brandId.equals(Json.str(g, "brand_id"))) {
                continue;
            }
            found.add(g);
        }
        return found;
    }

    /** One page of a list, page size from "page", page number from "curpage" (from 1). */
    static <T> List<T> page(List<T> all, Request request) {
        int size = Math.max(1, request.intParam("page", 10));
        int from = (Math.max(1, request.intParam("curpage", 1)) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static boolean hasMore(List<?> all, Request request) {
        return Math.max(1, request.intParam("curpage", 1)) * Math.max(1, request.intParam("page", 10)) < all.size();
    }

    /** sort: "" as listed, 1 sales (most first), 2 praise (most first), 3 price (order 1 low first, 2 high first). */
    private Reply list(Request request) {
        List<JsonObject> found = find(request.param("keyword"), request.param("gc_id"), request.param("b_id"));
        JsonObject coupon = row("coupons", request.param("voucher_id", ""));
        if (coupon != null) {
            found.removeIf(g -> !couponFits(coupon, g));
        }
        String sort = request.param("sort", request.param("key", ""));
        Comparator<JsonObject> by = null;
        if ("1".equals(sort)) {
            by = Comparator.comparingDouble((JsonObject g) -> -Json.num(g, "sold"));
        } else if ("2".equals(sort)) {
            by = Comparator.comparingDouble((JsonObject g) -> -Json.num(g, "praise"));
        } else if ("3".equals(sort)) {
            by = Comparator.comparingDouble((JsonObject g) -> salePrice(g, sku(Json.str(g, "id"))[1]));
            if ("2".equals(request.param("order"))) {
                by = by.reversed();
            }
        }
        if (by != null) {
            found.sort(by);
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page(found, request)) {
            items.add(listItem(g));
        }
        JsonObject reply = Json.obj("goods_list", items);
        if (coupon != null) {
            gather(coupon, found, Session.user(request), reply);
        }
        return Reply.generationB(reply, hasMore(found, request));
    }

    /** The goods a coupon is used on (the gather page): its terms, the member's cart total of them, and whether it reaches the coupon's minimum. */
    private static void gather(JsonObject coupon, List<JsonObject> goods, JsonObject user, JsonObject reply) {
        double total = 0;
        int count = 0;
        for (JsonElement e : ShopServer.get().state.table("carts")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] sku = sku(Json.str(line, "spec_id").isEmpty() ? Json.str(line, "goods_id") : Json.str(line, "spec_id"));
            if (user != null && sku != null && Json.str(line, "user_id").equals(Json.str(user, "id")) && goods.contains(sku[0])) {
                total += salePrice(sku[0], sku[1]) * Json.num(line, "qty");
                count += (int) Json.num(line, "qty");
            }
        }
        JsonArray terms = new JsonArray();
        terms.add(Json.str(coupon, "name") + "：" + Json.str(coupon, "description"));
        reply.add("promotion", terms);
        reply.addProperty("total_money", Json.money(total));
        reply.addProperty("goods_num", count);
        reply.addProperty("is_meet", total >= Json.num(coupon, "min_amount") ? 1 : 0);
    }

    private Reply detail(Request request) {
        String id = request.param("goods_id", "");
        JsonObject[] sku = sku(id);
        if (sku == null) {
            return Reply.error("商品不存在");
        }
        JsonObject goods = sku[0];
        JsonObject spec = sku[1];
        JsonObject user = Session.user(request);
        if (user != null) {
            CollectArea.addFootprint(user, Json.str(goods, "id"));
        }
        boolean global = "1".equals(Json.str(goods, "is_global"));
        JsonObject store = row("stores", Json.str(goods, "store_id"));
        JsonObject brand = row("brands", Json.str(goods, "brand_id"));
        JsonObject category = row("categories", Json.str(goods, "category_id"));
        JsonObject pintuan = Json.find(ShopServer.get().state.table("pintuan"), "goods_id", Json.str(goods, "id"));

        JsonObject values = new JsonObject();
        JsonObject specList = new JsonObject();
        for (JsonElement s : goods.getAsJsonArray("specs")) {
            values.addProperty(Json.str(s.getAsJsonObject(), "id"), Json.str(s.getAsJsonObject(), "name"));
            specList.addProperty(Json.str(s.getAsJsonObject(), "id"), Json.str(s.getAsJsonObject(), "id"));
        }
        double sale = SpikeArea.price(goods, 1, salePrice(goods, spec));
        JsonObject info = Json.obj("goods_id", id, "goods_name", Json.str(goods, "name"), "goods_jingle", Json.str(goods, "packing"),
                "goods_price", Json.money(price(goods, spec)),
                "promotion_price", Json.str(goods, "special_price").isEmpty() && SpikeArea.running(goods, 1) == null ? "" : Json.money(sale),
                "goods_marketprice", Json.str(goods, "market_price"), "promotion_min_num", "1",
                "goods_state", Json.str(goods, "state"), "goods_storage", String.valueOf(stock(goods, spec)),
                "goods_salenum", Json.str(goods, "sold"), "cart", "1", "is_virtual", "0", "upper_limit", "0",
                "pintuan_promotion", pintuan == null ? "0" : "1", "pintuan_price", pintuan == null ? "" : Json.str(pintuan, "price"),
                "pintuan_min_num", pintuan == null ? "" : Json.str(pintuan, "min_num"), "pintuan_goods_price", Json.money(sale),
                "goods_crosstype", global ? "1" : "0",
                "goods_url", "https://m.shop.example/tmpl/product_detail.html?goods_id=" + id, "is_upgrade_giftbag", 0,
                "is_prescription_drug", "0".equals(Json.str(goods, "medicine_type")) ? "1" : "0",
                "need_auth", global && (user == null || !"1".equals(Json.str(user, "authenticated"))) ? 1 : 0,
                "rebate_scale", "", "gc_name", category == null ? "" : Json.str(category, "name"),
                "brand_name", brand == null ? "" : Json.str(brand, "name"),
                "spec_name", Json.obj("1", "规格"), "spec_value", Json.obj("1", values),
                "goods_spec", spec == null ? new JsonObject() : Json.obj(Json.str(spec, "id"), Json.str(spec, "name")),
                "contractlist", Json.obj("1", Json.obj("cti_name", global ? "海关监管" : "正品保障", "cti_desc", global ? "跨境商品由海关监管，正品保证" : "平台自营，正品保证")));

        JsonArray images = new JsonArray();
        for (JsonElement i : goods.has("images") ? goods.getAsJsonArray("images") : new JsonArray()) {
            images.add(i.getAsString());
        }
        if (images.size() == 0) {
            images.add(Json.str(goods, "image"));
        }
        StringBuilder imageText = new StringBuilder();
        JsonArray imageList = new JsonArray();
        for (JsonElement i : images) {
            imageText.append(imageText.length() == 0 ? "" : ",").append(i.getAsString());
            imageList.add(Json.obj("image", i.getAsString()));
        }

        JsonObject reply = Json.obj("goods_info", info,
                "store_info", Json.obj("store_id", Json.str(goods, "store_id"), "store_name", store == null ? "" : Json.str(store, "name"),
                        "store_avatar", store == null ? "" : Json.str(store, "logo"), "member_id", Json.str(goods, "store_id"),
                        "member_name", store == null ? "" : Json.str(store, "name"), "is_own_shop", "1".equals(Json.str(goods, "store_id")) ? 1 : 0),
                "goods_image", imageText.toString(), "image_list", imageList, "video_path", "",
                "goods_hair_info", hair(goods, spec, "全国"),
                "promo_panel", new JsonArray(), "mansong_info", "", "gift_array", "",
                "is_favorate", user != null && isFavorite(user, Json.str(goods, "id")), "is_show_share_button", 1,
                "spec_image", new JsonArray(), "spec_list", specList.toString());
        EvaluateArea.summary(Json.str(goods, "id"), reply);

        JsonArray commend = new JsonArray();
        JsonArray hot = new JsonArray();
        List<JsonObject> all = find(null, null, null);
        for (JsonObject g : all) {
            if (g != goods && commend.size() < 6 && top(Json.str(g, "category_id")).equals(top(Json.str(goods, "category_id")))) {
                commend.add(listItem(g));
            }
        }
        all.sort(Comparator.comparingDouble((JsonObject g) -> -Json.num(g, "sold")));
        for (JsonObject g : all.subList(0, Math.min(6, all.size()))) {
            hot.add(listItem(g));
        }
        reply.add("goods_commend_list", commend);
        reply.add("hot", hot);
        if (brand != null) {
            JsonArray brandGoods = new JsonArray();
            for (JsonObject g : find(null, null, Json.str(brand, "id"))) {
                brandGoods.add(listItem(g));
            }
            reply.add("brand", Json.obj("brand_id", Json.str(brand, "id"), "brand_name", Json.str(brand, "name"),
                    "brand_pic", Json.str(brand, "logo"), "brand_desc", Json.str(brand, "summary"), "goods_list", brandGoods));
        }
        JsonArray body = new JsonArray();
        body.add(Json.obj("type", "text", "value", Json.str(goods, "body").replaceAll("<[^>]*>", "")));
        for (JsonElement i : images) {
            body.add(Json.obj("type", "image", "value", i.getAsString()));
        }
        reply.add("mobile_body", body);
        vouchers(goods, user, reply);
        return Reply.generationB(reply);
    }

    private static boolean isFavorite(JsonObject user, String goodsId) {
        for (JsonElement e : ShopServer.get().state.table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (Json.str(f, "user_id").equals(Json.str(user, "id")) && Json.str(f, "goods_id").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean couponFits(JsonObject coupon, JsonObject goods) {
        long now = System.currentTimeMillis() / 1000;
        String scope = Json.str(coupon, "scope");
        return Json.num(coupon, "start_time") <= now && now < Json.num(coupon, "end_time") && !"3".equals(Json.str(coupon, "type"))
                && ("all".equals(scope) || "brand".equals(scope) && Json.str(coupon, "brand_id").equals(Json.str(goods, "brand_id"))
                || "goods".equals(scope) && Json.str(coupon, "goods_id").equals(Json.str(goods, "id")));
    }

    private static JsonObject heldCoupon(JsonObject user, String couponId) {
        for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
            JsonObject uc = e.getAsJsonObject();
            if (user != null && Json.str(uc, "user_id").equals(Json.str(user, "id")) && Json.str(uc, "coupon_id").equals(couponId)
                    && "0".equals(Json.str(uc, "status"))) {
                return uc;
            }
        }
        return null;
    }

    /** The coupons of the goods: "voucher" to claim, "voucher_use" held by the member and not used. */
    private static void vouchers(JsonObject goods, JsonObject user, JsonObject reply) {
        JsonArray free = new JsonArray();
        JsonArray held = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!couponFits(c, goods)) {
                continue;
            }
            JsonObject v = Json.obj("voucher_t_id", Json.str(c, "id"), "voucher_t_title", Json.str(c, "name"),
                    "voucher_t_price", Json.str(c, "amount"), "voucher_t_limit", Json.str(c, "min_amount"),
                    "voucher_t_desc", Json.str(c, "description"),
                    "voucher_t_end_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) Json.num(c, "end_time") * 1000)));
            if (heldCoupon(user, Json.str(c, "id")) != null) {
                held.add(v);
            } else if (Json.num(c, "taken") < Json.num(c, "total")) {
                free.add(v);
            }
        }
        reply.add("voucher", free);
        reply.add("voucher_use", held);
    }

    private Reply favoriteAdd(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject[] sku = sku(request.param("goods_id", ""));
        if (sku == null) {
            return Reply.error("商品不存在");
        }
        String goodsId = Json.str(sku[0], "id");
        if (!isFavorite(user, goodsId)) {
            State state = ShopServer.get().state;
            state.table("favorites").add(Json.obj("id", state.nextId(), "user_id", Json.str(user, "id"), "goods_id", goodsId,
                    "time", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        return Reply.generationB("1");
    }

    /** goods_ids joined by commas; each goods that exists and is not yet a favourite becomes one. */
    private Reply favoriteAddBatch(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        State state = ShopServer.get().state;
        for (String id : request.param("goods_ids", "").split(",")) {
            JsonObject[] sku = sku(id);
            if (sku != null && !isFavorite(user, Json.str(sku[0], "id"))) {
                state.table("favorites").add(Json.obj("id", state.nextId(), "user_id", Json.str(user, "id"),
                        "goods_id", Json.str(sku[0], "id"), "time", String.valueOf(System.currentTimeMillis() / 1000)));
            }
        }
        return Reply.generationB("1");
    }

    /** fav_id is the favourite's id or, as the goods screen sends it, the goods id. */
    private Reply favoriteDel(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        String favId = request.param("fav_id", "");
        JsonObject[] sku = sku(favId);
        String goodsId = sku == null ? "" : Json.str(sku[0], "id");
        boolean removed = false;
        for (Iterator<JsonElement> it = ShopServer.get().state.table("favorites").iterator(); it.hasNext(); ) {
            JsonObject f = it.next().getAsJsonObject();
            if (Json.str(f, "user_id").equals(Json.str(user, "id")) && (Json.str(f, "id").equals(favId) || Json.str(f, "goods_id").equals(goodsId))) {
                it.remove();
                removed = true;
            }
        }
        return removed ? Reply.generationB("1") : Reply.error("收藏不存在");
    }

    /** Claims a coupon (tid) for the member: one unused copy at a time, while the coupon lasts. */
    private Reply claimVoucher(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject coupon = row("coupons", request.param("tid", ""));
        long now = System.currentTimeMillis() / 1000;
        if (coupon == null || Json.num(coupon, "end_time") <= now) {
            return Reply.error("优惠券不存在或已过期");
        }
        if (heldCoupon(user, Json.str(coupon, "id")) != null) {
            return Reply.error("您已领取过该优惠券");
        }
        if (Json.num(coupon, "taken") >= Json.num(coupon, "total")) {
            return Reply.error("优惠券已领完");
        }
        State state = ShopServer.get().state;
        coupon.addProperty("taken", String.valueOf((int) Json.num(coupon, "taken") + 1));
        state.table("user_coupons").add(Json.obj("id", state.nextId(), "user_id", Json.str(user, "id"), "coupon_id", Json.str(coupon, "id"),
                "status", "0", "time", String.valueOf(now)));
        return Reply.generationB("1");
    }

    /** Prices and earnings of the member, VIP and VP levels: the sale price and the goods' rebate share (none here). */
    private Reply earnings(Request request) {
        if (Session.user(request) == null) {
            return Reply.error("请登录");
        }
        JsonObject[] sku = sku(request.param("goods_id", ""));
        if (sku == null) {
            return Reply.error("商品不存在");
        }
        double price = salePrice(sku[0], sku[1]);
        double rebate = Json.num(sku[0], "rebate_scale") / 100;
        JsonObject reply = new JsonObject();
        String[] levels = {"member", "vip", "vp"};
        for (int i = 0; i < levels.length; i++) {
            String p = i == 0 ? "member_price" : levels[i] + "_member_price";
            reply.addProperty(p, Json.money(price));
            reply.addProperty(i == 0 ? "member_price_tax_price" : levels[i] + "_price_tax_price", Json.money(price) + "(含税)");
            reply.addProperty(levels[i] + "_earnings", Json.money(price * rebate * (i + 1)));
        }
        return Reply.generationB(reply);
    }

    private Reply shareGoods(Request request) {
        JsonObject user = Session.user(request);
        JsonObject[] sku = sku(request.param("goods_id", ""));
        if (sku == null) {
            return Reply.error("商品不存在");
        }
        JsonObject brand = row("brands", Json.str(sku[0], "brand_id"));
        String invite = user == null ? "" : Json.str(user, "invite_code");
        return Reply.generationB(Json.obj("qrcode", "https://img.shop.example/qrcode/" + Json.str(sku[0], "id") + "_" + invite + ".png",
                "title", Json.str(sku[0], "name"), "title2", brand == null ? "" : Json.str(brand, "name"), "title3", Json.str(sku[0], "packing"),
                "member_avatar", user == null ? "" : Json.str(user, "avatar"), "member_nickname", user == null ? "" : Json.str(user, "nickname"),
                "goods_crosstype", Json.str(sku[0], "is_global")));
    }

    private Reply sharePrice(Request request) {
        JsonObject[] sku = sku(request.param("goods_id", ""));
        if (sku == null) {
            return Reply.error("商品不存在");
        }
        return Reply.generationB(Json.obj("goods_name", Json.str(sku[0], "name"), "goods_price", Json.money(salePrice(sku[0], sku[1])),
                "goods_marketprice", Json.str(sku[0], "market_price")));
    }

    /** The goods a member looked at (table "footprints"), newest first; with fans_id those of a member the requester invited. */
    private Reply browseList(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        String fansId = request.param("fans_id", "");
        if (!fansId.isEmpty()) {
            JsonObject fan = row("users", fansId);
            if (fan == null || !Json.str(fan, "inviter_id").equals(Json.str(user, "id"))) {
                return Reply.error("该会员不是您的粉丝");
            }
            user = fan;
        }
        List<JsonObject> prints = new ArrayList<>(WalletArea.mine("footprints", user));
        prints.sort(Comparator.comparingDouble((JsonObject f) -> -Json.num(f, "time")));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject f : prints) {
            JsonObject g = row("goods", Json.str(f, "goods_id"));
            if (g != null) {
                goods.add(g);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page(goods, request)) {
            items.add(listItem(g));
        }
        return Reply.generationB(Json.obj("goodsbrowse_list", items), hasMore(goods, request));
    }

    private Reply browseClear(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("footprints").iterator(); it.hasNext(); ) {
            if (Json.str(it.next().getAsJsonObject(), "user_id").equals(Json.str(user, "id"))) {
                it.remove();
            }
        }
        return Reply.generationB("1");
    }

    /** Orders a virtual goods (no delivery; the codes go to buyer_phone): an order to pay in table "orders". */
    private Reply virtualOrder(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject[] sku = sku(request.param("goods_id", ""));
        int quantity = request.intParam("quantity", 0);
        if (sku == null || !"1".equals(Json.str(sku[0], "is_virtual"))) {
            return Reply.error("该商品不是虚拟商品");
        }
        if (quantity < 1 || quantity > stock(sku[0], sku[1])) {
            return Reply.error("库存不足");
        }
        if (!request.param("buyer_phone", "").matches("1\\d{10}")) {
            return Reply.error("请填写正确的手机号");
        }
        State state = ShopServer.get().state;
        String id = state.nextId();
        String amount = Json.money(salePrice(sku[0], sku[1]) * quantity);
        JsonArray goods = new JsonArray();
        goods.add(Json.obj("goods_id", Json.str(sku[0], "id"), "spec_id", sku[1] == null ? "" : Json.str(sku[1], "id"), "name", Json.str(sku[0], "name"),
                "image", Json.str(sku[0], "image"), "price", Json.money(salePrice(sku[0], sku[1])), "qty", String.valueOf(quantity)));
        state.table("orders").add(Json.obj("id", id, "order_sn", String.valueOf(20260000000L + Long.parseLong(id)), "pay_sn", "V" + id,
                "user_id", Json.str(user, "id"), "time", String.valueOf(System.currentTimeMillis() / 1000), "status", "paying", "is_virtual", "1",
                "buyer_phone", request.param("buyer_phone"), "goods", goods, "goods_amount", amount, "real_pay", amount, "left_amount", amount));
        return Reply.generationB(Json.obj("order_id", id, "pay_sn", "V" + id, "order_amount", amount));
    }

    /** Delivery of a goods to an area: in stock or not, and when it arrives. */
    private static JsonObject hair(JsonObject goods, JsonObject spec, String areaName) {
        return Json.obj("area_name", areaName, "if_store_cn", stock(goods, spec) > 0 ? "有货" : "无货",
                "content", "1".equals(Json.str(goods, "is_global")) ? "海外仓发货，预计7-15天送达" : "现货，下单后48小时内发货");
    }

    /** The areas delivered to: the provinces of table "regions". */
    private Reply hairInfo(Request request) {
        JsonObject[] sku = sku(request.param("goods_id", ""));
        JsonObject area = row("regions", request.param("area_id", ""));
        if (sku == null || area == null) {
            return Reply.error("商品或地区不存在");
        }
        return Reply.generationB(hair(sku[0], sku[1], Json.str(area, "name")));
    }
}
