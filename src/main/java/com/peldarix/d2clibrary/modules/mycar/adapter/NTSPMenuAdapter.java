/*
 * Menu adapter built on BaseRecycleAdapter. Each MenuBean row is sized to share the screen width,
 * shows an icon and a title looked up from IconMap by the item's service code, and reports taps to
 * the listener given at construction.
 */
package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.bean.IconMap;
import com.peldarix.d2clibrary.modules.mycar.bean.MenuBean;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;
import com.peldarix.d2clibrary.utils.ScreenUtils;

public class NTSPMenuAdapter extends BaseRecycleAdapter<MenuBean> {

    private OnMenuItemClickListener listener;

    public NTSPMenuAdapter(Context context, int layoutId, OnMenuItemClickListener listener) {
        super(context, layoutId);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, final MenuBean menuBean, boolean isHeader, final int position) {
        LinearLayout rootView = (LinearLayout) holder.getView(R.id.ll_root_view);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Cell width is the screen width minus 32dp, split across at most 4 cells. For example, a
        // 1080px screen at density 3 gives (1080 - 96) / 4 = 246px per cell, while 2 items get
        // 492px each. getItemCount also counts any header or footer.
        int nums = getItemCount()<4?getItemCount():4;
        layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dipTopx(mContext,32))/nums;
        rootView.setLayoutParams(layoutParams);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ivIcon.setImageResource(IconMap.getIconMenu(menuBean.getServiceCode()).getMenuIconRes());
        tvTitle.setText(IconMap.getIconMenu(menuBean.getServiceCode()).getMenuTextRes());
        // Passes the position captured at bind time along with the item. Taps do nothing when the
        // listener is null.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(menuBean,position);
            }
        });
    }

    public interface OnMenuItemClickListener {
        void onItemClick(MenuBean menuBean,int position);
    }
}
