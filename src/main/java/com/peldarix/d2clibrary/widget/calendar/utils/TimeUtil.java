package com.peldarix.d2clibrary.widget.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the calendar.
 */
public class TimeUtil {

    /** The time in ms in the given pattern, such as "yyyy年MM月". */
    public static String dateText(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
