/*
 * Collects the JSON objects of an array into a list and skips other entries: [{"a":1}, 5, null]
 * gives one object, and a null array gives an empty list.
 */
package com.bridevex.app.baseblock.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数组转列表
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** 数组中的对象；null 数组得到空列表 */
    public static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
