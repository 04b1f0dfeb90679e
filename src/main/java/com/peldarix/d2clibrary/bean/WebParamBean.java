package com.peldarix.d2clibrary.bean;

/**
 * The cuscParams of a deep link: the car (vin, and carType, the vehicle type "1", "2" or "3" of the
 * home data), and the user's phone.
 */
public class WebParamBean {
    private String vin;
    private String phone;
    private String carType;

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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
