package com.peldarix.d2clibrary.utils;

import java.util.Calendar;

/**
 * Days of the current and the previous week.
 */
public class DateUtils {

    /** The day of the month of this week's Monday (weeks run Monday to Sunday). */
    public static int getCurrentMonday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday(calendar));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The day of the month of the Sunday that ended last week. */
    public static int getPreviousSunday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday(calendar) - 1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static int daysSinceMonday(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
