package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The charging entry on the car view: a round button with its label, shown while the car can
 * charge; a click opens the charging page.
 */
public class CustomView extends TextView {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
