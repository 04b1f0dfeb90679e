/*
 * Every load goes through one private method, which builds Glide request options and starts the
 * request into the target view. The two-argument loadNet passes null options, so it gets neither a
 * placeholder nor an error image.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * ILoader on Glide. A url may be a web address or a local file path (downloaded car images).
 */
public class GlideLoader implements ILoader {

    @Override
    public void loadNet(ImageView target, String url) {
        loadNet(target, url, null);
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        load(Glide.with(target).load(url), target, options);
    }

    @Override
    public void loadResource(ImageView target, int resId, Options options) {
        load(Glide.with(target).load(resId), target, options);
    }

    private void load(RequestBuilder<Drawable> request, ImageView target, Options options) {
        // RESOURCE writes the decoded result to the disk cache rather than the source data.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (options != null) {
            // Zero means no image. For example, Options(someId, 0) sets a placeholder and leaves
            // the error image unset.
            if (options.loadingResId != 0) {
                requestOptions = requestOptions.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                requestOptions = requestOptions.error(options.loadErrorResId);
            }
        }
        // Glide.with(target) ties the request to the lifecycle of the view's host.
        request.apply(requestOptions).into(target);
    }
}
