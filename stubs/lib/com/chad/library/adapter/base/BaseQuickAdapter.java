/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here
 * serves: only the members this SDK calls, written from its callers.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each item is a row inflated from one layout and filled by
 * {@link #convert}. Header views come before the rows and footer views after them. Positions given
 * to the listeners are positions in the data list (adapter position less the headers).
 *
 * Load more: once a listener is set, showing the last row (after a scroll or a layout) asks it
 * once for more, until {@link #loadMoreComplete()} or {@link #loadMoreEnd()}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int FOOTER_VIEW = 0x333;

    private static final int LOAD_MORE_WAITING = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;

    private final int mLayoutResId;
    private List<T> mData;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private Class<?> mHolderClass;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private int mLoadMoreStatus = LOAD_MORE_WAITING;
    private boolean mCheckFullPage;

    private final RecyclerView.OnScrollListener mLoadMoreWatcher =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView);
                }
            };

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    /** Fills a row with its item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Shows this list instead, with load more waiting again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnabled = true;
            mLoadMoreStatus = LOAD_MORE_WAITING;
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyItemInserted(mHeaderViews.size() + mData.size() + mFooterViews.size() - 1);
    }

    /** Makes this adapter the RecyclerView's adapter. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        watch(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * This stand-in draws no load-more row, so the view asked for is not used: reaching the last
     * row is what asks for more.
     */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
    }

    /** Turns load more on: the listener is asked for more when recyclerView shows the last row. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnabled = true;
        mLoadMoreStatus = LOAD_MORE_WAITING;
        watch(recyclerView);
    }

    /**
     * The page asked for has come: the rows are shown again (with those the caller added), and
     * the next time the last row shows asks again.
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = LOAD_MORE_WAITING;
        notifyDataSetChanged();
    }

    /** There is no more to load: nothing more is asked until loadMoreComplete or setNewData. */
    public void loadMoreEnd() {
        mLoadMoreStatus = LOAD_MORE_END;
    }

    /**
     * The page asked for failed. This stand-in draws no retry row, so the next scroll that shows
     * the last row asks again.
     */
    public void loadMoreFail() {
        mLoadMoreStatus = LOAD_MORE_WAITING;
    }

    /** As {@link #loadMoreEnd()}; gone would hide the end row, which this stand-in doesn't draw. */
    public void loadMoreEnd(boolean gone) {
        loadMoreEnd();
    }

    /**
     * Turns load more off when the rows don't fill the RecyclerView (nothing to scroll), on when
     * they do; checked once the RecyclerView has laid the rows out.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.isLayoutRequested()) {
            mCheckFullPage = true;
        } else {
            mLoadMoreEnabled = isFullPage(mRecyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW;
        }
        if (position < mHeaderViews.size() + mData.size()) {
            return ITEM_VIEW;
        }
        return FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            // A header or footer is shown inside a box of its own, so the same view can move to
            // another holder when the RecyclerView makes a new one for its position.
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createHolder(box);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return createHolder(inflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW) {
            showIn(holder, mHeaderViews.get(position));
        } else if (viewType == FOOTER_VIEW) {
            showIn(holder, mFooterViews.get(position - mHeaderViews.size() - mData.size()));
        } else {
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION
                            && mOnItemClickListener != null) {
                        int dataPosition = adapterPosition - mHeaderViews.size();
                        mOnItemClickListener.onItemClick(this, v, dataPosition);
                    }
                });
            }
            convert(holder, mData.get(position - mHeaderViews.size()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        watch(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == mRecyclerView) {
            watch(null);
        }
    }

    /** A tap on a child registered with BaseViewHolder.addOnClickListener. */
    void onChildClick(View view, int adapterPosition) {
        if (adapterPosition != RecyclerView.NO_POSITION && mOnItemChildClickListener != null) {
            int position = adapterPosition - mHeaderViews.size();
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private void watch(RecyclerView recyclerView) {
        if (recyclerView == mRecyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mLoadMoreWatcher);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mLoadMoreWatcher);
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (mCheckFullPage) {
            mCheckFullPage = false;
            mLoadMoreEnabled = isFullPage(recyclerView);
        }
        if (mRequestLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadMoreStatus != LOAD_MORE_WAITING || mData.isEmpty()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastRow = mHeaderViews.size() + mData.size() - 1;
        if (layoutManager == null || layoutManager.findViewByPosition(lastRow) == null) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        // Posted: onScrolled may come in the middle of a layout, where the listener's
        // notifyDataSetChanged is not allowed.
        RequestLoadMoreListener listener = mRequestLoadMoreListener;
        recyclerView.post(listener::onLoadMoreRequested);
    }

    private static boolean isFullPage(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)
                || recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1);
    }

    private static void showIn(BaseViewHolder holder, View view) {
        FrameLayout box = (FrameLayout) holder.itemView;
        if (view.getParent() == box) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        box.removeAllViews();
        if (view.getLayoutParams() == null) {
            box.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            box.addView(view);
        }
    }

    /** A holder of the class K names in the subclass, made with its (View) constructor. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        if (mHolderClass == null) {
            mHolderClass = holderClass();
        }
        try {
            Constructor<?> constructor = mHolderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(
                    "Can't make a " + mHolderClass.getName() + " for a row", e);
        }
    }

    private Class<?> holderClass() {
        Class<?> type = getClass();
        while (type.getSuperclass() != BaseQuickAdapter.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type holderType = ((ParameterizedType) superType).getActualTypeArguments()[1];
            if (holderType instanceof Class) {
                return (Class<?>) holderType;
            }
        }
        return BaseViewHolder.class;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
