// Part of the shop server stand-in: generation B's team and earnings. A member's fans are the users whose
// "inviter_id" is the member (direct), and their fans (indirect). A home order of a fan earns the member a commission
// of its goods amount (DIRECT_RATE, INDIRECT_RATE); settlements (table "settlements") gather settled commissions,
// an order carries its "settlement_id". A fan's remark name (FansArea) is its "remark_name".
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class TeamArea implements ShopServer.Area {
    static final double DIRECT_RATE = 0.10, INDIRECT_RATE = 0.05;
    static final String[] LEVELS = {"普通会员", "VIP", "VP"};

    @Override
    public void register(ShopServer server) {
        server.act("member_index", "member_fans_list", r -> MemberArea.withUser(r, u -> fans(r, u, Json.str(u, "id"))));
        server.act("member_index", "getMemberShipFansList", r -> MemberArea.withUser(r, u -> {
            JsonObject fan = teamMember(u, r.param("member_id"));
            return fan == null ? Reply.error("该会员不在您的团队中") : fans(r, u, Json.str(fan, "id"));
        }));
        server.act("member_index", "memberRelationshipLinks", r -> MemberArea.withUser(r, u -> relationship(r, u)));
        server.path("/mapi/Settlement/getMonthBuyers", r -> MemberArea.withUser(r, u -> monthBuyers(r, u)));
        server.path("/mapi/Settlement/getFansCommission", r -> MemberArea.withUser(r, u -> fansCommission(r, u)));
        server.path("/mapi/Settlement/getCommissionTotal", r -> MemberArea.withUser(r, u -> commissionTotal(u)));
        server.path("/mapi/Settlement/getEarnings", r -> MemberArea.withUser(r, u -> earnings(u)));
        server.act("member_order", "get_settlement_order_list", r -> MemberArea.withUser(r, u -> teamOrders(r, u, true)));
        server.act("member_order", "get_public_order_list", r -> MemberArea.withUser(r, u -> teamOrders(r, u, false)));
        server.act("member_order", "get_fans_refund_orders", r -> MemberArea.withUser(r, u -> refundOrders(r, u)));
    }

    static List<JsonObject> directFans(String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("users")) {
            if (memberId.equals(Json.str(e.getAsJsonObject(), "inviter_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The fan (direct or indirect) of the member, or null. */
    static JsonObject teamMember(JsonObject member, String fanId) {
        JsonObject fan = Json.find(ShopServer.get().state.table("users"), "id", fanId);
        if (fan == null) {
            return null;
        }
        String inviter = Json.str(fan, "inviter_id");
        JsonObject up = Json.find(ShopServer.get().state.table("users"), "id", inviter);
        return Json.str(member, "id").equals(inviter) || (up != null && Json.str(member, "id").equals(Json.str(up, "inviter_id"))) ? fan : null;
    }

    static int level(JsonObject user) {
        return Math.max(0, Math.min(2, (int) Json.num(user, "level")));
    }

    /** What the member earns on the order: a rate of its goods amount when it is a fan's home order still standing. */
    static double commission(JsonObject member, JsonObject order) {
        JsonObject buyer = Json.find(ShopServer.get().state.table("users"), "id", Json.str(order, "user_id"));
        String status = Json.str(order, "status");
        if (buyer == null || teamMember(member, Json.str(buyer, "id")) == null || "1".equals(Json.str(order, "is_global"))
                || "canceled".equals(status) || "refund".equals(status) || "1".equals(Json.str(order, "deleted"))) {
            return 0;
        }
        double rate = Json.str(member, "id").equals(Json.str(buyer, "inviter_id")) ? DIRECT_RATE : INDIRECT_RATE;
        return CheckoutArea.round(Json.num(order, "goods_amount") * rate);
    }

    static boolean direct(JsonObject member, JsonObject order) {
        JsonObject buyer = Json.find(ShopServer.get().state.table("users"), "id", Json.str(order, "user_id"));
        return buyer != null && Json.str(member, "id").equals(Json.str(buyer, "inviter_id"));
    }

    static List<JsonObject> teamOrders(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (teamMember(member, Json.str(o, "user_id")) != null && !"1".equals(Json.str(o, "deleted"))) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare((long) Json.num(b, "time"), (long) Json.num(a, "time")));
        return list;
    }

    static <T> JsonArray page(List<T> all, Request request, boolean[] more) {
        int size = Math.max(1, request.intParam("page", 10));
        int page = Math.max(1, request.intParam("curpage", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(Json.tree(all.get(i)));
        }
        more[0] = all.size() > page * size;
        return out;
    }

    static String month(long seconds) {
        return new SimpleDateFormat("yyyy-M").format(new Date(seconds * 1000));
    }

    /** The fans of ownerId seen by the member: by level, by keyword (nickname or phone), ten a page. */
    private Reply fans(Request request, JsonObject member, String ownerId) {
        List<JsonObject> all = directFans(ownerId);
        JsonArray levels = new JsonArray();
        levels.add(Json.obj("member_levels", "全部", "count", all.size(), "member_level", ""));
        for (int l = 0; l < LEVELS.length; l++) {
            int n = 0;
            for (JsonObject f : all) {
                n += level(f) == l ? 1 : 0;
            }
            levels.add(Json.obj("member_levels", LEVELS[l], "count", n, "member_level", String.valueOf(l)));
        }
        String lv = request.param("member_level", "");
        String keyword = request.param("keyword", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : all) {
            if ((lv.isEmpty() || lv.equals(String.valueOf(level(f))))
                    && (keyword.isEmpty() || Json.str(f, "nickname").contains(keyword) || Json.str(f, "phone").contains(keyword))) {
                int orders = 0;
                int thisMonth = 0;
                for (JsonElement e : ShopServer.get().state.table("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (Json.str(f, "id").equals(Json.str(o, "user_id")) && !"canceled".equals(Json.str(o, "status"))) {
                        orders++;
                        thisMonth += month((long) Json.num(o, "time")).equals(month(System.currentTimeMillis() / 1000)) ? 1 : 0;
                    }
                }
                rows.add(Json.obj("member_id", Json.str(f, "id"), "member_avatar", Json.str(f, "avatar"), "member_nickname", Json.str(f, "nickname"),
                        "member_level", LEVELS[level(f)], "invite_time", Json.str(f, "invite_time"), "order_count", String.valueOf(orders),
                        "order_add_count", thisMonth));
            }
        }
        boolean[] more = new boolean[1];
        request.params.put("page", "10");
        JsonArray list = page(rows, request, more);
        JsonObject info = Json.obj("hasmore", more[0], "invite_count", all.size(), "fans_level_data", levels);
        return Reply.generationB(Json.obj("member_info", info, "hasmore", more[0], "invite_count", all.size(), "fans_level_data", levels, "fans_list", list), more[0]);
    }

    private Reply relationship(Request request, JsonObject member) {
        JsonObject fan = teamMember(member, request.param("member_id"));
        if (fan == null) {
            return Reply.error("该会员不在您的团队中");
        }
        JsonArray chain = new JsonArray();
        for (JsonObject up = Json.find(ShopServer.get().state.table("users"), "id", Json.str(fan, "inviter_id")); up != null;
             up = Json.str(up, "id").equals(Json.str(member, "id")) ? null : Json.find(ShopServer.get().state.table("users"), "id", Json.str(up, "inviter_id"))) {
            chain.add(Json.obj("member_avatar", Json.str(up, "avatar"), "member_truename", Json.str(up, "nickname"), "member_nickname", Json.str(up, "nickname"),
                    "member_name", MemberArea.masked(Json.str(up, "phone")), "member_level", level(up)));
        }
        return Reply.generationB(Json.obj("member_info", Json.obj("member_nickname", Json.str(fan, "nickname"), "member_name", MemberArea.masked(Json.str(fan, "phone")),
                "remark_name", Json.str(fan, "remark_name"), "member_level", level(fan), "member_avatar", Json.str(fan, "avatar"),
                "invite_time", Json.str(fan, "invite_time"), "member_mobile", MemberArea.masked(Json.str(fan, "phone"))), "relations", chain));
    }

    /** How many direct fans bought in the month (date YYYY-M). */
    private Reply monthBuyers(Request request, JsonObject member) {
        int n = 0;
        for (JsonObject fan : directFans(Json.str(member, "id"))) {
            for (JsonElement e : ShopServer.get().state.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (Json.str(fan, "id").equals(Json.str(o, "user_id")) && !"canceled".equals(Json.str(o, "status"))
                        && month((long) Json.num(o, "time")).equals(request.param("date", ""))) {
                    n++;
                    break;
                }
            }
        }
        return Reply.generationB(Json.obj("buyer_num", n));
    }

    /** The fan's orders and the member's commission on them over sevenDays, thisMonth, lastMonth or all. */
    private Reply fansCommission(Request request, JsonObject member) {
        JsonObject fan = teamMember(member, request.param("fans_member_id"));
        if (fan == null) {
            return Reply.error("该会员不在您的团队中");
        }
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis() / 1000;
        String type = request.param("type", "");
        String thisMonth = month(now);
        c.add(Calendar.MONTH, -1);
        String lastMonth = month(c.getTimeInMillis() / 1000);
        int count = 0;
        double amount = 0, commission = 0;
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            long t = (long) Json.num(o, "time");
            boolean in = "sevenDays".equals(type) ? now - t <= 7 * 86400 : "thisMonth".equals(type) ? month(t).equals(thisMonth)
                    : "lastMonth".equals(type) ? month(t).equals(lastMonth) : true;
            if (in && Json.str(fan, "id").equals(Json.str(o, "user_id")) && commission(member, o) > 0) {
                count++;
                amount += MemberOrderArea.amount(o);
                commission += commission(member, o);
            }
        }
        return Reply.generationB(Json.obj("order_count", count, "order_total_amount", Json.money(amount), "total_commission", Json.money(commission)));
    }

    private Reply commissionTotal(JsonObject member) {
        double month = 0, total = 0;
        String thisMonth = month(System.currentTimeMillis() / 1000);
        for (JsonObject o : teamOrders(member)) {
            total += commission(member, o);
            month += month((long) Json.num(o, "time")).equals(thisMonth) ? commission(member, o) : 0;
        }
        return Reply.generationB(Json.obj("same_month_commission", Json.money(month), "total_commission", Json.money(total)));
    }

    /** Settled, in settlement and unsettled earnings, the last six months, and the member's settlements. */
    private Reply earnings(JsonObject member) {
        double already = 0, alreading = 0, unready = 0, direct = 0, indirect = 0, unreadyDirect = 0, unreadyIndirect = 0, deducting = 0;
        JsonArray settlements = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("settlements")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.str(member, "id").equals(Json.str(s, "user_id"))) {
                boolean done = "2".equals(Json.str(s, "state"));
                already += done ? Json.num(s, "commission") : 0;
                alreading += done ? 0 : Json.num(s, "commission");
                JsonObject v = Json.copy(s);
                v.addProperty("state_desc", done ? "已结算" : "结算中");
                settlements.add(v);
            }
        }
        for (JsonObject o : teamOrders(member)) {
            double c = commission(member, o);
            direct += direct(member, o) ? c : 0;
            indirect += direct(member, o) ? 0 : c;
            if (Json.str(o, "settlement_id").isEmpty()) {
                unready += c;
                unreadyDirect += direct(member, o) ? c : 0;
                unreadyIndirect += direct(member, o) ? 0 : c;
            }
        }
        for (JsonElement e : ShopServer.get().state.table("refunds")) {
            JsonObject order = Json.find(ShopServer.get().state.table("orders"), "id", Json.str(e.getAsJsonObject(), "order_id"));
            if (order != null && commission(member, order) > 0 && "3".equals(Json.str(e.getAsJsonObject(), "refund_state"))) {
                deducting += Json.num(e.getAsJsonObject(), "refund_amount") * (direct(member, order) ? DIRECT_RATE : INDIRECT_RATE);
            }
        }
        JsonArray months = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            String m = month(c.getTimeInMillis() / 1000);
            double sum = 0;
            for (JsonObject o : teamOrders(member)) {
                sum += month((long) Json.num(o, "time")).equals(m) ? commission(member, o) : 0;
            }
            months.add(Json.obj("month", m, "commission", Json.money(sum)));
            c.add(Calendar.MONTH, -1);
        }
        return Reply.generationB(Json.obj("already", Json.money(already), "alreading", Json.money(alreading), "unready", Json.money(unready),
                "directly", Json.money(direct), "un_directly", Json.money(indirect), "deducting", Json.money(deducting),
                "unready_directly", Json.money(unreadyDirect), "unready_un_directly", Json.money(unreadyIndirect), "unready_deducting", Json.money(deducting),
                "months", months, "settlements", settlements));
    }

    /** state_type: state_pay paid (to ship), state_send shipped, state_success received or done; others all. */
    static boolean inState(JsonObject order, String stateType) {
        String s = Json.str(order, "status");
        switch (stateType == null ? "" : stateType) {
            case "state_pay": return "shipping".equals(s);
            case "state_send": return "shipped".equals(s);
            case "state_success": return "evaluating".equals(s) || "finished".equals(s);
            default: return true;
        }
    }

    /**
     * Commission orders of the team (or of fans_member_id; settlement_id above 0: that settlement's; -1 or none
     * with a fan: all); the public list of a fan takes all its orders (order_type all) or those without commission
     * (general).
     */
    private Reply teamOrders(Request request, JsonObject member, boolean commissionOnly) {
        String fanId = request.param("fans_member_id", "");
        if (!fanId.isEmpty() && teamMember(member, fanId) == null) {
            return Reply.error("该会员不在您的团队中");
        }
        String settlement = request.param("settlement_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : teamOrders(member)) {
            double c = commission(member, o);
            boolean take = commissionOnly ? c > 0 : ("general".equals(request.param("order_type")) ? c == 0 : true);
            if (take && (fanId.isEmpty() || fanId.equals(Json.str(o, "user_id"))) && inState(o, request.param("state_type"))
                    && (settlement.isEmpty() || settlement.equals(Json.str(o, "settlement_id")))) {
                JsonArray goods = new JsonArray();
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    goods.add(Json.obj("goods_name", Json.str(g.getAsJsonObject(), "name"), "goods_image", Json.str(g.getAsJsonObject(), "image"),
                            "goods_num", Json.str(g.getAsJsonObject(), "qty")));
                }
                rows.add(Json.obj("order_goods_list", goods, "store_name", Json.str(MemberOrderArea.store(o), "name"), "order_sn", Json.str(o, "order_sn"),
                        "order_state_msg", MemberOrderArea.stateDesc(o), "add_time", Json.str(o, "time"), "commission", Json.money(c),
                        "order_amount", Json.money(MemberOrderArea.amount(o))));
            }
        }
        boolean[] more = new boolean[1];
        return Reply.generationB(page(rows, request, more), more[0]);
    }

    private Reply refundOrders(Request request, JsonObject member) {
        String fanId = request.param("fans_member_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("refunds")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = Json.find(ShopServer.get().state.table("orders"), "id", Json.str(r, "order_id"));
            if (o == null || teamMember(member, Json.str(o, "user_id")) == null || (!fanId.isEmpty() && !fanId.equals(Json.str(o, "user_id")))) {
                continue;
            }
            JsonObject line = null;
            for (JsonElement g : MemberOrderArea.goodsOf(o)) {
                if ("0".equals(Json.str(r, "goods_id")) || Json.str(r, "goods_id").equals(Json.str(g.getAsJsonObject(), "goods_id"))) {
                    line = g.getAsJsonObject();
                    break;
                }
            }
            double rate = direct(member, o) ? DIRECT_RATE : INDIRECT_RATE;
            rows.add(Json.obj("refund_sn", Json.str(r, "refund_sn"), "state_msg", "3".equals(Json.str(r, "refund_state")) ? "退款完成" : "处理中",
                    "add_time", Json.str(r, "add_time"), "commission_deduct", Json.money(Json.num(r, "refund_amount") * rate),
                    "refund_amount", Json.str(r, "refund_amount"), "goods_name", line == null ? "" : Json.str(line, "goods_name"),
                    "goods_image", line == null ? "" : Json.str(line, "goods_image_url"), "store_name", Json.str(MemberOrderArea.store(o), "name"),
                    "goods_num", Json.str(r, "goods_num"), "order_sn", Json.str(o, "order_sn")));
        }
        boolean[] more = new boolean[1];
        return Reply.generationB(page(rows, request, more), more[0]);
    }
}
