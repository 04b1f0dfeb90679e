/*
 * Draws an animated vertical bar chart. setIntegerList stores a CharVO's data list and highlighted
 * index, then starts a 0-to-100 value animation. The animation's listener turns each entry's
 * getData() into a pixel height in progessMap and requests a redraw. onMeasure fixes the plot
 * origin and plot height. On every frame onDraw rebuilds shared Path fields from the stored
 * heights and fills them, adds percentage labels, month labels, a title and dashed grid lines, and
 * then resets the paths. The highlighted bar gets its own paths and paint, and on the final
 * animation frame it also gets its getMile() value as a label near the top.
 */
package com.peldarix.d2clibrary.modules.queryflow.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.CharVO;
import com.peldarix.d2clibrary.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class CharView extends View {
    private Paint  paint;
    private Paint  currentPaint;
    private List<CharVO.Data> integerList;
    /**
     * Maps a bar index to its current animated fill height in pixels. The animator listener writes
     * it and onDraw reads it. An index with no entry gets neither a fill nor a percentage label.
     */
    private HashMap<Integer, Float> progessMap = new HashMap<>();
    private ValueAnimator animator;
    /**
     * Animated value from 0 to 100. onDraw draws the highlighted bar's getMile() label only when
     * this equals 100, which the linear animator reaches on its last frame.
     */
    private float animationProgress;
    /**
     * Full display width in pixels, not the view width. onDraw sizes the bars from it and init
     * sizes the grid dashes from it, so the layout follows the display even if the view is
     * narrower.
     */
    private int screenWidth;
    /**
     * Angle in degrees passed to Math.tan for the label offset. Nothing in this class assigns it
     * after this 0, so that offset is always 0.
     */
    private int topJiaoDu = 0;
    /**
     * Horizontal size of one bar slot, not counting itemMargin. onMeasure sets it from the view
     * width, but onDraw overwrites it from screenWidth whenever there is data. The drawn bar is
     * itemWidth - 2 * bottomCornerWidth wide.
     */
    private float itemWidth = 0;
    /**
     * Plot height in pixels that a getData() value of 100 fills. onMeasure replaces this dip
     * default.
     */
    private float itemHeight = UIUtils.dip2px(600);
    private float textMargin = UIUtils.dip2px(4);
    /**
     * Radius of each bar's rounded bottom cap. It is also the gap kept between a fill and the
     * baseline, and it is subtracted twice from every bar's width.
     */
    private float bottomCornerWidth = UIUtils.dip2px(5);
    /**
     * Corner radius of the fill rectangles, and the height of the flat strip on top of each bottom
     * cap.
     */
    private float topCornerWidth = UIUtils.dip2px(2);
    private Paint textPaint;
    private Paint desTextPaint;
    private float viewMargin = UIUtils.dip2px(40);
    private float topMargin = UIUtils.dip2px(20);
    private float itemMargin = UIUtils.dip2px(10);
    private float topLineWidth = UIUtils.dip2px(60);
    /**
     * Left edge of the first bar and of the grid lines, and the x of the title. onMeasure sets
     * both startX and startY.
     */
    private float startX;
    private float startY;
    private int cornerWidth = UIUtils.dip2px(3);
    private boolean needReDraw = false;
    private int textSize14 = UIUtils.dip2px(14);
    private int textSize11 = UIUtils.dip2px(10);
    private Paint linePaint;
    private int textSize13 = UIUtils.dip2px(13);
    private Paint leftTextPaint;
    private int firstLineS = UIUtils.dip2px(24);
    /**
     * Index of the highlighted bar, taken from CharVO. It selects currentPaint and the
     * current-item paths. A value outside the list highlights no bar.
     */
    private int currentItem;
    /**
     * Path fields reused across frames: path and pathBottom for ordinary bars, currentPath and
     * currentPathBottom for the highlighted bar, linePath for the grid. onDraw appends to them and
     * resets them at its end.
     */
    Path path;
    Path pathBg;
    Path pathBottom;
    Path currentPathBottom;
    Path currentPath;
    Path linePath;
    private int mCount = 20;
    private float topTextY;
    private float topTextX;

    /**
     * All three constructors end in init(), so the paints and paths exist before any measure or
     * draw.
     */
    public CharView(Context context) {
        super(context);
        this.init();


    }

    public CharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Keeps the data list and highlight index from the CharVO and restarts the grow-in animation.
     * Bars get heights only from the animator, so a fresh view shows no fills until the first
     * update after the 300 ms start delay. bargarpHBean must not be null.
     */
    public void setIntegerList(CharVO bargarpHBean) {
        this.integerList = bargarpHBean.getDataList();
        needReDraw = bargarpHBean.isNeedReDraw();
        currentItem = bargarpHBean.getCurrentItem();
        startAnim();

    }

    /**
     * Creates every Paint and Path once, so onDraw can reuse them on every frame.
     */
    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // currentPaint fills the highlighted bar's shapes, and paint fills all other bars.
        currentPaint = new Paint();
        currentPaint.setColor(Color.parseColor("#E98E15"));
        currentPaint.setAntiAlias(true);
        currentPaint.setStyle(Paint.Style.FILL);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#E98E15"));
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_A3A4A4));
        textPaint.setTextSize(textSize11);
        textPaint.setStyle(Paint.Style.FILL);
        // Centre alignment lets the percentage and month labels be placed at each bar's centre x.
        textPaint.setTextAlign(Paint.Align.CENTER);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(getResources().getColor(R.color.color_text_white));
        leftTextPaint.setTextSize(textSize13);
        leftTextPaint.setStyle(Paint.Style.FILL);
        // Left alignment makes the title start exactly at startX.
        leftTextPaint.setTextAlign(Paint.Align.LEFT);

        desTextPaint = new Paint();
        desTextPaint.setAntiAlias(true);
        desTextPaint.setColor(getResources().getColor(R.color.color_A3A4A4));
        desTextPaint.setTextSize(textSize14);
        desTextPaint.setStyle(Paint.Style.FILL);
        desTextPaint.setTextAlign(Paint.Align.LEFT);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dash and gap are each 1/81 of the display width minus both view margins. For example, a
        // 1080 px display with a 120 px viewMargin gives (1080 - 240) / 81 ≈ 10.4 px.
        linePaint.setPathEffect(new DashPathEffect(new float[]{(screenWidth - viewMargin * 2) / 81, (screenWidth - viewMargin * 2) / 81}, 0));
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFBFBFBF"));
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3 raw pixels, not dip, unlike the other sizes.
        linePaint.setStrokeWidth(3);


        path = new Path();
        pathBg = new Path();
        pathBottom = new Path();
        currentPathBottom = new Path();
        currentPath = new Path();
        linePath = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The setMeasuredDimension call below replaces what super.onMeasure records and takes the
        // spec sizes as they are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);




        // Every width mode yields the same values: itemWidth is the spec width minus both view
        // margins, and the origin sits 30 dip in from the left.
        if (widthMode == MeasureSpec.EXACTLY) {
            itemWidth = widthSize -viewMargin*2;
            startX = UIUtils.dip2px(30);
            startY = topMargin;

        } else if (widthMode == MeasureSpec.AT_MOST) {

            itemWidth =  widthSize -viewMargin*2;
            startX = UIUtils.dip2px(30);
            startY = topMargin;
        } else {
            itemWidth = widthSize -viewMargin*2;
            startX = UIUtils.dip2px(30);
            startY = topMargin;
        }



        // itemHeight leaves topMargin above and viewMargin plus 25 dip below for the month labels.
        // For example, heightSize 900 with topMargin 60, viewMargin 120 and 25 dip = 75 px gives
        // 645 px; every branch computes the same.
        if (heightMode == MeasureSpec.EXACTLY) {
            itemHeight = heightSize - (topMargin + viewMargin) - UIUtils.dip2px(25);
            startY = topMargin;

        } else if (widthMode == MeasureSpec.AT_MOST) {

            itemHeight = heightSize - (topMargin + viewMargin) - UIUtils.dip2px(25);
            startY = topMargin;
        } else {

            itemHeight = heightSize - (topMargin + viewMargin) - UIUtils.dip2px(25);

            startY = topMargin;
        }
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //第一个月还是最后一个月特殊处理
        if (integerList != null && integerList.size() > 0) {
            // Slot width comes from the display width so that n bars and n - 1 gaps fit between
            // the margins, plus 2 * bottomCornerWidth that each bar gives back. With 1080 px,
            // viewMargin 120, itemMargin 30, bottomCornerWidth 15 and 6 bars: (1080 - 240 - 150 +
            // 30) / 6 = 120 px slot, 90 px drawn bar.
            itemWidth = (screenWidth - viewMargin * 2 - (integerList.size() - 1) * itemMargin + bottomCornerWidth*2 )/ integerList.size();
            // Bar i's left edge is startX + (itemWidth + itemMargin) * i, because the -
            // bottomCornerWidth + bottomCornerWidth terms cancel. Its right edge lies itemWidth -
            // 2 * bottomCornerWidth further. The first, last and middle branches differ only in
            // where the cap's outer curves start and end and in where the highlighted label goes.
            for (int i = 0; i < integerList.size(); i++) {

                if (i == 0) {

                    // The highlighted bar is traced into the current-item paths so that
                    // currentPaint fills it. The first bar's cap starts bottomCornerWidth inside
                    // its left edge and ends bottomCornerWidth past its right edge.
                    if (currentItem == i) {
                        // Cap outline: a quadratic curve up the left corner, a strip
                        // topCornerWidth tall across the top, down the right side, then a curve
                        // back to the baseline at startY + itemHeight.
                        currentPathBottom.moveTo(startX + bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.quadTo(startX, startY + itemHeight, startX, startY + itemHeight - bottomCornerWidth);
                        //上边
                        currentPathBottom.lineTo(startX, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        currentPathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        currentPathBottom.lineTo(startX + itemWidth - (bottomCornerWidth * 2), startY + itemHeight - bottomCornerWidth);
                        currentPathBottom.quadTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + itemWidth - bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.lineTo(startX + bottomCornerWidth, startY + itemHeight);
                    } else {

                        pathBottom.moveTo(startX + bottomCornerWidth, startY + itemHeight);
                        pathBottom.quadTo(startX, startY + itemHeight, startX, startY + itemHeight - bottomCornerWidth);
                        //上边
                        pathBottom.lineTo(startX, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        pathBottom.lineTo(startX + itemWidth - (bottomCornerWidth * 2), startY + itemHeight - bottomCornerWidth);
                        pathBottom.quadTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + itemWidth - bottomCornerWidth, startY + itemHeight);
                        pathBottom.lineTo(startX + bottomCornerWidth, startY + itemHeight);
                    }
                    //添加底图圆角矩形区域
                    RectF rectBg = new RectF(startX, startY, startX + itemWidth - bottomCornerWidth *2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                    pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                    // progessMap is empty until the animator's first update, so a bar without a
                    // height yet gets no fill.
                    if (null != progessMap && progessMap.get(i) != null) {//防止没有值
                        if (currentItem == i) {
                            //绕过底部圆角
                            RectF rect = new RectF(startX, topMargin + itemHeight - progessMap.get(i), startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPath.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                            // h only scales the label offset through tan(topJiaoDu). topJiaoDu is
                            // 0, so lineWidth comes out 0.
                            float h = itemHeight + topMargin - (itemHeight) / 100 * integerList.get(i).getData() - 80-topMargin*1f/8f;

                            float lineWidth = (float) (h * Math.tan(topJiaoDu * Math.PI / 180));
                            // The first branch is empty, so the label is drawn only when
                            // animationProgress is exactly 100.
                            if (animationProgress <= firstLineS) {

                            } else {if(animationProgress==100){
                                // Label x is the bar centre: the left edge plus half the drawn
                                // width, here startX + (120 - 30) / 2 = startX + 45 in the
                                // example. The left-aligned text then starts 15 px to the right of
                                // it.
                                topTextX = (startX + (itemWidth) * (i + 1) + itemMargin * i  - bottomCornerWidth - (itemWidth / 2)) + lineWidth;
                                topTextY = topMargin/8 + textMargin;
                                // y is topMargin / 8 plus three textMargin, textSize14 and half of
                                // textSize11 (integer division). This keeps the mile text in a
                                // fixed band near the top whatever the bar's height.
                                canvas.drawText(integerList.get(currentItem).getMile()+"", topTextX + 15 ,topTextY+ textMargin*2 +textSize14+textSize11/2, desTextPaint);}

                            }
                        } else {
                            // Ordinary bars go into path and are filled with paint.
                            RectF rect = new RectF(startX, topMargin + itemHeight - progessMap.get(i), startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            path.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                        }
                    }
                } else if (i == integerList.size() - 1) {

                    // The last bar's cap starts bottomCornerWidth left of its left edge and ends
                    // bottomCornerWidth inside its right edge.
                    if (currentItem == i) {
                        currentPathBottom.moveTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.quadTo(((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth), startY + itemHeight, (startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                        //上边
                        currentPathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        currentPathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        currentPathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        currentPathBottom.quadTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight);
                        currentPathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                    } else {

                        pathBottom.moveTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        pathBottom.quadTo(((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth), startY + itemHeight, (startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                        //上边
                        pathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        pathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        pathBottom.quadTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight);
                        pathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                    }
                    //添加底图圆角矩形区域
                    RectF rectBg = new RectF(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth), startY, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                    pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                    if (null != progessMap && progessMap.get(i) != null) {//防止没有值
                        if (currentItem == i) {
                            //绕过底部圆角
                            RectF rect = new RectF((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, topMargin + itemHeight - progessMap.get(i), ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPath.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                            float h = itemHeight + topMargin - (itemHeight) / 100 * integerList.get(i).getData() - 80-topMargin*1f/8f;

                            float lineWidth =(float) ( h * Math.tan(topJiaoDu * Math.PI / 180));
                            if (animationProgress <= firstLineS)  {

                            } else {if(animationProgress==100){

                                // For the last bar, the label moves left by lineWidth plus
                                // topLineWidth, so its text starts 60 dip minus 15 px left of the
                                // bar centre.
                                topTextX = (startX + (itemWidth) * (i + 1) + i * itemMargin  - bottomCornerWidth - itemWidth / 2  )- lineWidth-topLineWidth ;
                                topTextY =   topMargin/8 + textMargin;
                                canvas.drawText(integerList.get(currentItem).getMile()+"", topTextX + 15,topTextY + textMargin*2 +textSize14+textSize11/2, desTextPaint);}

                            }
                        } else {
                            RectF rect = new RectF((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, topMargin + itemHeight - progessMap.get(i), ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            path.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                        }
                    }

                } else {
                    // Middle caps reach bottomCornerWidth past both edges. This leaves itemMargin
                    // - 2 * bottomCornerWidth between neighbouring caps, which is 0 px in the
                    // example.
                    if (currentItem == i) {
                        currentPathBottom.moveTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.quadTo(((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth), startY + itemHeight, (startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                        //上边
                        currentPathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        currentPathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        currentPathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        currentPathBottom.quadTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2 + bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                    } else {

                        pathBottom.moveTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        pathBottom.quadTo(((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth), startY + itemHeight, (startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                        //上边
                        pathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        //右边
                        pathBottom.lineTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        pathBottom.quadTo(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2 + bottomCornerWidth, startY + itemHeight);
                        pathBottom.lineTo((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                    }
                    //添加底图圆角矩形区域
                    RectF rectBg = new RectF(((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth), startY, ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                    pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                    if (null != progessMap && progessMap.get(i) != null) {//防止没有值
                        if (currentItem == i) {
                            //绕过底部圆角
                            RectF rect = new RectF((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, topMargin + itemHeight - progessMap.get(i), ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPath.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                            // Highlighted middle bars in the left half (index below size / 2,
                            // integer division) put the label at the centre, while the rest shift
                            // it left by topLineWidth, as the last bar does. With 6 bars, indices
                            // 1 and 2 take the first rule and 3 and 4 the second.
                            if (i < integerList.size() / 2) {
                                float h = itemHeight + topMargin - (itemHeight) / 100 * integerList.get(i).getData() - 80-topMargin*1f/8f;

                                float lineWidth = (float) (h * Math.tan(topJiaoDu * Math.PI / 180));
                                if (animationProgress <= firstLineS) {

                                } else if (animationProgress == 100) {

                                    topTextX = (startX + (itemWidth) * (i + 1) + i * itemMargin  - bottomCornerWidth - itemWidth / 2  )+ lineWidth;
                                    topTextY =   topMargin/8 + textMargin;
                                canvas.drawText(integerList.get(currentItem).getMile()+"",topTextX+15,topTextY+textMargin*2 +textSize14+textSize11/2, desTextPaint);

                                }
                            } else {
                                float h = itemHeight + topMargin - (itemHeight) / 100 * integerList.get(i).getData() - 80-topMargin*1f/8f;

                            float lineWidth = (float) (h * Math.tan(topJiaoDu * Math.PI / 180));
                            if (animationProgress <= firstLineS) {

                            } else {
                                if (animationProgress == 100) {
                                    topTextX = (startX + (itemWidth) * (i + 1) + i * itemMargin   - bottomCornerWidth - itemWidth / 2    )- lineWidth  - topLineWidth;
                                    topTextY = topMargin/8 + textMargin;
                                canvas.drawText(integerList.get(currentItem).getMile()+"", topTextX + 15, topTextY+textMargin*2 +textSize14+textSize11/2, desTextPaint);

                                }
                            }
                        }
                        } else {
                            RectF rect = new RectF((startX + (itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, topMargin + itemHeight - progessMap.get(i), ((startX + (itemMargin + itemWidth) * i) - bottomCornerWidth + bottomCornerWidth) + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            path.addRoundRect(rect, topCornerWidth, topCornerWidth, Path.Direction.CCW);


                        }
                    }

                }
                // These draws run inside the loop, so the paths accumulated so far are repainted
                // on each iteration, and the last iteration paints every bar. Caps are drawn
                // before fills.
                canvas.drawPath(pathBottom, paint);
                canvas.drawPath(currentPathBottom, currentPaint);
                canvas.drawPath(path, paint);
                canvas.drawPath(currentPath, currentPaint);

            }
            // Each bar that has a height gets its getPrecentage() value centred over it, 15 px
            // above the top of its fill, so the labels rise with the animation.
            for (int i = 0; i < integerList.size(); i++) {
                //画数字
                if (null != progessMap) {
                    if(null != progessMap.get(i) ){

                    String el = integerList.get(i).getPrecentage() + "";
                    canvas.drawText(el, (startX + (itemWidth) * (i + 1) + itemMargin * i  - bottomCornerWidth - itemWidth / 2), (topMargin + itemHeight - progessMap.get(i)) -15, textPaint);}
                }
            }
            // Month labels are drawn for the first six entries only, whatever the list length. A
            // list with fewer than six entries throws IndexOutOfBoundsException here.
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    // Labels sit 5 dip plus textSize11 below the baseline, inside the space
                    // onMeasure reserved.
                    canvas.drawText(integerList.get(0).getMonth() + "", (startX + (itemWidth) * (i + 1) + i * itemMargin - bottomCornerWidth - itemWidth / 2), (itemHeight + startY + UIUtils.dip2px(5)+textSize11), textPaint);
                } else if (i != 6) {
                    canvas.drawText(integerList.get(i).getMonth() + "", (startX + (itemWidth) * (i + 1) + i * itemMargin - bottomCornerWidth - itemWidth / 2), (itemHeight + startY + UIUtils.dip2px(5)+textSize11), textPaint);
                }
            }

            // The unit suffix is centred half an itemMargin before where a seventh slot would
            // start. In the example that is 30 px right of the sixth bar's drawn edge.
            canvas.drawText(" 月", (startX + (itemWidth + itemMargin) * 6 - itemMargin / 2 - bottomCornerWidth * 0), (itemHeight + startY + UIUtils.dip2px(5)+textSize11), textPaint);

            // The title is left-aligned at startX, 25 px above startY, inside the top margin.
            canvas.drawText("月使用量(G)", startX, startY - 25, leftTextPaint);

            // Splits the span from bottomCornerWidth above the baseline to bottomCornerWidth below
            // startY into four. With itemHeight 645 and bottomCornerWidth 15, unit is 153.75 and
            // the five lines fall at startY + 630, 476.25, 322.5, 168.75 and 15.
            float unit = (itemHeight - bottomCornerWidth - bottomCornerWidth) / 4;
            linePath.moveTo(startX, itemHeight + startY - bottomCornerWidth - unit * 4);
            // Each line ends at the last bar's right edge, (itemWidth + itemMargin) * n + startX -
            // itemMargin - 2 * bottomCornerWidth.
            linePath.lineTo(((itemWidth + itemMargin) * integerList.size() + startX) - bottomCornerWidth * 2 - itemMargin, itemHeight + startY - bottomCornerWidth - unit * 4);
            linePath.moveTo(startX, itemHeight + startY - bottomCornerWidth - unit * 3);
            linePath.lineTo(((itemWidth + itemMargin) * integerList.size() + startX) - bottomCornerWidth * 2 - itemMargin, itemHeight + startY - bottomCornerWidth - unit * 3);
            linePath.moveTo(startX, itemHeight + startY - bottomCornerWidth - unit * 2);
            linePath.lineTo(((itemWidth + itemMargin) * integerList.size() + startX) - bottomCornerWidth * 2 - itemMargin, itemHeight + startY - bottomCornerWidth - unit * 2);


            linePath.moveTo(startX, itemHeight + startY - bottomCornerWidth - unit);
            linePath.lineTo(((itemWidth + itemMargin) * integerList.size() + startX) - bottomCornerWidth * 2 - itemMargin, itemHeight + startY - bottomCornerWidth - unit);

            linePath.moveTo(startX, itemHeight + startY - bottomCornerWidth);
            linePath.lineTo(((itemWidth + itemMargin) * integerList.size() + startX) - bottomCornerWidth * 2 - itemMargin, itemHeight + startY - bottomCornerWidth);
            // The grid is drawn last, so its dashes lie over the bars.
            canvas.drawPath(linePath, linePaint);
        }
        // Resetting every path field here, even when there was no data, keeps the next frame from
        // re-adding this frame's shapes, because the paths are only ever appended to.
        path.reset();
        pathBg.reset();
        currentPath.reset();
        currentPathBottom.reset();
        pathBottom.reset();
        linePath.reset();
        Log.e(mCount + "-----count---"+mCount + "------", "count的数据");
    }


    private void startAnim() {

        // Cancelling the previous animator first stops two listeners from writing progessMap for
        // different lists at once.
        if (animator != null) {
            animator.cancel();
        }
        // ofFloat here is ValueAnimator's static factory, so this is a plain 0-to-100 value
        // animation with no target property.
        animator = ObjectAnimator.ofFloat(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.e("animation开始更新", "更新");
                // Height = itemHeight / 100 * progress / 100 * getData(), so getData() acts as a
                // percentage of itemHeight. For example, itemHeight 645, progress 50 and data 80
                // give 258 px. itemHeight is read on every frame, so a re-measure mid-animation
                // rescales the bars.
                animationProgress = (float) animation.getAnimatedValue();
                for (int i = 0; i < integerList.size(); i++) {
                    progessMap.put(i, (float) (((itemHeight) / 100) * ((animationProgress) / 100) * integerList.get(i).getData()));
                }
                // postInvalidate schedules onDraw on the UI thread.
                postInvalidate();

            }
        });
        // Bars wait 300 ms and then grow at a constant rate over 1800 ms. The mile label appears
        // only once the value reaches 100.
        animator.setStartDelay(300);
        animator.setDuration(1800);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }
}
