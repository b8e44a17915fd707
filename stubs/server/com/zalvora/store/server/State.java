// Part of the shop server stand-in: the in-memory state, seeded from the JSON files in data/.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class State {
    private final Map<String, JsonElement> tables = new TreeMap<>();
    /** Login tokens (generation A) and keys (generation B) to user ids. */
    public final Map<String, String> sessions = new HashMap<>();
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int sequence;

    /** Drops all changes and loads the seed data again. */
    public synchronized void reset() {
        tables.clear();
        sessions.clear();
        smsCodes.clear();
        sequence = 1000;
        try {
            File dir = new File(State.class.getResource("/data").toURI());
            for (File f : dir.listFiles()) {
                if (f.getName().endsWith(".json")) {
                    String name = f.getName().substring(0, f.getName().length() - 5);
                    tables.put(name, Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed data could not be read", e);
        }
    }

    /** A table of the seed (an array), such as "users" or "goods". */
    public JsonArray table(String name) {
        JsonElement e = tables.get(name);
        if (e == null) {
            e = new JsonArray();
            tables.put(name, e);
        }
        return e.getAsJsonArray();
    }

    /** An object of the seed, such as "settings". */
    public JsonObject object(String name) {
        JsonElement e = tables.get(name);
        if (e == null) {
            e = new JsonObject();
            tables.put(name, e);
        }
        return e.getAsJsonObject();
    }

    /** A new id, unique in this state. */
    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }
}
