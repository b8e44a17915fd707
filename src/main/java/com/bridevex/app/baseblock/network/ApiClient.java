/*
 * Request parameters; addParam is put under another name, with the same null skipping.
 */
package com.bridevex.app.baseblock.network;

/**
 * 接口请求参数
 */
public class ApiClient extends RequestParams {

    public void addParam(String key, String value) {
        put(key, value);
    }
}
