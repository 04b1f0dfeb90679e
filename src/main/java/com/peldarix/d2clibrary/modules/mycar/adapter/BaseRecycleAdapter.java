/*
 * Generic RecyclerView adapter that lays out at most one header view, then the data items of type
 * T, then at most one footer view, and hands each bound row to the subclass's convert. Positions
 * are translated between adapter indexes and data indexes by the header count. Each mutator pairs
 * its list change with a matching fine-grained or full notification. When auto-load is enabled
 * before attachment, a scroll listener calls the load-more callback once the list stops at its
 * bottom, and loadComplete re-arms it.
 */
package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    /**
     * Data items only; the adapter position of item i is i plus the header count.
     */
    protected List<T> mData = new ArrayList<>();
    /**
     * Holds at most one view, because addHeader adds only when the list is empty and replaceHeader
     * clears it first; the footer list follows the same rule.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();

    /**
     * Any view type other than HEADER_VIEW and FOOTER_VIEW is inflated from layoutId in
     * onCreateViewHolder, so codes returned by getItemDifViewType must not reuse those two values.
     */
    protected static final int NORMAL_VIEW = 0x00000001;
    protected static final int HEADER_VIEW = 0x00000002;
    protected static final int FOOTER_VIEW = 0x00000003;

    protected int layoutId;

    /**
     * Read only in onAttachedToRecyclerView, so it must be set before the adapter is attached for
     * the scroll listener to be added at all.
     */
    private boolean canAutoLoad = false;
    private OnLoadMoreListener mOnLoadMoreListener;//加载更多的监听

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only when scrolling stops and the list cannot scroll further down. Clearing
            // canLoad before calling loadMore keeps later idle events from firing again until
            // loadComplete sets it back.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (canScroll(recyclerView)){
                    if (canLoad && mOnLoadMoreListener != null) {
                        canLoad = false;
                        mOnLoadMoreListener.loadMore();//判断是否能够加载
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Starts false, so loadMore fires only after loadComplete has been called at least once.
     */
    private boolean canLoad;

    /**
     * Copies the given items into mData; a null list leaves the adapter empty.
     */
    public BaseRecycleAdapter(Context context, int layoutId, List<T> list) {
        mContext = context;
        this.layoutId = layoutId;
        if (list != null) {
            mData.addAll(list);
        }
    }

    public BaseRecycleAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public List<T> getListData() {
        return mData;
    }

    public List<View> getFooterViews() {
        return mFooterViews;
    }

    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    public void clearHeaders() {
        if (mHeaderViews.size() > 0) {
            mHeaderViews.clear();
        }
    }

    public void clearFooter() {
        mFooterViews.clear();
    }

    /**
     * Throws on null. If a header already exists the call does nothing, so replaceHeader is the
     * way to swap it.
     */
    public void addHeader(View view) {
        if (view == null) {
            throw new RuntimeException("header is null");
        }

        if (mHeaderViews.size() == 0) {
            mHeaderViews.add(view);
            notifyItemInserted(0);
        }
    }

    /**
     * Null is ignored here, unlike in addHeader. An existing header is swapped in place and
     * position 0 is rebound; otherwise this falls through to addHeader.
     */
    public void replaceHeader(View view) {
        if (view == null) {
            return;
        }
        if (mHeaderViews.size() > 0) {
            mHeaderViews.clear();
            mHeaderViews.add(view);
            notifyItemChanged(0);
        } else {
            addHeader(view);
        }
    }

    public void removeHeader() {
        if (mHeaderViews.size() == 0) {
            return;
        }
        mHeaderViews.remove(0);
        // Reports a removal at position 0 when rows remain, and a full refresh when the adapter is
        // now empty.
        if (getItemCount() > 0) {
            notifyItemRemoved(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View view) {
        if (view == null) {
            throw new RuntimeException("footer is null");
        }

        // After adding, getItemCount includes the footer, so getItemCount() - 1 is its position;
        // for example, 1 header and 3 items put the footer at 4.
        if (mFooterViews.size() == 0) {
            mFooterViews.add(view);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (mFooterViews.size() == 0) {
            return;
        }
        // After removal the count is one lower, so getItemCount() equals the footer's old
        // position: with 1 header and 3 items the count drops from 5 to 4, and position 4 is
        // reported removed.
        mFooterViews.remove(0);
        if (getItemCount() > 0) {
            notifyItemRemoved(getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows reuse the stored View itself as the item view.
        if (viewType == HEADER_VIEW) {
            return BaseViewHolder.getViewHolder(parent, mHeaderViews.get(0));
        } else if (viewType == FOOTER_VIEW) {
            return BaseViewHolder.getViewHolder(parent, mFooterViews.get(0));
        }
        return BaseViewHolder.getViewHolder(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == NORMAL_VIEW) {
            // Converts the adapter position to a data index; for example, with one header,
            // position 3 reads mData.get(2).
            int p = position - getHeaderCount();
            convert(holder, mData.get(p), false, position);
        }

        // Header and footer rows get a null item, and isHeader tells them apart. For every row
        // type, position stays the adapter position, not the data index.
        if (type == HEADER_VIEW) {
            convert(holder, null, true, position);
        }

        if (type == FOOTER_VIEW) {
            convert(holder, null, false, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + getHeaderCount() + getFooterCount();
    }

    public abstract void convert(BaseViewHolder viewHolder, T t, boolean isHeader, int position);

    public int getDataNum() {
        return mData.size();
    }

    /**
     * Empties the data and drops the footer. The only notification is the one removeFooter sends,
     * whereas clearData also refreshes all rows.
     */
    public void clearAllData() {
        mData.clear();
        removeFooter();
    }

    public void clearData() {
        mData.clear();
        removeFooter();
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing items rather than replacing them; setNewData replaces them.
     */
    public void setDatas(List<T> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        // The insert position is taken before adding: with 1 header and 3 items, 2 new items are
        // reported at positions 4 and 5.
        int position = getDataNum() + getHeaderCount();
        mData.addAll(datas);
        notifyItemRangeInserted(position, datas.size());
    }

    public void setNewData(List<T> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(int pos, T t) {
        // An index at or past the end appends instead; for example, pos 7 on 3 items adds at data
        // index 3.
        if (mData.size() > pos) {
            int position = getHeaderCount() + pos;
            mData.add(pos, t);
            notifyItemInserted(position);
        } else {
            addData(t);
        }
    }

    public void addData(T t) {
        int position = getDataNum() + getHeaderCount();
        mData.add(t);
        notifyItemInserted(position);
    }

    public void removeData(int pos) {
        // Out-of-range indexes are ignored. Rows after the removed one are rebound so positions
        // captured in convert stay current. For example, with 5 items, 1 header and pos 2,
        // position 3 is removed and a range of 2 rows starting at position 3 is changed. When the
        // last item is removed, pos equals the new size and no change is sent.
        if (mData.size() > pos) {
            int position = getHeaderCount() + pos;
            mData.remove(pos);
            notifyItemRemoved(position);

            //刷新被删除数据，以及其后面的数据
            int range = mData.size() - pos;
            if (pos != mData.size()) {
                notifyItemRangeChanged(position, range);
            }
        }

    }

    public void removeData(T t) {
        mData.remove(t);
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, so no header offset is applied here.
     */
    public void changeData(int position) {
        notifyItemChanged(position);
    }

    /**
     * Expects the adapter position of a data row; a header position gives index -1 and throws.
     */
    public T getItem(int position) {
        int p = position - getHeaderCount();
        return mData.get(p);
    }

    public int getSize() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header occupies positions below getHeaderCount, and the footer takes the positions
        // right after the data. For example, 1 header, 3 items and 1 footer give header 0, data
        // 1–3 and footer 4.
        if (getHeaderCount() > 0 && position >= 0 && position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        if (getFooterCount() > 0 && position >= getHeaderCount() + mData.size() && position < getHeaderCount() + mData.size() + getFooterCount()) {
            return FOOTER_VIEW;
        }
        return getItemDifViewType(position);
    }

    /**
     * Hook for subclasses to give data rows their own types; by default every data row is
     * NORMAL_VIEW.
     */
    protected int getItemDifViewType(int position) {
        return NORMAL_VIEW;
    }

    public void setCanAutoLoad(boolean canAutoLoad) {
        this.canAutoLoad = canAutoLoad;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView  recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, header and footer span every column, while data rows take one cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == HEADER_VIEW || type == FOOTER_VIEW) ? gridManager.getSpanCount() : 1;
                }
            });
        }
        if (canAutoLoad){
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener whether or not it was added.
        recyclerView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * 判断是否加载
     */
    private boolean canScroll(RecyclerView recyclerView) {
        // True when the list cannot scroll any further down, that is, when it rests at its bottom.
        boolean lastPos = !recyclerView.canScrollVertically(1);
        return lastPos;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms the load-more trigger and rebinds all rows.
     */
    public void loadComplete() {
        canLoad = true;
        notifyDataSetChanged();
    }

    /**
     * 加载更多的回调接口
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }
}
