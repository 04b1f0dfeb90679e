/*
 * Shows a paged list of records for the vin passed in the launching intent. onCreate reads the
 * vin, binds the views, sizes the status-bar spacer and asks the presenter for page 1 with 10
 * rows. refresh and loadMore ask again, using the page number held by the base list class. The
 * presenter answers through showData, which clears or appends to the data list the adapter was
 * built on, notifies the adapter, and switches between the empty-state layout and the list. Every
 * request is a sorted map of vin, pageNo and pageSize.
 */
package com.peldarix.d2clibrary.modules.chargingrecord;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseListActivity;
import com.peldarix.d2clibrary.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class CDDDActivity extends BaseListActivity<CDDDPresenter> implements View.OnClickListener {

    /**
     * Read once in onCreate from the "vin" intent extra and sent with every request;
     * getStringExtra gives null when the extra is absent.
     */
    String vin;
    private View statusView;
    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    private LinearLayout ll_wenzi;
    private TextView tvWenzi;
    private SwipeRefreshLayout srlList;
    private RecyclerView rvList;
    /**
     * The same list instance is passed to the adapter in getRecyclerAdapter, so showData changes
     * the rows by mutating it in place; assigning a new list here would detach it from the
     * adapter.
     */
    List<CDDDEntity.ResultBean> data = new ArrayList<>();
    /**
     * Holds only a text copy of the base class's page counter, overwritten before each refresh or
     * load-more request.
     */
    private String pageNum = "1";
    /**
     * Sent as the "pageSize" parameter, so later pages ask for 10 rows like the first load.
     */
    private String pageSize = "10";
    private LinearLayout llWsj;

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_cddd;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected CDDDPresenter newPresenter() {
        return new CDDDPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, because initView sends the first request with it.
        vin = getIntent().getStringExtra("vin");
        initView();
    }

    private void initView() {
        statusView = findViewById(R.id.status_view);
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        ll_wenzi = findViewById(R.id.ll_wenzi);
        tvWenzi = findViewById(R.id.tv_wenzi);
        srlList = findViewById(R.id.srl_list);
        rvList = findViewById(R.id.rv_list);
        llWsj=findViewById(R.id.ll_wsj);
        // 状态栏占位高度
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusHeight(this.context);
        statusView.setLayoutParams(layoutParams);

        backLayout.setOnClickListener(this);

        // The first load uses the literals 1 and 10 rather than the fields; both produce the same
        // request.
        SortedMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("vin", vin);
        treeMap.put("pageNo", "1");
        treeMap.put("pageSize", "10");
        getP().getcdddList(treeMap);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_layout) {
            finish();
        }
    }

    @Override
    protected BaseQuickAdapter getRecyclerAdapter() {
        return new CDDDViewAdapter(data);
    }

    @Override
    protected void refresh() {
        // page comes from BaseListActivity; concatenating with an empty string turns it into
        // pageNo text, so 2 becomes "2".
        pageNum = "" + page;
        SortedMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("vin", vin);
        treeMap.put("pageNo", pageNum);
        treeMap.put("pageSize", pageSize);
        getP().getcdddList(treeMap);
    }

    @Override
    protected void loadMore() {
        pageNum = "" + page;
        SortedMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("vin", vin);
        treeMap.put("pageNo", pageNum);
        treeMap.put("pageSize", pageSize);
        getP().getcdddList(treeMap);
        adapter.loadMoreEnd();
    }


    /**
     * 显示充电记录列表
     *
     * @param datas
     */
    public void showData(List<CDDDEntity.ResultBean> datas) {
        // A null result counts as no records: the empty layout llWsj is shown, and the list and
        // its header text are hidden.
        if (null == datas || datas.equals("")) {
            adapter.loadMoreEnd();
            llWsj.setVisibility(View.VISIBLE);
            srlList.setVisibility(View.GONE);
            tvWenzi.setVisibility(View.GONE);
            ll_wenzi.setVisibility(View.GONE);
        } else {
            llWsj.setVisibility(View.GONE);
            srlList.setVisibility(View.VISIBLE);
            tvWenzi.setVisibility(View.VISIBLE);
            ll_wenzi.setVisibility(View.VISIBLE);
            // isRefresh is set by the base class; a refresh replaces the rows instead of appending
            // to them.
            if (isRefresh) {
                data.clear();
                if (datas.size() > 0) {
                    data.addAll(datas);
                    adapter.loadMoreComplete();
                } else {
                    llWsj.setVisibility(View.VISIBLE);
                    srlList.setVisibility(View.GONE);
                    tvWenzi.setVisibility(View.GONE);
                    ll_wenzi.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Load-more results are added after the rows already shown; an empty page is the
                // last one.
                data.addAll(datas);
                adapter.notifyDataSetChanged();
                if (datas.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
            // Turns load-more off when the rows do not fill the list, so a short page does not
            // trigger another request.
            adapter.disableLoadMoreIfNotFullPage();
        }

    }
}
