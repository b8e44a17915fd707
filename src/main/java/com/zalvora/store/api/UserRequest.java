/*
 * Forwards each registration-page call unchanged to AccountApi and adds no parameters or reply
 * handling of its own, so each request behaves however the matching AccountApi method does.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;

/**
 * 注册页的账户接口（同 AccountApi）
 */
public final class UserRequest {

    private UserRequest() {
    }

    public static void checkUserExist(String mobile, RequestConfig config) {
        AccountApi.checkUserExist(mobile, config);
    }

    public static void checkInviteCode(String inviteCode, RequestConfig config) {
        AccountApi.checkInviteCode(inviteCode, config);
    }

    public static void checkCode(String mobile, String code, RequestConfig config) {
        // Maps to AccountApi.checkRegisterCode, not to a general code check.
        AccountApi.checkRegisterCode(mobile, code, config);
    }

    public static void register(String mobile, String code, String password, String udid, String inviteCode, RequestConfig config) {
        // Arguments keep AccountApi.register's order; since all are Strings, reordering them here
        // would swap values without a compile error.
        AccountApi.register(mobile, code, password, udid, inviteCode, config);
    }

    public static void resetPassword(String type, String mobile, String code, String password, String confirmPassword,
                                     String newMobile, RequestConfig config) {
        AccountApi.resetPassword(type, mobile, code, password, confirmPassword, newMobile, config);
    }
}
