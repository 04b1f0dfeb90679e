package com.peldarix.d2clibrary.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the first (within half a second), so a button
 * does not send its request twice.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;
    private static int lastViewId;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = viewId;
        return fast;
    }
}
