/*
 * Binds the text of each item in a popup selection list. The first row is drawn in #C6B8AE and the
 * others in white. The divider is hidden only on the last row, whose index is taken from the list
 * the adapter was built with.
 */
package com.peldarix.d2clibrary.modules.ecodriving.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveSelectBean;

import java.util.List;

public class DrivePopuWindowAdapter extends BaseQuickAdapter<DriveSelectBean, BaseViewHolder> {

    private List<DriveSelectBean> data;

    public DrivePopuWindowAdapter(List<DriveSelectBean> data) {
        super(R.layout.popuwindow_item, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DriveSelectBean item) {
        helper.setText(R.id.popu_car_num_tv, item.getText());
        TextView textView = (TextView) helper.getView(R.id.popu_car_num_tv);
        if (helper.getPosition() == 0) {
            textView.setTextColor(Color.parseColor("#C6B8AE"));
        } else {
            // Both colours are set explicitly because rows are recycled and would otherwise keep
            // the colour of an earlier position.
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (helper.getAdapterPosition() == data.size() - 1) {
            helper.setVisible(R.id.item_diver, false);
        } else {
            helper.setVisible(R.id.item_diver, true);
        }
    }
}
