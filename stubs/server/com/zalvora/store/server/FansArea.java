// Part of the shop server stand-in: generation B's team: a member's fans are the users whose inviter_id is the
// member; the member gives each fan a remark name (the fan's remark_name).
package com.zalvora.store.server;

import com.google.gson.JsonObject;

final class FansArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_index", "edit_fans_remark_name", this::remark);
    }

    private Reply remark(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject fan = Json.find(ShopServer.get().state.table("users"), "id", request.param("fans_id", ""));
        if (fan == null || !Json.str(fan, "inviter_id").equals(Json.str(user, "id"))) {
            return Reply.error("该会员不是您的粉丝");
        }
        String name = request.param("remark_name", "").trim();
        if (name.isEmpty() || name.length() > 16) {
            return Reply.error("备注名称为1-16个字");
        }
        fan.addProperty("remark_name", name);
        return Reply.generationB("1");
    }
}
