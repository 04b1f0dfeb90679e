/*
 * Drag-to-move with edge snapping for a TextView. ACTION_DOWN records the finger's raw screen
 * point and the view's position. ACTION_MOVE moves the view by the finger's travel once that
 * travel passes the touch slop. ACTION_UP either animates the view to a side edge or, if no drag
 * started, performs a click. The dragging flag carries that decision across the events of one
 * gesture.
 */
package com.peldarix.d2clibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating button that the finger can drag inside its parent; let go, it attaches to the
 * nearer side edge. A touch that doesn't move is a click.
 */
public class AttachButton2 extends TextView {

    private float downX, downY, startX, startY;
    private boolean dragging;

    public AttachButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because coordinates relative to the view would
                // shift as the view moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Until the finger has travelled the system touch slop the gesture may still be a
                // click, so the view does not move.
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragging = true;
                View parent = (View) getParent();
                // Clamped to 0 .. parent width minus own width, so the button stays fully inside
                // its parent; the Y axis is clamped the same way.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int parentWidth = ((View) getParent()).getWidth();
                    // Snaps by the button's centre: in a 1080 px parent, a 100 px button at x 300
                    // (centre 350 < 540) goes to 0, and at x 600 (centre 650) it goes to 980.
                    float x = getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
                    animate().x(x).setDuration(200).start();
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
