/*
 * Feeds a list view from the caller's list of report rows, kept by reference, so a change to that
 * list shows after notifyDataSetChanged. getView reuses a recycled row when given one. It sets the
 * name, state text and state colour on every call, so nothing from an earlier row stays in a
 * reused one.
 */
package com.peldarix.d2clibrary.modules.vehiclereport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGBean;

import java.util.List;

/**
 * The rows of the health report: each system or maintenance item with its state, "异常" for a row
 * with details (type "0"), "正常" otherwise.
 */
public class CKBGAdapter extends BaseAdapter {

    private final List<CKBGBean> list;
    private final Context context;

    public CKBGAdapter(List<CKBGBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CKBGBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ckbg, parent, false);
        }
        CKBGBean bean = list.get(position);
        // Only the exact text "0" counts as a fault. "1", null or any other value shows as normal.
        boolean fault = "0".equals(bean.getType());
        ((TextView) convertView.findViewById(R.id.tv_ckbg_name)).setText(bean.getName());
        TextView state = convertView.findViewById(R.id.tv_ckbg_state);
        state.setText(fault ? "异常" : "正常");
        // Colour is set in both branches, so a recycled row that showed a fault is repainted when
        // it now shows a normal item.
        state.setTextColor(context.getResources().getColor(fault ? R.color.ckbg_fault : R.color.ckbg_normal));
        return convertView;
    }
}
