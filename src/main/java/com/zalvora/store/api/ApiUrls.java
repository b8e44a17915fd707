/*
 * Two list-screen paths kept apart from ApiPaths; they are relative like those in ApiPaths.
 */
package com.zalvora.store.api;

/**
 * 列表页使用的接口路径
 */
public final class ApiUrls {

    public static final String COMMENT_LIST = "/api/comment/list";
    public static final String POPULARIZE = "/api/cps/index";

    private ApiUrls() {
    }
}
