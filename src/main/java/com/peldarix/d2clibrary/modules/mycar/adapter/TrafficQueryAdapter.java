/*
 * Shows vehicle-flow entries from a home-page response: each row gets a label, an icon loaded by
 * URL through Glide, and a value text. Row count and contents come straight from the list given to
 * the constructor, which is held by reference.
 */
package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;

import java.util.List;

public class TrafficQueryAdapter extends RecyclerView.Adapter<TrafficQueryAdapter.HomeViewHolder> {
    private final Context context;
    private final List<HomePageBean.ResultDTO.IndexVehicleFlowVODTO> querylist;

    public TrafficQueryAdapter(Context context, List<HomePageBean.ResultDTO.IndexVehicleFlowVODTO> querylist) {
        this.context = context;
        this.querylist = querylist;
    }

    @NonNull
    @Override
    public TrafficQueryAdapter.HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_traffic_query, parent, false);
        return new TrafficQueryAdapter.HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrafficQueryAdapter.HomeViewHolder holder, int position) {
            // Every field is set on each bind, so recycled rows never keep the previous entry's
            // text. The icon request replaces any earlier one on the same ImageView.
            holder.tv_traffic_query_title.setText(querylist.get(position).getLabel());
            Glide.with(context)
                    .load(querylist.get(position).getIconUrl())
                    .into(holder.iv_traffic_query_icon);
            // The value is shown as given, without any formatting.
            holder.tv_traffic_query_time.setText(querylist.get(position).getValue());

    }

    @Override
    public int getItemCount() {
        return querylist.size();
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_traffic_query_icon;
        TextView tv_traffic_query_title,tv_traffic_query_time;
        /**
         * The three views are found once here, so binding needs no lookups.
         */
        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_traffic_query_icon = itemView.findViewById(R.id.iv_traffic_query_icon);
            tv_traffic_query_title = itemView.findViewById(R.id.tv_traffic_query_title);
            tv_traffic_query_time = itemView.findViewById(R.id.tv_traffic_query_time);
        }
    }
}
