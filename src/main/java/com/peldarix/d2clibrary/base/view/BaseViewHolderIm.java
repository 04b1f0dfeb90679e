/*
 * Adds a visibility setter to the adapter library's view holder that hides views with GONE rather
 * than INVISIBLE.
 */
package com.peldarix.d2clibrary.base.view;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseViewHolderIm extends BaseViewHolder {

    public BaseViewHolderIm(View view) {
        super(view);
    }
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        // GONE also gives up the view's layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
