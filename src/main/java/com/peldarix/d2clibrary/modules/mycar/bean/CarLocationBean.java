package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * The car's last known place, kept as JSON in preferences under MapConst.CAR_LOCATION.
 */
public class CarLocationBean {
    private String city;

    public String getCity() {
        return city;
    }
}
