package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * Answer of Environment/driving-search.
 */
public class DriveBean {
}
