package com.peldarix.d2clibrary.widget.calendar.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Months of a date range.
 */
public class DateUtils {

    /** The first day (00:00) of each month from start's month to end's month, oldest first. */
    public static List<Date> fillMonths(Date start, Date end) {
        List<Date> months = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTime(start);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR) || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
            months.add(month.getTime());
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }
}
