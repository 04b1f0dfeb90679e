/*
 * Stand-in for FlycoRoundView (com.flyco.roundview), which no registry here serves: only the
 * members this SDK calls, written from its callers.
 */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that layouts name. The SDK's code only clicks it, shows or hides it and sets its
 * text; no rounding attributes are read, so it draws as a plain TextView with the background its
 * layout gives it.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
