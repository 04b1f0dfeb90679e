package com.peldarix.d2clibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a settings screen: its title (the layout's android:text) on the left and an icon (the
 * layout's android:src: an arrow, or a switch's on/off image) on the right.
 */
public class SettingItemView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    public final ImageView ivSettingRightIcon;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        TextView tvSettingTitle = new TextView(context);
        tvSettingTitle.setText(a.getText(2));
        tvSettingTitle.setTextSize(15);
        tvSettingTitle.setTextColor(a.getColor(0, 0xFFFFFFFF));
        addView(tvSettingTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivSettingRightIcon = new ImageView(context);
        ivSettingRightIcon.setImageDrawable(a.getDrawable(1));
        addView(ivSettingRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a.recycle();
    }
}
