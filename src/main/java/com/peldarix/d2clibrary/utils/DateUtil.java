package com.peldarix.d2clibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date texts and time stamps of the reports' periods.
 */
public class DateUtil {

    /**
     * A local time "yyyy-MM-dd HH:mm:ss" (month and day may be unpadded, as "2024-3-5 00:00:00")
     * as its epoch milliseconds, in text.
     */
    public static String dateToStamp(String time) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
    }

    /** The day the given number of days before today, as yyyy-MM-dd. */
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -past);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
