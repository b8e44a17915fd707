// Part of the shop server stand-in: generation B's bargains (/mapi/Bargain/...), the goods of a bargain
// activity (table "bargain_goods") and the members' bargains (table "bargains") whose price goes down
// with each cut, by the member and by the friends who help, until it reaches the floor price.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class BargainArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/mapi/Bargain/getGoodsList", this::goodsList);
        server.path("/mapi/Bargain/getPersonList", this::personList);
        server.path("/mapi/Bargain/makeBargain", this::make);
        server.path("/mapi/Bargain/helpBargain", this::help);
    }

    private static State state() {
        return ShopServer.get().state;
    }

    /** /mapi replies: the fields at the top of the body. */
    private static JsonObject ok(Object... fields) {
        JsonObject o = Json.obj(fields);
        o.addProperty("code", 200);
        return o;
    }

    private static JsonObject fail(String error) {
        return Json.obj("code", 400, "error", error);
    }

    /**
     * The goods of an activity (of every activity when none is named); bargain_goods_id names the
     * member's bargain on it that still runs.
     */
    private Object goodsList(Request request) {
        JsonObject user = Session.user(request);
        String act = request.param("act_id", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("bargain_goods")) {
            JsonObject b = e.getAsJsonObject();
            if (act.isEmpty() || Json.str(b, "act_id").equals(act)) {
                JsonObject item = goods(b);
                JsonObject mine = user == null ? null : running(b, Json.str(user, "id"));
                item.addProperty("bargain_goods_id", mine == null ? "" : Json.str(mine, "id"));
                list.add(item);
            }
        }
        return ok("data", list);
    }

    /** The member's bargains with their state (0 running, 1 at the floor price, 2 sold out, 3 ordered). */
    private Object personList(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return fail("请登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("bargains")) {
            JsonObject bargain = e.getAsJsonObject();
            if (Json.str(bargain, "user_id").equals(Json.str(user, "id"))) {
                list.add(info(bargain));
            }
        }
        return ok("data", list);
    }

    /** Starts the member's bargain on a goods of the activity, with the member's own first cut. */
    private Object make(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return fail("请登录");
        }
        JsonObject b = Json.find(state().table("bargain_goods"), "id", request.param("id"));
        if (b == null || !Json.str(b, "act_id").equals(request.param("bargain_act_id", ""))) {
            return fail("砍价商品不存在");
        }
        if (Json.num(b, "stock") <= 0) {
            return fail("已砍光");
        }
        if (running(b, Json.str(user, "id")) != null) {
            return fail("您已发起过该商品的砍价");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject g = Json.find(state().table("goods"), "id", Json.str(b, "goods_id"));
        JsonObject bargain = Json.obj("id", state().nextId(), "bargain_id", Json.str(b, "id"), "user_id", Json.str(user, "id"),
                "price", Json.str(g, "price"), "start_time", now, "finish_time", now + (long) Json.num(b, "hours") * 3600,
                "helpers", new JsonArray(), "order_id", "");
        state().table("bargains").add(bargain);
        return cut(bargain, user);
    }

    /** A friend helps a member's running bargain: one cut a friend, none on one's own. */
    private Object help(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return fail("请登录");
        }
        JsonObject bargain = Json.find(state().table("bargains"), "id", request.param("bargain_goods_id"));
        if (bargain == null) {
            return fail("砍价不存在");
        }
        if (Json.str(bargain, "user_id").equals(Json.str(user, "id"))) {
            return fail("不能给自己的砍价助力");
        }
        if (bargain.getAsJsonArray("helpers").contains(user.get("id"))) {
            return fail("您已经帮忙砍过了");
        }
        if (state(bargain) != 0 || System.currentTimeMillis() / 1000 > (long) Json.num(bargain, "finish_time")) {
            return fail("砍价已结束");
        }
        return cut(bargain, user);
    }

    /**
     * One cut: the gap to the floor price shared out equally over the cuts still left (to the cent),
     * the last cut taking what remains, so that the price reaches the floor with the last cut.
     */
    private Object cut(JsonObject bargain, JsonObject user) {
        JsonObject b = Json.find(state().table("bargain_goods"), "id", Json.str(bargain, "bargain_id"));
        BigDecimal price = new BigDecimal(Json.str(bargain, "price"));
        BigDecimal gap = price.subtract(new BigDecimal(Json.str(b, "floor_price")));
        int left = left(bargain);
        BigDecimal cut = left <= 1 ? gap : gap.divide(BigDecimal.valueOf(left), 2, RoundingMode.HALF_UP);
        bargain.addProperty("price", price.subtract(cut).setScale(2, RoundingMode.HALF_UP).toPlainString());
        bargain.getAsJsonArray("helpers").add(Json.str(user, "id"));
        return ok("goods_info", info(bargain), "real_interval_price", cut.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** The price of a goods bought at once: the member's bargain price when bargainId names the member's bargain on it. */
    static double price(JsonObject user, String bargainId, JsonObject goods, double price) {
        JsonObject bargain = mine(user, bargainId, goods);
        return bargain == null ? price : Json.num(bargain, "price");
    }

    /** The member's bargain on the goods is bought: it ends with its order. */
    static void ordered(JsonObject user, String bargainId, JsonObject goods, String orderId) {
        JsonObject bargain = mine(user, bargainId, goods);
        if (bargain != null) {
            bargain.addProperty("order_id", orderId);
        }
    }

    private static JsonObject mine(JsonObject user, String bargainId, JsonObject goods) {
        JsonObject bargain = Json.find(state().table("bargains"), "id", bargainId);
        if (bargain == null || !Json.str(bargain, "user_id").equals(Json.str(user, "id")) || !Json.str(bargain, "order_id").isEmpty()) {
            return null;
        }
        JsonObject b = Json.find(state().table("bargain_goods"), "id", Json.str(bargain, "bargain_id"));
        return Json.str(b, "goods_id").equals(Json.str(goods, "id")) ? bargain : null;
    }

    /** Cuts still to come before the floor price. */
    private static int left(JsonObject bargain) {
        JsonObject b = Json.find(state().table("bargain_goods"), "id", Json.str(bargain, "bargain_id"));
        return Math.max(0, (int) Json.num(b, "cuts") - bargain.getAsJsonArray("helpers").size());
    }

    private static int state(JsonObject bargain) {
        JsonObject b = Json.find(state().table("bargain_goods"), "id", Json.str(bargain, "bargain_id"));
        if (!Json.str(bargain, "order_id").isEmpty()) {
            return 3;
        }
        if (left(bargain) == 0) {
            return 1;
        }
        return Json.num(b, "stock") <= 0 ? 2 : 0;
    }

    /** The member's bargain that is neither ordered nor over, on a goods of the activity, or null. */
    private static JsonObject running(JsonObject b, String userId) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : state().table("bargains")) {
            JsonObject bargain = e.getAsJsonObject();
            if (Json.str(bargain, "bargain_id").equals(Json.str(b, "id")) && Json.str(bargain, "user_id").equals(userId)
                    && Json.str(bargain, "order_id").isEmpty() && now <= (long) Json.num(bargain, "finish_time")) {
                return bargain;
            }
        }
        return null;
    }

    private static JsonObject goods(JsonObject b) {
        JsonObject g = Json.find(state().table("goods"), "id", Json.str(b, "goods_id"));
        return Json.obj("id", Json.str(b, "id"), "bargain_act_id", Json.str(b, "act_id"), "goods_id", Json.str(g, "id"),
                "goods_name", Json.str(g, "name"), "goods_image", Json.str(g, "image"), "goods_price", Json.str(g, "price"),
                "goods_floor_price", Json.str(b, "floor_price"), "goods_storage_status", Json.num(b, "stock") > 0 ? 1 : 0,
                "g_crosstype", Json.str(g, "is_global").isEmpty() ? "0" : Json.str(g, "is_global"));
    }

    /** A member's bargain as the lists and the bargain float show it. */
    private static JsonObject info(JsonObject bargain) {
        JsonObject item = goods(Json.find(state().table("bargain_goods"), "id", Json.str(bargain, "bargain_id")));
        item.addProperty("bargain_goods_id", Json.str(bargain, "id"));
        item.addProperty("real_time_price", Json.str(bargain, "price"));
        item.addProperty("str_now_time", System.currentTimeMillis() / 1000);
        item.addProperty("str_finish_time", (long) Json.num(bargain, "finish_time"));
        item.addProperty("left_able_num", left(bargain));
        item.addProperty("help_num", bargain.getAsJsonArray("helpers").size());
        item.addProperty("status", state(bargain));
        item.addProperty("order_id", Json.str(bargain, "order_id"));
        return item;
    }
}
