/*
 * Built field by field through its setters from one location fix. cityCode is the one value with a
 * getter, so it is the only value a receiver of the event can read back through the class's
 * methods.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * A location fix with its city, posted on EventBus by GetLocalInfoService.
 */
public class LocalInfoEvent {
    private double latitude;
    private double longitude;
    private String cityName;
    private String cityCode;
    private String address;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
