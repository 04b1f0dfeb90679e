package com.peldarix.d2clibrary.modules.remotecontrol.bean;

/**
 * One of the four A/C reservations sent in the body of app-rc/remoteControlAirForTiming.
 */
public class AddWeekBean {
    private int[] weekday;
    private int on;
    private int hour;
    private int minute;

    public void setWeekday(int[] weekday) {
        this.weekday = weekday;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
