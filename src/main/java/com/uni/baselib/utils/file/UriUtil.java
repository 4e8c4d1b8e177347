/*
 * Checks whether a string is an http or https address with a host. It parses the string with
 * java.net.URL and returns false for empty or malformed input.
 */
package com.uni.baselib.utils.file;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class UriUtil {

    /**
     * True for a well-formed http or https address with a host.
     */
    public static boolean verifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL u = new URL(url.trim());
            String protocol = u.getProtocol();
            return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                    && !TextUtils.isEmpty(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
