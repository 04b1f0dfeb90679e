/*
 * Adds a checked flag to an ImageView. setChecked stores the flag and refreshes the drawable
 * state, and onCreateDrawableState appends state_checked so a selector drawable shows its checked
 * image.
 */
package com.peldarix.d2clibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peldarix.d2clibrary.R;

/**
 * An ImageView with a checked state, drawn through state_checked (by default the
 * check_image_selector pair, unless the layout gives its own src).
 */
public class CheckImageview extends ImageView {

    /**
     * The one extra state merged in while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.check_image_selector);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Refreshing only on a real change avoids needless rebuilds of the drawable state.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
