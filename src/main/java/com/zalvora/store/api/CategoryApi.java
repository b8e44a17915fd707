/*
 * Loads the category list by sending CATEGORY_LIST with no arguments and parsing the reply as
 * Result<CateGoryList>; send still adds the version and platform entries.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.CateGoryList;
import com.google.gson.reflect.TypeToken;

import static com.zalvora.store.api.ApiClient.send;

/**
 * 分类
 */
public final class CategoryApi {

    private CategoryApi() {
    }

    public static void loadCategories(RequestConfig config) {
        send(ApiPaths.CATEGORY_LIST, null, config, new TypeToken<Result<CateGoryList>>() {
        }.getType());
    }
}
