/*
 * Holds one device record with identity, OS and login fields; only deviceName, lastLoginTime and
 * uniqueNo are non-null, and isCurrentDevice stays mutable.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

data class DeviceListBean(
    val createTime: String?,
    val delFlag: String?,
    val deviceName: String,
    val deviceTypeNo: String?,
    val id: String?,
    val lastLoginTime: String,
    val osType: String?,
    val osVersion: String?,
    val uniqueNo: String,
    val userId: String?,
    var isCurrentDevice: Boolean
)
