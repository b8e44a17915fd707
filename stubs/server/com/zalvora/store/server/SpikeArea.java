// Part of the shop server stand-in: generation B's spike (time-limited) sales, the running and the next
// session with their goods and spike stock (table "spikes"), and the start reminders (table "spike_reminders").
// A goods of the running session is priced at its spike price while the session's stock lasts.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SpikeArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("spike", "spike_list_3", this::list);
        server.act("spike", "spike_sms_add", this::remind);
    }

    /** The goods of the running session (recommend_goods) and of the next one (tomorrow_recommend_goods). */
    private Reply list(Request request) {
        JsonObject reply = Json.obj("rule_id", "", "recommend_goods", new JsonArray(), "tomorrow_recommend_goods", new JsonArray());
        for (JsonElement e : ShopServer.get().state.table("spikes")) {
            JsonObject spike = e.getAsJsonObject();
            boolean current = "current".equals(Json.str(spike, "session"));
            if (current) {
                reply.addProperty("rule_id", Json.str(spike, "rule_id"));
            }
            JsonArray goods = reply.getAsJsonArray(current ? "recommend_goods" : "tomorrow_recommend_goods");
            for (JsonElement item : spike.getAsJsonArray("goods")) {
                goods.add(goods(spike, item.getAsJsonObject()));
            }
        }
        return Reply.generationB(reply);
    }

    /** The running session's spike of the goods while it has qty pieces left (stock less sold), or null. */
    static JsonObject running(JsonObject goods, int qty) {
        for (JsonElement e : ShopServer.get().state.table("spikes")) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject i = item.getAsJsonObject();
                if ("current".equals(Json.str(e.getAsJsonObject(), "session")) && Json.str(i, "goods_id").equals(Json.str(goods, "id"))
                        && Json.num(i, "stock") - Json.num(i, "sold") >= qty) {
                    return i;
                }
            }
        }
        return null;
    }

    /** What a piece costs when qty pieces are bought: the spike price while the running session has them, else price. */
    static double price(JsonObject goods, int qty, double price) {
        JsonObject spike = running(goods, qty);
        return spike == null ? price : Json.num(spike, "price");
    }

    /** Pieces ordered at the spike price count against the session's stock. */
    static void sold(JsonObject goods, int qty, double price) {
        JsonObject spike = running(goods, qty);
        if (spike != null && Json.num(spike, "price") == price) {
            spike.addProperty("sold", String.valueOf((int) Json.num(spike, "sold") + qty));
        }
    }

    private static JsonObject goods(JsonObject spike, JsonObject item) {
        JsonObject g = Json.find(ShopServer.get().state.table("goods"), "id", Json.str(item, "goods_id"));
        return Json.obj("platform_spike_id", Json.str(spike, "id"), "platform_spike_goods_id", Json.str(item, "id"),
                "goods_id", Json.str(item, "goods_id"), "goods_name", Json.str(g, "name"), "spike_goods_title", Json.str(item, "title"),
                "goods_image_url", Json.str(g, "image"), "goods_price", Json.str(g, "price"),
                "platform_spike_price", Json.str(item, "price"), "goods_stock", Json.str(item, "stock"),
                "sold_number", Json.str(item, "sold"), "title_short", Json.str(spike, "title_short"),
                "start_hours", Json.str(spike, "start_hours"));
    }

    /** Keeps a phone number to be told when a spike goods goes on sale; once per goods and number. */
    private Reply remind(Request request) {
        if (Session.user(request) == null) {
            return Reply.error("请登录");
        }
        String phone = request.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Reply.error("请填写正确的手机号");
        }
        String goodsId = request.param("platform_spike_goods_id", "");
        boolean known = false;
        for (JsonElement e : ShopServer.get().state.table("spikes")) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("goods")) {
                known |= goodsId.equals(Json.str(item.getAsJsonObject(), "id"));
            }
        }
        if (!known) {
            return Reply.error("秒杀商品不存在");
        }
        JsonArray reminders = ShopServer.get().state.table("spike_reminders");
        for (JsonElement e : reminders) {
            if (goodsId.equals(Json.str(e.getAsJsonObject(), "spike_goods_id")) && phone.equals(Json.str(e.getAsJsonObject(), "phone"))) {
                return Reply.error("您已设置过提醒");
            }
        }
        reminders.add(Json.obj("spike_goods_id", goodsId, "phone", phone, "user_id", Json.str(Session.user(request), "id"),
                "start_time", request.param("start_time", ""), "start_hours", request.param("start_hours", "")));
        return Reply.generationB("1");
    }
}
