/*
 * Immutable holder of request identifiers, a url and the Int surplusTimes.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

data class RequestBean(
    val appId: String,
    val deviceType: String,
    val requestId: String,
    val surplusTimes: Int,
    val url: String,
    val userId: String
)
