/*
 * Returns one shared GlideLoader, made on the first call. The inner check stops a thread that
 * waited on the lock from making a second one.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader;

public class ILFactory {

    private static ILoader loader;

    public static ILoader getLoader() {
        if (loader == null) {
            synchronized (ILFactory.class) {
                if (loader == null) {
                    loader = new GlideLoader();
                }
            }
        }
        return loader;
    }
}
