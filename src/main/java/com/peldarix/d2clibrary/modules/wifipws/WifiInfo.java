package com.peldarix.d2clibrary.modules.wifipws;

/**
 * Answer of wifi/info-service: the car's Wi-Fi name.
 */
public class WifiInfo {
    private String wifiSsid;

    public String getWifiSsid() {
        return wifiSsid;
    }
}
