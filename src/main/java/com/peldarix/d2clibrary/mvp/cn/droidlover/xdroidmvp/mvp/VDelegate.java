/*
 * Helper contract for views: destroy, pause and resume hooks, short and long toasts, and
 * visibility changes on a given View.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

import android.view.View;

public interface VDelegate {

    void destory();

    void pause();

    void resume();

    void toastShort(String msg);

    void toastLong(String msg);

    void gone(boolean isSucess, View view);

    void visible(boolean isSucess, View view);

    void inVisible(View view);

}
