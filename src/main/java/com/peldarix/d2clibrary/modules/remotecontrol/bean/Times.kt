/*
 * Mutable hour and minute pair, both kept as strings, not numbers.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

data class Times(
    var hour: String,
    var minute: String
)
