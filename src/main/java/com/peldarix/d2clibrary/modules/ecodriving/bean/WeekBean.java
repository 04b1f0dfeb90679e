package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * One week of DriveDateUtil's week lists, its first and last day as yyyy-MM-dd.
 */
public class WeekBean {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
