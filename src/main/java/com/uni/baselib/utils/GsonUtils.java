/*
 * Converts between objects and JSON with one shared Gson instance. Each parse overload returns
 * null before calling Gson when there is nothing to parse, so callers must handle a null bean.
 */
package com.uni.baselib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers. Malformed JSON throws (JsonSyntaxException); an empty or null string gives null.
 */
public class GsonUtils {

    /**
     * Gson instances are thread-safe, so this one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public static <T> T GsonToBean(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // typeToken.getType() keeps generic arguments, such as the element type of List<Bean>,
        // that a plain Class cannot carry.
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T GsonToBean(JsonElement element, TypeToken<T> typeToken) {
        // A JSON null element maps to null here instead of going through Gson.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return gson.fromJson(element, typeToken.getType());
    }
}
