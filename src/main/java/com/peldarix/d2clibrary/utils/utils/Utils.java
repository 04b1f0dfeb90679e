/*
 * Hands out the application Context held in ApplicationProvider.context, which ToastUtils uses to
 * build its toasts.
 */
package com.peldarix.d2clibrary.utils.utils;

import android.content.Context;

import com.peldarix.d2clibrary.ApplicationProvider;

public class Utils {

    public static Context getContext() {
        return ApplicationProvider.context;
    }
}
