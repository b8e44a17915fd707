/*
 * Sends each account request by handing ApiClient.send a path from ApiPaths, alternating keys and
 * values built by ApiClient.params, the caller's RequestConfig and the type to parse the reply
 * into. Calls that only succeed or fail use RESULT, and the others name a Result of their model:
 * Captcha, ByOtherPlatform or UserExist. Every method returns void, so a reply reaches the caller
 * only through what send does with config.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.AppContext;
import com.zalvora.store.model.ByOtherPlatform;
import com.zalvora.store.model.Captcha;
import com.zalvora.store.model.UserExist;
import com.google.gson.reflect.TypeToken;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 登录、注册、账户安全
 */
public final class AccountApi {

    /**
     * Private, so the class serves only as a holder of static calls.
     */
    private AccountApi() {
    }

    public static void login(String udid, String mobile, String password, String captcha, String captchaToken, RequestConfig config) {
        // params pairs each key with the value after it; here five fields are sent, captcha and
        // captcha_token among them.
        send(ApiPaths.LOGIN, params("udid", udid, "mobile", mobile, "password", password, "captcha", captcha,
                "captcha_token", captchaToken), config, RESULT);
    }

    /** 用启动时交给应用的账号（AppContext 的 userId 和加密的 userPhone）登录 */
    public static void thirdPartyLogin(RequestConfig config) {
        AppContext appContext = AppContext.getInstance();
        // The user id goes in the mobile field and the user phone in encrypt_password, taken from
        // the AppContext singleton at call time.
        send(ApiPaths.LOGIN, params("mobile", appContext.getUserID(), "encrypt_password", appContext.getUserPhone()),
                config, RESULT);
    }

    public static void getCaptcha(RequestConfig config) {
        // null params sends the request with no fields.
        send(ApiPaths.CAPTCHA, null, config, new TypeToken<Result<Captcha>>() {
        }.getType());
    }

    public static void qqLogin(String openId, String channel, String udid, RequestConfig config) {
        // QQ login uses the same third-party endpoint as WeChat and passes a null unionid; channel
        // is what tells the two apart.
        wechatLogin(openId, channel, udid, null, config);
    }

    public static void wechatLogin(String openId, String channel, String udid, String unionId, RequestConfig config) {
        send(ApiPaths.THIRD_PARTY_LOGIN, params("openid", openId, "channel", channel, "udid", udid, "unionid", unionId),
                config, new TypeToken<Result<ByOtherPlatform>>() {
                }.getType());
    }

    public static void bindPhone(String openId, String channel, String mobile, String code, String nickName,
                                 String imagePath, String udid, String inviteCode, RequestConfig config) {
        // The reply is parsed into the same ByOtherPlatform result as the third-party login.
        send(ApiPaths.BIND_PHONE, params("openid", openId, "channel", channel, "mobile", mobile, "code", code,
                "nick_name", nickName, "image_path", imagePath, "udid", udid, "invite_code", inviteCode),
                config, new TypeToken<Result<ByOtherPlatform>>() {
                }.getType());
    }

    public static void resetPassword(String type, String mobile, String code, String password, String confirmPassword,
                                     String newMobile, RequestConfig config) {
        send(ApiPaths.RETRIEVE_PASSWORD, params("type", type, "mobile", mobile, "code", code, "password", password,
                "confirm_password", confirmPassword, "new_mobile", newMobile), config, RESULT);
    }

    public static void checkUserExist(String mobile, RequestConfig config) {
        send(ApiPaths.CHECK_USER_EXIST, params("mobile", mobile), config, new TypeToken<Result<UserExist>>() {
        }.getType());
    }

    public static void checkInviteCode(String inviteCode, RequestConfig config) {
        send(ApiPaths.CHECK_INVITE_CODE, params("invite_code", inviteCode), config, RESULT);
    }

    public static void checkRegisterCode(String mobile, String code, RequestConfig config) {
        send(ApiPaths.CHECK_REGISTER_CODE, params("mobile", mobile, "code", code), config, RESULT);
    }

    public static void register(String mobile, String code, String password, String udid, String inviteCode, RequestConfig config) {
        send(ApiPaths.REGISTER, params("mobile", mobile, "code", code, "password", password, "udid", udid,
                "invite_code", inviteCode), config, RESULT);
    }

    /** type 4 验证身份（mobile, code），2 改密码（newPassword, confirmPassword），3 换手机（code, newMobile） */
    public static void updateSecurity(String type, String mobile, String code, String newPassword, String confirmPassword,
                                      String newMobile, RequestConfig config) {
        // All six fields go out on every call whatever the type, so a caller passes null for the
        // fields its type does not use, as qqLogin does for unionid.
        send(ApiPaths.UPDATE_SECURITY, params("type", type, "mobile", mobile, "code", code, "new_password", newPassword,
                "confirm_password", confirmPassword, "new_mobile", newMobile), config, RESULT);
    }

    public static void logout(RequestConfig config) {
        // Sends no fields; only the path and config are used.
        send(ApiPaths.LOGOUT, null, config, RESULT);
    }
}
