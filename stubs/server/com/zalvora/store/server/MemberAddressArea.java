// Part of the shop server stand-in: generation B's shipping addresses (member_address) on the shared table
// "addresses" (receiver_name, telephone, province_id, city_id, district_id, detail, is_default).
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes five member_address actions (list, info, add, edit, delete) to handlers that read and
 * change the user's rows of the shared "addresses" table, and each handler first answers with
 * MemberCartArea.notLoggedIn when Session gives no user. Saving requires the district's parent_id
 * to equal the chosen city's id, and then takes the province from the city's parent_id, so
 * province_id is never read from the request. The user's first address is the default, and saving
 * with is_default=1 sets every other address of the user to "0". The static helpers of, preferred,
 * areaInfo and view are also used by other areas, and view renames the stored fields to generation
 * B's names.
 */
final class MemberAddressArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_address", "address_list", this::list);
        server.act("member_address", "address_info", this::info);
        server.act("member_address", "address_add", r -> save(r, false));
        server.act("member_address", "address_edit", r -> save(r, true));
        server.act("member_address", "address_del", this::delete);
    }

    /** The user's addresses, oldest first. */
    static List<JsonObject> of(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("addresses")) {
            if (Json.str(user, "id").equals(Json.str(e.getAsJsonObject(), "user_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(JsonObject user, String id) {
        return AddressArea.find(user, id);
    }

    /** The default address, else the first one, else null. */
    static JsonObject preferred(JsonObject user) {
        List<JsonObject> all = of(user);
        for (JsonObject a : all) {
            if ("1".equals(Json.str(a, "is_default"))) {
                return a;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    static String regionName(String id) {
        return AddressArea.regionName(id);
    }

    /** Province, city and district names: "广东省 深圳市 南山区". */
    static String areaInfo(JsonObject a) {
        return regionName(Json.str(a, "province_id")) + " " + regionName(Json.str(a, "city_id")) + " " + regionName(Json.str(a, "district_id"));
    }

    /** An address as generation B reads it (bean AddressList / AddressDetails). */
    static JsonObject view(JsonObject a) {
        return Json.obj("address_id", Json.str(a, "id"), "true_name", Json.str(a, "receiver_name"),
                "mob_phone", Json.str(a, "telephone"), "province_id", Json.str(a, "province_id"), "city_id", Json.str(a, "city_id"),
                "area_id", Json.str(a, "district_id"), "area_info", areaInfo(a), "address", Json.str(a, "detail"),
                "is_default", Json.str(a, "is_default"), "id_number", Json.str(a, "identity_number"),
                "identity_confirmed", Json.str(a, "identity_number").isEmpty() ? "0" : "1");
    }

    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : of(user)) {
            list.add(view(a));
        }
        return Reply.generationB(Json.obj("address_list", list));
    }

    private Reply info(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonObject a = find(user, request.param("address_id", ""));
        return a == null ? Reply.error("地址不存在") : Reply.generationB(Json.obj("address_info", view(a)));
    }

    private static JsonObject region(String id) {
        return Json.find(ShopServer.get().state.table("regions"), "id", id);
    }

    /**
     * Adds or edits an address: name, an 11-digit mobile starting with 1, a district of the city (area_id) and the
     * street are needed. is_default=1 makes it the default; the user's first address is the default anyway.
     */
    private Reply save(Request request, boolean edit) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonObject a = edit ? find(user, request.param("address_id", "")) : null;
        if (edit && a == null) {
            return Reply.error("地址不存在");
        }
        String name = request.param("true_name", "").trim();
        String mobile = request.param("mob_phone", "").trim();
        String detail = request.param("address", "").trim();
        JsonObject district = region(request.param("area_id", ""));
        JsonObject city = region(request.param("city_id", ""));
        if (name.isEmpty()) {
            return Reply.error("请填写收货人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Reply.error("请填写正确的手机号码");
        }
        if (district == null || city == null || !Json.str(district, "parent_id").equals(Json.str(city, "id"))) {
            return Reply.error("请选择所在地区");
        }
        if (detail.isEmpty()) {
            return Reply.error("请填写详细地址");
        }
        if (a == null) {
            a = Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "post", "",
                    "is_default", of(user).isEmpty() ? "1" : "0");
            ShopServer.get().state.table("addresses").add(a);
        }
        a.addProperty("receiver_name", name);
        a.addProperty("telephone", mobile);
        a.addProperty("province_id", Json.str(city, "parent_id"));
        a.addProperty("city_id", Json.str(city, "id"));
        a.addProperty("district_id", Json.str(district, "id"));
        a.addProperty("detail", detail);
        if ("1".equals(request.param("is_default"))) {
            for (JsonObject other : of(user)) {
                other.addProperty("is_default", other == a ? "1" : "0");
            }
        }
        return edit ? Reply.generationB("1") : Reply.generationB(Json.obj("address_id", Json.str(a, "id")));
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private Reply delete(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonObject a = find(user, request.param("address_id", ""));
        if (a == null) {
            return Reply.error("地址不存在");
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == a) {
                it.remove();
            }
        }
        if ("1".equals(Json.str(a, "is_default")) && preferred(user) != null) {
            preferred(user).addProperty("is_default", "1");
        }
        return Reply.generationB("1");
    }
}
