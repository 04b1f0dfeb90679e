package com.peldarix.d2clibrary.utils.utils;

/**
 * Sizes in dp as pixels of this screen.
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
