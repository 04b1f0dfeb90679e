/*
 * Pairs two nullable strings, ak and ct; either may be absent.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

data class BaseBean(
    val ak: String?,
    val ct: String?
)
