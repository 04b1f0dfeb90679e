/*
 * Presenter contract that binds a view of type V with attachV and releases it with detachV.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

public interface IPresent
        <V> {

    void attachV(V view);

    void detachV();
}
