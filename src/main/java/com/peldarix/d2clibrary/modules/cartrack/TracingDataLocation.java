/*
 * A latitude and longitude pair, read from the alarm's previousPosition JSON text. Either value is
 * 0.0 when it is missing.
 */
package com.peldarix.d2clibrary.modules.cartrack;

/**
 * One point of CarTrackBean.DataBean's previousPosition.
 */
public class TracingDataLocation {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
