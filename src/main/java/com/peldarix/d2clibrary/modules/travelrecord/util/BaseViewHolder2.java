/*
 * View holder for the adapter library in which setVisible(false) sets the view to GONE, which
 * takes it out of layout, and returns this holder so calls can be chained.
 */
package com.peldarix.d2clibrary.modules.travelrecord.util;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseViewHolder2 extends BaseViewHolder {

    public BaseViewHolder2(View view) {
        super(view);
    }

    /**
     * 设置控件的显示和隐藏
     */
    @Override
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view =getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

}
