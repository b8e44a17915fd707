// Part of the shop server stand-in: generation A's profile and security (user info, profile and avatar
// updates, identity check by SMS then password or phone change, logout), kept on the "users" records.
package com.zalvora.store.server;

import com.google.gson.JsonObject;

import java.util.Base64;

final class ProfileArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/api/user/info", this::info);
        server.path("/api/user/update", this::update);
        server.path("/api/user/security", this::security);
        server.path("/api/user/logout", this::logout);
    }

    /** The answer to a call that needs a logged-in user when there is none. */
    static Reply notLoggedIn(Request request) {
        return Reply.fail(request, "201", "请先登录");
    }

    /** Generation A counts 1 female, 2 male, 3 secret; the shop's records (and generation B) 1 male, 2 female. */
    private static String gender(String code) {
        return "1".equals(code) ? "2" : "2".equals(code) ? "1" : "3";
    }

    private Reply info(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn(request);
        }
        return Reply.ok(request, Json.obj("nick_name", Json.str(user, "nickname"), "gender", gender(Json.str(user, "gender")),
                "birthday", Json.str(user, "birthday"), "identity_id", Json.str(user, "identity_id"),
                "portrait", Json.str(user, "avatar"), "baby_time", Json.str(user, "baby_birthday")));
    }

    /** Changes the fields sent; an avatar (Base64 JPEG) is kept as an upload and becomes the portrait. */
    private Reply update(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn(request);
        }
        String avatar = request.param("avatar");
        if (avatar != null) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(avatar);
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
                return Reply.fail(request, "34204", "图片上传失败，请检查上传图片的格式和大小");
            }
            String name = ShopServer.get().state.nextId() + ".jpg";
            ShopServer.get().state.table("uploads").add(Json.obj("file_name", name, "member_id", Json.str(user, "id"), "size", image.length));
            user.addProperty("avatar", "https://img.shop.example/upload/" + name);
            return Reply.ok(request, Json.obj("portrait", Json.str(user, "avatar")));
        }
        String nick = request.param("nick_name");
        String gender = request.param("gender");
        String birthday = request.param("birthday");
        String identity = request.param("identity_id");
        String babyTime = request.param("baby_time");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        if (nick != null && nick.trim().isEmpty()) {
            return Reply.fail(request, "202", "请输入昵称");
        } else if (gender != null && !gender.matches("[123]")) {
            return Reply.fail(request, "202", "性别不正确");
        } else if (birthday != null && !birthday.isEmpty() && (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.compareTo(today) > 0)) {
            return Reply.fail(request, "202", "生日不正确");
        } else if (identity != null && !identity.isEmpty() && !identity.matches("[123]")) {
            return Reply.fail(request, "202", "身份不正确");
        } else if (babyTime != null && !babyTime.isEmpty() && !babyTime.matches("\\d+")) {
            return Reply.fail(request, "202", "日期不正确");
        }
        if (nick != null) {
            user.addProperty("nickname", nick.trim());
        }
        if (gender != null) {
            user.addProperty("gender", gender(gender));
        }
        if (birthday != null && !birthday.isEmpty()) {
            user.addProperty("birthday", birthday);
        }
        if (identity != null && !identity.isEmpty()) {
            user.addProperty("identity_id", identity);
            user.addProperty("baby_birthday", "1".equals(identity) || babyTime == null ? "" : babyTime);
        }
        return Reply.ok(request, null);
    }

    /**
     * type 4: the SMS code sent to the user's own phone proves who is asking; then once type 2 (new password,
     * twice) or type 3 (a new phone that no one has, with the code sent to it).
     */
    private Reply security(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return notLoggedIn(request);
        }
        String type = request.param("type", "");
        String code = request.param("code", "");
        if ("4".equals(type)) {
            if (!Json.str(user, "phone").equals(request.param("mobile")) || !Sms.check(Json.str(user, "phone"), code)) {
                return Reply.fail(request, "31001", "验证码错误");
            }
            user.addProperty("security_verified", Session.token(request));
            return Reply.ok(request, null);
        }
        if (!Session.token(request).equals(Json.str(user, "security_verified"))) {
            return Reply.fail(request, "31002", "请先验证身份");
        }
        if ("2".equals(type)) {
            String password = request.param("new_password", "");
            if (password.length() < 6 || password.length() > 18) {
                return Reply.fail(request, "202", "密码长度为6~18位");
            } else if (!password.equals(request.param("confirm_password"))) {
                return Reply.fail(request, "202", "密码输入不一致");
            }
            user.addProperty("password", password);
        } else if ("3".equals(type)) {
            String phone = request.param("new_mobile", "");
            if (Json.find(ShopServer.get().state.table("users"), "phone", phone) != null) {
                return Reply.fail(request, "31003", "账户已存在");
            } else if (!Sms.check(phone, code)) {
                return Reply.fail(request, "31001", "验证码错误");
            }
            user.addProperty("phone", phone);
        } else {
            return Reply.fail(request, "202", "参数错误");
        }
        user.remove("security_verified");
        return Reply.ok(request, null);
    }

    private Reply logout(Request request) {
        Session.close(request);
        return Reply.generationA("200", "success", null, "");
    }
}
