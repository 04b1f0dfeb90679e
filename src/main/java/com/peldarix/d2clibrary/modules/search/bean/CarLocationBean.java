package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of veh/find-my-car.
 */
public class CarLocationBean {
}
