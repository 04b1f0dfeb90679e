/*
 * Stand-in for FlycoRoundView (com.flyco.roundview), which no registry here serves: only the
 * members this SDK calls, written from its callers.
 */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that layouts name. The SDK's code only clicks it and shows or hides it; no
 * rounding attributes are read, so it draws as a plain LinearLayout with the background its layout
 * gives it.
 */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
