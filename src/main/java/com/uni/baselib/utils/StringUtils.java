package com.uni.baselib.utils;

public class StringUtils {

    /**
     * Pads to two digits: 3 gives "03", 12 gives "12".
     */
    public static String completion0(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
