// Part of the shop server stand-in: generation A's "my coupons" (table "user_coupons" over "coupons") and
// getting a coupon by its code (activate in the wallet, claim at checkout).
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CouponArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/coupon/user_list", this::userCoupons);
        server.path("/api/coupon/activate", this::byCode);
        server.path("/api/coupon/claim", this::byCode);
    }

    /** The user's coupons (user_coupons records) that can still be used, or else those used or expired. */
    static List<JsonObject> coupons(JsonObject user, boolean usedOrExpired) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject owned : WalletArea.mine("user_coupons", user)) {
            JsonObject coupon = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
            boolean usable = coupon != null && "0".equals(Json.str(owned, "status")) && Json.num(coupon, "end_time") > WalletArea.now();
            if (coupon != null && usable != usedOrExpired) {
                list.add(owned);
            }
        }
        return list;
    }

    /** coupon_use 0: usable ones (those not started yet as notices), 1: used or expired ones. */
    private Reply userCoupons(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        boolean used = "1".equals(request.param("coupon_use"));
        JsonArray list = new JsonArray();
        JsonArray notices = new JsonArray();
        for (JsonObject owned : coupons(user, used)) {
            JsonObject c = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
            long wait = (long) Json.num(c, "start_time") - WalletArea.now();
            JsonObject item = Json.obj("coupon_id", Json.str(c, "id"), "coupon_name", Json.str(c, "name"), "type", Json.str(c, "type"),
                    "apply_type", Json.str(c, "scope"), "amount", Json.str(c, "amount"), "description", Json.str(c, "description"),
                    "is_packet", "0", "start_time", Json.str(c, "start_time"), "end_time", Json.str(c, "end_time"), "location", "",
                    "coupon_status", used ? "1" : "0");
            if (!used && wait > 0) {
                item.addProperty("remain_time", String.valueOf(wait));
                notices.add(item);
            } else {
                list.add(item);
            }
        }
        return Reply.ok(request, Json.obj("coupon_unused_num", coupons(user, false).size(), "coupon_used_num", coupons(user, true).size(),
                "coupon_list", list, "coupon_notice_list", notices));
    }

    /** A coupon's code gives the user that coupon once, while it runs and some are left. */
    private Reply byCode(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String code = request.param("coupon_code", "").trim();
        if (code.isEmpty()) {
            return Reply.fail(request, "202", "请输入优惠券码");
        }
        JsonObject coupon = null;
        for (JsonElement e : ShopServer.get().state.table("coupons")) {
            if (code.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "code"))) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon == null) {
            return Reply.fail(request, "34001", "优惠券码不存在");
        } else if (Json.num(coupon, "end_time") <= WalletArea.now()) {
            return Reply.fail(request, "34002", "优惠券已过期");
        } else if (Json.num(coupon, "taken") >= Json.num(coupon, "total")) {
            return Reply.fail(request, "34003", "优惠券已领完");
        }
        for (JsonObject owned : WalletArea.mine("user_coupons", user)) {
            if (Json.str(coupon, "id").equals(Json.str(owned, "coupon_id"))) {
                return Reply.fail(request, "34004", "您已领取过该优惠券");
            }
        }
        coupon.addProperty("taken", String.valueOf((int) Json.num(coupon, "taken") + 1));
        ShopServer.get().state.table("user_coupons").add(Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"),
                "coupon_id", Json.str(coupon, "id"), "status", "0", "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }
}
