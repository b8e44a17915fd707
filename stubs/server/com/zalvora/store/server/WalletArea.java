// Part of the shop server stand-in: generation A's wallet. Balance (users.balance) and its history
// (table "balance_logs"), red packets (tables "red_packets" and "red_packet_records"), the pay password
// (users.pay_password, set and reset with an SMS code) and VIP cards (table "vip_cards", ads "vip").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class WalletArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/wallet/info", this::info);
        server.path("/api/wallet/balance", this::balance);
        server.path("/api/wallet/red_packet", this::redPacketRecords);
        server.path("/api/red_packet/status", this::redPacketStatus);
        server.path("/api/red_packet/grab", this::grabRedPacket);
        server.path("/api/pay_password/send_code", this::sendCode);
        server.path("/api/pay_password/check_code", this::checkCode);
        server.path("/api/pay_password/check", this::checkPayPassword);
        server.path("/api/pay_password/set", r -> setPayPassword(r, false));
        server.path("/api/pay_password/reset", r -> setPayPassword(r, true));
        server.path("/api/pay_password/update", this::updatePayPassword);
        server.path("/api/vip/advertisement", this::vipAds);
        server.path("/api/vip/card_add", this::addVipCard);
        server.path("/ios/app/vipcenter/vip-help.html", r -> "<html><body><h3>VIP卡帮助</h3>"
                + "<p>输入VIP卡密码，卡内金额放入您的余额，每张卡只能使用一次。</p></body></html>");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static State state() {
        return ShopServer.get().state;
    }

    /** The user's records of a table (field user_id), newest first. */
    static List<JsonObject> mine(String table, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state().table(table)) {
            if (Json.str(user, "id").equals(Json.str(e.getAsJsonObject(), "user_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare((long) Json.num(b, "time"), (long) Json.num(a, "time")));
        return list;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> list, Request request, int size) {
        int n = Math.max(1, request.intParam("size", size));
        int from = Math.min(list.size(), (Math.max(1, request.intParam("page", 1)) - 1) * n);
        return list.subList(from, Math.min(list.size(), from + n));
    }

    /** Changes the user's balance and writes the line of its history (type "1" in, "0" out). */
    static void changeBalance(JsonObject user, String title, double amount, boolean in) {
        user.addProperty("balance", Json.money(Json.num(user, "balance") + (in ? amount : -amount)));
        state().table("balance_logs").add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"), "title", title,
                "amount", Json.money(amount), "balance_type", in ? "1" : "0", "time", String.valueOf(now())));
    }

    /** The red-packet money of the user: what came in less what went out. */
    static double bonus(JsonObject user) {
        double sum = 0;
        for (JsonObject r : mine("red_packet_records", user)) {
            sum += "0".equals(Json.str(r, "balance_type")) ? -Json.num(r, "amount") : Json.num(r, "amount");
        }
        return sum;
    }

    /** True when the given pay password (as typed, or MD5 hex as generation A sends it) is the user's. */
    static boolean payPasswordMatches(JsonObject user, String given) {
        String stored = Json.str(user, "pay_password");
        return !stored.isEmpty() && given != null && md5(stored).equals(md5(given));
    }

    private static String md5(String s) {
        if (s.matches("[0-9a-f]{32}")) {
            return s;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply info(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        return Reply.ok(request, Json.obj("balance", Json.money(Json.num(user, "balance")), "bonus", Json.money(bonus(user)),
                "coupon_num", String.valueOf(CouponArea.coupons(user, false).size()), "member_credit", Json.str(user, "points"),
                "is_set_pay_password", Json.str(user, "pay_password").isEmpty() ? "0" : "1", "is_lock_pay_password", "0",
                "max_free_pay_password_amount", "10.00"));
    }

    /** The balance history, a page of it grouped by month. */
    private Reply balance(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject log : page(mine("balance_logs", user), request, 15)) {
            String month = new SimpleDateFormat("yyyy年MM月").format(new Date((long) Json.num(log, "time") * 1000));
            if (groups.size() == 0 || !month.equals(Json.str(groups.get(groups.size() - 1).getAsJsonObject(), "title"))) {
                groups.add(Json.obj("title", month, "list", new JsonArray()));
            }
            groups.get(groups.size() - 1).getAsJsonObject().getAsJsonArray("list").add(Json.obj("title", Json.str(log, "title"),
                    "amount", Json.str(log, "amount"), "time", Json.str(log, "time"), "balance_type", Json.str(log, "balance_type")));
        }
        return Reply.ok(request, Json.obj("balance", Json.money(Json.num(user, "balance")), "list", groups));
    }

    /** Red-packet records, balance_type all / income / expend. */
    private Reply redPacketRecords(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String type = request.param("balance_type", "all");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mine("red_packet_records", user)) {
            boolean in = !"0".equals(Json.str(r, "balance_type"));
            if ("all".equals(type) || in == "income".equals(type)) {
                list.add(r);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject r : page(list, request, 15)) {
            records.add(Json.obj("balance_type", (int) Json.num(r, "balance_type"), "amount", Json.str(r, "amount"),
                    "expired_date", Json.str(r, "expired_date"), "time", Json.str(r, "time")));
        }
        return Reply.ok(request, Json.obj("balance", Json.money(bonus(user)), "total", list.size(), "balance_list", records));
    }

    private static JsonObject grabbed(JsonObject user, String packetId) {
        for (JsonObject r : mine("red_packet_records", user)) {
            if (packetId.equals(Json.str(r, "red_packet_id"))) {
                return r;
            }
        }
        return null;
    }

    private Reply redPacketStatus(Request request) {
        JsonObject packet = Json.find(state().table("red_packets"), "id", request.param("red_packet_id"));
        if (packet == null) {
            return Reply.fail(request, "30001", "红包不存在");
        }
        JsonObject user = Session.user(request);
        return Reply.ok(request, Json.obj("red_packet_id", Json.str(packet, "id"), "title", Json.str(packet, "title"),
                "amount", Json.str(packet, "amount"), "remain", (int) (Json.num(packet, "total") - Json.num(packet, "taken")),
                "is_grabbed", user != null && grabbed(user, Json.str(packet, "id")) != null));
    }

    /** One packet a user; the money joins the red-packet balance until it expires. */
    private Reply grabRedPacket(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject packet = Json.find(state().table("red_packets"), "id", request.param("red_packet_id"));
        if (packet == null) {
            return Reply.fail(request, "30001", "红包不存在");
        } else if (grabbed(user, Json.str(packet, "id")) != null) {
            return Reply.fail(request, "31091", "您已经抢过这个红包了");
        } else if (Json.num(packet, "taken") >= Json.num(packet, "total")) {
            return Reply.fail(request, "31092", "红包已经抢完了");
        }
        packet.addProperty("taken", String.valueOf((int) Json.num(packet, "taken") + 1));
        String expires = new SimpleDateFormat("yyyy.MM.dd").format(new Date((now() + 86400L * (long) Json.num(packet, "valid_days")) * 1000));
        state().table("red_packet_records").add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"),
                "red_packet_id", Json.str(packet, "id"), "balance_type", "1", "amount", Json.str(packet, "amount"),
                "time", String.valueOf(now()), "expired_date", expires));
        return Reply.ok(request, Json.obj("amount", Json.str(packet, "amount"), "balance", Json.money(bonus(user))));
    }

    /** SMS codes for the pay password go to the user's own phone only. */
    private Reply sendCode(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (!Json.str(user, "phone").equals(request.param("mobile"))) {
            return Reply.fail(request, "206", "手机号与账户不符");
        }
        Sms.send(Json.str(user, "phone"));
        return Reply.ok(request, null);
    }

    /** Checks the code without using it up: setting the password checks it again. */
    private Reply checkCode(Request request) {
        String sent = Sms.last(request.param("mobile", ""));
        if (sent == null || !sent.equals(request.param("mobile_code"))) {
            return Reply.fail(request, "31001", "验证码错误");
        }
        return Reply.ok(request, null);
    }

    private Reply checkPayPassword(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (!payPasswordMatches(user, request.param("pay_password"))) {
            return Reply.fail(request, "31085", "支付密码错误");
        }
        return Reply.ok(request, null);
    }

    private Reply setPayPassword(Request request, boolean reset) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String password = request.param("pay_password", "");
        if (!reset && !Json.str(user, "pay_password").isEmpty()) {
            return Reply.fail(request, "31086", "您已设置过支付密码");
        } else if (password.isEmpty()) {
            return Reply.fail(request, "202", "请输入支付密码");
        } else if (!Sms.check(Json.str(user, "phone"), request.param("mobile_code"))) {
            return Reply.fail(request, "31001", "验证码错误");
        }
        user.addProperty("pay_password", password);
        return Reply.ok(request, null);
    }

    private Reply updatePayPassword(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (!payPasswordMatches(user, request.param("old_pay_password"))) {
            return Reply.fail(request, "31085", "支付密码错误");
        } else if (request.param("new_pay_password", "").isEmpty()) {
            return Reply.fail(request, "202", "请输入支付密码");
        }
        user.addProperty("pay_password", request.param("new_pay_password"));
        return Reply.ok(request, null);
    }

    private Reply vipAds(Request request) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : state().table("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if ("vip".equals(Json.str(ad, "position"))) {
                ads.add(Json.obj("image_url", Json.str(ad, "image"), "location", Json.str(ad, "link")));
            }
        }
        return ads.size() == 0 ? Reply.fail(request, "30001", "暂无广告") : Reply.ok(request, Json.obj("advertisement_list", ads));
    }

    /** A card's password puts its amount into the user's balance, once. */
    private Reply addVipCard(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        JsonObject card = Json.find(state().table("vip_cards"), "password", request.param("card_password"));
        if (card == null) {
            return Reply.fail(request, "34301", "卡密码不正确");
        } else if (!Json.str(card, "used_by").isEmpty()) {
            return Reply.fail(request, "34302", "该卡已被使用");
        }
        card.addProperty("used_by", Json.str(user, "id"));
        changeBalance(user, "VIP卡充值", Json.num(card, "amount"), true);
        return Reply.ok(request, Json.obj("recharge_amount", Json.money(Json.num(card, "amount"))));
    }
}
