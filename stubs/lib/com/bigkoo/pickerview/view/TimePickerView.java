/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only the
 * members this SDK calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a title bar (cancel, title, submit) over one NumberPicker wheel for each field the
 * type turns on: year, month, day, hours, minutes, seconds. The wheels keep within the range and
 * start at the set date; submit tells the OnTimeSelectListener the picked time and closes.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final Dialog mDialog;
    private final Calendar mStart;
    private final Calendar mEnd;
    /** The picked value of each field; a field without a wheel keeps the set date's. */
    private final int[] mValues = new int[FIELDS.length];
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = date.get(FIELDS[i]);
        }
        mStart = Calendar.getInstance();
        mEnd = Calendar.getInstance();
        if (options.startDate != null) {
            mStart.setTime(options.startDate.getTime());
        } else {
            mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            mEnd.setTime(options.endDate.getTime());
        } else {
            mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barText(context, options.cancelText, options.cancelColor);
        TextView title = barText(context, options.titleText, options.titleColor);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        TextView submit = barText(context, options.submitText, options.submitColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                mWheels[i] = wheel(context, i);
                wheelRow.addView(mWheels[i], new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                String label = options.labels[i];
                if (options.centerLabel && label != null && !label.isEmpty()) {
                    TextView labelView = new TextView(context);
                    labelView.setText(label);
                    labelView.setTextColor(options.textColorCenter);
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
                    wheelRow.addView(labelView);
                }
            }
        }
        FrameLayout wheels = new FrameLayout(context);
        wheels.addView(wheelRow, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The wheels' own dividers are hidden (see wheel) and drawn over them in our colour.
            wheels.setForeground(new DividerDrawable(
                    options.dividerColor, dp(context, 48), dp(context, 1)));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        update(0);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = mDialog.getWindow();
        if (!options.isDialog && window != null) {
            window.setBackgroundDrawable(new ColorDrawable(options.bgColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(v -> {
            if (mOptions.timeSelectListener != null) {
                // This stub passes the submit button as the view, unlike Android-PickerView, which
                // passes the view given to show(View), or null after a plain show().
                mOptions.timeSelectListener.onTimeSelect(pickedDate(), v);
            }
            mDialog.dismiss();
        });
    }

    public void show() {
        mDialog.show();
    }

    private Date pickedDate() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null) {
                mValues[i] = mWheels[i].getValue();
            }
        }
        update(FIELDS.length);
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        return picked.getTime();
    }

    /**
     * Keeps each field within the range, given the fields before it (a field is only bounded by
     * the range's start while all fields before it equal the start's, and likewise for the end),
     * and sets up the wheels from index from on.
     */
    private void update(int from) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? mStart.get(field) : fieldMin(field);
            int max = atEnd ? mEnd.get(field) : fieldMax(field);
            if (field == Calendar.DAY_OF_MONTH) {
                max = Math.min(max, daysInMonth(mValues[0], mValues[1]));
            }
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            atStart = atStart && mValues[i] == mStart.get(field);
            atEnd = atEnd && mValues[i] == mEnd.get(field);

            NumberPicker wheel = mWheels[i];
            if (wheel == null || i < from) {
                continue;
            }
            if (from == 0 || wheel.getMinValue() != min || wheel.getMaxValue() != max) {
                String[] shown = new String[max - min + 1];
                for (int value = min; value <= max; value++) {
                    shown[value - min] = format(i, value);
                }
                wheel.setDisplayedValues(null);
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setDisplayedValues(shown);
                wheel.setWrapSelectorWheel(mOptions.cyclic);
            }
            wheel.setValue(mValues[i]);
        }
    }

    private String format(int index, int value) {
        String text;
        if (FIELDS[index] == Calendar.MONTH) {
            text = String.valueOf(value + 1);
        } else if (FIELDS[index] == Calendar.YEAR || FIELDS[index] == Calendar.DAY_OF_MONTH) {
            text = String.valueOf(value);
        } else {
            text = String.format("%02d", value);
        }
        String label = mOptions.labels[index];
        return mOptions.centerLabel || label == null ? text : text + label;
    }

    private NumberPicker wheel(Context context, int index) {
        NumberPicker wheel = new NumberPicker(context);
        // Values are picked by turning the wheel, not typed.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android Q this stub leaves the wheels' text size, text colours and divider at the
        // platform's, unlike Android-PickerView, whose own wheel views apply the configured sizes
        // and colours on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mOptions.contentTextSize, context.getResources().getDisplayMetrics()));
            wheel.setTextColor(mOptions.textColorOut);
            // The selected value is shown by the wheel's text field.
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    ((EditText) wheel.getChildAt(i)).setTextColor(mOptions.textColorCenter);
                }
            }
            wheel.setSelectionDividerHeight(0);
        }
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            mValues[index] = newValue;
            update(index + 1);
        });
        return wheel;
    }

    private TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(context, 12);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        return view;
    }

    private static int fieldMin(int field) {
        return field == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private static int fieldMax(int field) {
        switch (field) {
            case Calendar.YEAR:
                return 9999;
            case Calendar.MONTH:
                return Calendar.DECEMBER;
            case Calendar.DAY_OF_MONTH:
                return 31;
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Two lines across the wheels, above and below the selected values. */
    private static class DividerDrawable extends Drawable {
        private final Paint mPaint = new Paint();
        private final int mDistance;
        private final int mThickness;

        DividerDrawable(int color, int distance, int thickness) {
            mPaint.setColor(color);
            mDistance = distance;
            mThickness = thickness;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int top = bounds.centerY() - mDistance / 2;
            int bottom = bounds.centerY() + mDistance / 2;
            canvas.drawRect(bounds.left, top - mThickness, bounds.right, top, mPaint);
            canvas.drawRect(bounds.left, bottom, bounds.right, bottom + mThickness, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
