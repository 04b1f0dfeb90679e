package com.peldarix.d2clibrary.bean;

/**
 * The cuscParams of a deep link.
 */
public class WebParamBean {
    private String vin;
    private String phone;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
