// Part of the shop server stand-in: JSON helpers over Gson.
package com.zalvora.store.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonElement tree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    public static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return o;
    }

    /** The string value of a field, or "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** The first object of the array whose field equals the value, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A deep copy, so that a reply never shares state. */
    public static <T extends JsonElement> T copy(T e) {
        @SuppressWarnings("unchecked")
        T c = (T) e.deepCopy();
        return c;
    }

    /** Money with two decimals, as the shop shows it. */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
