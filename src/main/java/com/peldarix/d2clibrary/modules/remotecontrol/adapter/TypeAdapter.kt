/*
 * Renders each TypeBean as a dssdk_type_item row. The checked type is tinted color_C6B8AE and all
 * others are white, so the list shows one selection state per item.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.modules.remotecontrol.bean.TypeBean
import com.peldarix.d2clibrary.utils.UIUtils

class TypeAdapter(data: MutableList<TypeBean>) : BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.dssdk_type_item, data) {
    override fun convert(helper: BaseViewHolder, item: TypeBean) {
        helper.setText(R.id.type_name_tv, item.typeName)
        // Both colour branches are set because recycled holders would otherwise keep the previous
        // item's colour.
        if (item.isChecked) {
            helper.getView<TextView>(R.id.type_name_tv).setTextColor(UIUtils.getColor(R.color.color_C6B8AE))
        } else {
            helper.getView<TextView>(R.id.type_name_tv).setTextColor(UIUtils.getColor(R.color.white))
        }

        // With three types, only position 2 hides item_diver, so no divider follows the last row;
        // INVISIBLE keeps its space.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.item_diver, false)
        } else {
            helper.setVisible(R.id.item_diver, true)
        }
    }
}
