/*
 * Carries one vehicle's charging, climate, door, range and lighting status, identified by vin.
 * Most values are held as plain strings.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

/**
 * Only cableDetected and chargingType are var and can change after construction. charge,
 * electricityEndurance, residualElectricity and chargingMode may be null, and automativeLighting
 * accepts Any type.
 */
data class ChargingBean(
    val airAff: String,
    val airAsap: String,
    val airConditioner: String,//空调温度
    val airConditionerTime: String,
    val airPrograms: String,
    val automativeLighting: Any,
    var cableDetected: String,
    val carDoor: String,
    val charge: String?,//充电中
    val chargeTime: String,//充电时间
    val chargingAff: String,
    val chargingPrograms: String,
    var chargingType: String,//充电类型
    val electricityEndurance: String?,//电续航
    val finallyPushTime: String,
    val fuelLife: String,//油续航
    val leftAfterDoor: String,
    val leftBeforeDoor: String,
    val rearWindow: String,
    val residualElectricity: String?,//剩余电量
    val rightAfterDoor: String,
    val rightBeforeDoor: String,
    val trunk: String,
    val vin: String,
    val chargingMode: String?//模式
)
