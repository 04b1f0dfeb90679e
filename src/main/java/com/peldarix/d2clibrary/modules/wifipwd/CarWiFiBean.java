package com.peldarix.d2clibrary.modules.wifipwd;

/**
 * Answer of wifi/info-service.
 */
public class CarWiFiBean {
}
