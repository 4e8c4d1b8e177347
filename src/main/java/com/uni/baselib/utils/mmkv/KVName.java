/*
 * Declares two public static string constants with fixed text values.
 */
package com.uni.baselib.utils.mmkv;

public class KVName {
    public static final String P_PERSONAL = "PPersonKV";
    public static final String T_PERSONAL = "TPersonKV";
}
