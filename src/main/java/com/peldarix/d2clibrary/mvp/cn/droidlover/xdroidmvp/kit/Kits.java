package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit;

/**
 * The same checks as utils.Kits, under the name the MVP part uses.
 */
public class Kits extends com.peldarix.d2clibrary.utils.Kits {
}
