/*
 * JSONObject subclass with chainable put helpers that log any JSONException instead of throwing
 * it. It also offers a reflective accessor to the parent's internal map, and its toString output
 * comes from GsonUtils instead of JSONObject's own serializer.
 */
package com.uni.baselib.base;

import com.uni.baselib.utils.GsonUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueJsonObject extends JSONObject {

    public Map lock() {
        Field nameValuePairsField = null;
        Class superClass = getClass().getSuperclass();
        try {
            // The field is looked up on the superclass of the runtime class. Failure to find or
            // read it is logged and returns null. The result is the field's own Map, so writes to
            // it change this object.
            nameValuePairsField = superClass.getDeclaredField("nameValuePairs");
            nameValuePairsField.setAccessible(true);
            return (Map) nameValuePairsField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BlueJsonObject putBoolean(String key, boolean b) {
        try {
            put(key, b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public BlueJsonObject putFloat(String key, float f) {
        try {
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, which is
            // logged here and leaves the key unchanged.
            put(key, (double) f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public BlueJsonObject putInt(String key, int i) {
        try {
            put(key, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public BlueJsonObject putInt(String key, Integer i) {
        try {
            put(key, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public BlueJsonObject putString(String key, String s) {
        try {
            put(key, s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // Because toString is overridden, string concatenation and logging show GsonUtils's
        // rendering rather than JSONObject's.
        return GsonUtils.GsonToString(this);
    }
}
