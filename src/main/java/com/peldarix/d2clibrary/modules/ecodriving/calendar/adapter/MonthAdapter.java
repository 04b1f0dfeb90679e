/*
 * The outer adapter binds each MonthEntity to a row and gives that row a new inner DayAdapter over
 * the month's DateEntity list. Each holder sets up its seven-column grid once. Every bind resets a
 * day cell's text, colours and click listener, and blank cells clear them all, because a recycled
 * view keeps whatever a previous bind set. A click reads the cell's position when the tap happens
 * rather than when it was bound, so a cell that has moved still reports the right index.
 */
package com.peldarix.d2clibrary.modules.ecodriving.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.ecodriving.calendar.entity.DateEntity;
import com.peldarix.d2clibrary.modules.ecodriving.calendar.entity.MonthEntity;

import java.util.List;

/**
 * The week picker's months, one row each: the month's title over a seven-column grid of its days,
 * Monday first. A cell shows its DateEntity's type (see there); a tap on a day, picked or not,
 * goes to the listener with the month's build index (DateEntity.getParentPos()) and the cell's
 * index in the month's list. Blank cells take no taps.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

    private final Context context;
    private final List<MonthEntity> list;
    private OnMonthChildClickListener childClickListener;

    public MonthAdapter(Context context, List<MonthEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setChildClickListener(OnMonthChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthHolder(LayoutInflater.from(context).inflate(R.layout.item_eco_month, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        MonthEntity month = list.get(position);
        holder.title.setText(month.getTitle());
        // A new DayAdapter on each bind replaces the one the recycled row held, so the grid always
        // shows this month's days and never another's.
        holder.days.setAdapter(new DayAdapter(month.getList()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView days;

        MonthHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_month_title);
            days = itemView.findViewById(R.id.rv_month_days);
            days.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            // Nested scrolling is off so the inner grid does not take scroll gestures, and the
            // month list scrolls as one.
            days.setNestedScrollingEnabled(false);
        }
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DateEntity> days;

        DayAdapter(List<DateEntity> days) {
            this.days = days;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_eco_date, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DateEntity day = days.get(position);
            TextView cell = (TextView) holder.itemView;
            // Type 1 is a blank cell. Everything a day cell may have set on this recycled view is
            // undone here before returning.
            if (day.getType() == 1) {
                cell.setText("");
                cell.setBackgroundResource(0);
                cell.setOnClickListener(null);
                // This must come after setOnClickListener, which makes a view clickable even when
                // handed null. In the reverse order the blank cell would stay clickable and show
                // press feedback.
                cell.setClickable(false);
                return;
            }
            cell.setText(String.valueOf(day.getDate()));
            // Today's colour is only the starting point. Types 4 and 6 to 8 override it, so a
            // today of type 6 is drawn in the picked text colour.
            int text = day.isToday() ? R.color.eco_day_today : R.color.eco_day_text;
            // A background of 0 clears whatever a recycled cell had. It stays 0 for every type
            // other than 5 to 8.
            int background = 0;
            switch (day.getType()) {
                case 4:
                    text = R.color.eco_day_blocked;
                    break;
                case 5:
                    background = R.color.eco_day_inside;
                    break;
                case 6:
                case 7:
                case 8:
                    text = R.color.eco_day_picked_text;
                    background = R.color.eco_day_picked;
                    break;
                default:
                    break;
            }
            cell.setTextColor(context.getResources().getColor(text));
            cell.setBackgroundResource(background);
            cell.setOnClickListener(v -> {
                // getBindingAdapterPosition gives NO_POSITION while the cell is unbound or being
                // removed. The check keeps days.get from being called with -1.
                int pos = holder.getBindingAdapterPosition();
                if (childClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // The month index comes from the tapped entity's parentPos, so the listener
                    // learns the month without the outer adapter's position.
                    childClickListener.onMonthClick(days.get(pos).getParentPos(), pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    public interface OnMonthChildClickListener {
        /**
         * @param parentPos the month's build index (0 = the current month)
         * @param pos       the cell's index in the month's list, blanks included
         */
        void onMonthClick(int parentPos, int pos);
    }
}
