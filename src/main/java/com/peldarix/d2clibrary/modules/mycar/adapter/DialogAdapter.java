/*
 * Binds dialog option rows: each shows its type name in one colour when checked and another when
 * not, with a divider shown on every row except the last.
 */
package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.bean.DialogType;

import java.util.List;

public class DialogAdapter extends BaseQuickAdapter<DialogType, com.chad.library.adapter.base.BaseViewHolder> {

    private List<DialogType>data;
    public DialogAdapter(List<DialogType> data) {
        super(R.layout.dssdk_diglog_item, data);
        this.data = data;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, DialogType item) {
        helper.setText(R.id.type_name_tv, item.getTypeName());
        if (item.isChecked()){
            helper.setTextColor(R.id.type_name_tv, Color.parseColor("#FFFFFF"));
        }else {
            helper.setTextColor(R.id.type_name_tv, Color.parseColor("#C6B8AE"));
        }
        // Compares against the size of the list passed to the constructor, so the divider is
        // hidden only on the final row of that list.
        if(helper.getAdapterPosition()==data.size()-1){
            helper.setVisible(R.id.item_diver,false);
        }else {
            helper.setVisible(R.id.item_diver,true);
        }
    }
}
