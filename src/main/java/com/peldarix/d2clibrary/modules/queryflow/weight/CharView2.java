/*
 * Draws an animated column chart. setIntegerList stores a CharVO's entries and highlighted index,
 * then startAnim runs a 0–100 ValueAnimator. Each update writes every column's current bar height
 * into progessMap and requests a redraw. onMeasure derives the plot height and origin from the
 * measure spec, and onDraw recomputes the column width from getWidth() and rebuilds the shared
 * Path fields on every frame. Each column has a full-height track, a base strip at its foot and a
 * bar sized to its data value as a percentage of itemHeight; the highlighted column uses
 * currentPaint and gets a getMile() label once the animation ends. Percentages, up to six month
 * labels, a caption and five dashed guide lines complete each frame.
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

import com.peldarix.d2clibrary.modules.queryflow.model.entity.CharVO;
import com.peldarix.d2clibrary.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义柱状图
 */
public class CharView2 extends View {

    /**
     * Entries in column order; list index i is also the progessMap key and the drawing slot of
     * column i.
     */
    private List<CharVO.Data> integerList;
    /**
     * Kept so a new data set can cancel the running animation before starting another.
     */
    private ValueAnimator animator;
    /**
     * 当前展示出的进度百分比
     */
    private float animatedFraction;
    /**
     * textPaint centres its text on the x it is given, while leftTextPaint and desTextPaint start
     * their text at that x.
     */
    private Paint backgroudPaint, textPaint, desTextPaint, currentPaint, leftTextPaint;
    /**
     * Fill for non-highlighted bars and base strips; currentPaint fills the highlighted column's
     * bar and base, and backgroudPaint fills the tracks.
     */
    private Paint paint;
    /**
     * Read once in init, only to size the dash intervals of linePaint.
     */
    private int screenWidth;//屏幕的宽度
    private Paint linePaint;
    /**
     * Maps a column index to its bar height in pixels at the current animation step; an index with
     * no entry gets no bar and no percentage label.
     */
    private HashMap<Integer, Float> progessMap = new HashMap<>();
    /**
     * Angle in degrees for the label offset; at 0, tan gives 0, so the offset computed in onDraw
     * is 0 for any bar height.
     */
    private int topJiaoDu = 0;
    /**
     * item宽度
     */
    private float itemWidth = 0;
    /**
     * item高度
     */
    private float itemHeight = UIUtils.dip2px(600);

    /**
     * 文字的margin
     */
    private float textMargin = UIUtils.dip2px(4);
    /**
     * Chart origin: startX is the left edge of column 0 and startY the top of every track, both
     * set in onMeasure.
     */
    private float startX;
    private float startY;
    /**
     * 圆角宽度
     */
    private float bottomCornerWidth = UIUtils.dip2px(5);
    /**
     * Corner radius of tracks and bars, and also the height of the base strip above its bottom
     * curve.
     */
    private float topCornerWidth = UIUtils.dip2px(2);
    /**
     * Rebuilt in each onDraw and reset at its end: path and currentPath hold bars, pathBg holds
     * tracks, pathBottom and currentPathBottom hold base strips, and linePath holds the guide
     * lines.
     */
    Path path, pathBg, pathBottom, currentPathBottom, currentPath, linePath;
    /**
     * 卡特图左右边距
     */
    private float viewMargin = UIUtils.dip2px(40);
    /**
     * 卡特图上下边距
     */
    private float topMargin = UIUtils.dip2px(20);
    /**
     * item之前的间距
     */
    private float itemMargin = UIUtils.dip2px(10);
    /**
     * Position of the highlighted column's label, recomputed in onDraw on the final animation
     * frame.
     */
    private float topTextX;
    private float topTextY;
    /**
     * Leftward shift for labels of columns in the right half, so the text ends near the column
     * centre instead of starting there.
     */
    private float topLineWidth = UIUtils.dip2px(60);

    /**
     * 当前展示项
     */
    private int currentItem;
    /**
     * 图标背景展示圆角阴影半径
     */
    private int cornerWidth = UIUtils.dip2px(3);
    /**
     * 是否需要重绘
     */
    private boolean needReDraw = false;

    /**
     * 表格字体大小
     */
    private int textSize14 = UIUtils.dip2px(14);
    /**
     * Pixel sizes: textSize11 sizes textPaint and textSize13 sizes leftTextPaint; firstLineS is
     * the threshold animatedFraction must exceed before the highlighted label is drawn.
     */
    private int textSize11 = UIUtils.dip2px(10);
    private int textSize13 = UIUtils.dip2px(11);
    private int firstLineS = UIUtils.dip2px(24);

    /**
     * Each constructor calls init, so paints and paths exist before the first measure or draw.
     */
    public CharView2(Context context) {
        super(context);
        init();
    }

    public CharView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaces the data and highlighted index, then restarts the animation. Clearing progessMap
     * hides all bars until the first update after the 300 ms start delay. The update listener
     * reads this list on every frame, so it must hold entries while the animation runs.
     */
    public void setIntegerList(CharVO bargrapHBean) {
        this.integerList = bargrapHBean.getDataList();
        this.needReDraw = bargrapHBean.isNeedReDraw();
        this.currentItem = bargrapHBean.getCurrentItem();
        progessMap.clear();
        startAnim();
    }


    /**
     * Builds the paints and empty paths once; onDraw only adds to and resets the paths and never
     * reallocates them.
     */
    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        backgroudPaint = new Paint();
        backgroudPaint.setColor(Color.parseColor("#2D486E"));
        backgroudPaint.setAntiAlias(true);
        backgroudPaint.setStyle(Paint.Style.FILL);

        currentPaint = new Paint();
        currentPaint.setColor(Color.parseColor("#1684F1"));
        currentPaint.setAntiAlias(true);
        currentPaint.setStyle(Paint.Style.FILL);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#1758B6"));
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffffff"));
        textPaint.setTextSize(textSize11);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(Color.parseColor("#ffffffff"));
        leftTextPaint.setTextSize(textSize13);
        leftTextPaint.setStyle(Paint.Style.FILL);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);

        desTextPaint = new Paint();
        desTextPaint.setAntiAlias(true);
        desTextPaint.setColor(Color.parseColor("#ffffffff"));
        desTextPaint.setTextSize(textSize14);
        desTextPaint.setStyle(Paint.Style.FILL);
        desTextPaint.setTextAlign(Paint.Align.LEFT);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The dash and the gap each span one 81st of the screen width less both side margins; with
        // a 1080 px screen and a 120 px margin that is 840 / 81, about 10.4 px.
        linePaint.setPathEffect(new DashPathEffect(new float[]{(screenWidth - 2 * viewMargin) / 81, (screenWidth - 2 * viewMargin) / 81},
                0));
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#55ffffff"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);

        path = new Path();
        pathBg = new Path();
        pathBottom = new Path();
        currentPathBottom = new Path();
        currentPath = new Path();
        linePath = new Path();
    }

    /**
     * Every width and height mode takes the spec size as it is, so with wrap_content the view
     * fills the space it is offered; an UNSPECIFIED spec of size 0 leaves itemHeight negative.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽度尺寸
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);//获取宽度模式
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);//获取高度尺寸
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);//获取高度模式

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                // This width is provisional: onDraw overwrites itemWidth from getWidth() before
                // any column is laid out.
                itemWidth = widthSpecSize - 2 * viewMargin;
                startX = UIUtils.dip2px(30);
                startY = topMargin;
                break;
            case MeasureSpec.AT_MOST:
                itemWidth = widthSpecSize - 2 * viewMargin;
                startX = UIUtils.dip2px(30);
                startY = topMargin;
                break;
            default:
                itemWidth = widthSpecSize - 2 * viewMargin;
                startX = UIUtils.dip2px(30);
                startY = topMargin;
                break;
        }

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                // The plot height leaves topMargin above it, and viewMargin plus 25dp below it for
                // the month labels. At 3x density, a 900 px height gives 900 - (60 + 120) - 75 =
                // 645.
                itemHeight = heightSpecSize - (topMargin + viewMargin) - UIUtils.dip2px(25);
                startY = topMargin;
                break;
            case MeasureSpec.AT_MOST:
                itemHeight = heightSpecSize - (topMargin + viewMargin) - UIUtils.dip2px(25);
                startY = topMargin;
                break;
            default:
                itemHeight = heightSpecSize - (topMargin + viewMargin) - UIUtils.dip2px(25);
                startY = topMargin;
                break;
        }
        // The measured size is the spec size in both axes, whatever the mode.
        setMeasuredDimension(widthSpecSize, heightSpecSize);

    }

    /**
     * Only printed in the log line at the end of onDraw.
     */
    private int mCount = 20;

    /**
     * Each frame adds every column's base, track and bar to the shared paths, then draws the
     * labels and guide lines; with a null or empty list nothing is drawn, and only the path reset
     * and the log run.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (integerList != null && integerList.size() > 0) {
            // Column width comes from the view's laid-out width, and overwrites
            // the value set in onMeasure on every frame. Example: width 1080, viewMargin
            // 120, itemMargin 30, bottomCornerWidth 15, 6 entries gives (1080 - 240 - 150 + 30) /
            // 6 = 120.
            itemWidth = (getWidth() - 2 * viewMargin - itemMargin * (integerList.size() - 1) + bottomCornerWidth * 2) / integerList.size();
            // Column i spans x from startX + (itemWidth + itemMargin) * i to that plus itemWidth -
            // 2 * bottomCornerWidth; the repeated '- bottomCornerWidth + bottomCornerWidth' terms
            // cancel. In the 120 px example, columns are 90 px wide on a 150 px pitch, so they sit
            // 60 px apart.
            for (int i = 0; i < integerList.size(); i++) {
                if (i == 0) {
                    if (currentItem == i) {
                        // Base strip for column 0: its left end curves inward to a rounded corner
                        // and its right end flares outward by bottomCornerWidth. The strip covers
                        // the band from bottom - bottomCornerWidth - topCornerWidth down to the
                        // bottom line.
                        currentPathBottom.moveTo(startX + bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.quadTo(startX, startY + itemHeight, startX, startY + itemHeight - bottomCornerWidth);
                        currentPathBottom.lineTo(startX, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        currentPathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        currentPathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        currentPathBottom.quadTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + itemWidth - bottomCornerWidth, startY + itemHeight);
                        currentPathBottom.lineTo(startX + bottomCornerWidth, startY + itemHeight);
                    } else {
                        pathBottom.moveTo(startX + bottomCornerWidth, startY + itemHeight);
                        pathBottom.quadTo(startX, startY + itemHeight, startX, startY + itemHeight - bottomCornerWidth);
                        pathBottom.lineTo(startX, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBottom.lineTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                        pathBottom.quadTo(startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + itemWidth - bottomCornerWidth, startY + itemHeight);
                        pathBottom.lineTo(startX + bottomCornerWidth, startY + itemHeight);
                    }
                    // The track spans the full plot height down to the top of the base strip, and
                    // the bar is drawn over it.
                    RectF rectBg = new RectF(startX, startY, startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                    pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);

                    // A column gets a bar only after the animator has written its height; before
                    // the first update the map is empty.
                    if (progessMap != null && progessMap.get(i) != null) {
                        if (currentItem == i) {
                            // The bar top is topMargin + itemHeight - height, so a data value of
                            // 100 at the end of the animation reaches startY, the track top. The
                            // bar's bottom overlaps the base strip by topCornerWidth.
                            RectF rectF1 = new RectF(startX, topMargin + itemHeight - progessMap.get(i), startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPath.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                            // nPrecentageWidth is scaled by tan(topJiaoDu) on the next line; with
                            // topJiaoDu at 0 the result is 0, so the label x stays at the column
                            // centre.
                            float nPrecentageWidth = topMargin + itemHeight - (itemHeight / 100) * integerList.get(i).getData() - 80 - 1 * topMargin / 8;
                            float angle = (float) ((nPrecentageWidth) * (Math.tan(topJiaoDu * Math.PI / 180)));
                            // The label needs animatedFraction above firstLineS and also exactly
                            // 100. The linear animator ends on 100f, so the label appears on the
                            // last frame and on every later redraw of the same data.
                            if (animatedFraction > firstLineS) {
                                if (animatedFraction == 100) {
                                    // Columns on the left place the left-aligned label at the
                                    // column centre, shifted 15 px to the right by the drawText
                                    // call.
                                    topTextX = startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2 + angle;
                                    topTextY = topMargin / 8 + textMargin;
                                    // The baseline is topMargin / 8 + 3 * textMargin + textSize14
                                    // + textSize11 / 2; at 3x density that is 7.5 + 36 + 42 + 15 =
                                    // 100.5 px, whatever the bar height.
                                    canvas.drawText(integerList.get(currentItem).getMile() + "", topTextX + 15, topTextY + textMargin * 2 + textSize14 + textSize11 / 2, desTextPaint);
                                }
                            }
                        } else {
                            RectF rectF1 = new RectF(startX, topMargin + itemHeight - progessMap.get(i), startX + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            path.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                        }
                    }
                } else {
                    // The last column mirrors column 0: its base flares outward on the left and
                    // curves inward on the right, so the row of bases has rounded outer ends.
                    // Between columns each flare takes bottomCornerWidth, which leaves itemMargin
                    // between bases: 150 - 90 - 2 * 15 = 30 px.
                    if (i == (integerList.size() - 1)) {
                        if (currentItem == i) {
                            currentPathBottom.moveTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                            currentPathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY + itemHeight, startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        } else {
                            pathBottom.moveTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                            pathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY + itemHeight, startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            pathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        }
                        RectF rectBg = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                        if (progessMap != null && progessMap.get(i) != null) {
                            if (currentItem == i) {
                                RectF rectF1 = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth,
                                        topMargin + itemHeight - progessMap.get(i),
                                        startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2,
                                        startY + itemHeight - bottomCornerWidth);
                                currentPath.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                                float nPrecentageWidth = topMargin + itemHeight - (itemHeight / 100) * integerList.get(i).getData() - 80 - 1 * topMargin / 8;
                                float angle = (float) (nPrecentageWidth * (Math.tan(topJiaoDu * Math.PI / 180)));
                                if (animatedFraction > firstLineS) {
                                    if (animatedFraction == 100) {
                                        // Columns on the right shift the label topLineWidth left
                                        // of the centre, so at 3x density the text starts 180 - 15
                                        // = 165 px left of it.
                                        topTextX = startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2 - angle - topLineWidth;
                                        topTextY = topMargin / 8 + textMargin;
                                        canvas.drawText(integerList.get(currentItem).getMile() + "", topTextX + 15, topTextY + textMargin * 2 + textSize14 + textSize11 / 2, desTextPaint);
                                    }
                                }
                            } else {
                                RectF rectF1 = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth,
                                        topMargin + itemHeight - progessMap.get(i), startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2,
                                        startY + itemHeight - bottomCornerWidth);
                                path.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                            }
                        }

                    } else {
                        // Middle columns flare outward by bottomCornerWidth at both ends of the
                        // base, so neighbouring bases keep the same spacing.
                        if (currentItem == i) {
                            currentPathBottom.moveTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                            currentPathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY + itemHeight, startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            currentPathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2 + bottomCornerWidth, startY + itemHeight);
                            currentPathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        } else {
                            pathBottom.moveTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                            pathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY + itemHeight, startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth);
                            pathBottom.quadTo(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2 + bottomCornerWidth, startY + itemHeight);
                            pathBottom.lineTo(startX + ((itemWidth + itemMargin) * i) - bottomCornerWidth, startY + itemHeight);
                        }
                        RectF rectBg = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth, startY, startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2, startY + itemHeight - bottomCornerWidth - topCornerWidth);
                        pathBg.addRoundRect(rectBg, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                        if (progessMap != null && progessMap.get(i) != null) {
                            if (currentItem == i) {
                                RectF rectF1 = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth,
                                        topMargin + itemHeight - progessMap.get(i),
                                        startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2,
                                        startY + itemHeight - bottomCornerWidth);
                                currentPath.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                                // Middle columns choose the label side by position. With six
                                // entries, indices 1 and 2 take the left offset and 3 and 4 the
                                // right offset; column 0 uses the left form and the last column
                                // the right form.
                                if (i < integerList.size() / 2) {
                                    float nPrecentageWidth = topMargin + itemHeight - (itemHeight / 100) * integerList.get(i).getData() - 80 - 1 * topMargin / 8;
                                    float angle = (float) (nPrecentageWidth * (Math.tan(topJiaoDu * Math.PI / 180)));
                                    if (animatedFraction > firstLineS) {
                                        if (animatedFraction == 100) {
                                            topTextX = startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2 + angle;
                                            topTextY = topMargin / 8 + textMargin;
                                            canvas.drawText(integerList.get(currentItem).getMile() + "", topTextX + 15, topTextY + textMargin * 2 + textSize14 + textSize11 / 2, desTextPaint);
                                        }
                                    }
                                } else {
                                    float nPrecentageWidth = topMargin + itemHeight - (itemHeight / 100) * integerList.get(i).getData() - 80 - 1 * topMargin / 8;
                                    float angle = (float) (nPrecentageWidth * (Math.tan(topJiaoDu * Math.PI / 180)));
                                    if (animatedFraction > firstLineS) {
                                        if (animatedFraction == 100) {
                                            topTextX = startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2 - angle - topLineWidth;
                                            topTextY = topMargin / 8 + textMargin;

                                            canvas.drawText(integerList.get(currentItem).getMile() + "", topTextX + 15, topTextY + textMargin * 2 + textSize14 + textSize11 / 2, desTextPaint);
                                        }
                                    }
                                }

                            } else {
                                RectF rectF1 = new RectF(startX + (itemWidth + itemMargin) * i - bottomCornerWidth + bottomCornerWidth,
                                        topMargin + itemHeight - progessMap.get(i), startX + (itemMargin + itemWidth) * i - bottomCornerWidth + bottomCornerWidth + itemWidth - bottomCornerWidth * 2,
                                        startY + itemHeight - bottomCornerWidth);
                                path.addRoundRect(rectF1, topCornerWidth, topCornerWidth, Path.Direction.CCW);
                            }
                        }
                    }
                }

                // All five paths are drawn after each column is added. Bases come first, tracks go
                // over them, then bars go over the tracks, so a bar covers its track and the top
                // of its base.
                canvas.drawPath(pathBottom, paint);
                canvas.drawPath(currentPathBottom, currentPaint);
                canvas.drawPath(pathBg, backgroudPaint);
                canvas.drawPath(path, paint);
                canvas.drawPath(currentPath, currentPaint);
            }
            //绘制柱状图上方的文字
            for (int i = 0; i < integerList.size(); i++) {
                // The percentage x equals the column's left edge plus half its drawn width, which
                // centres the text on the column. Its baseline sits 15 px above the bar top, so it
                // rises with the bar.
                if (progessMap != null && progessMap.get(i) != null) {
                    canvas.drawText(integerList.get(i).getPrecentage() + "", startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2, topMargin + itemHeight - progessMap.get(i) - 15, textPaint);
                }
            }
            //绘制月份
            for (int i = 0; i < Math.min(6, integerList.size()); i++) {
                // The loop reads at most the first six entries of integerList.
                if (i == 0) {
                    // Month labels share the percentage x; their baseline sits 5dp plus textSize11
                    // below the plot bottom.
                    canvas.drawText(integerList.get(0).getMonth() + "", startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2, startY + itemHeight + UIUtils.dip2px(5) + textSize11, textPaint);
                } else {
                    canvas.drawText(integerList.get(i).getMonth() + "", startX + ((i + 1) * itemWidth) + i * itemMargin - bottomCornerWidth - itemWidth / 2, startY + itemHeight + UIUtils.dip2px(5) + textSize11, textPaint);
                }
            }
            // The month suffix sits at a fixed sixth slot whatever the list size: startX + 6 *
            // (itemWidth + itemMargin) - itemMargin / 2. With the 150 px pitch that is 45 px right
            // of column 5's right edge.
            canvas.drawText(" 月", startX + (itemWidth + itemMargin) * 6 - itemMargin / 2 - bottomCornerWidth * 0, startY + itemHeight + UIUtils.dip2px(5) + textSize11, textPaint);

            //绘制左上角的文字
            canvas.drawText("月使用量(G)", startX, startY - 25, leftTextPaint);

            //绘制横向虚线
            float partY = (itemHeight - bottomCornerWidth - bottomCornerWidth) / 4;
            // Five dashed lines split the range from the bar bottom (startY + itemHeight -
            // bottomCornerWidth) up to startY + bottomCornerWidth into four equal bands. With
            // itemHeight 645 and bottomCornerWidth 15, partY is (645 - 30) / 4 = 153.75. Each line
            // ends at the right edge of the last column.
            linePath.moveTo(startX, startY + itemHeight - bottomCornerWidth - partY * 4);
            linePath.lineTo(startX + (itemWidth + itemMargin) * integerList.size() - bottomCornerWidth * 2 - itemMargin, startY + itemHeight - bottomCornerWidth - partY * 4);

            linePath.moveTo(startX, startY + itemHeight - bottomCornerWidth - partY * 3);
            linePath.lineTo(startX + (itemWidth + itemMargin) * integerList.size() - bottomCornerWidth * 2 - itemMargin, startY + itemHeight - bottomCornerWidth - partY * 3);

            linePath.moveTo(startX, startY + itemHeight - bottomCornerWidth - partY * 2);
            linePath.lineTo(startX + (itemWidth + itemMargin) * integerList.size() - bottomCornerWidth * 2 - itemMargin, startY + itemHeight - bottomCornerWidth - partY * 2);


            linePath.moveTo(startX, startY + itemHeight - bottomCornerWidth - partY);
            linePath.lineTo(startX + (itemWidth + itemMargin) * integerList.size() - bottomCornerWidth * 2 - itemMargin, startY + itemHeight - bottomCornerWidth - partY);

            linePath.moveTo(startX, startY + itemHeight - bottomCornerWidth);
            linePath.lineTo(startX + (itemWidth + itemMargin) * integerList.size() - bottomCornerWidth * 2 - itemMargin, startY + itemHeight - bottomCornerWidth);
            // One stroke of the combined path draws all five lines with linePaint's dash pattern.
            canvas.drawPath(linePath, linePaint);

        }
        // Resetting every path each frame stops geometry from piling up across redraws; the reset
        // runs even when no data was drawn.
        path.reset();
        pathBg.reset();
        currentPath.reset();
        currentPathBottom.reset();
        pathBottom.reset();
        linePath.reset();
        // Logs once per frame.
        Log.e(mCount + "-----count---" + mCount + "------", "count的数据");
    }

    /**
     * 展示动画
     */
    private void startAnim() {
        // Cancelling first stops an older animator from writing heights for a previous data set
        // into progessMap.
        if (animator != null) {
            animator.cancel();
        }
        // Animates a plain value from 0 to 100; no target property is set, so the update listener
        // reads the value itself.
        animator = ObjectAnimator.ofFloat(0f, 100f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.e("animation开始更新", "更新");
                // animatedFraction holds this 0–100 value, not a 0–1 fraction.
                animatedFraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < integerList.size(); i++) {
                    // Height = itemHeight / 100 * progress / 100 * data, using itemHeight as it
                    // stands at this frame. With itemHeight 645 and data 40, the halfway value 50
                    // gives 6.45 * 0.5 * 40 = 129 px.
                    progessMap.put(i, (itemHeight / 100) * (animatedFraction / 100) * integerList.get(i).getData());
                }
                // Schedules onDraw so the new heights are drawn.
                postInvalidate();
            }
        });
        // Bars start 300 ms after the call and grow linearly over 1800 ms.
        animator.setStartDelay(300);
        animator.setDuration(1800);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


}
