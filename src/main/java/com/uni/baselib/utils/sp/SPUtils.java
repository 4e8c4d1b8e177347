package com.uni.baselib.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uni.baselib.BaseLibSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences per name (see SPName), opened on BaseLibSdk.app. Writes are committed at once,
 * so a read right after a put sees the new value.
 */
public class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        synchronized (INSTANCES) {
            SPUtils spUtils = INSTANCES.get(name);
            if (spUtils == null) {
                spUtils = new SPUtils(name);
                INSTANCES.put(name, spUtils);
            }
            return spUtils;
        }
    }

    // Looked up on every call, so a new Application (BaseLibSdk.init) is picked up.
    private SharedPreferences sp() {
        if (BaseLibSdk.app == null) {
            throw new IllegalStateException("BaseLibSdk.init must run before SPUtils is used");
        }
        return BaseLibSdk.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    /**
     * Never null: a missing key gives "".
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * A missing key gives -1.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void clear() {
        sp().edit().clear().commit();
    }
}
