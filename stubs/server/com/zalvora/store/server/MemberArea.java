// Part of the shop server stand-in: generation B's member settings on the shared users table: the settings summary,
// nickname, avatar, sex, birthday and city, bind / unbind the phone, the login and pay passwords by SMS code, closing
// the account, the real-name authentication (table "authentications"), the region list and the help page.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Registers generation B's member-settings actions and paths, and all of them but the region list
 * and the help page go through withUser, which answers "请登录" without a session user and otherwise
 * passes the user object from the shared users table to the handler, which changes it in place.
 * Phone steps come in pairs: an earlier step sends a code with Sms.send to the user's own phone or
 * a new one, and a later step checks it with Sms.check. For the pay password, verify stores the
 * session token under paypwd_verified, and payPassword accepts only that same token and removes it
 * once the password is set. Closing the account likewise requires destroy_verified to equal the
 * session token, and it then removes every session entry whose value is the user's id. The city,
 * profileDone and areas helpers look up the "regions" table by id and parent_id.
 */
final class MemberArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_account", "check_member_setting", this::settings);
        server.path("/mapi/member/info", this::sign);
        server.path("/mapi/member/info/detail", this::detail);
        server.path("/mapi/member/info/action", this::action);
        server.act("member_index", "updateMemberNickName", this::nickname);
        server.act("member_account", "updateMemberAvatar", this::avatar);
        server.act("member_index", "unbind_wx", r -> withUser(r, u -> {
            u.addProperty("weixin_unionid", "");
            return Reply.generationB("1");
        }));
        server.act("member_account", "get_mobile_info", r -> withUser(r, u -> Reply.generationB(Json.obj(
                "state", !Json.str(u, "phone").isEmpty(), "mobile", masked(Json.str(u, "phone"))))));
        server.act("member_account", "modify_paypwd_step2", r -> withUser(r, this::codeToOwnPhone));
        server.act("member_account", "modify_paypwd_step3", r -> withUser(r, u -> verify(r, u, "paypwd")));
        server.act("member_account", "modify_paypwd_step5", r -> withUser(r, u -> payPassword(r, u)));
        server.act("member_buy", "check_password", r -> withUser(r, u -> Json.str(u, "pay_password").isEmpty()
                ? Reply.error("请先设置支付密码") : Json.str(u, "pay_password").equals(r.param("password")) ? Reply.generationB("1") : Reply.error("支付密码错误")));
        server.act("member_account", "modify_password_step2", r -> withUser(r, this::codeToOwnPhone));
        server.act("member_account", "modify_password_step5", r -> withUser(r, u -> loginPassword(r, u)));
        server.act("member_account", "bind_mobile_step1", r -> withUser(r, u -> codeToNewPhone(r)));
        server.act("member_account", "bind_mobile_step2", r -> withUser(r, u -> bindPhone(r, u)));
        server.act("member_account", "modify_mobile_step2", r -> withUser(r, this::codeToOwnPhone));
        server.act("member_account", "modify_mobile_step3", r -> withUser(r, u -> {
            if (!Sms.check(Json.str(u, "phone"), r.param("auth_code"))) {
                return Reply.error("验证码错误");
            }
            u.addProperty("phone", "");
            return Reply.generationB("1");
        }));
        server.act("member_index", "accountDestroy", this::destroy);
        server.act("member_address", "avatar_card_new", this::authenticate);
        server.act("member_address", "avatar_card_info", r -> withUser(r, u -> {
            JsonObject a = Json.find(ShopServer.get().state.table("authentications"), "member_id", Json.str(u, "id"));
            return Reply.generationB(a == null ? "" : view(a));
        }));
        server.act("area", "area_list", this::areas);
        server.act("document", "help", r -> "<html><body><h3>帮助中心</h3><p>如何下单：选好商品加入购物车，在购物车结算并支付。</p>"
                + "<p>如何退款：在订单详情中申请售后。</p></body></html>");
    }

    interface UserRoute {
        Object handle(JsonObject user) throws Exception;
    }

    static Object withUser(Request request, UserRoute route) throws Exception {
        JsonObject user = Session.user(request);
        return user == null ? Reply.error("请登录") : route.handle(user);
    }

    static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static JsonObject city(JsonObject user) {
        return Json.find(ShopServer.get().state.table("regions"), "id", Json.str(user, "area_id"));
    }

    /** The profile is complete with sex, birthday and city. */
    static boolean profileDone(JsonObject user) {
        return ("1".equals(Json.str(user, "gender")) || "2".equals(Json.str(user, "gender")))
                && !Json.str(user, "birthday").isEmpty() && city(user) != null;
    }

    private Object settings(Request request) throws Exception {
        return withUser(request, u -> Reply.generationB(Json.obj("paypwd_state", !Json.str(u, "pay_password").isEmpty(),
                "member_avatar", Json.str(u, "avatar"), "member_id", Json.str(u, "id"), "nickname", Json.str(u, "nickname"),
                "mobile", Json.str(u, "phone"), "phone", Json.str(u, "phone"),
                "address_auth", Json.find(ShopServer.get().state.table("authentications"), "member_id", Json.str(u, "id")) != null,
                "weixin_unionid", Json.str(u, "weixin_unionid"))));
    }

    private Object sign(Request request) throws Exception {
        return withUser(request, u -> Reply.generationB(Json.obj("sign", profileDone(u) ? 1 : 0)));
    }

    private Object detail(Request request) throws Exception {
        return withUser(request, u -> {
            JsonObject city = city(u);
            JsonObject province = city == null ? null : Json.find(ShopServer.get().state.table("regions"), "id", Json.str(city, "parent_id"));
            return Reply.generationB(Json.obj("data", Json.obj("sign", profileDone(u), "member_sex", Json.str(u, "gender"),
                    "area_name", city == null ? "" : (province == null ? "" : Json.str(province, "name") + " ") + Json.str(city, "name"),
                    "member_birthday", Json.str(u, "birthday"))));
        });
    }

    /** type 1 member_sex (1 or 2), 2 member_birthday (Y-M-D, not in the future), 3 province_id and city_id. */
    private Object action(Request request) throws Exception {
        return withUser(request, u -> {
            switch (request.param("type", "")) {
                case "1":
                    if (!request.param("member_sex", "").matches("[12]")) {
                        return Reply.error("性别不正确");
                    }
                    u.addProperty("gender", request.param("member_sex"));
                    break;
                case "2":
                    String[] ymd = request.param("member_birthday", "").split("-");
                    String day;
                    try {
                        day = String.format("%04d-%02d-%02d", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                    } catch (RuntimeException e) {
                        return Reply.error("生日不正确");
                    }
                    if (day.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0) {
                        return Reply.error("生日不正确");
                    }
                    u.addProperty("birthday", day);
                    break;
                case "3":
                    JsonObject city = Json.find(ShopServer.get().state.table("regions"), "id", request.param("city_id"));
                    if (city == null || !Json.str(city, "parent_id").equals(request.param("province_id"))) {
                        return Reply.error("地区不正确");
                    }
                    u.addProperty("province_id", request.param("province_id"));
                    u.addProperty("area_id", request.param("city_id"));
                    break;
                default:
                    return Reply.error("参数错误");
            }
            return Reply.generationB(Json.obj("data", 1));
        });
    }

    private Object nickname(Request request) throws Exception {
        return withUser(request, u -> {
            String nick = request.param("nick_name", "").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                return Reply.error("昵称为1-16个字符");
            }
            u.addProperty("nickname", nick);
            return Reply.generationB("昵称修改成功");
        });
    }

    /** The picture of file part member_avatar is kept; the reply is its address. */
    private Object avatar(Request request) throws Exception {
        return withUser(request, u -> {
            byte[] picture = request.files.get("member_avatar");
            if (picture == null || picture.length == 0) {
                return Reply.error("请选择图片");
            }
            String name = "avatar_" + ShopServer.get().state.nextId() + ".jpg";
            // Only the file name, the member and the size are written to "uploads", and the
            // picture bytes are stored nowhere, so the address returned next names a file that was
            // never saved.
            ShopServer.get().state.table("uploads").add(Json.obj("file_name", name, "member_id", Json.str(u, "id"), "size", picture.length));
            u.addProperty("avatar", "https://img.shop.example/upload/" + name);
            return Reply.generationB(Json.str(u, "avatar"));
        });
    }

    private Object codeToOwnPhone(JsonObject user) {
        if (Json.str(user, "phone").isEmpty()) {
            return Reply.error("请先绑定手机");
        }
        Sms.send(Json.str(user, "phone"));
        return Reply.generationB(Json.obj("sms_time", 60));
    }

    private Object codeToNewPhone(Request request) {
        String phone = request.param("mobile", "");
        if (!LoginArea.isPhone(phone)) {
            return Reply.error("请输入正确的手机号");
        }
        if (LoginArea.userByPhone(phone) != null) {
            return Reply.error("该手机号已被绑定");
        }
        Sms.send(phone);
        return Reply.generationB(Json.obj("sms_time", 60));
    }

    private Object bindPhone(Request request, JsonObject user) {
        String phone = request.param("mobile", "");
        if (LoginArea.userByPhone(phone) != null) {
            return Reply.error("该手机号已被绑定");
        }
        if (!Sms.check(phone, request.param("auth_code"))) {
            return Reply.error("验证码错误");
        }
        user.addProperty("phone", phone);
        return Reply.generationB("1");
    }

    /** The code sent to the member's phone opens the next step of this session. */
    private Object verify(Request request, JsonObject user, String what) {
        if (!Sms.check(Json.str(user, "phone"), request.param("auth_code"))) {
            return Reply.error("验证码错误");
        }
        user.addProperty(what + "_verified", Session.token(request));
        return Reply.generationB("1");
    }

    private Object payPassword(Request request, JsonObject user) {
        if (!Session.token(request).equals(Json.str(user, "paypwd_verified"))) {
            return Reply.error("请先验证手机");
        }
        String password = request.param("password", "");
        if (!password.matches("\\d{6}")) {
            return Reply.error("支付密码为6位数字");
        }
        if (!password.equals(request.param("password1"))) {
            return Reply.error("两次输入的密码不一致");
        }
        user.addProperty("pay_password", password);
        user.remove("paypwd_verified");
        return Reply.generationB("1");
    }

    private Object loginPassword(Request request, JsonObject user) {
        String password = request.param("password", "");
        if (password.length() < 6 || password.length() > 20) {
            return Reply.error("请输入6-20位密码");
        }
        if (!password.equals(request.param("password1"))) {
            return Reply.error("两次密码输入不一致");
        }
        if (!Sms.check(Json.str(user, "phone"), request.param("auth_code"))) {
            return Reply.error("验证码错误");
        }
        user.addProperty("password", password);
        return Reply.generationB("1");
    }

    /** Closes the account after its SMS code was checked (connect&op=check_sms_captcha type 8): every session ends. */
    private Object destroy(Request request) throws Exception {
        return withUser(request, u -> {
            if (!Session.token(request).equals(Json.str(u, "destroy_verified"))) {
                return Reply.error("请先验证手机");
            }
            u.addProperty("state", "0");
            u.addProperty("phone", "");
            for (Iterator<Map.Entry<String, String>> it = ShopServer.get().state.sessions.entrySet().iterator(); it.hasNext(); ) {
                if (Json.str(u, "id").equals(it.next().getValue())) {
                    it.remove();
                }
            }
            return Reply.generationB("1");
        });
    }

    static JsonObject view(JsonObject a) {
        return Json.obj("id", (int) Json.num(a, "id"), "id_name", Json.str(a, "id_name"), "id_number", Json.str(a, "id_number"),
                "id_card_img1", Json.str(a, "id_card_img1"), "id_card_img2", Json.str(a, "id_card_img2"));
    }

    /** One authentication a member: name and a valid ID number, with the photos uploaded before. */
    private Object authenticate(Request request) throws Exception {
        return withUser(request, u -> {
            String name = request.param("id_name", "").trim();
            String number = request.param("id_number", "").trim().toUpperCase();
            if (name.isEmpty() || !number.matches("\\d{17}[0-9X]")) {
                return Reply.error("请输入正确的姓名和身份证号码");
            }
            JsonArray table = ShopServer.get().state.table("authentications");
            JsonObject a = Json.find(table, "member_id", Json.str(u, "id"));
            if (a == null) {
                a = Json.obj("id", ShopServer.get().state.nextId(), "member_id", Json.str(u, "id"), "id_card_img1", "", "id_card_img2", "");
                table.add(a);
            }
            a.addProperty("id_name", name);
            a.addProperty("id_number", number);
            if (!request.param("front_img_url", "").isEmpty() && !"null".equals(request.param("front_img_url"))) {
                a.addProperty("id_card_img1", request.param("front_img_url"));
            }
            if (!request.param("back_img_url", "").isEmpty() && !"null".equals(request.param("back_img_url"))) {
                a.addProperty("id_card_img2", request.param("back_img_url"));
            }
            u.addProperty("authenticated", "1");
            return Reply.generationB(view(a));
        });
    }

    private Reply areas(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (request.param("area_id", "0").equals(Json.str(r, "parent_id"))) {
                list.add(Json.obj("area_id", Json.str(r, "id"), "area_name", Json.str(r, "name")));
            }
        }
        return Reply.generationB(Json.obj("area_list", list));
    }
}
