// Part of the shop server stand-in: the two generations' reply envelopes.
package com.zalvora.store.server;

import com.google.gson.JsonObject;

public final class Reply {
    final JsonObject body;

    private Reply(JsonObject body) {
        this.body = body;
    }

    /** Generation A: {"code":"200","message":"...","token":"...","data":...}. */
    public static Reply generationA(String code, String message, Object data, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("token", token == null ? "" : token);
        if (data != null) {
            o.add("data", Json.tree(data));
        }
        return new Reply(o);
    }

    /** Generation A success; the token is the one the request carried. */
    public static Reply ok(Request request, Object data) {
        return generationA("200", "success", data, Session.token(request));
    }

    /** Generation A failure with its code and message. */
    public static Reply fail(Request request, String code, String message) {
        return generationA(code, message, null, Session.token(request));
    }

    /** Generation B: {"code":200,"hasmore":false,"datas":...}. */
    public static Reply generationB(Object datas, boolean hasmore) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("hasmore", hasmore);
        o.add("datas", Json.tree(datas));
        return new Reply(o);
    }

    public static Reply generationB(Object datas) {
        return generationB(datas, false);
    }

    /** Generation B error: code 400 and datas {"error": message}. */
    public static Reply error(String message) {
        return error(400, message);
    }

    public static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("hasmore", false);
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        o.add("datas", e);
        return new Reply(o);
    }

    /** Adds a top-level field to the reply. */
    public Reply with(String key, Object value) {
        body.add(key, Json.tree(value));
        return this;
    }

    static Reply notFound(Request request) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "404");
        o.addProperty("message", "no such call: " + request.path + " " + request.params);
        return new Reply(o);
    }
}
