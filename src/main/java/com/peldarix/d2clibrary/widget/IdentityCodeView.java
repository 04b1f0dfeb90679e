/*
 * Shows a fixed-length numeric code as a row of boxes. A transparent EditText stacked over a row
 * of TextView boxes takes the typing. Its TextWatcher puts dots in the first boxes, one per typed
 * digit, and reports the code when the length reaches number. setmEtNumber rebuilds the boxes and
 * the length filter together, so both always agree on the count.
 */
package com.peldarix.d2clibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.UIUtils;

/**
 * PIN input as a row of boxes, one per digit (4 by default, see setmEtNumber). The digits go into
 * one invisible EditText over the boxes; each box shows a dot for its digit. Once every box is
 * filled the listener gets the code.
 */
public class IdentityCodeView extends FrameLayout {

    private final LinearLayout boxes;
    private final EditText editText;
    /**
     * Holds both the box count and the maximum code length; the listener fires when the text
     * length equals it.
     */
    private int number = 4;
    private OnCodeFinishListener listener;

    public IdentityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        boxes.setGravity(Gravity.CENTER);
        // The box row and the EditText share the full width and the same 48 dp height, so taps on
        // the boxes land on the EditText added on top of them.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(48)));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Transparent text and background, with no cursor, leave only the boxes visible.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(48)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.length());
                // Fires each time the length reaches number, so deleting and retyping the last
                // digit reports the code again.
                if (s.length() == number && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
        // Builds the default 4 boxes. No listener is set yet, so the clear done here reports
        // nothing.
        setmEtNumber(number);
    }

    /** The number of boxes (digits); clears what was typed. */
    public void setmEtNumber(int number) {
        this.number = number;
        // The length filter stops input beyond number digits.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        boxes.removeAllViews();
        int size = UIUtils.dip2px(44);
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setTextSize(20);
            box.setBackgroundResource(R.drawable.dssdk_code_box_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = UIUtils.dip2px(6);
            boxes.addView(box, params);
        }
        // Drops any code typed for the old count. With number 0, the empty text already equals the
        // count and would report "" to a listener that is set.
        clearInput();
    }

    public void clearInput() {
        editText.setText("");
        showDigits(0);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    private void showDigits(int count) {
        // Walks the boxes actually present: a count of 2 with 4 boxes puts dots in boxes 0 and 1
        // only.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < count ? "●" : "");
        }
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
