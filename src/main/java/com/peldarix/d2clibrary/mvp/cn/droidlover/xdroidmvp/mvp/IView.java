/*
 * View contract that supplies layout and options-menu ids, binds UI and events, creates its
 * presenter with newP and reports event-bus use.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;
import android.view.View;

public interface IView<P> {


    int getLayoutId();
    int getOptionsMenuId();

    void bindUI(View rootView);

    P newP();

    /**
     * 初始化参数
     */
    void initData(Bundle savedInstanceState);

    void bindEvent();

    boolean useEventBus();

}
