/*
 * Stand-in for WheelView (com.zyyoona7.wheel), which no registry here serves: only the members this
 * SDK calls, written from its callers.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the selected item sits in the middle row with the others above and
 * below it. Dragging turns the wheel one row per row height (round and round when cyclic); the
 * item that ends in the middle, by a drag or by setSelectedItemPosition, is told to the
 * OnItemSelectedListener.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheelView, Object data, int position);
    }

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean showDivider;
    private int dividerColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private OnItemSelectedListener listener;
    private float downY;
    private int downPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        selected = 0;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        select(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The argument is ignored and the wheel stays flat, unlike the library's WheelView, which
     * draws its items on a curved, three-dimensional wheel when curved is true.
     */
    public void setCurved(boolean curved) {
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalColor = color;
        invalidate();
    }

    private void select(int position) {
        if (data.isEmpty()) {
            return;
        }
        int size = data.size();
        selected = cyclic ? ((position % size) + size) % size : Math.max(0, Math.min(size - 1, position));
        invalidate();
        if (listener != null) {
            listener.onItemSelected(this, data.get(selected), selected);
        }
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selected;
                return true;
            case MotionEvent.ACTION_UP:
                // The wheel moves only when the finger lifts, by the whole rows dragged. It does
                // not scroll during the drag and has no fling, unlike the library's WheelView,
                // which follows the finger and keeps turning after a fling.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                if (rows != 0) {
                    select(downPosition + rows);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        int size = data.size();
        for (int offset = -visibleItems / 2; offset <= visibleItems / 2 && size > 0; offset++) {
            int index = selected + offset;
            if (cyclic) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedColor : normalColor);
            float baseline = middle + offset * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, baseline, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, paint);
            canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, paint);
        }
    }
}
