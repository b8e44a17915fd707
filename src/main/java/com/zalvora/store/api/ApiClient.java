/*
 * Central request helper that every endpoint class in this package calls. send resolves a relative
 * path against ApiPaths.BASE_URL, adds the version and platform entries through prepare, and
 * passes URL, parameters, config and result Type to NetworkConfig.execute. params and join turn
 * plain strings and lists into the parameter container; the remaining public methods are aliases
 * over create and prepare.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiParams;
import com.bridevex.app.baseblock.network.NetworkConfig;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 发送接口请求：路径加上当前主机，参数加上公共参数（prepare），结果按 type 解析
 * （null 为 JSONObject）。各个 *Api 类都经由这里。
 */
public final class ApiClient {

    /** 只看成功与否的接口 */
    static final Type RESULT = new TypeToken<Result<Object>>() {
    }.getType();

    private ApiClient() {
    }

    static void send(String path, RequestParams params, RequestConfig config, Type type) {
        // A null params becomes an empty container so prepare always has something to put into; a
        // non-null params is changed in place, so the caller's own object gains version and
        // platform.
        NetworkConfig.execute(ApiPaths.getFullUrl(path), prepare(params == null ? newParams() : params), config, type);
    }

    /** 参数 key1, value1, key2, value2 ... */
    static com.bridevex.app.baseblock.network.ApiClient params(String... keyValues) {
        com.bridevex.app.baseblock.network.ApiClient params = create();
        // Reads keys and values in pairs, e.g. ("a", "1", "b", "2") puts a=1 then b=2; an odd
        // count makes keyValues[i + 1] run past the end and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** 多个值用逗号连接 */
    static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                // The comma goes before every value but the first, so [x, y, z] gives "x,y,z"; a
                // null or empty list gives "", and a null element is appended as the text null.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static com.bridevex.app.baseblock.network.ApiClient create() {
        return new com.bridevex.app.baseblock.network.ApiClient();
    }

    public static com.bridevex.app.baseblock.network.ApiClient newParams() {
        return create();
    }

    public static ApiParams createParams() {
        return new ApiParams();
    }

    /** 加上公共参数：版本号和平台 */
    public static RequestParams prepare(RequestParams params) {
        // Mutates params and returns the same object; NetworkConfig.versionName is read afresh on
        // each call.
        params.put("version", NetworkConfig.versionName);
        params.put("platform", "android");
        return params;
    }

    public static RequestParams wrapParams(RequestParams params) {
        return prepare(params);
    }

    public static RequestParams encodeParams(ApiParams params) {
        return prepare(params);
    }

    /** 结果为 JSONObject（config.rawJson 同样） */
    public static void request(String path, RequestParams params, RequestConfig config) {
        // request and post are identical: both send with a null Type.
        send(path, params, config, null);
    }

    public static void post(String path, RequestParams params, RequestConfig config) {
        send(path, params, config, null);
    }
}
