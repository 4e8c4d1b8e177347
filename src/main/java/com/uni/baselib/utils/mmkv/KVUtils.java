/*
 * Wraps one shared MMKV store behind a lazily created singleton. The first getInstance call stores
 * its name in instanceId and builds the instance, whose constructor opens the store under that id.
 * Later calls return the same instance and ignore their argument. The encode overloads pass values
 * straight to MMKV. Each getter checks containsKey first and returns a fixed fallback when the key
 * is absent.
 */
package com.uni.baselib.utils.mmkv;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class KVUtils {
    public MMKV mmkv;
    private static KVUtils kvUtils;
    /**
     * The constructor reads this static field, so it must hold the store name before the instance
     * is created.
     */
    public static String instanceId;

    private KVUtils() {
        mmkv = MMKV.mmkvWithID(instanceId);
    }

    /**
     * Only the first call picks the store: getInstance("A") followed by getInstance("B") returns
     * the store opened for "A".
     */
    public static KVUtils getInstance(String mkStoreName) {
        if (kvUtils == null) {
            //初始化 mk 表 id
            instanceId = mkStoreName;
            kvUtils = new KVUtils();
        }
        return kvUtils;
    }

    public void clear() {
        mmkv.clearAll();
    }

    public void encode(String key, boolean value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, float value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, int value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, double value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, long value) {
        mmkv.encode(key, value);
    }


    public void encode(String key, String value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, byte[] value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, Parcelable value) {
        mmkv.encode(key, value);
    }

    /**
     * A missing key yields an empty array instead of null, so callers can read its length without
     * a null check.
     */
    public byte[] get(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeBytes(key);
        } else {
            return new byte[0];
        }
    }

    public boolean getBoolean(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeBool(key);
        } else {
            return false;
        }
    }

    public double getDouble(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeDouble(key);
        } else {
            return 0;
        }
    }

    /**
     * The fallback is -1, not 0 as in the other numeric getters, so a stored -1 looks the same as
     * an absent key.
     */
    public float getFloat(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeFloat(key);
        } else {
            return -1;
        }
    }

    public int getInt(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeInt(key);
        } else {
            return 0;
        }
    }

    public long getLong(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeLong(key);
        } else {
            return 0;
        }
    }

    /**
     * Returns the raw stored bytes typed as Object, and null when the key is absent, unlike get's
     * empty array.
     */
    public Object getObject(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeBytes(key);
        } else {
            return null;
        }
    }

    /**
     * An absent key gives an empty string instead of null.
     */
    public String getString(String key) {
        if (mmkv.containsKey(key)) {
            return mmkv.decodeString(key);
        } else {
            return "";
        }
    }

    public void remove(String key) {
        mmkv.remove(key);
    }


}
