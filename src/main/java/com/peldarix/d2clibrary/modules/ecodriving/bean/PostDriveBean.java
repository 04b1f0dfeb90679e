/*
 * Only the answer's code is read; Gson ignores any other field by default.
 */
package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * Answer of share/add-info.
 */
public class PostDriveBean {

    private String code;

    public String getCode() {
        return code;
    }
}
