package com.zalvora.store.http;

import org.json.JSONObject;

/**
 * One reply of the shop's API: the envelope {code, hasmore, datas} unpacked.
 * getJson() is the payload (datas), getMessage() the whole body, getObj() the whole body parsed.
 */
public class ResponseData {
    private int code;
    private String json;
    private String message;
    private JSONObject obj;
    private boolean hasMore;

    public ResponseData(int code, String json, String message, JSONObject obj, boolean hasMore) {
        this.code = code;
        this.json = json;
        this.message = message;
        this.obj = obj;
        this.hasMore = hasMore;
    }

    /** Unpacks a reply body; a body that is no JSON object keeps the HTTP status as its code. */
    public static ResponseData parse(int httpCode, String body) {
        try {
            JSONObject obj = new JSONObject(body);
            Object datas = obj.opt("datas");
            String json = datas == null ? body : datas.toString();
            return new ResponseData(obj.optInt("code", httpCode), json, body, obj, obj.optBoolean("hasmore"));
        } catch (Exception e) {
            return new ResponseData(httpCode, body, body, null, false);
        }
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getObj() {
        return obj;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isHasmore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "ResponseData{code=" + code + ", hasmore=" + hasMore + ", json=" + json + "}";
    }
}
