// Part of the shop server stand-in: generation A's login (password, with an image captcha after failed tries),
// registration with the SMS code, password retrieval, third-party login and phone binding, on the "users" records.
package com.zalvora.store.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AccountArea implements ShopServer.Area {

    /** After this many failed logins of a phone, a login must carry the captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;
    /** The key of the password the app hands over at start-up (AppStart: CryptoUtil.encrypt). */
    private static final String HANDOVER_KEY = "YOUR_16_CHAR_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(ShopServer server) {
        server.path("/api/user/login", this::login);
        server.path("/api/user/captcha", this::captcha);
        server.path("/api/user/exist", this::exist);
        server.path("/api/user/check_invite_code", this::checkInviteCode);
        server.path("/api/sms/send", r -> sendCode(r, false));
        server.path("/api/sms/send_register", r -> sendCode(r, true));
        server.path("/api/user/check_code", this::checkCode);
        server.path("/api/user/register", this::register);
        server.path("/api/user/reset_password", this::resetPassword);
        server.path("/api/user/third_login", this::thirdLogin);
        server.path("/api/user/bind_phone", this::bindPhone);
    }

    static JsonObject userByPhone(String phone) {
        return phone == null ? null : Json.find(ShopServer.get().state.table("users"), "phone", phone.trim());
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A success that logs the user in: the reply carries the new session token. */
    private static Reply loggedIn(JsonObject user, Object data) {
        return Reply.generationA("200", "success", data, Session.open(user));
    }

    /** Checks the password (or the handed-over encrypted one); after failures the captcha is required too. */
    private Reply login(Request request) {
        String phone = request.param("mobile", "").trim();
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.fail(request, "203", "用户不存在");
        }
        JsonObject failures = ShopServer.get().state.object("login_failures");
        int failed = failures.has(phone) ? failures.get(phone).getAsInt() : 0;
        if (failed >= FAILURES_BEFORE_CAPTCHA) {
            JsonElement code = ShopServer.get().state.object("captchas").remove(request.param("captcha_token", ""));
            if (code == null || !code.getAsString().equalsIgnoreCase(request.param("captcha", "").trim())) {
                return Reply.fail(request, "209", "请输入正确的验证码");
            }
        }
        String password = request.param("encrypt_password") != null ? decrypt(request.param("encrypt_password")) : request.param("password");
        if (!Json.str(user, "password").equals(password)) {
            failures.addProperty(phone, failed + 1);
            return Reply.fail(request, "202", "用户名或密码错误");
        }
        failures.remove(phone);
        return loggedIn(user, null);
    }

    private static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HANDOVER_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A new captcha: its code is kept under a token, which the reply carries as its token; the image is a placeholder. */
    private Reply captcha(Request request) {
        String token = "captcha" + ShopServer.get().state.nextId();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        ShopServer.get().state.object("captchas").addProperty(token, code);
        return Reply.generationA("200", "success", Json.obj("image_url", "https://img.shop.example/captcha/" + token + ".png",
                "cache_name", token), token);
    }

    private Reply exist(Request request) {
        return Reply.ok(request, Json.obj("is_exist", userByPhone(request.param("mobile")) != null));
    }

    private static JsonObject inviter(String code) {
        for (JsonElement e : ShopServer.get().state.table("users")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "invite_code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply checkInviteCode(Request request) {
        return inviter(request.param("invite_code", "").trim()) == null
                ? Reply.fail(request, "202", "邀请码不存在") : Reply.ok(request, null);
    }

    /** Sends an SMS code; a registration code only to a phone that has no account yet. */
    private Reply sendCode(Request request, boolean forRegister) {
        String phone = request.param("mobile", "").trim();
        if (!isMobile(phone)) {
            return Reply.fail(request, "202", "手机号码不正确");
        }
        if (forRegister && userByPhone(phone) != null) {
            return Reply.fail(request, "202", "该手机号已注册");
        }
        Sms.send(phone);
        return Reply.ok(request, null);
    }

    /** Checks the registration code without using it up: registering still needs it. */
    private Reply checkCode(Request request) {
        String sent = Sms.last(request.param("mobile", "").trim());
        return sent != null && sent.equals(request.param("code", "").trim())
                ? Reply.ok(request, null) : Reply.fail(request, "202", "验证码错误");
    }

    /** Adds a user record like those of the seed, with its own invite code. */
    private static JsonObject newUser(String phone, String password, String nickname, String avatar, String invitedBy) {
        State state = ShopServer.get().state;
        String id = state.nextId();
        JsonObject user = Json.obj("id", id, "phone", phone, "password", password, "pay_password", "", "nickname", nickname,
                "avatar", avatar, "gender", "", "birthday", "", "baby_birthday", "", "balance", "0.00", "points", "0", "level", "0",
                "invite_code", "U" + id, "invited_by", invitedBy, "authenticated", "0");
        state.table("users").add(user);
        return user;
    }

    private static String passwordProblem(String password) {
        return password == null || password.length() < 6 || password.length() > 18 ? "密码长度为6~18位" : null;
    }

    /** A new user from the phone, the SMS code and the password; new-user coupons are given at once. */
    private Reply register(Request request) {
        String phone = request.param("mobile", "").trim();
        String password = request.param("password");
        String inviteCode = request.param("invite_code", "").trim();
        if (!isMobile(phone)) {
            return Reply.fail(request, "202", "手机号码不正确");
        } else if (userByPhone(phone) != null) {
            return Reply.fail(request, "202", "该手机号已注册");
        } else if (passwordProblem(password) != null) {
            return Reply.fail(request, "202", passwordProblem(password));
        } else if (!inviteCode.isEmpty() && inviter(inviteCode) == null) {
            return Reply.fail(request, "202", "邀请码不存在");
        } else if (!Sms.check(phone, request.param("code", "").trim())) {
            return Reply.fail(request, "202", "验证码错误");
        }
        State state = ShopServer.get().state;
        JsonObject user = newUser(phone, password, phone.substring(0, 3) + "****" + phone.substring(7), "", inviteCode);
        String id = Json.str(user, "id");
        for (JsonElement e : state.table("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if ("1".equals(Json.str(coupon, "for_new_user"))) {
                state.table("user_coupons").add(Json.obj("id", state.nextId(), "user_id", id, "coupon_id", Json.str(coupon, "id"),
                        "status", "0", "time", String.valueOf(System.currentTimeMillis() / 1000)));
            }
        }
        return loggedIn(user, null);
    }

    /** A new password for the phone's account, with the SMS code sent to it; the user is logged in. */
    private Reply resetPassword(Request request) {
        String phone = request.param("mobile", "").trim();
        String password = request.param("password");
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.fail(request, "203", "用户不存在");
        } else if (passwordProblem(password) != null) {
            return Reply.fail(request, "202", passwordProblem(password));
        } else if (!Sms.check(phone, request.param("code", "").trim())) {
            return Reply.fail(request, "202", "验证码错误");
        }
        user.addProperty("password", password);
        ShopServer.get().state.object("login_failures").remove(phone);
        return loggedIn(user, null);
    }

    private static JsonObject userByOpenId(String channel, String openId) {
        return openId == null || openId.isEmpty() ? null : Json.find(ShopServer.get().state.table("users"), channel + "_openid", openId);
    }

    /** A QQ or WeChat account logs in once bound to a phone; unbound ones answer 30001. */
    private Reply thirdLogin(Request request) {
        JsonObject user = userByOpenId(request.param("channel", ""), request.param("openid"));
        if (user == null) {
            return Reply.fail(request, "30001", "请绑定手机号");
        }
        return loggedIn(user, Json.obj("mobile", Json.str(user, "phone")));
    }

    /** Binds a QQ or WeChat account to the phone (its account, or a new one) with the SMS code. */
    private Reply bindPhone(Request request) {
        String phone = request.param("mobile", "").trim();
        String channel = request.param("channel", "");
        if (!isMobile(phone)) {
            return Reply.fail(request, "202", "手机号码不正确");
        } else if (request.param("openid", "").isEmpty() || channel.isEmpty()) {
            return Reply.fail(request, "202", "授权信息无效");
        } else if (!Sms.check(phone, request.param("code", "").trim())) {
            return Reply.fail(request, "202", "验证码错误");
        }
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone, "", request.param("nick_name", phone), request.param("image_path", ""), request.param("invite_code", ""));
        }
        user.addProperty(channel + "_openid", request.param("openid"));
        return loggedIn(user, Json.obj("mobile", phone));
    }
}
