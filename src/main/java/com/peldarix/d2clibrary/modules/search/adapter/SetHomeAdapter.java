/*
 * Binds address-choice rows for picking a saved place: each POI shows its title and a composed
 * address, plus a button whose label depends on the type given at construction. Taps on the button
 * area go to the adapter's child-click listener, where the caller handles the chosen item.
 */
package com.peldarix.d2clibrary.modules.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;

import java.util.List;

public class SetHomeAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> {
    List<MyPoiItem> list;
    Context context;
    LayoutInflater inflater;

    @Override
    public int getItemCount() {
        // A null or empty kept list counts as 0; otherwise the count is its size.
        return (null == list || list.size() == 0) ? 0 : list.size();
    }

    /**
     * type must be non-null because convert compares it on each bind. "company" gives the company
     * label, and any other value gives the home label.
     */
    public SetHomeAdapter(List<MyPoiItem> list, Context context,String type ) {
        super(R.layout.item_explorefind_sethome, list);
        this.list = list;
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);

    }



    @Override
    protected void convert(BaseViewHolder helper, MyPoiItem map) {
        MyHolder holder = new MyHolder();
        holder.tvShopName = helper.itemView.findViewById(R.id.tv_shopName);
        holder.tvAddress = helper.itemView.findViewById(R.id.tv_address);
        holder.llSethome = helper.itemView.findViewById(R.id.ll_sethome);

        holder.tv_sethome = helper.itemView.findViewById(R.id.tv_sethome);
        if (map.getPoiItem().getTitle() != null && !map.getPoiItem().getTitle().equals("")) {
            holder.tvShopName.setText("" + map.getPoiItem().getTitle());

        } else {
            holder.tvShopName.setText("");
        }
        // The address depends only on the snippet being present, yet it joins city, getAdName and
        // snippet with no separator, so "X", "Y" and "Z" show as "XYZ".
        if (map.getPoiItem().getSnippet() != null && !map.getPoiItem().getSnippet().equals("")) {

            holder.tvAddress.setText(map.getPoiItem().getCityName()+map.getPoiItem().getAdName()+map.getPoiItem().getSnippet());

        } else {
            holder.tvAddress.setText("");
        }
        if(type.equals("company")){
            holder.tv_sethome.setText("设置为公司地址");
        } else {
            holder.tv_sethome.setText("设置为家庭住址");
        }
        // Registered on every bind so that recycled rows keep reporting taps on ll_sethome.
        helper.addOnClickListener(R.id.ll_sethome);
    }

    class MyHolder {
        private TextView tvShopName, tvAddress,tv_sethome;
        private LinearLayout llSethome;
    }

    String type;


}
