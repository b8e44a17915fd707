// Part of the shop server stand-in: generation B's payout accounts (table "receive_accounts", one of them used by a
// settlement), gift cards (table "gift_cards"; orders that used one carry gift_card_id and gift_card_amount), the
// member's coupons (tables "coupons", "user_coupons") by state, and the member's invite code and poster.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MemberAccountArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_index", "get_receive_account", r -> MemberArea.withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ShopServer.get().state.table("receive_accounts")) {
                if (Json.str(u, "id").equals(Json.str(e.getAsJsonObject(), "member_id"))) {
                    list.add(Json.copy(e.getAsJsonObject()));
                }
            }
            return Reply.generationB(list);
        }));
        server.act("member_index", "add_receive_account", r -> MemberArea.withUser(r, u -> saveAccount(r, u)));
        server.path("/mapi/Settlement/useReceiveAccount", r -> MemberArea.withUser(r, u -> {
            JsonObject s = Json.find(ShopServer.get().state.table("settlements"), "settlement_id", r.param("settlement_id"));
            JsonObject a = Json.find(ShopServer.get().state.table("receive_accounts"), "id", r.param("receive_account_id"));
            if (s == null || a == null || !Json.str(u, "id").equals(Json.str(s, "user_id")) || !Json.str(u, "id").equals(Json.str(a, "member_id"))) {
                return Reply.error("账户或结算单不存在");
            }
            s.addProperty("receive_account_id", Json.str(a, "id"));
            return Reply.generationB("1");
        }));
        server.act("member_index", "promotion_card_list", r -> MemberArea.withUser(r, u -> cards(r, u)));
        server.act("member_order", "card_order_list", r -> MemberArea.withUser(r, u -> {
            JsonObject card = Json.find(ShopServer.get().state.table("gift_cards"), "card_id", r.param("card_id"));
            if (card == null || !Json.str(u, "id").equals(Json.str(card, "member_id"))) {
                return Reply.error("礼品卡不存在");
            }
            JsonArray orders = new JsonArray();
            for (JsonElement e : ShopServer.get().state.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (Json.str(card, "card_id").equals(Json.str(o, "gift_card_id"))) {
                    orders.add(Json.obj("order_sn", Json.str(o, "order_sn"), "add_time", MemberOrderArea.date(Json.str(o, "time"), "yyyy-MM-dd"),
                            "use_amount", Json.money(Json.num(o, "gift_card_amount"))));
                }
            }
            return Reply.generationB(Json.obj("card_info", Json.copy(card), "order_list", orders));
        }));
        server.path("/mapi/voucher/getList", r -> MemberArea.withUser(r, u -> vouchers(r, u)));
        server.act("connect", "get_global_applet_invite_qrcode2", r -> MemberArea.withUser(r, u -> Reply.generationB(Json.obj(
                "invite_code", Json.str(u, "invite_code"), "qrcode", "data/upload/qrcode/" + Json.str(u, "invite_code") + ".png"))));
        server.act("member_index", "memberCreateposter2", r -> MemberArea.withUser(r, u -> Reply.generationB(Json.obj(
                "qrcode", "data/upload/qrcode/" + Json.str(u, "invite_code") + ".png", "member_nickname", Json.str(u, "nickname"),
                "invite_logo", "https://img.shop.example/poster/invite.png", "member_avatar", Json.str(u, "avatar"),
                "member_description", "邀请你一起来示例购物城购物，邀请码 " + Json.str(u, "invite_code"),
                "is_print_headimg", 1, "is_print_nickname", 1))));
    }

    /** Adds an account (name, ID number) or edits the member's account "id"; answers "1". */
    private Reply saveAccount(Request request, JsonObject user) {
        String[] required = {"account_num", "deposit_bank", "deposit_other_bank"};
        JsonObject account;
        if (!request.param("id", "").isEmpty()) {
            account = Json.find(ShopServer.get().state.table("receive_accounts"), "id", request.param("id"));
            if (account == null || !Json.str(user, "id").equals(Json.str(account, "member_id"))) {
                return Reply.error("账户不存在");
            }
        } else {
            if (request.param("name", "").trim().isEmpty() || !request.param("id_number", "").trim().toUpperCase().matches("\\d{17}[0-9X]")) {
                return Reply.error("请输入正确的姓名和身份证号码");
            }
            account = Json.obj("id", ShopServer.get().state.nextId(), "member_id", Json.str(user, "id"),
                    "name", request.param("name").trim(), "id_number", request.param("id_number").trim().toUpperCase());
        }
        for (String key : required) {
            if (request.param(key, "").trim().isEmpty()) {
                return Reply.error("请填写完整的账户信息");
            }
        }
        if (!request.param("account_num").trim().matches("\\d{12,19}")) {
            return Reply.error("银行账号有误");
        }
        for (String key : required) {
            account.addProperty(key, request.param(key).trim());
        }
        if (!request.param("bank_img", "").isEmpty() && !"null".equals(request.param("bank_img"))) {
            account.addProperty("bank_img", request.param("bank_img"));
        }
        if (request.param("id", "").isEmpty()) {
            ShopServer.get().state.table("receive_accounts").add(account);
        }
        return Reply.generationB("1");
    }

    /** The member's gift cards: available (balance left, in date), useup (nothing left) or expire (out of date). */
    private Reply cards(Request request, JsonObject user) {
        String state = request.param("state_type", "available");
        String today = UpgradeArea.today();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("gift_cards")) {
            JsonObject c = e.getAsJsonObject();
            boolean expired = today.compareTo(Json.str(c, "card_end_date")) > 0;
            boolean empty = Json.num(c, "card_price") <= 0;
            String s = expired ? "expire" : empty ? "useup" : "available";
            if (Json.str(user, "id").equals(Json.str(c, "member_id")) && state.equals(s)) {
                rows.add(Json.copy(c));
            }
        }
        boolean[] more = new boolean[1];
        request.params.put("page", "10");
        return Reply.generationB(Json.obj("card_list", TeamArea.page(rows, request, more)), more[0]);
    }

    /** voucher_state 1 usable, 2 used, 3 out of date; ten a page (page from 1). */
    private Reply vouchers(Request request, JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        String state = request.param("voucher_state", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
            JsonObject uc = e.getAsJsonObject();
            JsonObject c = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(uc, "coupon_id"));
            if (c == null || !Json.str(user, "id").equals(Json.str(uc, "user_id"))) {
                continue;
            }
            String s = "1".equals(Json.str(uc, "status")) ? "2" : now > Json.num(c, "end_time") ? "3" : "1";
            if (state.equals(s)) {
                rows.add(Json.obj("voucher_price", Json.str(c, "amount"), "voucher_limit", Json.str(c, "min_amount"),
                        "voucher_title", Json.str(c, "name"), "voucher_desc", Json.str(c, "description"),
                        "voucher_date_str", MemberOrderArea.date(Json.str(c, "start_time"), "yyyy.MM.dd") + "-" + MemberOrderArea.date(Json.str(c, "end_time"), "yyyy.MM.dd"),
                        "store_tag", "all".equals(Json.str(c, "scope")) ? "全场通用" : "指定商品", "voucher_t_color", "#EE3C78", "join_type_str", "店铺券",
                        "receive_tag", "", "is_turn_add", "0", "voucher_t_id", Json.str(c, "id"), "voucher_id", Json.str(uc, "id"),
                        "enable", "1".equals(s), "enable_str", "1".equals(s) ? "" : "2".equals(s) ? "已使用" : "已过期", "url", "",
                        "exchange_time", Json.str(uc, "time")));
            }
        }
        int last = Math.max(1, (rows.size() + 9) / 10);
        int page = Math.max(1, request.intParam("page", 1));
        request.params.put("curpage", String.valueOf(page));
        request.params.put("page", "10");
        boolean[] more = new boolean[1];
        JsonArray data = TeamArea.page(rows, request, more);
        return Reply.generationB(Json.obj("current_page", page, "last_page", last, "goodsCouponList", new JsonArray(), "data", data));
    }
}
