/*
 * Returns the device's Android release string as Build reports it.
 */
package com.uni.baselib.utils;

import android.os.Build;

public class SystemUtils {

    /**
     * Android release, e.g. "11".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
