/*
 * Re-serializes JSON text with indentation using Gson, keeping null members.
 */
package com.yr.cdread.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * JSON 文字的排版。
 */
public class JsonUtils {

    /**
     * 缩进排版后的 JSON；null 为空串，不是 JSON 时原样返回。
     */
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(element);
        } catch (JsonParseException e) {
            // Malformed input is returned unchanged instead of throwing.
            return json;
        }
    }
}
