/*
 * Holds what a bar chart draws: a list of bars and the index of the bar whose mile text is shown.
 * All fields are plain values with getters and setters and no checks, so the code that fills the
 * model must keep currentItem a valid index into dataList.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

import java.util.List;

/**
 * Bar chart model of CharView: one Data a bar, currentItem the bar that gets the mile label.
 */
public class CharVO {

    /**
     * An index into dataList, not a month; 0 picks the first bar.
     */
    private int currentItem;
    private boolean needReDraw;
    private List<Data> dataList;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public boolean isNeedReDraw() {
        return needReDraw;
    }

    public void setNeedReDraw(boolean needReDraw) {
        this.needReDraw = needReDraw;
    }

    public List<Data> getDataList() {
        return dataList;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    public static class Data {
        /** Bar height in percent of the plot height. */
        private float data;
        private String mile;
        private String month;
        private String precentage;

        public float getData() {
            return data;
        }

        /**
         * E.g. 50 draws a bar half the plot's height; the value is stored as given and not clamped
         * here.
         */
        public void setData(float data) {
            this.data = data;
        }

        public String getMile() {
            return mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getPrecentage() {
            return precentage;
        }

        public void setPrecentage(String precentage) {
            this.precentage = precentage;
        }
    }
}
