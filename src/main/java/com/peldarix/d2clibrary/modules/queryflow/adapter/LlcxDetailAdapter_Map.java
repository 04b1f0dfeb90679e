/*
 * Binds a list of map detail entries to ListView rows, each row showing three labelled lines built
 * from one entry: gifted flow with its duration in days, gift time and gift type. A new row view
 * is inflated only when the list view has no recycled view to offer. Its text views are looked up
 * once and cached in a ViewHolder stored as the view's tag. The list given to the constructor is
 * held by reference and read on every getCount, getItem and getView call.
 */
package com.peldarix.d2clibrary.modules.queryflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.MapDetailVO;

import java.util.List;

/**
 * Description     地图
 */

public class LlcxDetailAdapter_Map  extends BaseAdapter {

    private Context context;
    private List<MapDetailVO.ResultBean.DetailBean> list;


    public LlcxDetailAdapter_Map(Context context, List<MapDetailVO.ResultBean.DetailBean> list){
        this.context = context;
        this.list = list;


    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row and the
        // unguarded list.get there is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the parent supply layout params while the
            // list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_llcxdetail_wifi, parent, false);
            vh = new ViewHolder();
            vh.llBottom = convertView.findViewById(R.id.ll_bottom);
            vh.tvNo = convertView.findViewById(R.id.tv_No);
            vh.tvLlTime = convertView.findViewById(R.id.tv_ll_time);
            vh.tvLeixing = convertView.findViewById(R.id.tv_leixing);

            // The holder travels with the recycled view, so later binds skip findViewById and take
            // the cached views from the tag.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MapDetailVO.ResultBean.DetailBean bean = list.get(position);


        // Null and empty strings are treated alike. Each of the three fields falls back to its
        // bare label, so a recycled row never keeps text from its previous item. Example: flow
        // "1G" with duration 30 gives "赠送流量：1G/30天".
        if (bean.getApn2FlowControl()!=null && !bean.getApn2FlowControl().equals("")){
            vh.tvNo.setText("赠送流量："+bean.getApn2FlowControl()+"/"+bean.getDuration()+"天");
        }else{
            vh.tvNo.setText("赠送流量：");
        }

        if (bean.getBuyDonateTime()!=null && !bean.getBuyDonateTime().equals("")){
            vh.tvLlTime.setText("赠送时间："+bean.getBuyDonateTime());
        }else{
            vh.tvLlTime.setText("赠送时间：");
        }

        if (bean.getDonateType()!=null && !bean.getDonateType().equals("")){

            vh.tvLeixing.setText("赠送类型："+bean.getDonateType());

        }else{
            vh.tvLeixing.setText("赠送类型：");
        }





        return convertView;
    }

    /**
     * Caches the row's views for reuse; llBottom is looked up but not written in this adapter.
     */
    private static class ViewHolder {
        private LinearLayout llBottom;
        private TextView tvNo;
        private TextView tvLlTime;
        private TextView tvLeixing;

    }
}
