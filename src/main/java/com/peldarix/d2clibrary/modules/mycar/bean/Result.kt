/*
 * Vehicle fields that CarInfoActivity shows, all non-null strings, including vin, engine number
 * and plate.
 */
package com.peldarix.d2clibrary.modules.mycar.bean

data class Result(
    val brandName: String,
    val carSysName: String,
    val carTypeName: String,
    val colorName: String,
    val engineNo: String,
    val plateNumber: String,
    val tstate: String,
    val vin: String
)
