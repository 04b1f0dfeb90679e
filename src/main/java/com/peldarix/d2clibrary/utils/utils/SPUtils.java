package com.peldarix.d2clibrary.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the map helpers keep (the last fix, the car's place), in their own preferences file. A
 * missing key reads as "".
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(Utils.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
