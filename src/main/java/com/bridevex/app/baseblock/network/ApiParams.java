package com.bridevex.app.baseblock.network;

/**
 * 接口请求参数
 */
public class ApiParams extends RequestParams {
}
