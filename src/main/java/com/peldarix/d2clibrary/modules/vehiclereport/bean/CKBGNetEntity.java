package com.peldarix.d2clibrary.modules.vehiclereport.bean;

/**
 * Answer of vehicle/health-report.
 */
public class CKBGNetEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
