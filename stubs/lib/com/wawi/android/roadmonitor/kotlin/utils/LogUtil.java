/*
 * Stand-in for LogUtil of com.wawi.android.roadmonitor (another project of the same maker), which
 * no registry here serves: only the members this SDK calls, written from its callers.
 */
package com.wawi.android.roadmonitor.kotlin.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
