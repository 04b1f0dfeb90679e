package com.peldarix.d2clibrary.utils;

import java.util.Locale;

public class DistanceUtil {

    /** A distance in metres as text: "850m" below a kilometre, else "1.2km". */
    public static String formateDistance(float meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000f);
    }
}
