/*
 * A vertical layout with a fixed row of seven weekday headers above a ViewPager2 of month pages
 * backed by CalendarAdapter. show turns a start and end date into a month list through
 * DateUtils.fillMonths and gives it to the adapter. A page-change callback rewrites the month
 * title from the adapter's value at that position. The previous and next arrows share one click
 * handler that moves the pager one page and stops at either end.
 */
package com.peldarix.d2clibrary.widget.calendar.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.widget.calendar.adapter.CalendarAdapter;
import com.peldarix.d2clibrary.widget.calendar.utils.DateUtils;
import com.peldarix.d2clibrary.widget.calendar.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    /**
     * Created with the view so the constructor can attach it to the pager before any data arrives;
     * show later updates this same instance.
     */
    private final CalendarAdapter calendarAdapter = new CalendarAdapter();
    private final ViewPager2 bodyView;
    private final ImageView ivPre;
    private final ImageView ivNext;
    private final TextView tvMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflation has to come before the findViewById calls below, which look up children of
        // this layout.
        inflate(context, R.layout.ntspds_layout_calendar_view, this);
        initWeekGridView(context);
        bodyView = findViewById(R.id.bodyView);
        bodyView.setAdapter(getAdapter());
        ivPre = findViewById(R.id.iv_pre);
        ivNext = findViewById(R.id.iv_next);
        tvMonth = findViewById(R.id.tv_month);
        // Sets the title from the selected page's month; the arrows' and smoothToBottom's
        // setCurrentItem calls also reach here when the page changes.
        bodyView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tvMonth.setText(TimeUtil.dateText(calendarAdapter.value(position).getTime(),"yyyy年MM月"));
            }
        });
        View.OnClickListener onClick = v -> {
            int pageIndex = bodyView.getCurrentItem();
            // At either end the step is refused and T.showToastSafe is called instead of asking
            // for an out-of-range page; for example, with 3 months, next on page 2 stops because 2
            // == 3 - 1.
            if (v == ivPre && pageIndex == 0) {
                T.showToastSafe("已到最前");
                return;
            } else if (v == ivNext && pageIndex == getAdapter().getItemCount() - 1) {
                T.showToastSafe("已到最后");
                return;
            }
            bodyView.setCurrentItem(v == ivPre ? pageIndex - 1 : pageIndex + 1);
        };
        ivPre.setOnClickListener(onClick);
        ivNext.setOnClickListener(onClick);
    }

    /**
     * Sunday comes first in the labels, and the column count is taken from the adapter's count of
     * 7, so each label gets its own column.
     */
    private void initWeekGridView(Context context) {
        String[] from = {"week"};
        int[] to = {R.id.tvWeekDay};
        String[] dayStr = {"日", "一", "二", "三", "四", "五", "六"};
        List<Map<String, String>> gridData = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, String> map = new HashMap<>();
            map.put(from[0], dayStr[i]);
            gridData.add(map);
        }
        SimpleAdapter numVAdapter = new SimpleAdapter(context, gridData, R.layout.ntspds_layout_week_view, from, to);
        GridView weekView = findViewById(R.id.weekView);
        weekView.setNumColumns(numVAdapter.getCount());
        weekView.setAdapter(numVAdapter);
        // A fully transparent drawable, so tapping a header cell shows no highlight.
        weekView.setSelector(new ColorDrawable(0));
    }

    /**
     * 显示区间时间范围内的所有月份
     * @param sD 开始日期
     * @param eD 结束日期
     */
    public void show(Date sD, Date eD) {
        List<Date> dates = DateUtils.fillMonths(sD, eD);
        getAdapter().update(dates);
    }

    /**
     * 显示区间时间范围内的所有月份
     * @param sD 开始日期
     * @param eD 结束日期
     */
    public void show(String sD, String eD, String updRPTDtFmt) {
        // The dates stay null if parsing fails: a bad pattern leaves both null, while a failure on
        // eD keeps the parsed start date; show is called either way.
        Date date_sD = null, date_eD = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(updRPTDtFmt);
            date_sD = format.parse(sD);
            date_eD = format.parse(eD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        show(date_sD, date_eD);
    }

    public CalendarAdapter getAdapter() {
        return calendarAdapter;
    }

    public ViewPager2 bodyView() {
        return bodyView;
    }

    public void smoothToBottom() {
        // Selects index count - 1, the last page, through ViewPager2's single-argument
        // setCurrentItem.
        bodyView.setCurrentItem(getAdapter().getItemCount() - 1);
    }
}
