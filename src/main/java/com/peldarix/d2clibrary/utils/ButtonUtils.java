package com.peldarix.d2clibrary.utils;

/**
 * The double-tap check of ClickUtils, under the name some screens use.
 */
public class ButtonUtils extends ClickUtils {
}
