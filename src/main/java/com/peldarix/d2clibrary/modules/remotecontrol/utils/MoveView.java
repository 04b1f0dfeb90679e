/*
 * Lets the user drag this view around with a finger. A touch-down records the touch point. Each
 * move then shifts the view's layout bounds by the offset from that point.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import javax.annotation.Nullable;

public class MoveView extends View {
    private int lastX, lastY;
    private int startLeft, startRight, startTop, startBottom;
    Activity context;

    public MoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflating context must be an Activity, since any other Context throws
        // ClassCastException on this cast.
        this.context = (Activity) context;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStrokeWidth(30);
        p.setColor(Color.parseColor("#00000000"));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        // Draws a radius-30 circle at the view centre in a colour whose alpha is 00, so nothing
        // shows.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, 30, p);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // These coordinates are relative to the view, which moves with the finger, so lastX and
        // lastY stay at the down point rather than being updated on each move.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startLeft = this.getLeft();
                startRight = this.getRight();
                startTop = this.getTop();
                startBottom = this.getBottom();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 跟随手指移动视图
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // For example, down at (10,10) and a move at (15,12) shift the view 5 right and 2
                // down, keeping its size.
                this.layout(this.getLeft() + deltaX, this.getTop() + deltaY, this.getRight() + deltaX, this.getBottom() + deltaY);
                break;
        }
        // Returning true consumes the DOWN event, so this view keeps receiving the MOVE events.
        return true;
    }
}
