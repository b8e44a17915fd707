// Part of the shop server stand-in: generation A's help requests (pharmacist consult, feedback, contact
// request), each kept in table "feedback" with its kind.
package com.zalvora.store.server;

import com.google.gson.JsonObject;

final class HelpArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/help/consult", r -> keep(r, "consult"));
        server.path("/api/help/feedback", r -> keep(r, "feedback"));
        server.path("/api/help/contact", r -> keep(r, "contact"));
    }

    private Reply keep(Request request, String kind) {
        String name = request.param("true_name", "").trim();
        String phone = request.param("mobile", "").trim();
        String content = request.param("content", "").trim();
        if ("consult".equals(kind) && name.isEmpty()) {
            return Reply.fail(request, "202", "请填写您的名字");
        } else if (!"feedback".equals(kind) && !phone.matches("1\\d{10}")) {
            return Reply.fail(request, "206", "手机号码输入错误");
        } else if (content.isEmpty()) {
            return Reply.fail(request, "202", "请填写内容");
        }
        JsonObject user = Session.user(request);
        ShopServer.get().state.table("feedback").add(Json.obj("id", ShopServer.get().state.nextId(), "user_id",
                user == null ? "" : Json.str(user, "id"), "kind", kind, "true_name", name, "mobile", phone, "content", content,
                "time", String.valueOf(WalletArea.now())));
        return Reply.ok(request, null);
    }
}
