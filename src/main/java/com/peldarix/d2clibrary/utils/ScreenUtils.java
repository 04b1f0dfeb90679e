package com.peldarix.d2clibrary.utils;

/**
 * The screen helpers of ScreenUtil, under the name some screens use.
 */
public class ScreenUtils extends ScreenUtil {
}
