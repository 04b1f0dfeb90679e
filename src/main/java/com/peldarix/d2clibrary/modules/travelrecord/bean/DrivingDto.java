package com.peldarix.d2clibrary.modules.travelrecord.bean;

/**
 * Answer of DrivingRecord/driving-line.
 */
public class DrivingDto {
}
