/*
 * Binds saved-place rows that switch between two modes, driven by the isDeleteStatus flag. Normal
 * mode offers navigation and collection actions; delete mode is a multi-select mode. Callers flip
 * the flag with setDeleteStatus and then rebind rows, and each bind reads the flag together with
 * the item's own checked states.
 */
package com.peldarix.d2clibrary.modules.search.adapter;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.CheckImageview;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;

import java.util.List;

public class ShouCangAdapter extends BaseQuickAdapter<ShouCangListEntity.ResultBean.AppMapCollectionBean, BaseViewHolder> {
    LatLng latLng;
    public ShouCangAdapter(List<ShouCangListEntity.ResultBean.AppMapCollectionBean> data, LatLng latLng) {
        super(R.layout.item_tsfx_shoucang,data);
        this.latLng = latLng;
    }



    private boolean isDeleteStatus = false;//删除多选状态
    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    /**
     * Only stores the flag; rows already on screen keep their old look until they are bound again.
     */
    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper,  ShouCangListEntity.ResultBean.AppMapCollectionBean item) {


        //如果在删除按钮点击状态下，关闭导航功能
        if (isDeleteStatus()) {
            // In delete mode the check area is shown and mirrors item.isChecked. The navigation
            // and collection views are disabled, and only check_ll reports taps.
            helper.getView(R.id.check_ll).setVisibility(View.VISIBLE);
            ((CheckImageview)helper.getView(R.id.collection_check_im)).setChecked(item.isChecked());
            helper.getView(R.id.collection_navigation_im).setEnabled(false);
            helper.getView(R.id.collection_collection_tv).setEnabled(false);
            helper.addOnClickListener(R.id.check_ll);
        } else {
            helper.getView(R.id.collection_navigation_im).setEnabled(true);
            helper.getView(R.id.collection_collection_tv).setEnabled(true);
            // Normal mode hides the check area and reports taps on the navigation and collection
            // views instead.
            helper.getView(R.id.check_ll).setVisibility(View.GONE);
            helper.addOnClickListener(R.id.collection_navigation_im).addOnClickListener(R.id.collection_collection_tv);
        }

        helper.setText(R.id.collection_name_tv, item.getPoiName());

        helper.setText(R.id.collection_location_name_tv,item.getPoiAddress());
        //设置收藏按钮的状态
        ((CheckImageview)helper.getView(R.id.collection_check_im2)).setChecked(item.isCollectionChecked());
    }
}
