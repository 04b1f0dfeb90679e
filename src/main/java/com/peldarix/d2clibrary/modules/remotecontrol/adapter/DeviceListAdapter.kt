/*
 * Binds each DeviceListBean to an item_list_devices row. The row shows the device name and OS
 * version, a badge only for the current device, and an unbinding control whose taps go to the
 * adapter's child-click handling.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.modules.remotecontrol.bean.DeviceListBean

class DeviceListAdapter(data: MutableList<DeviceListBean>) : BaseQuickAdapter<DeviceListBean, BaseViewHolder>(R.layout.item_list_devices, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceListBean) {
        Log.i("test", "convert: ${item.osVersion}")
        // GONE rather than INVISIBLE, so rows for other devices leave no blank space where the
        // badge would be.
        helper.getView<TextView>(R.id.is_current_device_rtv).visibility = if (item.isCurrentDevice) View.VISIBLE else View.GONE
        helper.setText(R.id.devices_name_tv, item.deviceName)
                .setText(R.id.device_version_tv, item.osVersion)

        // Registers untying_rtv with BaseQuickAdapter, so its taps reach any
        // OnItemChildClickListener set on this adapter.
        helper.addOnClickListener(R.id.untying_rtv)
        if (helper.adapterPosition == data.size) {
            helper.setVisible(R.id.device_under_line, false)
        } else {
            helper.setVisible(R.id.device_under_line, true)
        }
    }
}
