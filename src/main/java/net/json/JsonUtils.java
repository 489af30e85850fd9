/*
 * Converts objects to and from JSON through one shared Gson instance built with default settings.
 */
package net.json;

import com.google.gson.Gson;

/**
 * JSON 与对象互转。
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <M> M fromJson(String json, Class<M> cls) {
        return GSON.fromJson(json, cls);
    }
}
