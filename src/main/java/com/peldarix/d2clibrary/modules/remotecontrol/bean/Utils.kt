/*
 * Keeps a per-user status string inside one preference entry, "use_fingerprint_key", stored as a
 * JSON-serialized FingerPrintBean. getFingerStatus parses that entry and returns the status of
 * ApplicationProvider.userId. setFingerStatus changes that user's entry or appends a new one, then
 * writes the whole object back. checkStatus turns the read value into a Boolean. Every call reads
 * the context and user id from ApplicationProvider at call time.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean

import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.utils.Kits
import com.peldarix.d2clibrary.utils.PreferenceUtils
import com.google.gson.Gson

object Utils {

    /**
     * One shared Gson instance parses and writes the entry for every call.
     */
    private val gson = Gson()

    fun getFingerStatus(): String {
        val status: String
        val str =  PreferenceUtils.getInstance(ApplicationProvider.context)
            .getString("use_fingerprint_key")
        // An empty stored string gives ""; a user with no entry also gives "", since statusS
        // starts empty.
        status = if (Kits.Empty.check(str)) {
            ""
        } else {
            val bean = gson.fromJson(str, FingerPrintBean::class.java)
            val list = bean.list
            var statusS = ""
            for (i in list.indices) {
                // The first matching entry wins; later duplicates for the same user are ignored.
                if (list[i].userId == ApplicationProvider.userId) {
                    statusS = list[i].status
                    break
                }

            }
            statusS
        }
        return status
    }

    fun setFingerStatus(status: String) {
        val str = PreferenceUtils.getInstance(ApplicationProvider.context)
            .getString("use_fingerprint_key")
        if (Kits.Empty.check(str)) {  //用户列表为空
            val list: MutableList<FingerPrintBean.StatusBean> =
                mutableListOf(FingerPrintBean.StatusBean(ApplicationProvider.userId, status))
            val list2 = FingerPrintBean(list)
            PreferenceUtils.getInstance(ApplicationProvider.context)
                .setString("use_fingerprint_key", gson.toJson(list2))
        } else { // 不为空
            val bean = gson.fromJson(str, FingerPrintBean::class.java)
            val list = bean.list
            var hasUser = false
            val it = list.listIterator()
            while (it.hasNext()) {
                val nextI = it.next()
                // Changes the entry in place, so serializing bean afterwards stores the new
                // status.
                if (nextI.userId == ApplicationProvider.userId) {
                    hasUser = true
                    nextI.status = status
                    break
                }
            }
            if (hasUser) {
                PreferenceUtils.getInstance(ApplicationProvider.context)
                    .setString("use_fingerprint_key", gson.toJson(bean))
            } else {
                // Adding to bean.list mutates bean itself, so toJson(bean) also writes the new
                // user.
                list.add(FingerPrintBean.StatusBean(ApplicationProvider.userId, status))
                PreferenceUtils.getInstance(ApplicationProvider.context)
                    .setString("use_fingerprint_key", gson.toJson(bean))
            }
        }

    }

    fun checkStatus(): Boolean {
        // True only when the status equals the string "1"; a user with no entry gives false.
        return getFingerStatus() == 1.toString()
    }
}
