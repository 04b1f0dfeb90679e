package com.peldarix.d2clibrary.modules.travelrecord.view;

import android.content.Context;
import android.util.AttributeSet;

import com.peldarix.d2clibrary.widget.AttachButton2;

/**
 * The flip button of the trip map and list pages: the same floating button as AttachButton2.
 */
public class AttachButton extends AttachButton2 {

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
