package com.bridevex.app.baseblock.network;

/**
 * 接口请求参数（a = put）
 */
public class ApiParams extends RequestParams {

    public void a(String key, String value) {
        put(key, value);
    }
}
