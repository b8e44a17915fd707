// Part of the shop server stand-in: generation A's favourites (table "favorites") and browsing footprints
// (table "footprints"), each a user_id, goods_id and time; listed with the goods and deleted by id.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class CollectArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/collect/list", r -> list(r, "favorites", "collection_id", "collection_list"));
        server.path("/api/collect/delete", r -> delete(r, "favorites", "collection_id_list[]", "id"));
        server.path("/api/collect/add", this::add);
        server.path("/api/collect/cancel", r -> delete(r, "favorites", "collection_id_list[]", "goods_id"));
        server.path("/api/footprint/list", r -> list(r, "footprints", "record_id", "record_list"));
        server.path("/api/footprint/delete", r -> delete(r, "footprints", "record_id_list[]", "id"));
    }

    /** True when the goods is among the user's favourites. */
    static boolean isFavorite(JsonObject user, String goodsId) {
        for (JsonObject f : WalletArea.mine("favorites", user)) {
            if (Json.str(f, "goods_id").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** Records that the user looked at the goods (one footprint a goods, the latest time). */
    static void addFootprint(JsonObject user, String goodsId) {
        State state = ShopServer.get().state;
        for (JsonObject f : WalletArea.mine("footprints", user)) {
            if (Json.str(f, "goods_id").equals(goodsId)) {
                f.addProperty("time", String.valueOf(WalletArea.now()));
                return;
            }
        }
        state.table("footprints").add(Json.obj("id", state.nextId(), "user_id", Json.str(user, "id"), "goods_id", goodsId,
                "time", String.valueOf(WalletArea.now())));
    }

    private Reply list(Request request, String table, String idKey, String listKey) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        List<JsonObject> all = WalletArea.mine(table, user);
        JsonArray items = new JsonArray();
        for (JsonObject f : WalletArea.page(all, request, 10)) {
            JsonObject goods = Json.find(ShopServer.get().state.table("goods"), "id", Json.str(f, "goods_id"));
            if (goods == null) {
                goods = new JsonObject();
            }
            String price = Json.str(goods, "special_price").isEmpty() ? Json.str(goods, "price") : Json.str(goods, "special_price");
            items.add(Json.obj(idKey, Json.str(f, "id"), "product_id", Json.str(f, "goods_id"), "product_name", Json.str(goods, "name"),
                    "default_image", Json.str(goods, "image"), "price", price, "status", "1".equals(Json.str(goods, "state")) ? "1" : "0",
                    "time", Json.str(f, "time")));
        }
        return Reply.ok(request, Json.obj("total", all.size(), listKey, items));
    }

    private Reply add(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String goodsId = request.param("product_id", "");
        if (Json.find(ShopServer.get().state.table("goods"), "id", goodsId) == null) {
            return Reply.fail(request, "30001", "商品不存在");
        }
        if (!isFavorite(user, goodsId)) {
            ShopServer.get().state.table("favorites").add(Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"),
                    "goods_id", goodsId, "time", String.valueOf(WalletArea.now())));
        }
        return Reply.ok(request, null);
    }

    /** Deletes the user's records whose field (id or goods_id) is in the comma-joined list. */
    private Reply delete(Request request, String table, String param, String field) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        List<String> ids = Arrays.asList(request.param(param, "").split(","));
        int removed = 0;
        for (Iterator<JsonElement> it = ShopServer.get().state.table(table).iterator(); it.hasNext(); ) {
            JsonObject f = it.next().getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(f, "user_id")) && ids.contains(Json.str(f, field))) {
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? Reply.fail(request, "30001", "没有可删除的记录") : Reply.ok(request, null);
    }
}
