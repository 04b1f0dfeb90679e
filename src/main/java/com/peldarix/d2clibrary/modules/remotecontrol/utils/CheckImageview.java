package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The checkable ImageView of widget, under the name remote control's layouts use.
 */
public class CheckImageview extends com.peldarix.d2clibrary.widget.CheckImageview {

    public CheckImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
