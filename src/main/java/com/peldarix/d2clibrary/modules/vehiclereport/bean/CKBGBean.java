package com.peldarix.d2clibrary.modules.vehiclereport.bean;

/**
 * One row of the health report's list: a system or a maintenance item. type "0" has details to
 * show, "1" has none.
 */
public class CKBGBean {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
