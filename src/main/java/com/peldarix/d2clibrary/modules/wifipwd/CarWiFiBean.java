package com.peldarix.d2clibrary.modules.wifipwd;

/**
 * Answer of wifi/info-service: the car's Wi-Fi name and password, and whether it is activated
 * (actived "1").
 */
public class CarWiFiBean {
    private String wifiSsid;
    private String wifiPassword;
    private String actived;

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getActived() {
        return actived;
    }
}
