package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * One row of the report's period list (查看周报, 查看月报, 取消).
 */
public class DriveSelectBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
