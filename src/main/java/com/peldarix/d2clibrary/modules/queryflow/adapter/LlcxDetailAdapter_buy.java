/*
 * Binds a list of string maps to item_llcxdetail_buy rows, each showing text fields from its map
 * and a bottom section that opens and closes when its ll_showArea is tapped. The open or closed
 * state is kept in showControl and indexed by list position rather than by view, so it survives
 * view recycling. A tap flips that position's flag and calls notifyDataSetChanged, so the host
 * asks getView to bind its rows again. getView then applies each row's flag to ll_bottom and
 * imgYou. Rows start closed because a new boolean array is all false.
 */
package com.peldarix.d2clibrary.modules.queryflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class LlcxDetailAdapter_buy extends BaseAdapter {

    private Context context;

    /**
     * Row data, read by the keys llz, qixian, buy, keyong, buytime, ordernum and qudao; a missing
     * key sets null text. The constructor reads its size, so it must be non-null when passed in.
     */
    private ArrayList<Map<String, String>> list;
    /**
     * Indexed by list position. Sized in the constructor and grown on bind when rows are added
     * to the list later.
     */
    private boolean[] showControl;  //控制列表里是否显示详细信息

    public LlcxDetailAdapter_buy(Context context, ArrayList<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        showControl = new boolean[list.size()];
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up once, then the holder is stored in
        // the row's tag so that recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_llcxdetail_buy, parent, false);
            holder = new ViewHolder();

            holder.ll_showArea = convertView.findViewById(R.id.ll_showArea);
            holder.ll_bottom = convertView.findViewById(R.id.ll_bottom);

            holder.tvLiuliangZong = convertView.findViewById(R.id.tv_liuliang_zong);
            holder.tvQixian = convertView.findViewById(R.id.tv_qixian);
            holder.imgYou = convertView.findViewById(R.id.img_you);
            holder.tvBuy = convertView.findViewById(R.id.tv_buy);
            holder.tvKeyong = convertView.findViewById(R.id.tv_keyong);
            holder.tvBuyTime = convertView.findViewById(R.id.tv_buy_time);
            holder.tvOrdernumber = convertView.findViewById(R.id.tv_ordernumber);
            holder.tvQudao = convertView.findViewById(R.id.tv_qudao);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = list.get(position);

        // This is set again on every bind because a recycled row may now show another position,
        // and the click listener reads this tag to pick the flag to flip.
        holder.ll_showArea.setTag(position); //tag正文信息的布局
        holder.tvLiuliangZong.setText(map.get("llz"));
        holder.tvQixian.setText(map.get("qixian"));
        holder.tvBuy.setText(map.get("buy"));
        holder.tvKeyong.setText(map.get("keyong"));
        holder.tvBuyTime.setText(map.get("buytime"));
        holder.tvOrdernumber.setText(map.get("ordernum"));
        holder.tvQudao.setText(map.get("qudao"));

        // 通过showControl的值来控制item的详细信息布局的显示与隐藏
        if (position >= showControl.length) {
            // Grows the flag array when rows were added after construction, keeping old flags and
            // filling new slots with false. For example, an adapter built with 3 rows that later
            // holds 5 copies the array to length 5 when it binds position 3.
            showControl = Arrays.copyOf(showControl, list.size());
        }
        if (showControl[position]) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.imgYou.setImageResource(R.mipmap.xia_llcxdetail);
        } else {
            // GONE rather than INVISIBLE, so a closed row leaves no space for the detail section.
            holder.ll_bottom.setVisibility(View.GONE);
            holder.imgYou.setImageResource(R.mipmap.you_llcxdetail);
        }

        holder.ll_showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag, which holds the position this row was last bound
                // to.
                int index = (int) v.getTag();
                //记录当前的position的展开/收缩状态,如果当前position处于展开状态，那么将状态设为收缩，反之亦反
                if (showControl[index]) {
                    showControl[index] = false;
                } else {
                    showControl[index] = true;
                }
                //刷新当前列表
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so a rebind only sets text, visibility and image.
     */
    private static class ViewHolder {

        LinearLayout ll_showArea;
        LinearLayout ll_bottom;

        TextView tvLiuliangZong;
        TextView tvQixian;
        ImageView imgYou;
        TextView tvBuy;
        TextView tvKeyong;
        TextView tvBuyTime;
        TextView tvOrdernumber;
        TextView tvQudao;
    }
}
