package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Sizes an image of width x height to the screen's width less margin, keeping its ratio: a
     * 750 x 360 image on a 1080 px screen with a 90 px margin becomes 990 x 475.
     */
    public static void setImageFitScreen(Activity activity, ImageView imageView, int width, int height, int margin) {
        int fitWidth = ScreenUtil.getScreenWidth(activity) - margin;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = fitWidth;
        params.height = fitWidth * height / width;
        imageView.setLayoutParams(params);
    }
}
