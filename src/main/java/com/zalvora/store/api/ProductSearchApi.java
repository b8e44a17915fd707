/*
 * Two fixed-path requests with no parameters, each handed to ApiClient.send with the RequestConfig
 * and the Gson type the reply is read as: a LaunchPage result, or a list of strings.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.LaunchPage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import static com.zalvora.store.api.ApiClient.send;

/**
 * 启动广告页、热门搜索词
 */
public final class ProductSearchApi {

    private ProductSearchApi() {
    }

    /** 启动广告页 */
    public static void request(RequestConfig config) {
        // The anonymous TypeToken subclass keeps the full generic type Result<LaunchPage> at
        // runtime, so send can read the reply into it.
        send(ApiPaths.LAUNCH_PAGE, null, config, new TypeToken<Result<LaunchPage>>() {
        }.getType());
    }

    public static void getHotWords(RequestConfig config) {
        send(ApiPaths.HOT_SEARCH_WORDS, null, config, new TypeToken<Result<List<String>>>() {
        }.getType());
    }
}
