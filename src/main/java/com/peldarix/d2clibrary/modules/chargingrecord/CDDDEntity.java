package com.peldarix.d2clibrary.modules.chargingrecord;

/**
 * Answer of charge/get-records.
 */
public class CDDDEntity {
}
