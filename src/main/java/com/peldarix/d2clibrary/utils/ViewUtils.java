package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.regex.Pattern;

/**
 * View helpers.
 */
public class ViewUtils {

    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

    /**
     * 限制特殊字符: typed or pasted text keeps only letters, digits, Chinese characters and "_".
     */
    public static void setInputFilter(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = SPECIAL.matcher(text).replaceAll("");
            return kept.equals(text) ? null : kept;
        };
        editText.setFilters(new InputFilter[]{filter});
    }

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
