/*
 * Shows a VIN's detail records in a ListView topped by an inflated header row. initView reads the
 * "vin" and "vehicleDeviceType" extras, wires the list to arrayList through the adapter, and
 * passes the VIN to the presenter's chaxun. The public showListViewData then switches between the
 * list and the tv_kkry panel depending on whether any records came back. Back finishes with result
 * code 83 and tv_kkry with 84, both carrying an empty Intent.
 */
package com.peldarix.d2clibrary.modules.queryflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.queryflow.adapter.LlcxDetailAdapter_YinYue;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YinYueDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.presenter.LlcxDetailPersener_yinyue;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class YinYueDetailActivity extends BaseActivity<LlcxDetailPersener_yinyue> implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    private ListView lv;
    LlcxDetailAdapter_YinYue adapter;
    private ImageView imgKkry;
    private RoundLinearLayout tvKkry;
    private LinearLayout ll_kkry;


    /**
     * Backing list handed to the adapter; only showListViewData changes it, followed by
     * notifyDataSetChanged.
     */
    List<YinYueDetailVO.ResultBean> arrayList = new ArrayList<>();

    String vin = "";
    private String vehicleDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        vin = getIntent().getStringExtra("vin");
        vehicleDeviceType = getIntent().getStringExtra("vehicleDeviceType");

        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        tvLayerHead.setText("流量查询");
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        lv = findViewById(R.id.lv);
        imgKkry = findViewById(R.id.img_kkry);
        tvKkry = findViewById(R.id.tv_kkry);
        ll_kkry = findViewById(R.id.ll_kkry);


        backLayout.setOnClickListener(this);
        tvKkry.setOnClickListener(this);


        // Added before setAdapter, as ListView required before API 19; the header takes position
        // 0, so row positions are offset by one from arrayList indexes.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_llcx_yinyue_header, null);
        lv.addHeaderView(headerView);
        adapter = new LlcxDetailAdapter_YinYue(this, arrayList);
        lv.setAdapter(adapter);


        // Runs last, once the list and its adapter are in place.
        getP().chaxun(vin);

    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_yinyue_detail;
    }


    @Override
    protected void initPageData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            setResult(83, new Intent());
            finish();
        } else if (v.getId() == R.id.tv_kkry) {
            setResult(84, new Intent());
            finish();
        }
    }

    /**
     * A null argument leaves every view as it was. An empty list hides the ListView and shows the
     * tv_kkry panel, but arrayList keeps any earlier rows.
     */
    public void showListViewData(List<YinYueDetailVO.ResultBean> lists) {

        if (lists != null && !lists.equals("")) {
            if (lists.size() == 0) {
                lv.setVisibility(View.GONE);
                imgKkry.setVisibility(View.VISIBLE);
                tvKkry.setVisibility(View.VISIBLE);
                ll_kkry.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                imgKkry.setVisibility(View.GONE);
                tvKkry.setVisibility(View.GONE);
                ll_kkry.setVisibility(View.GONE);

                // Clearing before addAll keeps rows from an earlier call from piling up; the copy
                // means later changes to the passed list don't reach the adapter.
                arrayList.clear();
                arrayList.addAll(lists);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected boolean getNeedSetDarkStatusText() {
        return true;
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
    protected LlcxDetailPersener_yinyue newPresenter() {
        return new LlcxDetailPersener_yinyue();
    }
}
