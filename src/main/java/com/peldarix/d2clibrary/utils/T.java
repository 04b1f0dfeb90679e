package com.peldarix.d2clibrary.utils;

import com.peldarix.d2clibrary.utils.utils.ToastUtils;

/**
 * Short toasts from any thread: plain, error and success messages.
 */
public class T {

    public static void showToastSafe(String msg) {
        ToastUtils.showShortSafe(msg);
    }

    /** A number, such as a map search error code, shown as text. */
    public static void showToastSafe(int code) {
        ToastUtils.showShortSafe(String.valueOf(code));
    }

    public static void showToastSafeError(String msg) {
        ToastUtils.showShortSafe(msg);
    }

    public static void showToastSafeOk(String msg) {
        ToastUtils.showShortSafe(msg);
    }

    public static void cancelToast() {
        ToastUtils.cancel();
    }
}
