package com.peldarix.d2clibrary.modules.cartrack;

/**
 * Answer of d2c/d2c/getSvnResponseDataByVin/{vin}.
 */
public class CarTrackBean {
}
