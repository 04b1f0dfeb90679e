package com.peldarix.d2clibrary.modules.remotecontrol.bean;

import java.io.Serializable;

/**
 * One A/C reservation of the car (app-rc/appointAirList): switched on (1) or off (0), the hour and
 * minute it starts, and its weekdays, Monday to Sunday, 1 for a day it runs.
 */
public class AppointAirVO implements Serializable {
    private int on;
    private int hour;
    private int minute;
    private String time;
    private int[] weekday;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int[] getWeekday() {
        return weekday;
    }

    public void setWeekday(int[] weekday) {
        this.weekday = weekday;
    }
}
