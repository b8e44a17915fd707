// Part of the shop server stand-in: who is logged in, by token (generation A) or key (generation B).
package com.zalvora.store.server;

import com.google.gson.JsonObject;

import java.util.UUID;

public final class Session {
    private Session() {
    }

    /** The token or key the request carries: header "token", or parameter "token" or "key". */
    public static String token(Request request) {
        String t = request.header("token");
        if (t == null || t.isEmpty()) {
            t = request.param("token");
        }
        if (t == null || t.isEmpty()) {
            t = request.param("key");
        }
        return t == null ? "" : t;
    }

    /** The logged-in user of the request, or null. */
    public static JsonObject user(Request request) {
        State state = ShopServer.get().state;
        String id = state.sessions.get(token(request));
        return id == null ? null : Json.find(state.table("users"), "id", id);
    }

    /** Opens a session for the user and returns its new token. */
    public static String open(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        ShopServer.get().state.sessions.put(token, Json.str(user, "id"));
        return token;
    }

    /** Ends the session of the request. */
    public static void close(Request request) {
        ShopServer.get().state.sessions.remove(token(request));
    }
}
