// Part of the shop server stand-in: generation B's session, the member details the app keeps after a login
// (member_index&op=index), and image uploads (member_index&op=upload_image).
package com.zalvora.store.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SessionArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_index", "index", this::memberInfo);
        server.act("member_index", "upload_image", this::uploadImage);
    }

    private Reply memberInfo(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        boolean hasAccount = false;
        for (JsonElement e : ShopServer.get().state.table("receive_accounts")) {
            hasAccount |= Json.str(user, "id").equals(Json.str(e.getAsJsonObject(), "member_id"));
        }
        return Reply.generationB(Json.obj("member_info", Json.obj(
                "member_id", Json.str(user, "id"),
                "user_name", Json.str(user, "nickname"),
                "avatar", Json.str(user, "avatar"),
                "level", (int) Json.num(user, "level"),
                "mobile", Json.str(user, "phone"),
                "invite_code", Json.str(user, "invite_code"),
                "area_id", Json.str(user, "area_id"),
                "has_account", hasAccount)));
    }

    /** Keeps an uploaded image (table "uploads") and answers its stored name and address. */
    private Reply uploadImage(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        if (request.files.isEmpty()) {
            return Reply.error("请选择图片");
        }
        Map.Entry<String, byte[]> file = request.files.entrySet().iterator().next();
        String name = ShopServer.get().state.nextId() + ".jpg";
        ShopServer.get().state.table("uploads").add(Json.obj("file_name", name, "member_id", Json.str(user, "id"), "size", file.getValue().length));
        return Reply.generationB(Json.obj("file_name", name, "file_url", "https://img.shop.example/upload/" + name));
    }
}
