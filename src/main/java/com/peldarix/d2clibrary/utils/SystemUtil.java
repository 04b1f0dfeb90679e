/*
 * Reads device facts: the IMEI through TelephonyManager, and the OS release, model and brand from
 * Build.
 */
package com.peldarix.d2clibrary.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {

    /**
     * The phone's IMEI, or "" where the app may not read it (no READ_PHONE_STATE, Android 10+).
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // A missing service or a null id both become "", so callers always get text.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getOnlySystemModel() {
        // The brand and model are joined by a single space.
        return Build.BRAND + " " + Build.MODEL;
    }
}
