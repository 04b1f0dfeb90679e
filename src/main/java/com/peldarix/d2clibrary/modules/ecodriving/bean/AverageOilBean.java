package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * The report's average-consumption ring: its percentage text, the figure in the middle and the
 * arc in degrees (-1 for none).
 */
public class AverageOilBean {

    private String percentage;
    private String oilNum;
    private float progress;

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
