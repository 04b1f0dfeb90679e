/*
 * Shows remote-control entries from a home-page response. Each row inflates one item layout, sets
 * the label text and loads the icon URL into the image with Glide. The list is held by reference,
 * so the row count follows whatever that list holds when RecyclerView asks.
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

public class RemoteControlAdapter extends RecyclerView.Adapter<RemoteControlAdapter.HomeViewHolder> {
    private final Context context;
    private final List<HomePageBean.ResultDTO.IndexRemoteControlIconListVOListDTO> remotlist;

    public RemoteControlAdapter(Context context, List<HomePageBean.ResultDTO.IndexRemoteControlIconListVOListDTO> remotlist) {
        this.context = context;
        this.remotlist = remotlist;
    }

    @NonNull
    @Override
    public RemoteControlAdapter.HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_remote_control, parent, false);
        return new RemoteControlAdapter.HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemoteControlAdapter.HomeViewHolder holder, int position) {
        holder.tv_remote_control_title.setText(remotlist.get(position).getLabel());
        // Glide loads the icon asynchronously. Because the request targets this ImageView, a later
        // bind of a recycled holder replaces the earlier request.
        Glide.with(context)
                .load(remotlist.get(position).getIconUrl())
                .into(holder.iv_remote_control_icon);
    }

    @Override
    public int getItemCount() {
        return remotlist.size();
    }

    /**
     * Views are looked up once per holder rather than on every bind.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_remote_control_icon;
        TextView tv_remote_control_title;
        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_remote_control_icon = itemView.findViewById(R.id.iv_remote_control_icon);
            tv_remote_control_title = itemView.findViewById(R.id.tv_remote_control_title);
        }
    }
}
