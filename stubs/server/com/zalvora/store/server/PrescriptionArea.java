// Part of the shop server stand-in: generation A's e-prescriptions (table "prescriptions": the user's,
// status 1 not bought, 2 bought, 3 cancelled, 4 invalid, with the goods prescribed); buying one puts its
// goods into the user's cart (table "carts").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class PrescriptionArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/prescription/list", this::list);
        server.path("/api/prescription/detail", this::detail);
        server.path("/api/prescription/to_cart", this::toCart);
    }

    private static JsonObject summary(JsonObject p) {
        return Json.obj("yfz_prescription_id", Json.str(p, "id"), "doctor_name", Json.str(p, "doctor_name"),
                "status", Json.str(p, "status"), "diagnose", Json.str(p, "diagnose"), "create_time", Json.str(p, "time"));
    }

    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        List<JsonObject> all = WalletArea.mine("prescriptions", user);
        JsonArray list = new JsonArray();
        for (JsonObject p : WalletArea.page(all, request, 10)) {
            list.add(summary(p));
        }
        return Reply.ok(request, Json.obj("total", all.size(), "list", list));
    }

    /** The user's prescription with the patient and each prescribed goods (name, price, quantity, usage). */
    private Reply detail(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject p = Json.find(ShopServer.get().state.table("prescriptions"), "id", request.param("yfz_prescription_id"));
        if (p == null || !Json.str(user, "id").equals(Json.str(p, "user_id"))) {
            return Reply.fail(request, "30001", "处方不存在");
        }
        JsonObject data = summary(p);
        data.addProperty("patient_name", Json.str(p, "patient_name"));
        JsonArray products = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = Json.find(ShopServer.get().state.table("goods"), "id", Json.str(item, "goods_id"));
            products.add(Json.obj("product_id", Json.str(item, "goods_id"), "product_name", goods == null ? "" : Json.str(goods, "name"),
                    "price", goods == null ? "" : Json.str(goods, "price"), "qty", Json.str(item, "qty"), "usage", Json.str(item, "usage")));
        }
        data.add("product_list", products);
        return Reply.ok(request, data);
    }

    /** A prescription not bought yet puts each prescribed goods (first spec, its quantity) into the cart, selected. */
    private Reply toCart(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject p = Json.find(ShopServer.get().state.table("prescriptions"), "id", request.param("prescription_id"));
        if (p == null || !Json.str(user, "id").equals(Json.str(p, "user_id"))) {
            return Reply.fail(request, "30001", "处方不存在");
        } else if (!"1".equals(Json.str(p, "status"))) {
            return Reply.fail(request, "31201", "该处方不能购买");
        }
        JsonArray carts = ShopServer.get().state.table("carts");
        for (JsonElement e : p.getAsJsonArray("products")) {
            JsonObject goods = Json.find(ShopServer.get().state.table("goods"), "id", Json.str(e.getAsJsonObject(), "goods_id"));
            String spec = goods.has("specs") && goods.getAsJsonArray("specs").size() > 0
                    ? Json.str(goods.getAsJsonArray("specs").get(0).getAsJsonObject(), "id") : "";
            int qty = (int) Json.num(e.getAsJsonObject(), "qty");
            JsonObject line = null;
            for (JsonElement c : carts) {
                JsonObject o = c.getAsJsonObject();
                if (Json.str(user, "id").equals(Json.str(o, "user_id")) && Json.str(goods, "id").equals(Json.str(o, "goods_id"))
                        && spec.equals(Json.str(o, "spec_id"))) {
                    line = o;
                }
            }
            if (line == null) {
                carts.add(Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "goods_id", Json.str(goods, "id"),
                        "spec_id", spec, "qty", String.valueOf(qty), "selected", "1"));
            } else {
                line.addProperty("qty", String.valueOf((int) Json.num(line, "qty") + qty));
                line.addProperty("selected", "1");
            }
        }
        return Reply.ok(request, null);
    }
}
