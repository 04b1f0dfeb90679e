package com.peldarix.d2clibrary.modules.travelrecord.bean;

/**
 * Answer of travelPath/environmentDrivingDto.
 */
public class GUIJIEntity {
}
