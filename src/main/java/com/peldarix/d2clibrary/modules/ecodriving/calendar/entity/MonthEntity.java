package com.peldarix.d2clibrary.modules.ecodriving.calendar.entity;

import java.util.List;

/**
 * One month of the week picker: its title ("yyyy年M月"), year, month (1-12) and its grid cells,
 * Monday first, leading blanks included.
 */
public class MonthEntity {

    private String title;
    private int year;
    private int month;
    private List<DateEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<DateEntity> getList() {
        return list;
    }

    public void setList(List<DateEntity> list) {
        this.list = list;
    }
}
