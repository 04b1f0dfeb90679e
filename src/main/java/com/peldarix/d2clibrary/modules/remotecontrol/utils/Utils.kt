/*
 * Keeps a fingerprint status string for each user in preferences, stored as one JSON-serialized
 * FingerPrintBean list under a single key. Reads and writes both parse the whole list with one
 * shared Gson instance and look for the entry whose userId equals ApplicationProvider.userId.
 * Writes then serialize the whole list back under the same key.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils

import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.modules.remotecontrol.bean.FingerPrintBean
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits
import com.peldarix.d2clibrary.utils.PreferenceUtils
import com.google.gson.Gson

object Utils {
    // Preference key holding the per-user fingerprint status list as JSON
    private const val KEY_USE_FINGERPRINT = "use_fingerprint_key"

    private val gson = Gson()

    /**
     * Returns an empty string when nothing is stored, when the list is null or when no entry
     * matches the current user; if entries repeat a user, the first match wins.
     */
    fun getFingerStatus(): String {
        val sp = PreferenceUtils.getInstance(ApplicationProvider.context)
        val json = sp.getString(KEY_USE_FINGERPRINT)
        if (Kits.Empty.check(json)) return ""
        val bean = gson.fromJson(json, FingerPrintBean::class.java)
        if (bean?.list != null) {
            bean.list?.forEach {
                if (it.userId == ApplicationProvider.userId) return it.status
            }
        }
        return ""
    }

    /**
     * Changes the first entry for the current user in place, or appends a new one when none
     * matches; an empty store starts a new list holding one entry.
     */
    fun setFingerStatus(status: String) {
        val sp = PreferenceUtils.getInstance(ApplicationProvider.context)
        val json = sp.getString(KEY_USE_FINGERPRINT)
        if (Kits.Empty.check(json)) {
            val list = mutableListOf(FingerPrintBean.StatusBean(ApplicationProvider.userId, status))
            val bean = FingerPrintBean(list)
            sp.setString(KEY_USE_FINGERPRINT, gson.toJson(bean))
            return
        }
        val bean = gson.fromJson(json, FingerPrintBean::class.java)
        bean.list.forEach {
            if (it.userId == ApplicationProvider.userId) {
                it.status = status
                sp.setString(KEY_USE_FINGERPRINT, gson.toJson(bean))
                return
            }
        }
        bean.list.add(FingerPrintBean.StatusBean(ApplicationProvider.userId, status))
        sp.setString(KEY_USE_FINGERPRINT, gson.toJson(bean))
    }

    /**
     * Both an empty result and any status other than "1" give false.
     */
    fun checkStatus(): Boolean = getFingerStatus() == "1"
}
