// Part of the shop server stand-in: generation B's "my vouchers" (/mapi/voucher/getList by state, on the shared
// tables "user_coupons" over "coupons"), giving a voucher to another member, and the member's gift cards (table
// "gift_cards": worth, balance left, end time), listed by state and spent at check-out.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class VoucherCardArea implements ShopServer.Area {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(ShopServer server) {
        server.path("/mapi/voucher/getList", this::vouchers);
        server.path("/mapi/voucher/voucherTurnAdd", this::give);
        server.act("member_index", "promotion_card_list", this::cards);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The state of a voucher the user holds: 1 usable, 2 used, 3 expired. */
    static int state(JsonObject owned, JsonObject coupon) {
        return "1".equals(Json.str(owned, "status")) ? 2 : now() > Json.num(coupon, "end_time") ? 3 : 1;
    }

    /** The user's vouchers of one state (voucher_state 1, 2 or 3), ten a page; goods coupons apart. */
    private Reply vouchers(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
            JsonObject owned = e.getAsJsonObject();
            JsonObject coupon = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
            if (coupon != null && Json.str(user, "id").equals(Json.str(owned, "user_id"))
                    && state(owned, coupon) == request.intParam("voucher_state", 1)) {
                JsonObject v = MemberBuyArea.voucher(coupon, owned, "");
                v.addProperty("is_turn_add", state(owned, coupon) == 1 ? 1 : 0);
                v.addProperty("exchange_time", Json.str(owned, "time"));
                list.add(v);
            }
        }
        int page = Math.max(request.intParam("page", 1), 1);
        int last = Math.max((list.size() + PAGE_SIZE - 1) / PAGE_SIZE, 1);
        JsonArray vouchers = new JsonArray();
        JsonArray goodsCoupons = new JsonArray();
        for (JsonObject v : list.subList(Math.min((page - 1) * PAGE_SIZE, list.size()), Math.min(page * PAGE_SIZE, list.size()))) {
            ("1".equals(Json.str(v, "coupon_type")) ? goodsCoupons : vouchers).add(v);
        }
        return Reply.b(Json.obj("current_page", page, "last_page", last, "data", vouchers, "goodsCouponList", goodsCoupons));
    }

    /** Gives a usable voucher to the member with this id or mobile (user). */
    private Reply give(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonObject owned = Json.find(ShopServer.get().state.table("user_coupons"), "id", request.param("voucher_id", ""));
        JsonObject coupon = owned == null ? null : Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
        if (coupon == null || !Json.str(user, "id").equals(Json.str(owned, "user_id")) || state(owned, coupon) != 1) {
            return Reply.error("该优惠券不可转赠");
        }
        String to = request.param("user", "").trim();
        JsonObject other = Json.find(ShopServer.get().state.table("users"), "id", to);
        if (other == null) {
            other = Json.find(ShopServer.get().state.table("users"), "phone", to);
        }
        if (other == null) {
            return Reply.error("该会员不存在");
        }
        if (other == user) {
            return Reply.error("不能转赠给自己");
        }
        owned.addProperty("user_id", Json.str(other, "id"));
        return Reply.b("1");
    }

    /** The user's gift cards that still pay: balance left and in date. */
    static List<JsonObject> usable(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("gift_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(card, "user_id")) && Json.num(card, "balance") > 0 && now() <= Json.num(card, "end_time")) {
                list.add(card);
            }
        }
        return list;
    }

    /** The user's gift cards by state_type: available, useup (nothing left) or expire; ten a page (curpage). */
    private Reply cards(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        String state = request.param("state_type", "available");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("gift_cards")) {
            JsonObject card = e.getAsJsonObject();
            String s = Json.num(card, "balance") <= 0 ? "useup" : now() > Json.num(card, "end_time") ? "expire" : "available";
            if (Json.str(user, "id").equals(Json.str(card, "user_id")) && s.equals(state)) {
                list.add(Json.obj("card_id", Json.str(card, "id"), "card_title", Json.str(card, "title"),
                        "card_price", Json.money(Json.num(card, "balance")), "card_worth_price", Json.money(Json.num(card, "worth")),
                        "card_end_date", "有效期至" + MemberBuyArea.date(Json.num(card, "end_time"))));
            }
        }
        int page = Math.max(request.intParam("curpage", 1), 1);
        JsonArray cards = new JsonArray();
        for (JsonObject c : list.subList(Math.min((page - 1) * PAGE_SIZE, list.size()), Math.min(page * PAGE_SIZE, list.size()))) {
            cards.add(c);
        }
        return Reply.b(Json.obj("card_list", cards), page * PAGE_SIZE < list.size());
    }

    /**
     * Spends the cards of use_card_info ("cardId|amount,...") on an order, at most max in all; returns what they pay,
     * or -1 when a card is not the user's, is spent or asked for more than it has.
     */
    static double spend(JsonObject user, String useCardInfo, double max, boolean commit) {
        double sum = 0;
        for (String part : useCardInfo.split(",")) {
            String[] pair = part.split("\\|");
            if (pair.length != 2) {
                continue;
            }
            JsonObject card = null;
            for (JsonObject c : usable(user)) {
                card = Json.str(c, "id").equals(pair[0].trim()) ? c : card;
            }
            double amount;
            try {
                amount = Double.parseDouble(pair[1].trim());
            } catch (NumberFormatException e) {
                return -1;
            }
            if (card == null || amount <= 0 || amount > Json.num(card, "balance") + 0.001) {
                return -1;
            }
            amount = Math.min(amount, MemberBuyArea.round(max - sum));
            if (commit) {
                card.addProperty("balance", Json.money(Json.num(card, "balance") - amount));
            }
            sum += amount;
        }
        return MemberBuyArea.round(sum);
    }
}
