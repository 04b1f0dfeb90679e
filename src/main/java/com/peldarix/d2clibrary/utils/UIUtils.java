/*
 * Static helpers that read resources, inflate layouts and post to the main thread, all through the
 * shared ApplicationProvider.context and its main-thread handler.
 */
package com.peldarix.d2clibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.peldarix.d2clibrary.ApplicationProvider;

public class UIUtils {

    /**
     * dp转px
     */
    public static int dip2px(int dip) {
        float density = ApplicationProvider.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 10 dip at density 2.75 is 27.5 +
        // 0.5 = 28.0, giving 28.
        return (int) (dip * density + 0.5f);
    }

    public static int getColor(int resID) {
        return ApplicationProvider.context.getResources().getColor(resID);
    }


    public static String getString(int resID) {
        return ApplicationProvider.context.getResources().getString(resID);
    }

    /**
     * 判断当前线程是否是主线程
     */
    public static boolean isRunInMainThread() {
        // A thread with no Looper gets null here and so reads as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 加载资源
     */
    public static View inflate(int reID) {
        // With a null parent, the root view's layout_ attributes are not applied.
        return LayoutInflater.from(getContext()).inflate(reID, null);
    }

    /**
     * 获取环境变量
     */
    public static Context getContext() {
        return ApplicationProvider.context;
    }

    public static boolean post(Runnable runnable) {
        // Returns false when the main handler cannot queue the runnable.
        return  getHandler().post(runnable);
    }

    public static Handler getHandler() {
        return ApplicationProvider.getMainThreadHandler();
    }


}
