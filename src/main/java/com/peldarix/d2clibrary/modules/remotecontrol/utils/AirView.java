package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The A/C reservation entry shown in A/C mode: a round button with its label; a click opens the
 * reservation list.
 */
public class AirView extends TextView {

    public AirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
