// Part of the shop server stand-in: generation A's shipping addresses (table "addresses"), added, edited, made default
// and deleted, and the ID number a cross-border order needs (kept on the address).
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Serves the shipping-address routes for the logged-in user: list, add or edit, delete, and
 * storing a cross-border ID number on an address. Addresses are JSON objects in the shared
 * "addresses" table, tied to a user by user_id, and their region ids are resolved through the
 * "regions" table. Every lookup goes through of(), so a handler only ever sees the session user's
 * own addresses. Each handler resolves the session user first and answers notLoggedIn without one.
 * save and delete move the is_default flag and call makeFirstDefault to promote an address when
 * none is left flagged.
 */
final class AddressArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/address/list", this::list);
        server.path("/api/address/save", this::save);
        server.path("/api/address/delete", this::delete);
        server.path("/api/order/save_identity", this::saveIdentity);
    }

    /** The user's addresses, the default one first. */
    static JsonArray of(JsonObject user) {
        JsonArray list = new JsonArray();
        // The list is built in two passes over the table, because the comparison is between
        // booleans. The first pass takes addresses whose is_default is "1" and the second takes
        // all the others, including ones with no flag. For example, the table order A("0"),
        // B("1"), C("0") gives [B, A, C].
        for (String isDefault : new String[] {"1", "0"}) {
            for (JsonElement e : ShopServer.get().state.table("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (Json.str(user, "id").equals(Json.str(a, "user_id"))
                        && isDefault.equals("1") == "1".equals(Json.str(a, "is_default"))) {
                    // Gson's JsonArray.add keeps the same object, so the list holds the table's
                    // records rather than copies. Changes made through of() and find() therefore
                    // land in the table, and delete matches by identity.
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** The user's address with this id, or null. */
    static JsonObject find(JsonObject user, String id) {
        for (JsonElement e : of(user)) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String regionName(String id) {
        JsonObject region = Json.find(ShopServer.get().state.table("regions"), "id", id);
        // An unknown region id gives "", so detail() and view() simply leave that part blank.
        return region == null ? "" : Json.str(region, "name");
    }

    /** The full text of an address: province, city, district and street. */
    static String detail(JsonObject a) {
        return regionName(Json.str(a, "province_id")) + regionName(Json.str(a, "city_id"))
                + regionName(Json.str(a, "district_id")) + Json.str(a, "detail");
    }

    /** An address as the app reads it (UserAddressList.UserAddress). */
    static JsonObject view(JsonObject a) {
        return Json.obj("addr_id", Json.str(a, "id"), "receiver_name", Json.str(a, "receiver_name"),
                "telephone", Json.str(a, "telephone"), "area_name", regionName(Json.str(a, "province_id")),
                "city_name", regionName(Json.str(a, "city_id")), "district_name", regionName(Json.str(a, "district_id")),
                "addr_info", Json.str(a, "detail"), "post", Json.str(a, "post"), "areaid", Json.str(a, "province_id"),
                "cityid", Json.str(a, "city_id"), "districtid", Json.str(a, "district_id"),
                "default_addr", Json.str(a, "is_default"));
    }

    private static Reply listReply(Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : of(user)) {
            list.add(view(e.getAsJsonObject()));
        }
        // An empty list is answered as failure code 30001 rather than as an empty success. delete
        // sidesteps this by answering its own empty list.
        if (list.size() == 0) {
            return Reply.fail(request, "30001", "暂无收货地址");
        }
        return Reply.ok(request, Json.obj("addr_list", list));
    }

    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        return user == null ? ProfileArea.notLoggedIn(request) : listReply(request, user);
    }

    /** Adds (no addr_id) or edits an address; answers the list after the change. */
    private Reply save(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String name = request.param("receiver_name", "").trim();
        String phone = request.param("telephone", "").trim();
        String detail = request.param("addr_info", "").trim();
        String province = request.param("areaid", "");
        String city = request.param("cityid", "");
        String district = request.param("districtid", "");
        // The required fields are trimmed, so whitespace alone counts as missing. post is optional
        // and is stored untrimmed.
        if (name.isEmpty() || phone.isEmpty() || detail.isEmpty()) {
            return Reply.fail(request, "400", "地址信息还未填写完整");
        }
        // The city's region must have the province as its parent, and the district's region must
        // have the city as its parent. An empty or unknown id at any level fails here.
        if (!isChild(city, province) || !isChild(district, city)) {
            return Reply.fail(request, "400", "请选择所在地区");
        }
        String id = request.param("addr_id", "");
        JsonObject a;
        // A new address gets a fresh id and starts unflagged. It is added to the table before its
        // fields are set, so the size check below already counts it.
        if (id.isEmpty()) {
            a = Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "is_default", "0");
            ShopServer.get().state.table("addresses").add(a);
        } else {
            // find only searches the user's own addresses, so another user's addr_id is answered
            // as not existing.
            a = find(user, id);
            if (a == null) {
                return Reply.fail(request, "400", "地址不存在");
            }
        }
        a.addProperty("receiver_name", name);
        a.addProperty("telephone", phone);
        a.addProperty("province_id", province);
        a.addProperty("city_id", city);
        a.addProperty("district_id", district);
        a.addProperty("detail", detail);
        a.addProperty("post", request.param("post", ""));
        // A size of 1 means this is the user's only address, so it becomes the default even
        // without default_addr. Clearing every flag first leaves exactly this one flagged.
        if ("1".equals(request.param("default_addr")) || of(user).size() == 1) {
            for (JsonElement e : of(user)) {
                e.getAsJsonObject().addProperty("is_default", "0");
            }
            a.addProperty("is_default", "1");
        } else if ("1".equals(Json.str(a, "is_default"))) {
            a.addProperty("is_default", "0");
            makeFirstDefault(user);
        }
        return listReply(request, user);
    }

    private static boolean isChild(String id, String parentId) {
        JsonObject region = Json.find(ShopServer.get().state.table("regions"), "id", id);
        return region != null && !parentId.isEmpty() && parentId.equals(Json.str(region, "parent_id"));
    }

    /** With no default address left, the first one becomes the default. */
    private static void makeFirstDefault(JsonObject user) {
        // Nothing is flagged once the loop passes, so of() returns the addresses in plain table
        // order and the first one is promoted.
        JsonArray mine = of(user);
        for (JsonElement e : mine) {
            if ("1".equals(Json.str(e.getAsJsonObject(), "is_default"))) {
                return;
            }
        }
        if (mine.size() > 0) {
            mine.get(0).getAsJsonObject().addProperty("is_default", "1");
        }
    }

    private Reply delete(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject a = find(user, request.param("addr_id", ""));
        if (a == null) {
            return Reply.fail(request, "400", "地址不存在");
        }
        // The removal compares references, not ids, relying on find() returning the table's own
        // object.
        for (Iterator<JsonElement> it = ShopServer.get().state.table("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == a) {
                it.remove();
            }
        }
        makeFirstDefault(user);
        // Once the last address is gone, the reply is a success with an empty addr_list instead of
        // listReply's 30001.
        return of(user).size() == 0 ? Reply.ok(request, Json.obj("addr_list", new JsonArray())) : listReply(request, user);
    }

    /** The real-name ID number of a cross-border order: 17 digits and a digit or X. */
    private Reply saveIdentity(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        // This route takes the id as address_id, not addr_id.
        JsonObject a = find(user, request.param("address_id", ""));
        if (a == null) {
            return Reply.fail(request, "400", "请先添加收货地址");
        }
        // Upper-casing lets a trailing lowercase x pass. For example, "12345678901234567x" becomes
        // "12345678901234567X": 17 digits and then X, which matches.
        String number = request.param("identity_number", "").trim().toUpperCase();
        if (!number.matches("\\d{17}[\\dX]")) {
            return Reply.fail(request, "400", "身份证号格式不正确");
        }
        // The number is stored on the address itself, replacing any earlier one.
        a.addProperty("identity_number", number);
        return Reply.ok(request, Json.obj("identity_number", number));
    }
}
