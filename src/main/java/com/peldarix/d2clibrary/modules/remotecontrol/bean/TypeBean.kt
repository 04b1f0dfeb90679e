/*
 * Mutable selectable item pairing typeName, a checked flag and Int type.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

import androidx.annotation.Keep

@Keep
data class TypeBean(
    var typeName: String,
    var isChecked: Boolean,
    var type: Int
)
