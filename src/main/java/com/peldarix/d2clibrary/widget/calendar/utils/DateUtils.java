/*
 * Builds the list of months a calendar pages through, by moving each date to the first day of its
 * month at midnight.
 */
package com.peldarix.d2clibrary.widget.calendar.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers of the calendar.
 */
public class DateUtils {

    /** The first day (at 00:00) of each month from sD's month to eD's, oldest first. */
    public static List<Date> fillMonths(Date sD, Date eD) {
        List<Date> months = new ArrayList<>();
        // A missing end gives an empty list instead of an error; an eD in an earlier month than sD
        // also gives an empty list.
        if (sD == null || eD == null) {
            return months;
        }
        Calendar month = monthOf(sD);
        Calendar last = monthOf(eD);
        // Both sides are month starts, so the loop includes the month of eD: 15 Mar to 2 May gives
        // 1 Mar, 1 Apr and 1 May.
        while (!month.after(last)) {
            months.add(month.getTime());
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }

    private static Calendar monthOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
