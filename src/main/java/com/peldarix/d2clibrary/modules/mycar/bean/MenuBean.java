/*
 * Records whether one menu entry is shown, keyed by its service code string, with an optional Long
 * id.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

public class MenuBean {
    public MenuBean(boolean isShow, String serviceCode) {
        this.isShow = isShow;
        this.serviceCode = serviceCode;
    }

    public MenuBean(Long _id, boolean isShow, String serviceCode) {
        this._id = _id;
        this.isShow = isShow;
        this.serviceCode = serviceCode;
    }

    public MenuBean() {
    }

    /**
     * String flags 1 and 0; isShow itself is a boolean, so no field in this bean holds them.
     */
    public static final String ENABLE="1";
    public static final String DISABLE="0";
    /**
     * Boxed Long, so the two-argument and no-argument constructors leave it null.
     */
    private Long _id;
    private boolean isShow;
    private String serviceCode;
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public boolean getIsShow() {
        return this.isShow;
    }
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
    public String getServiceCode() {
        return this.serviceCode;
    }
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}
