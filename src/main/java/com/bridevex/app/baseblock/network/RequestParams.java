/*
 * Ordered string map of form parameters; LinkedHashMap keeps insertion order, so fields are posted
 * in the order they were put.
 */
package com.bridevex.app.baseblock.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数（键值对），null值不发送
 */
public class RequestParams {

    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * A null key or value is dropped silently; putting an existing key replaces its value but
     * keeps its first position.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
