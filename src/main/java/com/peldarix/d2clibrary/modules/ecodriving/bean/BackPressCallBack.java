/*
 * Declares one no-argument method, backPress, that returns a boolean to its caller.
 */
package com.peldarix.d2clibrary.modules.ecodriving.bean;

public interface BackPressCallBack {
    boolean backPress();
}
