package com.peldarix.d2clibrary.utils;

import java.util.regex.Pattern;

/**
 * 正则校验: the SMS verification code (6 digits, also the PIN of an "ATB" device) and the PIN
 * (4 digits).
 */
public class RegUtil {

    private static final Pattern SMS_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern PIN_CODE = Pattern.compile("^\\d{4}$");

    public static boolean checkSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }

    public static boolean checkPinCode(String pin) {
        return pin != null && PIN_CODE.matcher(pin).matches();
    }
}
