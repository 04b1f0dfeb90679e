package com.peldarix.d2clibrary.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldarix.d2clibrary.widget.calendar.protocol.OnCalendarSelectListener;
import com.peldarix.d2clibrary.widget.calendar.view.CalendarView;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar dropping down under a view, for picking a span of days: the months from monthsBack
 * months ago (a negative number) to this month, the latest shown first. Once the end day is
 * picked it closes and hands the span on.
 */
public class CalendarPopWindow extends PopupWindow implements OnCalendarSelectListener {

    public interface OnCalendarPopSelectListener {
        void onSelect(Date before, Date after);
    }

    private final CalendarView calendarView;
    private final OnCalendarPopSelectListener listener;

    public CalendarPopWindow(Activity activity, OnCalendarPopSelectListener listener, int monthsBack) {
        super(new CalendarView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        calendarView = (CalendarView) getContentView();
        calendarView.setBackgroundColor(Color.WHITE);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Calendar from = Calendar.getInstance();
        Date today = from.getTime();
        from.add(Calendar.MONTH, monthsBack);
        calendarView.show(from.getTime(), today);
        calendarView.getAdapter().setOnCalendarSelectListener(this);
    }

    public void onShow(View anchor) {
        onShow(anchor, null, null);
    }

    /** Opens with the span from start to end marked. */
    public void onShow(View anchor, Date start, Date end) {
        calendarView.getAdapter().select(start, end);
        calendarView.bodyView().setCurrentItem(calendarView.getAdapter().getItemCount() - 1, false);
        showAsDropDown(anchor);
    }

    @Override
    public void onCalendarSingleSelect(Date date) {
    }

    @Override
    public void onCalendarBothSelect(Date sDate, Date eDate) {
        dismiss();
        listener.onSelect(sDate, eDate);
    }
}
