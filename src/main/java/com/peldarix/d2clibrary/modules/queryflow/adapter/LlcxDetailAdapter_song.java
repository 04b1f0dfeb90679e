/*
 * Binds a list of string maps to item_llcxdetail_song rows in the same way as the buy adapter, but
 * with no order-number field. Each row's ll_showArea toggles a bottom section. Per-position open
 * flags live in showControl, so they outlive view recycling. A tap flips the flag and calls
 * notifyDataSetChanged, and the rebind in getView shows or hides ll_bottom and swaps the imgYou
 * image to match. New rows start closed because boolean arrays default to false.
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

public class LlcxDetailAdapter_song extends BaseAdapter {

    private Context context;

    /**
     * Row data read by the keys llz, qixian, buy, keyong, buytime and qudao; a key that is absent
     * yields null text. It must be non-null at construction because the constructor sizes
     * showControl from it.
     */
    private ArrayList<Map<String, String>> list;
    /**
     * Indexed by list position. Sized in the constructor and grown on bind when rows are added
     * to the list later.
     */
    private boolean[] showControl;  //控制列表里是否显示详细信息

    public LlcxDetailAdapter_song(Context context, ArrayList<Map<String, String>> list) {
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
        // Inflation and view lookup happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_llcxdetail_song, parent, false);
            holder = new ViewHolder();

            holder.ll_showArea = convertView.findViewById(R.id.ll_showArea);
            holder.ll_bottom = convertView.findViewById(R.id.ll_bottom);

            holder.tvLiuliangZong = convertView.findViewById(R.id.tv_liuliang_zong);
            holder.tvQixian = convertView.findViewById(R.id.tv_qixian);
            holder.imgYou = convertView.findViewById(R.id.img_you);
            holder.tvBuy = convertView.findViewById(R.id.tv_buy);
            holder.tvKeyong = convertView.findViewById(R.id.tv_keyong);
            holder.tvBuyTime = convertView.findViewById(R.id.tv_buy_time);
            holder.tvQudao = convertView.findViewById(R.id.tv_qudao);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = list.get(position);

        // This is rewritten on each bind because recycled rows move between positions, and the
        // listener depends on this tag to locate the flag.
        holder.ll_showArea.setTag(position); //tag正文信息的布局
        holder.tvLiuliangZong.setText(map.get("llz"));
        holder.tvQixian.setText(map.get("qixian"));
        holder.tvBuy.setText(map.get("buy"));
        holder.tvKeyong.setText(map.get("keyong"));
        holder.tvBuyTime.setText(map.get("buytime"));
        holder.tvQudao.setText(map.get("qudao"));

        // 通过showControl的值来控制item的详细信息布局的显示与隐藏
        if (position >= showControl.length) {
            // Extends the flags to the current list size when a position is past the end, with old
            // values kept and new ones false. For example, an array of length 2 and a list of 4
            // give length 4 when position 2 is bound.
            showControl = Arrays.copyOf(showControl, list.size());
        }
        // An open row shows ll_bottom and the xia_llcxdetail image, and a closed row hides
        // ll_bottom with GONE and shows you_llcxdetail.
        if (showControl[position]) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.imgYou.setImageResource(R.mipmap.xia_llcxdetail);
        } else {
            holder.ll_bottom.setVisibility(View.GONE);
            holder.imgYou.setImageResource(R.mipmap.you_llcxdetail);
        }

        // Each bind attaches a new listener, which replaces the one set on this view for its
        // previous position.
        holder.ll_showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Holds one row's child views so they are looked up only once per inflated row.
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
        TextView tvQudao;
    }
}
