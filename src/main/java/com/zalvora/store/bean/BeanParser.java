package com.zalvora.store.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the beans' JSON for their newInstanceList methods. A String field also takes a nested
 * object or array, as its JSON text (the screens parse those texts again).
 */
class BeanParser {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return JsonParser.parseReader(in).toString();
            }
            return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
        }
    }).create();

    /** The object of json, or null when json is none. */
    static <T> T object(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The objects of a JSON array; empty when json is no array. */
    static <T> ArrayList<T> list(String json, Class<T> type) {
        try {
            ArrayList<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
