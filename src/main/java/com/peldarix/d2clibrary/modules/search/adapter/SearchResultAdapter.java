/*
 * Binds search result rows that show a POI's title, a straight-line distance and an address, and
 * exposes two tappable areas per row to the adapter's child-click listener. The up value given at
 * construction picks the distance origin for every row. "0" measures from myLatlng. Any other
 * value measures from the searched position and also hides the divider and the address.
 */
package com.peldarix.d2clibrary.modules.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.utils.DistanceUtil;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> {
    List<MyPoiItem> list;
    Context context;
    LayoutInflater inflater;

    /**
     * up must not be null, because convert calls up.equals on every bind; myLatlng is stored as
     * given and is only read in the "0" case.
     */
    public SearchResultAdapter(List<MyPoiItem> list, Context context, LatLng myLatlng, String up) {
        super(R.layout.item_explorefind_searchresult, list);
        this.list = list;
        this.context = context;
        this.myLatlng = myLatlng;
        this.up = up;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null or empty kept list counts as 0; otherwise the count is its size.
        return (null == list || list.size() == 0) ? 0 : list.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPoiItem map) {
        MyHolder holder = new MyHolder();

        holder.tvShopName = helper.itemView.findViewById(R.id.tv_shopName);
        holder.tvKm = helper.itemView.findViewById(R.id.tv_km);
        holder.tvAddress = helper.itemView.findViewById(R.id.tv_address);

        holder.llSzb = helper.itemView.findViewById(R.id.ll_szb);
        holder.llDh = helper.itemView.findViewById(R.id.ll_dh);
        holder.view_line = helper.itemView.findViewById(R.id.view_line);
        // A null or empty title leaves the name blank; the "" + prefix only turns the title into a
        // String.
        if (map.getPoiItem().getTitle() != null && !map.getPoiItem().getTitle().equals("")) {
            holder.tvShopName.setText("" + map.getPoiItem().getTitle());

        } else {
            holder.tvShopName.setText("");
        }
        // latlngB is overwritten on each bind, so it only ever holds the coordinates of the row
        // bound last.
        latlngB = new LatLng(map.getPoiItem().getLatLonPoint().getLatitude(), map.getPoiItem().getLatLonPoint().getLongitude());
        // calculateLineDistance gives a straight-line distance in metres. It is not a route
        // length. myLatlng must be set before the first bind when up is "0".
        if (up.equals("0")) {
            //距离
            distance = AMapUtils.calculateLineDistance(myLatlng, latlngB);
            holder.tvKm.setText(DistanceUtil.formateDistance(distance));
        } else {
            // Measured from the place searched around, as the detail panel does.
            distance = AMapUtils.calculateLineDistance(ApplicationProvider.getSeatchLatlng(), latlngB);
            // In this case the formatted distance gets a fixed text prefix in front of it.
            holder.tvKm.setText("距离查询位置" + DistanceUtil.formateDistance(distance));
            // Only this branch hides the divider and the address, but the address text below is
            // still set on the hidden view.
            holder.view_line.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
        }
        if (map.getPoiItem().getSnippet() != null && !map.getPoiItem().getSnippet().equals("")) {

            holder.tvAddress.setText("" + map.getPoiItem().getSnippet());
        } else {
            holder.tvAddress.setText("");
        }

        // Taps on these two areas reach the adapter's child-click listener with the row position,
        // and the caller tells them apart by view id.
        helper.addOnClickListener(R.id.ll_szb);
        helper.addOnClickListener(R.id.ll_dh);

    }

    class MyHolder {
        private TextView tvShopName, tvKm, tvAddress;

        private View view_line;
        private LinearLayout llSzb, llDh;
    }

    LatLng myLatlng;
    String up = "";
    LatLng latlngB;
    private float distance;

}
