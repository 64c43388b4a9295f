package com.evmelio.libraries.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Mainland China mobile number: 11 digits, "1" then 3-9, no country code or separators.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A null phone gives false. A leading "+86", spaces or dashes make the match fail.
     */
    public static boolean isMobiPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
