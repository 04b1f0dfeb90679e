/*
 * Picks days in the calendar popup as a finger would: it finds the month page holding the target
 * day, moves the pager there and clicks the grid cell showing that day's number. day() builds the
 * target as local midnight a number of days from now. midnight(), format() and text() derive from
 * it the milliseconds and strings that tests compare with what the screen sends and shows.
 */
package com.peldarix.d2clibrary.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.widget.calendar.view.CalendarView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Picks days on the calendar that CalendarPopWindow shows, as a finger would. */
class CalendarPicker {

    /** Taps the day `days` from today, on its month's page. */
    static void pick(PopupWindow popup, int days) {
        CalendarView calendar = (CalendarView) popup.getContentView();
        Calendar day = day(days);
        // Searches backwards from the last page, so the latest page whose month matches is chosen.
        int page = calendar.getAdapter().getItemCount() - 1;
        while (!sameMonth(calendar.getAdapter().value(page), day)) {
            page--;
        }
        calendar.bodyView().setCurrentItem(page, false);
        // Idles the main looper so the pager lays out the new page before its view holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pages are items of the RecyclerView at child 0 of bodyView.
        RecyclerView pages = (RecyclerView) calendar.bodyView().getChildAt(0);
        GridView grid = (GridView) pages.findViewHolderForAdapterPosition(page).itemView;
        // The day number without padding, e.g. the 5th becomes "5", matched against each cell's
        // text.
        String text = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                // Lets the click's effects run, such as the popup closing after an end day.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        // Reached when no cell on the page shows that number.
        throw new AssertionError("no day " + text);
    }

    /**
     * add rolls across months and years, so -1 on the 1st gives the last day of the previous
     * month; the time is then cleared to 00:00:00.000 in the default time zone.
     */
    static Calendar day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    static long midnight(int days) {
        return day(days).getTimeInMillis();
    }

    static String format(int days, String pattern) {
        // Uses the default locale and time zone, the same ones day() uses.
        return new SimpleDateFormat(pattern).format(day(days).getTime());
    }

    static String text(int days) {
        return format(days, "yyyy/MM/dd");
    }

    /**
     * A page counts as the day's month when year and month agree; the day field is ignored.
     */
    private static boolean sameMonth(java.util.Date month, Calendar day) {
        Calendar c = Calendar.getInstance();
        c.setTime(month);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.MONTH) == day.get(Calendar.MONTH);
    }
}
