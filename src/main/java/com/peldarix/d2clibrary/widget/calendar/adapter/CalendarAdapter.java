/*
 * Backs a paged calendar. Each item is one month, held as the Date of its first day and drawn as a
 * seven-column GridView whose MonthGrid adapter is built fresh on every bind. The shared start and
 * end fields hold the picked span at midnight. MonthGrid turns them, and today's date, into day
 * numbers of its own month to colour each cell. A cell click goes to onDayClick, which updates the
 * span, redraws every page and tells the listener.
 */
package com.peldarix.d2clibrary.widget.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.widget.calendar.annotation.DayStatus;
import com.peldarix.d2clibrary.widget.calendar.protocol.NInterval;
import com.peldarix.d2clibrary.widget.calendar.protocol.OnCalendarSelectListener;
import com.peldarix.d2clibrary.widget.calendar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The month pages of CalendarView: each page is a Sunday-first grid of the month's days. Days up
 * to today can be picked: the first tap picks the start day, the next tap on the same or a later
 * day the end day (a tap on an earlier day picks the start again); the listener hears both.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {

    /**
     * Day cell colours: normal text, days that cannot be picked, the ends of the span, and days
     * inside the span.
     */
    private static final int COLOR_TEXT = Color.rgb(51, 51, 51);
    private static final int COLOR_INVALID = Color.rgb(204, 204, 204);
    private static final int COLOR_BOUND = Color.rgb(172, 0, 66);
    private static final int COLOR_RANGE = Color.rgb(242, 214, 224);

    private final List<Date> months = new ArrayList<>();
    /**
     * The picked start at 00:00, or null when nothing is picked; an end of null means only the
     * start is picked so far.
     */
    private Date start;
    private Date end;
    private OnCalendarSelectListener listener;

    /** Shows these months (the first day of each), one page each. */
    public void update(List<Date> dates) {
        months.clear();
        months.addAll(dates);
        notifyDataSetChanged();
    }

    /** The first day of the month of the page. */
    public Date value(int position) {
        return months.get(position);
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Marks a picked span (start and end null: nothing picked). */
    public void select(Date start, Date end) {
        // Truncating to midnight lets status() compare cell dates with start and end by equals.
        this.start = start == null ? null : dayOf(start);
        this.end = end == null ? null : dayOf(end);
        // Every page is redrawn because a span can cross month pages.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridView grid = new GridView(parent.getContext());
        grid.setNumColumns(7);
        grid.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MonthHolder(grid);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        ((GridView) holder.itemView).setAdapter(new MonthGrid(months.get(position)));
    }

    private void onDayClick(Date day) {
        // A new span starts when nothing is picked, when a full span already exists, or when the
        // tapped day lies before the start. For example, with the start on the 5th and no end,
        // tapping the 3rd restarts at the 3rd, while tapping the 8th sets the end.
        if (start == null || end != null || day.before(start)) {
            start = day;
            end = null;
            notifyItemRangeChanged(0, getItemCount());
            if (listener != null) {
                listener.onCalendarSingleSelect(day);
            }
        } else {
            // Reached only when start is set and the day is not before it, so the end is never
            // earlier than the start; tapping the start day again gives a one-day span.
            end = day;
            notifyItemRangeChanged(0, getItemCount());
            if (listener != null) {
                listener.onCalendarBothSelect(start, end);
            }
        }
    }

    private static Date dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    /** One month: blank cells up to the weekday of the 1st, then the days. */
    private class MonthGrid extends BaseAdapter {
        private final Calendar month = Calendar.getInstance();
        private final int blanks;
        private final int days;
        private final NInterval interval = new NInterval();

        MonthGrid(Date first) {
            month.setTime(first);
            // The blank leading cells count the weekday of the 1st from Sunday: a month starting
            // on Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
            blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The picked span and the days that can be picked, as days of this month.
            Date today = dayOf(new Date());
            // Pickable days run from lBound to rBound as day numbers. A month after today gets
            // rBound 0, so none of its days can be picked; today's month stops at today; earlier
            // months allow every day.
            interval.lBound(1);
            if (today.before(first)) {
                interval.rBound(0);
            } else {
                interval.rBound(sameMonth(today) ? dayOfMonth(today) : days);
            }
            if (start != null) {
                Date last = end == null ? start : end;
                Date monthEnd = date(days);
                // The span is clipped to this month only when it overlaps it: a start of 20 Jan
                // and an end of 10 Mar give February left 1 and right 28 (or 29).
                if (!start.after(monthEnd) && !last.before(first)) {
                    interval.left(start.before(first) ? 1 : dayOfMonth(start));
                    interval.right(last.after(monthEnd) ? days : dayOfMonth(last));
                }
            }
        }

        @Override
        public int getCount() {
            return blanks + days;
        }

        @Override
        public Object getItem(int position) {
            // Blank cells give null; the others give the Date of that day.
            return position < blanks ? null : date(position - blanks + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView cell = new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 40)));
            cell.setGravity(Gravity.CENTER);
            if (position < blanks) {
                return cell;
            }
            int day = position - blanks + 1;
            cell.setText(String.valueOf(day));
            int status = status(day);
            // Unpickable days are grey, plain and in-span days are dark, and span ends are white
            // on the bound colour.
            cell.setTextColor(status == DayStatus.INVALID ? COLOR_INVALID
                    : status == DayStatus.NORMAL || status == DayStatus.RANGE ? COLOR_TEXT : Color.WHITE);
            if (status == DayStatus.RANGE) {
                cell.setBackgroundColor(COLOR_RANGE);
            } else if (status != DayStatus.NORMAL && status != DayStatus.INVALID) {
                cell.setBackgroundColor(COLOR_BOUND);
            }
            if (status != DayStatus.INVALID) {
                // Only pickable days get a click listener, so taps on future days and blank cells
                // do nothing.
                cell.setOnClickListener(v -> onDayClick(date(day)));
            }
            return cell;
        }

        private int status(int day) {
            // Being outside the pickable bounds takes precedence over belonging to the span.
            if (day < interval.lBound() || day > interval.rBound()) {
                return DayStatus.INVALID;
            }
            if (!interval.contain(day)) {
                return DayStatus.NORMAL;
            }
            // An end counts as a bound only if it is the real start or end date, not the point
            // where the span was clipped at the month's edge; in the February example, days 1 and
            // 28 are not bounds.
            boolean left = day == interval.left() && date(day).equals(start);
            boolean right = day == interval.right() && date(day).equals(end == null ? start : end);
            if (left && right) {
                return DayStatus.BOUND_L_R;
            }
            // A one-day span (end null, or equal to start) gives BOUND_L_R.
            return left ? DayStatus.BOUND_L : right ? DayStatus.BOUND_R : DayStatus.RANGE;
        }

        private Date date(int day) {
            // Cloning leaves the page's month untouched, and the result keeps the time of day of
            // the page's first-day Date.
            Calendar calendar = (Calendar) month.clone();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar.getTime();
        }

        private int dayOfMonth(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Compares year and month, so the same month in another year does not match.
         */
        private boolean sameMonth(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        }
    }
}
