package com.peldarix.d2clibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

    /** The time in ms as "yyyy/MM/dd HH:mm:ss", the form the trip detail reads back. */
    public static String getDateToString(long milliseconds) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(milliseconds));
    }
}
