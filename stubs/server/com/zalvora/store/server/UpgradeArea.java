// Part of the shop server stand-in: generation B's growth value and member centre. Growth value records (table
// "growth_logs": state 1 counted, 2 expired, 3 waiting) add up to the member's growth, whose grade (GRADES) shows in the
// member centre; growth tasks (table "missions") are done by check-in, profile, browsing (table "mission_records")
// or by the member's orders and evaluations, and a task with steps gives its value when the member takes it.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class UpgradeArea implements ShopServer.Area {
    static final int[] GRADES = {0, 100, 300, 600};
    static final String[] GRADE_NAMES = {"V1普通会员", "V2白银会员", "V3黄金会员", "V4钻石会员"};

    @Override
    public void register(ShopServer server) {
        server.act("yimei_upgrade", "get_growth_value", r -> MemberArea.withUser(r, u -> {
            settle(u);
            return Reply.generationB(Json.obj("growth_value", sum(u, 1), "invalid_value", sum(u, 2), "wait_valid", sum(u, 3)));
        }));
        server.act("yimei_upgrade", "get_growth_value_list", r -> MemberArea.withUser(r, u -> logs(r, u)));
        server.path("/mapi/member/mtMemberCenterInfo", r -> MemberArea.withUser(r, this::center));
        server.path("/mapi/member/mtMemberRight", r -> MemberArea.withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < GRADES.length; i++) {
                list.add(Json.obj("grade_image", "https://img.shop.example/rights/" + (i + 1) + ".png", "grade_name", GRADE_NAMES[i]));
            }
            return Reply.generationB(Json.obj("list", list));
        }));
        server.path("/mapi/mission/getMtMissionList", r -> MemberArea.withUser(r, u -> {
            settle(u);
            JsonArray list = new JsonArray();
            for (JsonElement e : ShopServer.get().state.table("missions")) {
                list.add(view(u, e.getAsJsonObject()));
            }
            return Reply.generationB(Json.obj("list", list));
        }));
        server.path("/mapi/mission/finishMission", r -> MemberArea.withUser(r, u -> finish(r, u)));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int sum(JsonObject user, int state) {
        int total = 0;
        for (JsonElement e : ShopServer.get().state.table("growth_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(log, "user_id")) && state == (int) Json.num(log, "state")) {
                total += (int) Json.num(log, "change_value");
            }
        }
        return total;
    }

    static void log(JsonObject user, int value, String type, int typeValue, String desc) {
        ShopServer.get().state.table("growth_logs").add(Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"),
                "change_type", type, "change_value", String.valueOf(value), "change_type_value", typeValue, "change_desc", desc,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "state", 1));
    }

    /** The member's record of a task (today's for a daily one), or null. */
    static JsonObject record(JsonObject user, JsonObject mission) {
        for (JsonElement e : ShopServer.get().state.table("mission_records")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(r, "user_id")) && Json.str(mission, "config_id").equals(Json.str(r, "config_id"))
                    && (!"daily".equals(Json.str(mission, "period")) || today().equals(Json.str(r, "date")))) {
                return r;
            }
        }
        return null;
    }

    static JsonObject newRecord(JsonObject user, JsonObject mission) {
        JsonObject r = Json.obj("user_id", Json.str(user, "id"), "config_id", Json.str(mission, "config_id"), "date", today(), "count", 0, "received", "0");
        ShopServer.get().state.table("mission_records").add(r);
        return r;
    }

    /** How far the member is in a counted step: received orders or evaluations written. */
    static int counter(JsonObject user, String what) {
        int n = 0;
        if ("comments".equals(what)) {
            for (JsonElement e : ShopServer.get().state.table("comments")) {
                n += Json.str(user, "id").equals(Json.str(e.getAsJsonObject(), "user_id")) ? 1 : 0;
            }
        } else {
            for (JsonElement e : ShopServer.get().state.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                n += Json.str(user, "id").equals(Json.str(o, "user_id"))
                        && ("evaluating".equals(Json.str(o, "status")) || "finished".equals(Json.str(o, "status"))) ? 1 : 0;
            }
        }
        return n;
    }

    /** Tasks done by orders (type 5) or evaluations (type 4) give their value once. */
    static void settle(JsonObject user) {
        for (JsonElement e : ShopServer.get().state.table("missions")) {
            JsonObject m = e.getAsJsonObject();
            int type = (int) Json.num(m, "mission_type");
            if ((type == 4 || type == 5) && record(user, m) == null && counter(user, type == 4 ? "comments" : "orders") >= Json.num(m, "mission_num")) {
                newRecord(user, m).addProperty("count", (int) Json.num(m, "mission_num"));
                log(user, (int) Json.num(m, "yimei_value"), Json.str(m, "mission_type_name"), type == 4 ? 3 : 2, Json.str(m, "mission_type_title"));
            }
        }
    }

    /** A task as the member centre shows it: status 1 done (type 7: ready to take), 2 taken. */
    static JsonObject view(JsonObject user, JsonObject m) {
        JsonObject v = Json.copy(m);
        JsonObject r = record(user, m);
        int type = (int) Json.num(m, "mission_type");
        int done = r == null ? 0 : (int) Json.num(r, "count");
        int status = r != null && done >= Json.num(m, "mission_num") ? 1 : 0;
        if (type == 7) {
            boolean all = true;
            for (JsonElement e : v.getAsJsonArray("list")) {
                JsonObject step = e.getAsJsonObject();
                int num = Math.min(counter(user, Json.str(step, "counter")), (int) Json.num(step, "demand"));
                step.addProperty("num", num);
                all &= num >= Json.num(step, "demand");
            }
            status = r != null && "1".equals(Json.str(r, "received")) ? 2 : all ? 1 : 0;
        }
        v.addProperty("status", status);
        v.addProperty("finish_mission_num", done);
        return v;
    }

    private Reply finish(Request request, JsonObject user) {
        JsonObject m = null;
        for (JsonElement e : ShopServer.get().state.table("missions")) {
            JsonObject x = e.getAsJsonObject();
            if (request.param("mission_type", "").equals(Json.str(x, "mission_type"))
                    && (request.param("config_id", "").isEmpty() || request.param("config_id").equals(Json.str(x, "config_id")))) {
                m = x;
            }
        }
        if (m == null) {
            return Reply.error("任务不存在");
        }
        int type = (int) Json.num(m, "mission_type");
        int value = (int) Json.num(m, "yimei_value");
        JsonObject r = record(user, m);
        if (type == 7) {
            if (!"1".equals(request.param("receive")) || (int) Json.num(view(user, m), "status") != 1) {
                return Reply.error("任务未完成");
            }
            (r == null ? newRecord(user, m) : r).addProperty("received", "1");
        } else if (type == 1 || type == 2 || type == 3) {
            if (r != null && Json.num(r, "count") >= Json.num(m, "mission_num")) {
                return Reply.error(type == 1 ? "今日已签到" : "任务已完成");
            }
            if (type == 2 && !MemberArea.profileDone(user)) {
                return Reply.error("请先完善个人资料");
            }
            r = r == null ? newRecord(user, m) : r;
            r.addProperty("count", (int) Json.num(r, "count") + 1);
            if (Json.num(r, "count") < Json.num(m, "mission_num")) {
                return Reply.generationB("已完成" + (int) Json.num(r, "count") + "/" + Json.str(m, "mission_num"));
            }
        } else {
            return Reply.error("该任务完成后自动获得成长值");
        }
        log(user, value, Json.str(m, "mission_type_name"), type == 1 ? 1 : type == 7 ? 9 : 2, Json.str(m, "mission_type_title"));
        return Reply.generationB(Json.str(m, "mission_type_name") + "完成，成长值+" + value);
    }

    private Reply logs(Request request, JsonObject user) {
        settle(user);
        String type = request.param("type", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("growth_logs")) {
            JsonObject log = e.getAsJsonObject();
            int v = (int) Json.num(log, "change_value");
            int state = (int) Json.num(log, "state");
            if (Json.str(user, "id").equals(Json.str(log, "user_id")) && ("1".equals(type) || ("2".equals(type) && v > 0 && state == 1)
                    || ("3".equals(type) && v < 0) || ("4".equals(type) && state == 3))) {
                JsonObject row = Json.copy(log);
                row.addProperty("member_avatar", Json.str(user, "avatar"));
                rows.add(0, row);
            }
        }
        boolean[] more = new boolean[1];
        request.params.put("page", "10");
        return Reply.generationB(Json.obj("list", TeamArea.page(rows, request, more)), more[0]);
    }

    private Reply center(JsonObject user) {
        settle(user);
        int growth = sum(user, 1);
        int grade = 0;
        while (grade + 1 < GRADES.length && growth >= GRADES[grade + 1]) {
            grade++;
        }
        int next = grade + 1 < GRADES.length ? GRADES[grade + 1] : GRADES[grade];
        String[] levels = {"", "VIP", "VP"};
        return Reply.generationB(Json.obj("member_info", Json.obj("member_name", Json.str(user, "nickname"), "member_avatar", Json.str(user, "avatar"),
                "member_level", levels[TeamArea.level(user)], "label_name", GRADE_NAMES[grade], "next_grade", next,
                "member_growth_value", growth, "lack_value", Math.max(0, next - growth)), "rule_id", "1", "is_detail", true));
    }
}
