package com.peldarix.d2clibrary.widget.calendar.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.widget.calendar.annotation.DayStatus;
import com.peldarix.d2clibrary.widget.calendar.protocol.OnCalendarSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * CalendarView's pages, one month each: a seven-column grid of its days, Sunday first. Days after
 * today can't be picked ({@link DayStatus#INVALID}). A first tap picks a day, a second tap on the
 * same or a later day closes the range; the listener hears both.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {

    private final List<Date> months = new ArrayList<>();
    private Date start;
    private Date end;
    private OnCalendarSelectListener listener;

    public void update(List<Date> months) {
        this.months.clear();
        this.months.addAll(months);
        notifyDataSetChanged();
    }

    /** The first day of the page's month. */
    public Date value(int position) {
        return months.get(position);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GridView grid = new GridView(parent.getContext());
        grid.setNumColumns(7);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new MonthHolder(grid);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        Calendar day = Calendar.getInstance();
        day.setTime(value(position));
        List<Date> cells = new ArrayList<>();
        for (int blank = 1; blank < day.get(Calendar.DAY_OF_WEEK); blank++) {
            cells.add(null);
        }
        int month = day.get(Calendar.MONTH);
        while (day.get(Calendar.MONTH) == month) {
            cells.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((GridView) holder.itemView).setAdapter(new DaysAdapter(cells));
    }

    @DayStatus
    private int status(Date date) {
        if (date.after(new Date())) {
            return DayStatus.INVALID;
        }
        boolean left = date.equals(start);
        boolean right = date.equals(end);
        if (left && right) {
            return DayStatus.BOUND_L_R;
        } else if (left) {
            return end == null ? DayStatus.BOUND_L_R : DayStatus.BOUND_L;
        } else if (right) {
            return DayStatus.BOUND_R;
        } else if (start != null && end != null && date.after(start) && date.before(end)) {
            return DayStatus.RANGE;
        }
        return DayStatus.NORMAL;
    }

    private void pick(Date date) {
        if (start == null || end != null || date.before(start)) {
            start = date;
            end = null;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onCalendarSingleSelect(date);
            }
        } else {
            end = date;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onCalendarBothSelect(start, end);
            }
        }
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    private class DaysAdapter extends android.widget.BaseAdapter {
        private final List<Date> cells;

        DaysAdapter(List<Date> cells) {
            this.cells = cells;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(cell.getResources().getDimensionPixelSize(R.dimen.calendar_day_height));
            Date date = cells.get(position);
            if (date == null) {
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setBackgroundResource(0);
                return cell;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            int status = status(date);
            int[] colours = {R.color.calendar_day_text, R.color.calendar_day_invalid, R.color.calendar_day_text,
                    R.color.calendar_day_picked_text, R.color.calendar_day_picked_text, R.color.calendar_day_text,
                    R.color.calendar_day_picked_text};
            cell.setTextColor(cell.getResources().getColor(colours[status]));
            cell.setBackgroundResource(status == DayStatus.RANGE ? R.color.calendar_day_range
                    : status >= DayStatus.BOUND_L && status != DayStatus.STRESS ? R.color.calendar_day_picked : 0);
            cell.setEnabled(status != DayStatus.INVALID);
            cell.setOnClickListener(status == DayStatus.INVALID ? null : v -> pick(date));
            return cell;
        }
    }
}
