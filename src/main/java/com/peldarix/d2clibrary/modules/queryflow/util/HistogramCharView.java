/*
 * Draws a bar chart of how integer values spread over ten buckets of width 10 between 0 and 100,
 * each bar's height being that bucket's share of all values in percent. setData copies the values
 * and color, and initNumber and judgeRange rebuild the counts, labels and percentages before
 * postInvalidate schedules a redraw. onSizeChanged supplies the sizes that every drawing step
 * scales by.
 */
package com.peldarix.d2clibrary.modules.queryflow.util;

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

import com.peldarix.d2clibrary.R;

import java.util.ArrayList;
import java.util.List;

public class HistogramCharView extends View {


    private Paint mPaint;


    private int mWidth;
    private int mHeight;
    private String name;
    /**
     * Raw values from the last setData; listRange holds per-bucket counts, rangeString their
     * labels and listDegree their percentages, all matched by index.
     */
    private List<Integer> listNumber=new ArrayList<>();

    private List<Integer> listRange=new ArrayList<>();

    private List<Integer> listDegree=new ArrayList<>();
    private List<String> rangeString=new ArrayList<>();

    private int paintColors;

    public HistogramCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HistogramCharView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramCharView(Context context) {
        this(context, null);
    }


    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setData(List<Integer> list,int pColors,String mName) {
        listNumber.clear();
        listNumber.addAll(list);
        name=mName;
        paintColors=pColors;
        initNumber();
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();

    }
    private void initNumber(){
        // Clearing first keeps each list at ten entries; otherwise each setData would append
        // another ten buckets.
        listRange.clear();
        rangeString.clear();
        listDegree.clear();
        judgeRange(0,100, listRange,rangeString,listDegree);

    }
    /**
     * 判断区间
     *
     * @param mininum      之前数据的最小值
     * @param max        之前数据的最大值
     */
    private void judgeRange(int mininum, int max,List<Integer> list,List<String> rangeString,List<Integer> listDegree) {

        int length=listNumber.size();
        for (int i = mininum; i < max; i+=10) {
            int num=0;
            for (int j = 0; j < length; j++) {
                    // Each bucket is open at the bottom and closed at the top, so 10 falls in 0-10
                    // and 20 in 10-20; values of 0 or below, or above 100, count in no bucket.
                    if(listNumber.get(j)>i&&listNumber.get(j)<=(i+10)){
                        num++;

                }

            }
            list.add(num);
            rangeString.add(i+"-"+(i+10));
        }

        Log.e("TAG","listRange"+listRange);
        int listLength=list.size();

        for(int i=0;i<listLength;i++){

            // Integer division truncates: if 3 of 7 values fall in a bucket, 3*100/7 gives 42, so
            // the percentages can sum to less than 100; an empty list yields 0 instead of dividing
            // by zero.
            listDegree.add(length == 0 ? 0 : list.get(i)*100/length);

        }
        Log.e("TAG","listRange"+listRange+listRange.size());
        Log.e("TAG","listDegree"+listDegree+listDegree.size());


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGroudLines(canvas);

        // listRange stays empty until the first setData, so before that only the background is
        // drawn.
        if (listRange.size()>0){
            //画坐标轴
            canvas.drawLine(40,0,40,mHeight,mPaint);
            //画数据
            drawRectFView(canvas);
        }

    }


    /**
     * 画矩形
     *
     * @param canvas
     */
    private void drawRectFView(Canvas canvas) {
        mPaint.setColor(paintColors);
        int length=listRange.size();
        // Splitting the width into 2*length+1 slots puts bar i in slot 2i+1, with gaps between the
        // bars and at both ends; with 10 buckets and mWidth 1050, each slot is 50 and bar 0 spans
        // 50 to 100.
        float width=mWidth/(2*length+1f);
        float heightScale=mHeight/100f;

        for (int i = 0; i < listRange.size(); i++) {
            float left=(2*i+1)*width;
            // With mHeight 400 the scale is 4, so 42 percent gives a top of 232 and a bottom of
            // 400, the base line.
            float top=mHeight-listDegree.get(i)*heightScale;
            float bottom=top+listDegree.get(i)*heightScale;
            float right=(2*i+2)*width;
            float textLeft=left;

            RectF rect = new RectF(left, top, right, bottom);
            //画矩形
            canvas.drawRect(rect, mPaint);
            // Only nonzero bars get a range label, whose baseline is the full view height, and a
            // percent text 20 pixels above the bar's top.
            if(listDegree.get(i)>0){
                mPaint.setTextSize(30);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(rangeString.get(i),textLeft,getHeight(),mPaint);
                mPaint.setColor(paintColors);
                mPaint.setTextSize(50);
                canvas.drawText(String.valueOf(listDegree.get(i))+"%",textLeft,top-20,mPaint);
            }



        }
        for (int i = 1; i < 6; i++) {
            mPaint.setStyle(Paint.Style.STROKE); // 设置空心
            mPaint.setColor(getResources().getColor(R.color.color_bfbfbf));
            Path path = new Path();
            float startX = 50;
            // The five dashed lines mark 15, 30, 45, 60 and 75 percent of mHeight.
            float startY = mHeight-i*15*heightScale;
            float stopX = mWidth - 50;
            float stopY = mHeight-i*15*heightScale;
            path.moveTo(startX, startY);
            path.lineTo(stopX, stopY);
            float[] f = new float[] { 5, 5, 5, 5 };
            DashPathEffect dashPathEffect2 = new DashPathEffect(f, 1);
            mPaint.setPathEffect(dashPathEffect2);
            canvas.drawPath(path, mPaint);
        }
        // Color and FILL style are restored so that the next onDraw's bars are filled, not
        // outlined.
        mPaint.setColor(paintColors);
        mPaint.setStyle(Paint.Style.FILL); // 设置实心
    }
    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawBackGroudLines(Canvas canvas) {
        //画个背景
        mPaint.setColor(getResources().getColor(R.color.transparent));
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        //画第一条边
        canvas.drawLine(0, 0, mWidth, 0, mPaint);
        canvas.drawLine(0, mHeight, mWidth, mHeight, mPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight()-20;
    }
}
