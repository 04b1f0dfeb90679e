/*
 * Forwards to ScreenUtil.dip2px with no logic of its own, so changing that method changes this
 * one.
 */
package com.peldarix.d2clibrary.modules.queryflow.util;

import android.content.Context;

import com.peldarix.d2clibrary.utils.ScreenUtil;

/**
 * dp转px, the same conversion as ScreenUtil.dip2px.
 */
public class DensityUtils {

    public static int dipTopx(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }
}
