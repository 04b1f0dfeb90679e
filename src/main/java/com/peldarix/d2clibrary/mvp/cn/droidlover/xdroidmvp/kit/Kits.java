package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit;

/**
 * The same checks as utils.Kits, under the name the MVP part uses.
 */
public class Kits extends com.peldarix.d2clibrary.utils.Kits {

    /** Kotlin finds a nested class only in the class it names, not in its superclass. */
    public static class Empty extends com.peldarix.d2clibrary.utils.Kits.Empty {
    }
}
