package com.peldarix.d2clibrary.modules.ecodriving.calendar.entity;

/**
 * One cell of a month's grid in the week picker.
 * type: 0 a day that can be picked, 1 a leading blank, 4 a day that can't be picked, 7 the first
 * day of the picked week within this month, 6 its last, 5 a day between, 8 a picked week of one
 * day within this month.
 * parentPos: the month's index as the grid was built (0 = the current month, counting back).
 */
public class DateEntity {

    private int type;
    private int date;
    private boolean today;
    private int parentPos;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public int getParentPos() {
        return parentPos;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }
}
