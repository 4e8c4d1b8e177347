package com.uni.baselib.utils.check;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for login and account screens.
 */
public class PhoneCheckUtils {

    // Mainland mobile: 11 digits, "1" then 3-9.
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    // 6-16 letters and digits, with at least one of each.
    private static final Pattern LEAGUE_PSW = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    public static boolean check(String phone) {
        return isChinaPhoneLegal(phone);
    }

    public static boolean isChinaPhoneLegal(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return CHINA_PHONE.matcher(phone).matches();
    }

    public static boolean isLeaguePsw(String psw) {
        if (TextUtils.isEmpty(psw)) {
            return false;
        }
        return LEAGUE_PSW.matcher(psw).matches();
    }
}
