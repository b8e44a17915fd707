/*
 * Gives the registration screen its own names for six account endpoints, each an alias of an
 * ApiPaths constant; CHECK_CODE maps to CHECK_REGISTER_CODE and RESET_PASSWORD maps to
 * RETRIEVE_PASSWORD, so both names reach the same path.
 */
package com.zalvora.store.api;

/**
 * 注册页使用的接口（与 ApiPaths 中的同一接口）
 */
public final class ApiAction {

    public static final String SEND_CODE = ApiPaths.SEND_CODE;
    public static final String CHECK_USER_EXIST = ApiPaths.CHECK_USER_EXIST;
    public static final String CHECK_INVITE_CODE = ApiPaths.CHECK_INVITE_CODE;
    public static final String CHECK_CODE = ApiPaths.CHECK_REGISTER_CODE;
    public static final String REGISTER = ApiPaths.REGISTER;
    public static final String RESET_PASSWORD = ApiPaths.RETRIEVE_PASSWORD;

    private ApiAction() {
    }
}
