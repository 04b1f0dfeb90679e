/*
 * Draws a square gauge with a 50-tick arc and a centred numeric readout that animates from 0 up to
 * a supplied value. setMaxLl starts a ValueAnimator, and each frame updates CURRENT_SCORE and
 * couLinesCount, then posts a redraw. onDraw paints the text first and then the ticks: a full grey
 * arc, and over it a coloured run of couLinesCount ticks. onMeasure must have run before drawing,
 * because it sets the square side length and the centre that every drawing coordinate is taken
 * from.
 */
package com.peldarix.d2clibrary.modules.queryflow.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.peldarix.d2clibrary.R;

public class LlcxView extends View {
    private static final int maxLinesCount = 50; //表盘的线条数，即最大刻度值

    private int animotionTime = 1;
    private Paint mPaint;



    /**
     * Full-scale value that the animated reading is divided by to turn it into a tick count. It
     * must be non-zero before setMaxLl animates.
     */
    private float maxLl =  0;
    private float couLl =  0;
    /**
     * Number of ticks to colour. It is rewritten on every animation frame and read by drawLines.
     * Values above 50 push the coloured run past the end of the grey arc.
     */
    private int couLinesCount = 0;

    private int counter = 0;
    /**
     * After onMeasure this holds the smaller measured side, so drawText uses it as both the width
     * and the height of the square.
     */
    private int height;

    private int centerX;

    private int centerY;
    /**
     * Current animated reading, shown as the number in drawText and used to derive couLinesCount.
     */
    private float CURRENT_SCORE = 0;
    private float CURRENT_SCORE2 = 0;

    private Paint mTextPaint;

    /**
     * Stores the scale and the target, then animates the reading from 0 to couLl over 1000 ms with
     * no delay and no repeat.
     */
    public void setMaxLl(float maxLl, float couLl) {
        this.maxLl = maxLl;
        this.couLl = couLl;
        CURRENT_SCORE2 = couLl;


        ValueAnimator va=ValueAnimator.ofFloat(0,couLl);
        va.setDuration(1000);
        va.setStartDelay(0);//设置延迟时间
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.RESTART);//模式，重新开始
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CURRENT_SCORE = (float) animation.getAnimatedValue();
                System.out.println("currentValue--------" + CURRENT_SCORE);
                // Scales the reading onto the 50 ticks. For example, with maxLl 200 and an
                // animated value of 100, the result is 100*50/200 = 25 coloured ticks, truncated
                // toward zero by the int cast.
                couLinesCount = (int) (CURRENT_SCORE* maxLinesCount/(float) LlcxView.this.maxLl);
                postInvalidate();
            }
        });

        va.start();
    }

    public LlcxView(Context context) {
        this(context,null);
    }

    public LlcxView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LlcxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true);
        mPaint.setStrokeWidth(6);

        //仪表内的文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text is drawn before the ticks, so any tick that overlaps the text is painted on top of
        // it.
        drawText(canvas);//绘制数字和文本内容

        drawLines(canvas);//绘制刻度
    }
    private void drawLines(Canvas canvas) {
        canvas.save();


        // After this translate and rotate, the canvas pivots around (centerX, centerY). A segment
        // drawn from x=40 to x=80 on y=0 therefore lies left of the centre, 40 to 80 px in from
        // the left edge, and each later rotate swings it around the centre.
        canvas.translate(0, centerY);//位移到圆点的位置
        canvas.rotate(-32, centerX, 0); //起始位置旋转-32度


        mPaint.setColor(getResources().getColor(R.color.color_222222));
        // Each of the 50 grey ticks is followed by a 5-degree turn, so the first and last ticks
        // are 49*5 = 245 degrees apart.
        for(int i=0;i< maxLinesCount;i++){
            canvas.drawLine(40, 0, 80, 0, mPaint); //刻度的长度
            canvas.rotate(5f, centerX, 0); //逐次旋转5度
        }
        canvas.restore();



        // The second pass restarts from the same -32 degree origin, so coloured tick i lands
        // exactly on grey tick i.
        canvas.save();
        canvas.translate(0, centerY);//位移到圆点的位置
        canvas.rotate(-32, centerX, 0); //起始位置旋转-32度


        mPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        for (int i = 0; i< couLinesCount; i++){
            int k = couLinesCount-1;
            // The final coloured tick runs from x=0 instead of x=40, making it twice as long so it
            // reads as a pointer. Skipping the rotate after it makes no difference because it is
            // the last tick.
            if (i == k) {
                canvas.drawLine(0, 0, 80, 0, mPaint);
                continue;
            }
            canvas.drawLine(40, 0, 80, 0, mPaint);
            canvas.rotate(5f, centerX, 0);
        }
        canvas.restore();
    }
    private void drawText(Canvas canvas) {

        mTextPaint.setTextSize(100);
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        Rect numRect = new Rect();
        mTextPaint.getTextBounds(String.valueOf(CURRENT_SCORE), 0, String.valueOf(CURRENT_SCORE).length(), numRect);
        int numWidth = numRect.width();
        int numHeight = numRect.height();

        Rect mRect = new Rect();
        mTextPaint.getTextBounds("M", 0, 1, mRect);
        int mWidth = mRect.width();
        int mHeight = mRect.height();


        // CURRENT_SCORE is a float, so the text reads like "100.0M".
        String text = CURRENT_SCORE + "M";

        // Centres the number horizontally within the square and then shifts it left by half the
        // width of "M", so the number and its suffix sit roughly centred. A baseline at
        // (height+numHeight)/2 centres the number's bounds vertically.
        canvas.drawText(text, (height-numWidth)/2-mWidth/2, (height+numHeight)/2, mTextPaint);

        //仪表盘 文字大小
        mTextPaint.setTextSize(50);
        mTextPaint.setColor(getResources().getColor(R.color.color_989898));

        Rect txtRect = new Rect();
        mTextPaint.getTextBounds("可用流量", 0, "可用流量".length(), txtRect);
        int txtWidth = txtRect.width();
        int txtHeight = txtRect.height();

        // Places the label directly under the number: numHeight below the centred baseline, plus a
        // 50 px gap.
        canvas.drawText("可用流量", (height - txtWidth)/2, (height+txtHeight)/2+numHeight+50, mTextPaint);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the smaller of the two offered sizes whatever the MeasureSpec mode. For example, a
        // 600x800 spec gives a 600x600 view centred at (300, 300).
        int minValue = height < width?height:width;
        height = minValue;
        centerY = centerX = minValue/2;
        //指定为正方形布局
        setMeasuredDimension(minValue, minValue);
    }
}
