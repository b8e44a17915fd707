// Part of the shop server stand-in: generation B's logins (password, SMS code), registration, password retrieval
// and the SMS codes they rest on (connect&op=get_sms_captcha / check_sms_captcha), with the captcha ticket checked.
package com.zalvora.store.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class LoginArea implements ShopServer.Area {

    /** SMS code purposes: 1 register, 2 login, 3 find password, 6 bind WeChat, 8 destroy the account. */
    static final String REGISTER = "1", FIND_PASSWORD = "3", DESTROY = "8";

    @Override
    public void register(ShopServer server) {
        server.act("connect", "get_state", this::state);
        server.act("connect", "get_sms_captcha", this::sendCode);
        server.act("connect", "check_sms_captcha", this::checkCode);
        server.act("connect", "sms_register", this::smsRegister);
        server.act("connect", "find_password", this::findPassword);
        server.act("login", "index", this::passwordLogin);
        server.act("login", "login4sms", this::smsLogin);
    }

    static JsonObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : Json.find(ShopServer.get().state.table("users"), "phone", phone);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The ticket of the captcha is the SHA-256 hex of appid + randstr. */
    static boolean captchaPassed(Request request) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (request.param("appid", "") + request.param("randstr", "")).getBytes(StandardCharsets.UTF_8));
            return !request.param("randstr", "").isEmpty()
                    && String.format("%064x", new BigInteger(1, digest)).equals(request.param("ticket"));
        } catch (Exception e) {
            return false;
        }
    }

    /** A login reply of generation B: a new key for the user. */
    static Reply loginReply(JsonObject user) {
        return Reply.generationB(Json.obj("key", Session.open(user), "username", Json.str(user, "nickname"), "userid", Json.str(user, "id")));
    }

    static JsonObject newUser(String phone, String password) {
        State state = ShopServer.get().state;
        String id = state.nextId();
        JsonObject user = Json.obj("id", id, "phone", phone, "password", password, "pay_password", "",
                "nickname", phone.substring(0, 3) + "****" + phone.substring(7), "avatar", "", "gender", "0", "birthday", "",
                "baby_birthday", "", "balance", "0.00", "points", "0", "level", "0", "invite_code", "M" + id, "authenticated", "0");
        state.table("users").add(user);
        return user;
    }

    private Reply state(Request request) {
        return Reply.generationB(Json.obj("connect_qq", "0", "connect_sn", "0", "connect_wx", "1", "connect_sms_reg", "1", "connect_sms_lgn", "1"));
    }

    /** Sends a code: a phone number, the captcha passed (unless a logged-in member skips it), and the member rule of the purpose. */
    private Reply sendCode(Request request) {
        String phone = request.param("phone", "").trim();
        String type = request.param("type", "");
        if (!isPhone(phone)) {
            return Reply.error("请输入正确的手机号");
        }
        boolean member = "1".equals(request.param("skip_captcha")) && Session.user(request) != null;
        if (!member && !captchaPassed(request)) {
            return Reply.error("图形验证失败，请重试");
        }
        if (REGISTER.equals(type) && userByPhone(phone) != null) {
            return Reply.error("该手机号已注册");
        }
        if (FIND_PASSWORD.equals(type) && userByPhone(phone) == null) {
            return Reply.error("该手机号未注册");
        }
        if (DESTROY.equals(type) && !phone.equals(Json.str(Session.user(request), "phone"))) {
            return Reply.error("手机号与绑定手机号不一致");
        }
        Sms.send(phone);
        return Reply.generationB(Json.obj("sms_time", "60"));
    }

    /**
     * Checks a code without using it up: the next step sends it again. A member closing the account (type 8) has it
     * used up here, and the check opens accountDestroy for the session.
     */
    private Reply checkCode(Request request) {
        String phone = request.param("phone", "");
        if (DESTROY.equals(request.param("type"))) {
            JsonObject user = Session.user(request);
            if (user == null || !phone.equals(Json.str(user, "phone")) || !Sms.check(phone, request.param("captcha"))) {
                return Reply.error("验证码错误");
            }
            user.addProperty("destroy_verified", Session.token(request));
            return Reply.generationB("1");
        }
        String code = Sms.last(phone);
        return code != null && code.equals(request.param("captcha")) ? Reply.generationB("1") : Reply.error("验证码错误");
    }

    private Reply smsRegister(Request request) {
        String phone = request.param("phone", "");
        String password = request.param("password", "");
        if (userByPhone(phone) != null) {
            return Reply.error("该手机号已注册");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Reply.error("请输入6-20位密码");
        }
        if (!Sms.check(phone, request.param("captcha"))) {
            return Reply.error("验证码错误");
        }
        return loginReply(newUser(phone, password));
    }

    private Reply findPassword(Request request) {
        String phone = request.param("phone", "");
        String password = request.param("password", "");
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.error("该手机号未注册");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Reply.error("请输入6-20位密码");
        }
        if (!Sms.check(phone, request.param("captcha"))) {
            return Reply.error("验证码错误");
        }
        user.addProperty("password", password);
        return loginReply(user);
    }

    /** The user name is the phone number or the nickname. */
    private Reply passwordLogin(Request request) {
        String name = request.param("username", "");
        JsonObject user = userByPhone(name);
        if (user == null) {
            user = Json.find(ShopServer.get().state.table("users"), "nickname", name);
        }
        if (user == null || "0".equals(Json.str(user, "state")) || !Json.str(user, "password").equals(request.param("password"))) {
            return Reply.error("用户名或密码错误");
        }
        return loginReply(user);
    }

    /** A phone without a member gets one made at its first login. */
    private Reply smsLogin(Request request) {
        String phone = request.param("usermobile", "");
        if (!Sms.check(phone, request.param("mobilecode"))) {
            return Reply.error("验证码错误");
        }
        JsonObject user = userByPhone(phone);
        return loginReply(user != null ? user : newUser(phone, ""));
    }
}
