// Part of the shop server stand-in: generation A's mother-and-baby activities (table "mom_activities"),
// the mother's gift application (table "gift_applications", one a user, her name, the baby's birthday and
// photos) and the trial reports on an activity (table "gift_reports").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MomArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/mom/activities", this::activities);
        server.path("/api/mom/activity", this::activity);
        server.path("/api/gift/apply", this::apply);
        server.path("/api/gift/report", this::report);
        server.path("/ios/app/mom/detail.html", r -> "<html><body><h3>活动详情</h3>"
                + "<p>报名后领取礼品，使用后提交试用报告。</p></body></html>");
    }

    private static State state() {
        return ShopServer.get().state;
    }

    /** Whether the user (or nobody, logged out) has sent her application. */
    private static boolean applied(Request request) {
        JsonObject user = Session.user(request);
        return user != null && Json.find(state().table("gift_applications"), "user_id", Json.str(user, "id")) != null;
    }

    private Reply activities(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state().table("mom_activities")) {
            list.add(Json.copy(e));
        }
        return Reply.ok(request, Json.obj("list", list, "is_apply", applied(request)));
    }

    private Reply activity(Request request) {
        JsonObject act = Json.find(state().table("mom_activities"), "id", request.param("act_id"));
        if (act == null) {
            return Reply.fail(request, "30001", "活动不存在");
        }
        JsonObject detail = Json.copy(act);
        detail.addProperty("is_apply", applied(request));
        return Reply.ok(request, detail);
    }

    /** Name, birthday (seconds) and at least one photo; a later application replaces the first. */
    private Reply apply(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (request.param("name", "").isEmpty() || request.param("birthday", "").isEmpty() || request.param("images", "").isEmpty()) {
            return Reply.fail(request, "30002", "资料不完整");
        }
        JsonArray table = state().table("gift_applications");
        table.remove(Json.find(table, "user_id", Json.str(user, "id")));
        table.add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"), "name", request.param("name"),
                "birthday", request.param("birthday"), "images", request.param("images"), "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }

    private Reply report(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return ProfileArea.notLoggedIn(request);
        } else if (Json.find(state().table("mom_activities"), "id", request.param("act_id")) == null) {
            return Reply.fail(request, "30001", "活动不存在");
        } else if (request.param("content", "").isEmpty()) {
            return Reply.fail(request, "30002", "请填写报告内容");
        }
        state().table("gift_reports").add(Json.obj("id", state().nextId(), "user_id", Json.str(user, "id"),
                "act_id", request.param("act_id"), "content", request.param("content"), "images", request.param("images"),
                "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }
}
