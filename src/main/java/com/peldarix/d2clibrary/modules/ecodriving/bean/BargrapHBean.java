/*
 * This holds what the consumption-level bar chart draws: a list of bars, the index of the one to
 * highlight, and a flag asking for a redraw. It has only setters, so it is filled and then handed
 * over whole.
 */
package com.peldarix.d2clibrary.modules.ecodriving.bean;

import java.util.List;

/**
 * Bars of the report's consumption-level chart: one bar a level, the car's own level current.
 */
public class BargrapHBean {

    /**
     * currentItem is an index into dataList and is 0 until set.
     */
    private int currentItem;
    private boolean needReDraw;
    private List<Data> dataList;

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setNeedReDraw(boolean needReDraw) {
        this.needReDraw = needReDraw;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    public static class Data {
        private String mile;
        /**
         * data is the bar's numeric value. precentage is its label text and is kept as given.
         */
        private float data;
        private String precentage;

        public void setMile(String mile) {
            this.mile = mile;
        }

        public void setData(float data) {
            this.data = data;
        }

        public void setPrecentage(String precentage) {
            this.precentage = precentage;
        }
    }
}
