package com.peldarix.d2clibrary.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

/**
 * Base for paged list screens: a title, pull to refresh and load more around one RecyclerView
 * (ids tv_layer_head, srl_list, rv_list). The list is set up before initPageData runs. page is the
 * page to ask for: 1 on refresh, one more on each load more; isRefresh tells which of the two the
 * coming answer is for.
 */
public abstract class BaseListActivity<XP extends XPresent> extends BaseActivity<XP>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    protected BaseQuickAdapter adapter;
    protected int page = 1;
    protected boolean isRefresh = true;
    protected TextView tvLayerHead;
    protected SwipeRefreshLayout srlList;
    protected RecyclerView rvList;

    protected abstract BaseQuickAdapter getRecyclerAdapter();

    protected abstract void refresh();

    protected abstract void loadMore();

    protected boolean canLoadMore() {
        return true;
    }

    protected RecyclerView.ItemDecoration getRecycleViewDivider() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_base_list;
    }

    @Override
    protected XP newPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvLayerHead = findViewById(R.id.tv_layer_head);
        srlList = findViewById(R.id.srl_list);
        rvList = findViewById(R.id.rv_list);
        View back = findViewById(R.id.back_layout);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        rvList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration divider = getRecycleViewDivider();
        if (divider != null) {
            rvList.addItemDecoration(divider);
        }
        adapter = getRecyclerAdapter();
        adapter.bindToRecyclerView(rvList);
        srlList.setOnRefreshListener(this);
        if (canLoadMore()) {
            adapter.setOnLoadMoreListener(this, rvList);
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected void initPageData() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        refresh();
        srlList.setRefreshing(false);
    }

    /** The text of the layout's empty view (tv_empty), shown when the list has nothing. */
    public void setmTvEmpty(String text) {
        TextView empty = findViewById(R.id.tv_empty);
        if (empty != null) {
            empty.setText(text);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        isRefresh = false;
        loadMore();
    }

    /** A page has been answered: the refresh indicator stops. */
    public void onloadSucceed() {
        srlList.setRefreshing(false);
    }

    /**
     * A page could not be had: the refresh indicator stops, and a failed load more asks for the
     * same page again the next time the last row shows.
     */
    public void onLoadFail() {
        srlList.setRefreshing(false);
        if (!isRefresh) {
            page--;
            adapter.loadMoreComplete();
        }
    }
}
