/*
 * Generic wrapper matching the server's JSON envelope, filled by Gson when NetworkConfig is given
 * a Result type.
 */
package com.bridevex.app.baseblock.network;

import java.io.Serializable;

/**
 * 服务器返回的统一结构 {"code":"200","message":"...","token":"...","data":...}
 */
public class Result<T> implements Serializable {

    public static final String CODE_SUCCESS = "200";
    public static final String CODE_NO_LOGIN = "201";
    public static final String CODE_NO_DATA = "30001";

    public String code;
    public String message;
    public T data;
    public String token;

    /**
     * Codes are compared as strings with the constant as the receiver of equals, so a null code
     * makes all three checks false.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public boolean isNoLogin() {
        return CODE_NO_LOGIN.equals(code);
    }

    public boolean noData() {
        return CODE_NO_DATA.equals(code);
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message=" + message + ", token=" + token + ", data=" + data + "}";
    }
}
