package com.peldarix.d2clibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with an icon beside it, both set together in code.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position is the side of the icon, in the order of TextView's compound drawables: 0 left,
     * 1 top, 2 right, 3 bottom. The drawable keeps the bounds the caller gave it.
     */
    public void setDrawableText(Drawable drawable, int position, String text) {
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        setText(text);
    }
}
