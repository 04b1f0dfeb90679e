package com.peldarix.d2clibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: a time as text, and days of the current and the previous week.
 */
public class DateUtils {

    /** The time in ms as "yyyy/MM/dd HH:mm:ss", the form the trip detail reads back. */
    public static String getDateToString(long milliseconds) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(milliseconds));
    }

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
