/*
 * Two-state switch drawn by hand, with the checked field as its only state. setChecked stores the
 * state and repaints; performClick flips it through setChecked before telling the listener, so the
 * listener sees the new value. Calls to setChecked from code never reach the listener.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A switch the user slides (or taps): a track with a round knob, left when off and right when on.
 * The user's toggle tells the listener; setChecked from code only shows the state.
 */
public class SlideButton extends View {

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }

    private boolean checked;
    private SlideButtonOnCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is claimed so the gesture keeps coming here, but only the lift
        // toggles. A lift toggles once, even after the finger slides off the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChangeListener(checked);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height, which gives the track round ends. For example, a 100x40
        // view has a radius of 20, a knob radius of 16, and the knob's centre at x 20 when off and
        // at x 80 when on.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? Color.parseColor("#C6B8AE") : Color.parseColor("#59595D"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
