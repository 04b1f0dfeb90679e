/*
 * Binds search suggestion rows: each MyPoiItem's wrapped POI supplies a title line and an address
 * line, set into the ds_search_item layout as BaseQuickAdapter calls convert for each visible row.
 * The list passed in is both handed to the base class and kept here for counting.
 */
package com.peldarix.d2clibrary.modules.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.utils.Kits;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> {
    List<MyPoiItem> list;
    Context context;
    LayoutInflater inflater;

    public SearchAdapter(List<MyPoiItem> list, Context context) {
        super(R.layout.ds_search_item, list);
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Counts the list kept in this class, so null or empty gives 0 and, for example, three
        // items give 3.
        return (null == list || list.size() == 0) ? 0 : list.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPoiItem map) {
        // A new holder is made on every bind and only groups the two looked-up views locally;
        // nothing is cached on the row.
        final MyHolder holder = new MyHolder();
        holder.tvTag = helper.itemView.findViewById(R.id.tv_tag);
        holder.tvAddress = helper.itemView.findViewById(R.id.tv_address);
        if (!Kits.Empty.check(map.getPoiItem().getTitle())) {

            holder.tvTag.setText(map.getPoiItem().getTitle());
        } else {
            holder.tvTag.setText("");
        }
        latlngB = new LatLng(map.getPoiItem().getLatLonPoint().getLatitude(), map.getPoiItem().getLatLonPoint().getLongitude());
        if (!Kits.Empty.check(map.getPoiItem().getCityName())) {

            // The three parts are joined with no separator, so city "X", getAdName "Y" and snippet
            // "Z" show as "XYZ". An empty city name shows "--" even when the other parts are
            // present.
            holder.tvAddress.setText(map.getPoiItem().getCityName()+map.getPoiItem().getAdName()+map.getPoiItem().getSnippet());
        } else {
            holder.tvAddress.setText("--");
        }

    }

    class MyHolder {
        private TextView tvTag, tvAddress;

    }


    LatLng myLatlng;

    String up = "";
    LatLng latlngB;
    private float distance;



}
