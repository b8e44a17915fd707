// Part of the shop server stand-in: generation A's promoter programme. Applications (table
// "cps_applications", status 0 pending, 1 approved, 2 rejected, 4 frozen; none: 3 not applied), the
// programme's activities (table "cps_activities") and daily income (table "cps_income": months back
// from the current one, day of month) from which income and rank are computed.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CpsArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/cps/index", this::index);
        server.path("/api/cps/apply", this::apply);
        server.path("/api/cps/income", this::income);
        server.path("/api/cps/rank", this::rank);
    }

    private static State state() {
        return ShopServer.get().state;
    }

    private static JsonObject application(JsonObject user) {
        return Json.find(state().table("cps_applications"), "user_id", Json.str(user, "id"));
    }

    private static int status(JsonObject user) {
        return application(user) == null ? 3 : (int) Json.num(application(user), "status");
    }

    /** The income records of the months back from this one, first to last (0 this month). */
    private static List<JsonObject> records(int firstMonth, int lastMonth) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state().table("cps_income")) {
            int month = (int) Json.num(e.getAsJsonObject(), "month");
            if (month >= firstMonth && month <= lastMonth) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static long dateTime(JsonObject record) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -(int) Json.num(record, "month"));
        c.set(Calendar.DAY_OF_MONTH, Math.min((int) Json.num(record, "day"), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis() / 1000;
    }

    /** The promoters of the month (0 this, 1 last) by income, highest first: user id to {back_amount, register_num, effect_order_num}. */
    private static Map<String, double[]> ranking(int month) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject r : records(month, month)) {
            double[] sum = sums.computeIfAbsent(Json.str(r, "user_id"), k -> new double[3]);
            sum[0] += Json.num(r, "back_amount");
            sum[1] += Json.num(r, "register_num");
            sum[2] += Json.num(r, "effect_order_num");
        }
        List<Map.Entry<String, double[]>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        Map<String, double[]> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> e : list) {
            sorted.put(e.getKey(), e.getValue());
        }
        return sorted;
    }

    private static int place(Map<String, double[]> ranking, JsonObject user) {
        return new ArrayList<>(ranking.keySet()).indexOf(Json.str(user, "id")) + 1;
    }

    private Reply index(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        int place = place(ranking(0), user);
        return Reply.ok(request, Json.obj("cps_user_status", status(user), "cps_user_ranking", place == 0 ? "-" : String.valueOf(place),
                "activity", Json.copy(state().table("cps_activities"))));
    }

    private Reply apply(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        String phone = request.param("mobile", "");
        String name = request.param("real_name", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(request, "206", "手机格式错误");
        } else if (name.isEmpty()) {
            return Reply.fail(request, "202", "请输入您的姓名");
        } else if (status(user) != 2 && status(user) != 3) {
            return Reply.fail(request, "31067", "亲，您已申请过该渠道推广员，不能重复申请");
        }
        if (application(user) != null) {
            state().table("cps_applications").remove(application(user));
        }
        state().table("cps_applications").add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"), "real_name", name,
                "mobile", phone, "status", "0", "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }

    /** Income of curr_month, last_month or last_three_month (this month and the two before), day by day. */
    private Reply income(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (status(user) != 1) {
            return Reply.fail(request, "34201", "您还不是推广员");
        }
        String period = request.param("period", "curr_month");
        int first = "last_month".equals(period) ? 1 : 0;
        int last = "curr_month".equals(period) ? 0 : "last_month".equals(period) ? 1 : 2;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : records(first, last)) {
            if (Json.str(user, "id").equals(Json.str(r, "user_id"))) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(dateTime(b), dateTime(a)));
        double amount = 0;
        int registers = 0;
        int orders = 0;
        JsonArray days = new JsonArray();
        for (JsonObject r : mine) {
            amount += Json.num(r, "back_amount");
            registers += (int) Json.num(r, "register_num");
            orders += (int) Json.num(r, "effect_order_num");
            days.add(Json.obj("register_num", Json.str(r, "register_num"), "effect_order_num", Json.str(r, "effect_order_num"),
                    "back_amount", Json.str(r, "back_amount"), "date_time", dateTime(r)));
        }
        return Reply.ok(request, Json.obj("back_amount", Double.valueOf(Json.money(amount)), "register_num", registers,
                "effect_order_num", orders, "day_income_list", days));
    }

    /** The month's top ten and the user's own place, with how far the place above is. */
    private Reply rank(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        }
        Map<String, double[]> ranking = ranking("last_month".equals(request.param("period")) ? 1 : 0);
        JsonArray top = new JsonArray();
        List<double[]> sums = new ArrayList<>(ranking.values());
        for (Map.Entry<String, double[]> e : ranking.entrySet()) {
            if (top.size() < 10) {
                JsonObject promoter = Json.find(state().table("users"), "id", e.getKey());
                top.add(Json.obj("ranking", String.valueOf(top.size() + 1), "nick_name", promoter == null ? "" : Json.str(promoter, "nickname"),
                        "portrait", promoter == null ? "" : Json.str(promoter, "avatar"), "back_amount", e.getValue()[0],
                        "register_num", (int) e.getValue()[1], "effect_order_num", (int) e.getValue()[2]));
            }
        }
        int place = place(ranking, user);
        double mine = place == 0 ? 0 : sums.get(place - 1)[0];
        String tip = place == 0 ? "本月还没有收益，快去推广吧" : place == 1 ? "您是第一名，继续保持"
                : "距离上一名还差" + Json.money(sums.get(place - 2)[0] - mine) + "元";
        JsonArray activities = state().table("cps_activities");
        return Reply.ok(request, Json.obj("ranking", place == 0 ? "-" : String.valueOf(place),
                "channel_name", activities.size() == 0 ? "" : Json.str(activities.get(0).getAsJsonObject(), "title"),
                "tip", tip, "back_amount", mine, "top_list", top));
    }
}
