package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of BaseRecycleAdapter: a row's views, looked up once by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** A holder of a view made elsewhere, e.g. a header or footer. */
    public static BaseViewHolder getViewHolder(ViewGroup parent, View itemView) {
        return new BaseViewHolder(itemView);
    }

    /** A holder of a row inflated from layoutId into parent. */
    public static BaseViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getItemView() {
        return itemView;
    }
}
