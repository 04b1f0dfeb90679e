package com.peldarix.d2clibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (login token, user id, phone, device id...). A missing key reads as "",
 * since the values go into request headers.
 */
public class PreferenceUtils {
    private static final String NAME = "d2c_sdk";
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
