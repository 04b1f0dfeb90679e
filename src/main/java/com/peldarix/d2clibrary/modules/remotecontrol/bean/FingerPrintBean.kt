/*
 * Wraps a mutable list of per-user status entries; @Keep stops shrinking from renaming the fields
 * that Gson maps by name.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
data class FingerPrintBean(
    val list: MutableList<StatusBean>
) {
    /**
     * Yields an empty string for an empty list, otherwise just the JSON array of entries, without
     * the surrounding list field.
     */
    override fun toString(): String {
        val gson = Gson()
        return if (list.isEmpty()){
            ""
        }else{
            gson.toJson(list)
        }
    }

    @Keep
    class StatusBean(
        val userId: String,
        var status: String
    )
}
