// Part of the shop server stand-in: generation A's start-up data, the launch page (table "ads", position "launch")
// and the region tree (table "regions").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/launch/page", this::launchPage);
        server.path("/api/region/list", this::regions);
    }

    private Reply launchPage(Request request) {
        for (JsonElement e : ShopServer.get().state.table("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if ("launch".equals(Json.str(ad, "position"))) {
                return Reply.ok(request, Json.obj("image_url", Json.str(ad, "image"), "location", Json.str(ad, "link")));
            }
        }
        return Reply.fail(request, "30001", "no launch page");
    }

    private Reply regions(Request request) {
        return Reply.ok(request, Json.obj("region_list", children("0", 1)));
    }

    /** The regions under a parent, each with its own children under "city_list" / "district_list". */
    private static JsonArray children(String parentId, int level) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (parentId.equals(Json.str(region, "parent_id"))) {
                JsonObject item = Json.obj("id", Json.str(region, "id"), "name", Json.str(region, "name"));
                if (level < 3) {
                    item.add(level == 1 ? "city_list" : "district_list", children(Json.str(region, "id"), level + 1));
                }
                list.add(item);
            }
        }
        return list;
    }
}
