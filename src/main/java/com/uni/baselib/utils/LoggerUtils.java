/*
 * Writes debug and error lines to logcat under the single tag BaseLib. logJson pretty-prints
 * objects as JSON, falling back to String.valueOf when Gson throws.
 */
package com.uni.baselib.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Logcat output under one tag. Needs no init.
 */
public class LoggerUtils {

    private static final String TAG = "BaseLib";

    /**
     * serializeNulls keeps null fields in the output, so the log shows every field of the object.
     */
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Object extra) {
        // A Throwable extra goes as Log.e's third argument so its stack trace is logged; any other
        // non-null extra is appended after a space.
        if (extra instanceof Throwable) {
            Log.e(TAG, String.valueOf(msg), (Throwable) extra);
        } else if (extra != null) {
            Log.e(TAG, msg + " " + extra);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logJson(Object object) {
        String json;
        try {
            json = prettyGson.toJson(object);
        } catch (Exception e) {
            json = String.valueOf(object);
        }
        Log.d(TAG, json);
    }
}
