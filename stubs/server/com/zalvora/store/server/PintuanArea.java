// Part of the shop server stand-in: generation B's group buying, the group-buy goods (table "pintuan") by
// channel, and the groups members open and join (table "pintuan_groups").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class PintuanArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("pintuan", "pintuanclass", this::channels);
        server.act("pintuan", "list", this::list);
        server.act("pintuan", "order_list", this::groups);
    }

    private static State state() {
        return ShopServer.get().state;
    }

    /** The top-level categories that have group-buy goods, in category order. */
    private Reply channels(Request request) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : state().table("pintuan")) {
            ids.add(topCategory(Json.str(goods(e.getAsJsonObject()), "category_id")));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (ids.contains(Json.str(c, "id"))) {
                list.add(Json.obj("gc_id", Json.str(c, "id"), "gc_name", Json.str(c, "name")));
            }
        }
        return Reply.generationB(Json.obj("data", Json.obj("list", list)));
    }

    /** The group-buy goods of a channel; channel "0" holds the recommended ones. */
    private Reply list(Request request) {
        String channel = request.param("gc_id", "0");
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("pintuan")) {
            JsonObject p = e.getAsJsonObject();
            boolean in = "0".equals(channel) ? "1".equals(Json.str(p, "recommend"))
                    : channel.equals(topCategory(Json.str(goods(p), "category_id")));
            if (in) {
                JsonObject item = item(p);
                int joined = 0;
                for (JsonElement g : state().table("pintuan_groups")) {
                    if (Json.str(p, "id").equals(Json.str(g.getAsJsonObject(), "pintuan_id"))) {
                        joined += g.getAsJsonObject().getAsJsonArray("members").size();
                    }
                }
                item.addProperty("join_num", String.valueOf(joined));
                list.add(item);
            }
        }
        return Reply.generationB(Json.obj("data", Json.obj("list", list)));
    }

    /** The member's groups: the goods, who opened and who joined, and how many are still wanted. */
    private Reply groups(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("pintuan_groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray members = new JsonArray();
            boolean mine = false;
            for (JsonElement m : group.getAsJsonArray("members")) {
                JsonObject member = Json.find(state().table("users"), "id", Json.str(m.getAsJsonObject(), "user_id"));
                mine |= Json.str(user, "id").equals(Json.str(member, "id"));
                members.add(Json.obj("avatar", Json.str(member, "avatar"), "buyer_name", Json.str(member, "nickname"),
                        "time_text", Json.str(m.getAsJsonObject(), "time")));
            }
            if (!mine) {
                continue;
            }
            JsonObject p = Json.find(state().table("pintuan"), "id", Json.str(group, "pintuan_id"));
            JsonObject item = item(p);
            int lack = (int) Json.num(p, "min_num") - members.size();
            item.addProperty("state", lack > 0 ? "0" : "1");
            item.addProperty("state_text", lack > 0 ? "拼团中，还差" + lack + "人" : "拼团成功");
            item.add("members", members);
            list.add(item);
        }
        return Reply.generationB(Json.obj("data", Json.obj("list", list)));
    }

    /** The group price of a group-buy goods, or the given price of another. */
    static double price(JsonObject goods, double price) {
        JsonObject p = Json.find(state().table("pintuan"), "goods_id", Json.str(goods, "id"));
        return p == null ? price : Json.num(p, "price");
    }

    /** The member buys a group-buy goods in a group: joins the open group that still wants members, or opens one. */
    static void join(JsonObject user, JsonObject goods) {
        JsonObject p = Json.find(state().table("pintuan"), "goods_id", Json.str(goods, "id"));
        if (p == null) {
            return;
        }
        JsonObject member = Json.obj("user_id", Json.str(user, "id"), "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        for (JsonElement e : state().table("pintuan_groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray members = group.getAsJsonArray("members");
            if (Json.str(p, "id").equals(Json.str(group, "pintuan_id")) && members.size() < Json.num(p, "min_num")
                    && Json.find(members, "user_id", Json.str(user, "id")) == null) {
                members.add(member);
                return;
            }
        }
        JsonArray members = new JsonArray();
        members.add(member);
        state().table("pintuan_groups").add(Json.obj("id", state().nextId(), "pintuan_id", Json.str(p, "id"), "members", members));
    }

    private static JsonObject item(JsonObject p) {
        JsonObject g = goods(p);
        return Json.obj("pintuan_id", Json.str(p, "id"), "goods_id", Json.str(g, "id"), "goods_name", Json.str(g, "name"),
                "goods_image", Json.str(g, "image"), "goods_price", Json.str(g, "price"),
                "pintuan_price", Json.str(p, "price"), "pintuan_min_num", Json.str(p, "min_num"));
    }

    private static JsonObject goods(JsonObject pintuan) {
        return Json.find(state().table("goods"), "id", Json.str(pintuan, "goods_id"));
    }

    private static String topCategory(String id) {
        JsonObject c = Json.find(state().table("categories"), "id", id);
        while (c != null && !"0".equals(Json.str(c, "parent_id"))) {
            c = Json.find(state().table("categories"), "id", Json.str(c, "parent_id"));
        }
        return c == null ? "" : Json.str(c, "id");
    }
}
