/*
 * Image loading interface of the MVP part. ILFactory hands out GlideLoader as its implementation.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

public interface ILoader {

    void loadNet(ImageView target, String url);

    void loadNet(ImageView target, String url, Options options);

    void loadResource(ImageView target, int resId, Options options);

    class Options {
        /**
         * A value of 0 means none, and GlideLoader then sets no placeholder or error image.
         */
        public int loadingResId;
        public int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
