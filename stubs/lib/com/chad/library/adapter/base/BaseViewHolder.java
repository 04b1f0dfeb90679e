/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here
 * serves: only the members this SDK calls, written from its callers.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link BaseQuickAdapter}, with chainable setters for the views inside it. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The view with this id inside the row, or null. */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** A hidden view is INVISIBLE: it keeps its space in the row. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * A tap on this child goes to the adapter's OnItemChildClickListener, with the row's data
     * position, instead of the row's own click.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            if (adapter instanceof BaseQuickAdapter) {
                ((BaseQuickAdapter<?, ?>) adapter).onChildClick(v, getBindingAdapterPosition());
            }
        });
        return this;
    }
}
