// Part of the shop server stand-in: generation A's catalogue (categories, hot words, suggestions, search, product
// detail and comments, brands, scanning a code), the coupons a product or brand offers and taking one, consult
// requests about a product, and adding to the cart (table "carts").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CatalogueArea implements ShopServer.Area {

    private static final Pattern PRODUCT_LINK = Pattern.compile("/product/(\\d+)\\.html");

    @Override
    public void register(ShopServer server) {
        server.path("/api/category/list", this::categories);
        server.path("/api/search/hot_words", this::hotWords);
        server.path("/api/search/suggestions", this::suggestions);
        server.path("/api/product/search", this::search);
        server.path("/api/product/detail", this::detail);
        server.path("/api/comment/list", this::comments);
        server.path("/api/coupon/receive", this::takeCoupon);
        server.path("/api/coupon/get", this::takeCoupon);
        server.path("/api/brand/products", this::brandProducts);
        server.path("/api/brand/coupons", this::brandCoupons);
        server.path("/api/brand/detail", this::brandDetail);
        server.path("/api/product/scan", this::scan);
        server.path("/api/product/consult_otc", r -> consult(r, "consult_otc"));
        server.path("/api/product/pharmacist_callback", r -> consult(r, "pharmacist_callback"));
        server.path("/api/cart/add", this::addToCart);
    }

    private static State state() {
        return ShopServer.get().state;
    }

    static JsonObject goods(String id) {
        return Json.find(state().table("goods"), "id", id);
    }

    private static List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state().table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The category tree under a parent: id, name, image_url, children_list. */
    private static JsonArray categoryTree(String parentId) {
        JsonArray list = new JsonArray();
        List<JsonObject> children = all("categories");
        children.removeIf(c -> !parentId.equals(Json.str(c, "parent_id")));
        children.sort(Comparator.comparingDouble(c -> Json.num(c, "sort")));
        for (JsonObject c : children) {
            list.add(Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name"), "image_url", Json.str(c, "image"),
                    "children_list", categoryTree(Json.str(c, "id"))));
        }
        return list;
    }

    private Reply categories(Request request) {
        return Reply.ok(request, Json.obj("category_list", categoryTree("0")));
    }

    private Reply hotWords(Request request) {
        List<JsonObject> words = all("hot_words");
        words.sort(Comparator.comparingDouble(w -> Json.num(w, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject w : words) {
            list.add(Json.str(w, "word"));
        }
        return Reply.ok(request, list);
    }

    /** The words a goods is found by: its name, keywords, brand and the names of its categories up the tree. */
    private static String searchText(JsonObject g) {
        StringBuilder sb = new StringBuilder(Json.str(g, "name")).append(' ').append(Json.str(g, "keywords"));
        JsonObject brand = Json.find(state().table("brands"), "id", Json.str(g, "brand_id"));
        if (brand != null) {
            sb.append(' ').append(Json.str(brand, "name"));
        }
        for (JsonObject c = Json.find(state().table("categories"), "id", Json.str(g, "category_id")); c != null;
             c = Json.find(state().table("categories"), "id", Json.str(c, "parent_id"))) {
            sb.append(' ').append(Json.str(c, "name"));
        }
        return sb.toString().toLowerCase();
    }

    /** Goods on sale whose words contain the keyword (every goods on sale for an empty one). */
    private static List<JsonObject> find(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        List<JsonObject> list = all("goods");
        list.removeIf(g -> !"1".equals(Json.str(g, "state")) || !searchText(g).contains(k));
        return list;
    }

    private Reply suggestions(Request request) {
        JsonArray words = new JsonArray();
        String keyword = request.param("keyword", "").trim();
        if (!keyword.isEmpty()) {
            for (JsonObject g : find(keyword)) {
                if (words.size() < 10) {
                    words.add(Json.obj("name", Json.str(g, "name")));
                }
            }
        }
        return Reply.ok(request, Json.obj("word_list", words));
    }

    private static String price(JsonObject g) {
        return Json.str(g, "special_price").isEmpty() ? Json.str(g, "price") : Json.str(g, "special_price");
    }

    private static int commentCount(String goodsId) {
        int n = 0;
        for (JsonObject c : all("comments")) {
            n += goodsId.equals(Json.str(c, "goods_id")) ? 1 : 0;
        }
        return n;
    }

    /** A goods as generation A's lists show it (model Product). */
    static JsonObject product(JsonObject g) {
        return Json.obj("product_id", Json.str(g, "id"), "product_name", Json.str(g, "name"), "default_image", Json.str(g, "image"),
                "small_path", Json.str(g, "image"), "market_price", Json.str(g, "market_price"), "price", Json.str(g, "price"),
                "special_price", Json.str(g, "special_price").isEmpty() ? null : Json.str(g, "special_price"), "num_sold", Json.str(g, "sold"), "praise", Json.str(g, "praise"),
                "num_comments", String.valueOf(commentCount(Json.str(g, "id"))), "stock", Json.str(g, "stock"),
                "stock_out", Json.num(g, "stock") > 0 ? "0" : "1", "packing", Json.str(g, "packing"), "otc_yes", Json.str(g, "otc"),
                "is_global", Json.str(g, "is_global"), "limit_buy", "0", "show_comments", "1",
                "sales_promotion", Json.obj("discount", new JsonArray(), "shipping", new JsonArray(), "gift", new JsonArray()));
    }

    /** Sorts by a field (default keeps the catalogue's order), descending unless asc, and pages the result. */
    private static List<JsonObject> sortAndPage(List<JsonObject> list, Request request, String field, String type) {
        Comparator<JsonObject> by = "num_sold".equals(field) ? Comparator.comparingDouble(g -> Json.num(g, "sold"))
                : "price".equals(field) ? Comparator.comparingDouble(g -> Double.parseDouble(price(g)))
                : "praise".equals(field) ? Comparator.comparingDouble(g -> Json.num(g, "praise")) : null;
        if (by != null) {
            list.sort("asc".equals(type) ? by : by.reversed());
        }
        return WalletArea.page(list, request, 10);
    }

    private static JsonArray products(List<JsonObject> goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            list.add(product(g));
        }
        return list;
    }

    private Reply search(Request request) {
        List<JsonObject> found = find(request.param("keyword"));
        int total = found.size();
        return Reply.ok(request, Json.obj("total", total,
                "products", products(sortAndPage(found, request, request.param("sort_field"), request.param("sort_type")))));
    }

    private static JsonObject comment(JsonObject c) {
        JsonObject user = Json.find(state().table("users"), "id", Json.str(c, "user_id"));
        return Json.obj("comment_id", Json.str(c, "id"), "nick_name", user == null ? "" : Json.str(user, "nickname"),
                "portrait", user == null ? "" : Json.str(user, "avatar"), "degree", Json.str(c, "degree"),
                "message", Json.str(c, "message"), "create_time", Json.str(c, "time"), "pictures_path", c.get("pictures"));
    }

    /** The goods' comments, newest first. */
    private static List<JsonObject> commentsOf(String goodsId) {
        List<JsonObject> list = all("comments");
        list.removeIf(c -> !goodsId.equals(Json.str(c, "goods_id")));
        list.sort(Comparator.comparingDouble((JsonObject c) -> Json.num(c, "time")).reversed());
        return list;
    }

    /** The product page: the list fields plus images, body, brand, type, favourite flag and the latest comments. */
    private Reply detail(Request request) {
        JsonObject g = goods(request.param("product_id", ""));
        if (g == null) {
            return Reply.fail(request, "30001", "商品不存在");
        }
        JsonObject user = Session.user(request);
        if (user != null) {
            CollectArea.addFootprint(user, Json.str(g, "id"));
        }
        JsonObject data = product(g);
        JsonArray images = new JsonArray();
        for (JsonElement image : g.getAsJsonArray("images")) {
            images.add(Json.obj("picture_path", image.getAsString()));
        }
        JsonObject brand = Json.find(state().table("brands"), "id", Json.str(g, "brand_id"));
        List<JsonObject> comments = commentsOf(Json.str(g, "id"));
        JsonArray latest = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) {
            latest.add(comment(c));
        }
        data.add("image", images);
        data.addProperty("body", Json.str(g, "body"));
        data.addProperty("brand_id", Json.str(g, "brand_id"));
        data.addProperty("brand_name", brand == null ? "" : Json.str(brand, "name"));
        data.addProperty("medicine_type", (int) Json.num(g, "medicine_type"));
        data.addProperty("stock_out", Json.num(g, "stock") > 0 ? 0 : 1);
        data.addProperty("is_show_button", "1".equals(Json.str(g, "state")) ? "1" : "0");
        data.addProperty("collect", user != null && CollectArea.isFavorite(user, Json.str(g, "id")) ? "1" : "0");
        data.add("comment", Json.obj("total", String.valueOf(comments.size()), "comment_list", latest));
        data.add("notice", new JsonArray());
        return Reply.ok(request, data);
    }

    private Reply comments(Request request) {
        List<JsonObject> all = commentsOf(request.param("product_id", ""));
        JsonArray list = new JsonArray();
        for (JsonObject c : WalletArea.page(all, request, 10)) {
            list.add(comment(c));
        }
        return Reply.ok(request, Json.obj("total", String.valueOf(all.size()), "comment_list", list));
    }

    private static boolean running(JsonObject coupon) {
        long now = WalletArea.now();
        return Json.num(coupon, "end_time") > now && Json.num(coupon, "taken") < Json.num(coupon, "total");
    }

    private static boolean owns(JsonObject user, String couponId) {
        if (user != null) {
            for (JsonObject owned : WalletArea.mine("user_coupons", user)) {
                if (couponId.equals(Json.str(owned, "coupon_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject offer(JsonObject coupon, JsonObject user, boolean intFlag) {
        boolean got = owns(user, Json.str(coupon, "id"));
        return Json.obj("coupon_id", Json.str(coupon, "id"), "coupon_name", Json.str(coupon, "name"), "amount", Json.str(coupon, "amount"),
                "description", Json.str(coupon, "description"), "start_time", Json.str(coupon, "start_time"),
                "end_time", Json.str(coupon, "end_time"), "is_get", intFlag ? (Object) (got ? 1 : 0) : got ? "1" : "0");
    }

    /**
     * The running coupons a product can take (all-shop, its brand's, its own), or those of a subject (all-shop):
     * COUPON_LIST with product_id or subject_id (CheckoutArea answers it without them).
     */
    static Reply productCoupons(Request request) {
        JsonObject g = goods(request.param("product_id", ""));
        if (g == null && request.param("subject_id") == null) {
            return Reply.fail(request, "30001", "暂无优惠券");
        }
        JsonObject user = Session.user(request);
        JsonArray list = new JsonArray();
        for (JsonObject c : all("coupons")) {
            String scope = Json.str(c, "scope");
            boolean fits = "all".equals(scope) || (g != null && ("brand".equals(scope) && Json.str(c, "brand_id").equals(Json.str(g, "brand_id"))
                    || "goods".equals(scope) && Json.str(c, "goods_id").equals(Json.str(g, "id"))));
            if (fits && running(c)) {
                list.add(offer(c, user, false));
            }
        }
        return list.size() == 0 ? Reply.fail(request, "30001", "暂无优惠券") : Reply.ok(request, Json.obj("coupon_list", list));
    }

    /** Gives the user the coupon once, while it runs and some are left. */
    private Reply takeCoupon(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject coupon = Json.find(state().table("coupons"), "id", request.param("coupon_id", ""));
        if (coupon == null || !running(coupon)) {
            return Reply.fail(request, "202", "优惠券已领完或已过期");
        } else if (owns(user, Json.str(coupon, "id"))) {
            return Reply.fail(request, "202", "您已领取过该优惠券");
        }
        coupon.addProperty("taken", String.valueOf((int) Json.num(coupon, "taken") + 1));
        state().table("user_coupons").add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"),
                "coupon_id", Json.str(coupon, "id"), "status", "0", "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }

    private Reply brandProducts(Request request) {
        JsonObject brand = Json.find(state().table("brands"), "id", request.param("brand_id", ""));
        if (brand == null) {
            return Reply.fail(request, "30001", "品牌不存在");
        }
        List<JsonObject> list = all("goods");
        list.removeIf(g -> !"1".equals(Json.str(g, "state")) || !Json.str(brand, "id").equals(Json.str(g, "brand_id")));
        int total = list.size();
        return Reply.ok(request, Json.obj("brand_name", Json.str(brand, "name"), "picture_path", Json.str(brand, "picture"),
                "total", String.valueOf(total),
                "brand_product_list", products(sortAndPage(list, request, request.param("sort"), request.param("sort_type")))));
    }

    private Reply brandCoupons(Request request) {
        String brandId = request.param("brand_id", "");
        JsonObject user = Session.user(request);
        JsonArray list = new JsonArray();
        for (JsonObject c : all("coupons")) {
            if ("brand".equals(Json.str(c, "scope")) && brandId.equals(Json.str(c, "brand_id")) && running(c)) {
                list.add(offer(c, user, true));
            }
        }
        return list.size() == 0 ? Reply.fail(request, "30001", "暂无优惠券") : Reply.ok(request, Json.obj("coupon_list", list));
    }

    private Reply brandDetail(Request request) {
        JsonObject brand = Json.find(state().table("brands"), "id", request.param("brand_id", ""));
        return brand == null || Json.str(brand, "body").isEmpty() ? Reply.fail(request, "30001", "暂无品牌介绍")
                : Reply.ok(request, Json.obj("body", Json.str(brand, "body")));
    }

    /** A scanned bar code (type 1) or QR code (type 2) found as a goods' bar code or product link opens that product. */
    private Reply scan(Request request) {
        String text = request.param("barcode", "").trim();
        JsonObject g = Json.find(state().table("goods"), "barcode", text);
        Matcher link = PRODUCT_LINK.matcher(text);
        if (g == null && "2".equals(request.param("type")) && link.find()) {
            g = goods(link.group(1));
        }
        if (g == null) {
            return Reply.fail(request, "31004", "商品不存在");
        }
        return Reply.ok(request, Json.obj("appurl", "app://type=2&value=" + Json.str(g, "id")));
    }

    /** A consult request about a product (the user's question, or a call-back number), kept with the help requests. */
    private Reply consult(Request request, String kind) {
        String phone = request.param("mobile", "").trim();
        if (!AccountArea.isMobile(phone)) {
            return Reply.fail(request, "206", "手机号码输入错误");
        } else if ("consult_otc".equals(kind) && (request.param("true_name", "").trim().isEmpty()
                || request.param("content", "").trim().isEmpty())) {
            return Reply.fail(request, "202", "请填写您的名字和所咨询的问题");
        }
        JsonObject user = Session.user(request);
        state().table("feedback").add(Json.obj("id", state().nextId(), "user_id", user == null ? "" : Json.str(user, "id"),
                "kind", kind, "true_name", request.param("true_name", ""), "mobile", phone, "content", request.param("content", ""),
                "product_id", request.param("product_id", ""), "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }

    /** Adds the quantity to the user's cart line of the goods in its first spec (the one its price is); over the stock answers 31059. */
    private Reply addToCart(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject g = goods(request.param("product_id", ""));
        int qty = request.intParam("qty", 0);
        if (g == null || !"1".equals(Json.str(g, "state"))) {
            return Reply.fail(request, "30001", "商品已下架");
        } else if (qty <= 0) {
            return Reply.fail(request, "202", "请选择购买数量");
        }
        JsonArray specs = g.getAsJsonArray("specs");
        JsonObject spec = specs == null || specs.size() == 0 ? null : specs.get(0).getAsJsonObject();
        String specId = spec == null ? "" : Json.str(spec, "id");
        JsonObject line = null;
        for (JsonObject c : WalletArea.mine("carts", user)) {
            if (Json.str(g, "id").equals(Json.str(c, "goods_id")) && specId.equals(Json.str(c, "spec_id"))) {
                line = c;
            }
        }
        int inCart = line == null ? 0 : (int) Json.num(line, "qty");
        if (inCart + qty > Json.num(spec == null ? g : spec, "stock")) {
            return Reply.fail(request, "31059", "库存不足");
        }
        if (line == null) {
            line = Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"), "goods_id", Json.str(g, "id"), "spec_id", specId,
                    "qty", "0", "selected", "1");
            state().table("carts").add(line);
        }
        line.addProperty("qty", String.valueOf(inCart + qty));
        int total = 0;
        for (JsonObject c : WalletArea.mine("carts", user)) {
            total += (int) Json.num(c, "qty");
        }
        return Reply.ok(request, Json.obj("cart_qty", total));
    }
}
