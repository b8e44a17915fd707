// Part of the shop server stand-in: generation B's vouchers given to another member (on the shared tables
// "user_coupons" over "coupons"), and the member's gift cards (table "gift_cards": balance card_price, end date)
// spent at check-out.
package com.zalvora.store.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class VoucherCardArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/mapi/voucher/voucherTurnAdd", this::give);
    }

    /** Gives a usable voucher to the member with this id or mobile (user). */
    private Reply give(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonObject owned = Json.find(ShopServer.get().state.table("user_coupons"), "id", request.param("voucher_id", ""));
        JsonObject coupon = owned == null ? null : Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
        if (coupon == null || !Json.str(user, "id").equals(Json.str(owned, "user_id")) || !"0".equals(Json.str(owned, "status"))
                || System.currentTimeMillis() / 1000 > Json.num(coupon, "end_time")) {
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
        return Reply.generationB("1");
    }

    /** The user's gift cards that still pay: balance left and in date. */
    static List<JsonObject> usable(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("gift_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(card, "member_id")) && Json.num(card, "card_price") > 0
                    && UpgradeArea.today().compareTo(Json.str(card, "card_end_date")) <= 0) {
                list.add(card);
            }
        }
        return list;
    }

    /**
     * The cards of use_card_info ("cardId|amount,...") paying at most max in all: each card with what it pays, or null
     * when a card is not the user's, is spent or is asked for more than it has.
     */
    static List<Object[]> shares(JsonObject user, String useCardInfo, double max) {
        List<Object[]> shares = new ArrayList<>();
        double sum = 0;
        for (String part : useCardInfo.split(",")) {
            String[] pair = part.split("\\|");
            if (pair.length != 2) {
                continue;
            }
            JsonObject card = null;
            for (JsonObject c : usable(user)) {
                card = Json.str(c, "card_id").equals(pair[0].trim()) ? c : card;
            }
            double amount;
            try {
                amount = Double.parseDouble(pair[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (card == null || amount <= 0 || amount > Json.num(card, "card_price") + 0.001) {
                return null;
            }
            amount = MemberBuyArea.round(Math.min(amount, max - sum));
            sum += amount;
            shares.add(new Object[] {card, amount});
        }
        return shares;
    }
}
