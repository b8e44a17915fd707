/*
 * Builds a full request address by passing the API path to ApiPaths.getFullUrl. Its private
 * constructor limits it to static use.
 */
package com.zalvora.store.common;

import com.bridevex.app.baseblock.network.RequestParams;
import com.zalvora.store.api.ApiPaths;

/**
 * 列表请求的地址：接口路径加上当前主机（参数随请求体发送）
 */
public final class InputChecker {

    private InputChecker() {
    }

    public static String buildUrl(String path, RequestParams params) {
        return ApiPaths.getFullUrl(path);
    }
}
