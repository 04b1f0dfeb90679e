/*
 * Static helpers that convert dp to pixels and read display metrics and the status bar height from
 * a Context. The status bar lookup falls back to dp2px when the platform dimension is missing.
 */
package com.peldarix.d2clibrary.widget.calendar.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ViewUtils {

    public static int dp2px(Context context, float dpVal) {
        // densityDpi / 160 gives the scale, and adding 0.5 before the int cast rounds to nearest;
        // for example 15dp at 480dpi gives 45.5, stored as 45.
        return (int) (dpVal * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
    }

    /*
     * 获取分辨率
     * */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static int getStateBarHeight(Context context) {
        // Used only when getIdentifier returns 0, meaning no such platform resource was found.
        int stateBarHeight = dp2px(context, 15);
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            stateBarHeight = context.getResources().getDimensionPixelSize(identifier);
        }
        return stateBarHeight;
    }


}
