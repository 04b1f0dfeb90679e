/*
 * Stand-in for SuperTextView (com.allen.library), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a label on the left (the layout's android:text) and a value on the right, which the
 * code sets and reads.
 */
public class SuperTextView extends LinearLayout {

    private final TextView rightView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView leftView = new TextView(context);
        leftView.setText(a.getText(0));
        a.recycle();
        rightView = new TextView(context);
        rightView.setGravity(Gravity.END);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRightString(String value) {
        rightView.setText(value);
    }

    public String getRightString() {
        return rightView.getText().toString();
    }
}
