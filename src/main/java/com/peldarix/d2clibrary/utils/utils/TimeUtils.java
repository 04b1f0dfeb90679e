/*
 * Small time helpers: they format a Date or epoch milliseconds with a DateFormat the caller
 * supplies, read the system clock, and name the weekday of a time in Chinese.
 */
package com.peldarix.d2clibrary.utils.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Weekday names in Calendar order, with index 0 for Sunday.
     */
    private static final String[] CHINESE_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** The day of the week of the time, such as "星期一". */
    public static String getChineseWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 maps it onto the
        // array, using the default time zone.
        return CHINESE_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
