/*
 * Binds each record row: start time, duration, and start and end charge levels, each level shown
 * as text plus a progress bar. The adapter is built over the activity's own list, so the rows
 * follow whatever that list holds.
 */
package com.peldarix.d2clibrary.modules.chargingrecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.view.BaseViewHolderIm;
import com.peldarix.d2clibrary.utils.Kits;

import java.util.List;

public class CDDDViewAdapter extends BaseQuickAdapter<CDDDEntity.ResultBean, BaseViewHolderIm> {
    List<CDDDEntity.ResultBean> datas;

    public CDDDViewAdapter(List<CDDDEntity.ResultBean> data) {
        super(R.layout.item_cddd, data);
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolderIm helper, CDDDEntity.ResultBean item) {
        if (null == item || item.equals("")) {
            return;
        } else {
            // An empty start time is written as a blank string, so a recycled row does not keep
            // the previous item's text.
            if (!Kits.Empty.check(item.getStartTime())) {
                helper.setText(R.id.tv_cdsj, item.getStartTime());
            } else {
                helper.setText(R.id.tv_cdsj,  "");
            }

            if (!Kits.Empty.check(item.getDuration())) {
                helper.setText(R.id.tv_time, item.getDuration());
            } else {
                helper.setText(R.id.tv_time, item.getDuration());
            }

            if (!Kits.Empty.check(item.getStartSOC())) {
                helper.setText(R.id.tv_start_dl, "开始电量:" + item.getStartSOC());
                // The progress value is the text before the first "%": "85%" gives "85" and then
                // 85. A value without "%" makes indexOf return -1 and substring throw, and
                // non-digit text makes parseInt throw.
                int parseInt = Integer.parseInt(item.getStartSOC().substring(0, item.getStartSOC().indexOf("%")));

                helper.setProgress(R.id.progress1, parseInt);
            } else {
                helper.setText(R.id.tv_start_dl, "开始电量:" );
                // Reset to 0 so a recycled row does not keep the old bar.
                helper.setProgress(R.id.progress1, 0);
            }

            if (!Kits.Empty.check(item.getEndSOC())) {
                helper.setText(R.id.tv_end_dl, "结束电量:" + item.getEndSOC());
                int parseInt = Integer.parseInt(item.getEndSOC().substring(0, item.getEndSOC().indexOf("%")));
                helper.setProgress(R.id.progress2, parseInt);
            } else {
                helper.setText(R.id.tv_end_dl, "结束电量:");
                helper.setProgress(R.id.progress2, 0);
            }

        }


    }

}
