package com.peldarix.d2clibrary.widget.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time texts.
 */
public class TimeUtil {

    /** The time (epoch milliseconds) in the pattern, e.g. "yyyy年MM月". */
    public static String dateText(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
