package com.peldarix.d2clibrary.modules.wifipws;

/**
 * Answer of wifi/info-service.
 */
public class WifiInfo {
}
