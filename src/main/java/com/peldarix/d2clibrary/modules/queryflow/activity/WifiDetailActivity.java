/*
 * Shows the breakdown of a vehicle's remaining data flow for the VIN passed in the launching
 * Intent. initView reads the "vin" and "ky" extras, picks between the sc_ysj scroll view and the
 * ll_kkry panel from the "ky" total, and hands the VIN to the presenter's chaxun. The public
 * showListViewData takes a ResultBean, caches it in listsss, fills three amount/date rows, then
 * decides whether the ll_huodong row can toggle its detail list. Each ll_huodong click swaps the
 * adapter's list between empty and listsss's detail entries, tracked by ischeck; back and tv_kkry
 * finish with result codes 83 and 84.
 */
package com.peldarix.d2clibrary.modules.queryflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.queryflow.adapter.LlcxDetailAdapter_Wifi;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.WifiDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.presenter.LlcxDetailPersener_wifi;
import com.peldarix.d2clibrary.modules.queryflow.weight.MyListView;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WifiDetailActivity extends BaseActivity<LlcxDetailPersener_wifi> implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    private MyListView lv;
    LlcxDetailAdapter_Wifi adapter;
    private LinearLayout ll_gouche;
    private View view_gouche;
    private TextView tvKeyongZong;
    private TextView tvGoucheLl;
    private TextView tvGoucheTime;
    private TextView tvGoumaiLl;
    private TextView tvGoumaiTime;
    private TextView tvHuodongLl;
    private TextView tvHuodongTime;
    private ImageView imgYou;
    private LinearLayout ll_huodong;
    private ImageView img_xuxian;
    private View view_xian;
    private NestedScrollView sc_ysj;
    private LinearLayout ll_kkry;
    private RoundLinearLayout tv_kkry;
    float goucheNum2, goumaiNum2, huodong2;

    /**
     * True when the last ll_huodong click filled the list; it starts true with an empty list, and
     * showListViewData can set it false, so the next click takes the filling branch.
     */
    boolean ischeck = true;

    /**
     * Backing list shared with the adapter; only the ll_huodong toggle fills or clears it, each
     * change followed by notifyDataSetChanged.
     */
    List<WifiDetailVO.ResultBean.DetailBean> list = new ArrayList<>();

    String vin = "";
    String keyong = "";
    /**
     * 0 until data arrives, 1 when the gift amount is exactly "0.0G", 2 for any other non-empty
     * gift amount; a null or empty gift amount leaves the earlier value. Only the buy end date row
     * reads it.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        tvLayerHead.setText("流量查询");
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        lv = findViewById(R.id.lv);

        ll_gouche = findViewById(R.id.ll_gouche);
        view_gouche = findViewById(R.id.view_gouche);
        tvKeyongZong = findViewById(R.id.tv_keyong_zong);
        tvGoucheLl = findViewById(R.id.tv_gouche_ll);
        tvGoucheTime = findViewById(R.id.tv_gouche_time);
        tvGoumaiLl = findViewById(R.id.tv_goumai_ll);
        tvGoumaiTime = findViewById(R.id.tv_goumai_time);
        tvHuodongLl = findViewById(R.id.tv_huodong_ll);
        tvHuodongTime = findViewById(R.id.tv_huodong_time);
        imgYou = findViewById(R.id.img_you);
        ll_huodong = findViewById(R.id.ll_huodong);
        img_xuxian = findViewById(R.id.img_xuxian);
        view_xian = findViewById(R.id.view_xian);
        sc_ysj = findViewById(R.id.sc_ysj);
        ll_kkry = findViewById(R.id.ll_kkry);
        tv_kkry = findViewById(R.id.tv_kkry);

        backLayout.setOnClickListener(this);
        ll_huodong.setOnClickListener(this);
        tv_kkry.setOnClickListener(this);

        adapter = new LlcxDetailAdapter_Wifi(this, list);
        lv.setAdapter(adapter);
        vin = getIntent().getStringExtra("vin");
        keyong = getIntent().getStringExtra("ky");
        // Five exact strings count as no available flow: "0.0G" shows ll_kkry and hides the
        // details, while "1.5G" or "0.00G" shows sc_ysj.
        if (keyong.equals("0.0G") || keyong.equals("0G") || keyong.equals("0.0") || keyong.equals("0") || keyong.equals("")) {
            sc_ysj.setVisibility(View.GONE);
            ll_kkry.setVisibility(View.VISIBLE);
        } else {
            sc_ysj.setVisibility(View.VISIBLE);
            ll_kkry.setVisibility(View.GONE);
        }
        tvKeyongZong.setText("可用流量：" + keyong);
        // Called after the adapter is attached, so the list and rows exist when results are shown.
        getP().chaxun(vin);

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
    protected LlcxDetailPersener_wifi newPresenter() {
        return new LlcxDetailPersener_wifi();
    }

    @Override
    protected int getLayout() {
        return R.layout.ds_activity_wifi_detail;
    }

    @Override
    protected void initPageData() {

    }

    @Override
    public void onClick(View v) {
        // Both exits finish with a result: 83 carries no Intent data, 84 an empty Intent.
        if (v.getId() == R.id.back_layout) {
            setResult(83);
            finish();
        } else if (v.getId() == R.id.tv_kkry) {
            setResult(84, new Intent());
            finish();
        } else if (v.getId() == R.id.ll_huodong) {
            // Collapse branch: empties the adapter's list, swaps icon and divider views, and flips
            // ischeck so the next click refills.
            if (ischeck) {
                list.clear();
                adapter.notifyDataSetChanged();
                imgYou.setImageResource(R.mipmap.wxjdcx_shousuo);
                ischeck = false;
                img_xuxian.setVisibility(View.GONE);
                view_xian.setVisibility(View.VISIBLE);
            } else {
                // Refills from the cached bean only when it has detail entries; otherwise the list
                // stays empty, while the icon and flag still switch.
                if (listsss.getDetail() != null && !listsss.getDetail().equals("") && listsss.getDetail().size() > 0) {
                    list.clear();
                    list.addAll(listsss.getDetail());
                    adapter.notifyDataSetChanged();
                }
                imgYou.setImageResource(R.mipmap.wxjdcx_zhankai);
                ischeck = true;
                img_xuxian.setVisibility(View.VISIBLE);
                view_xian.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Replaced by every non-null showListViewData call; starting as a new bean gives onClick an
     * object to read before data arrives.
     */
    WifiDetailVO.ResultBean listsss = new WifiDetailVO.ResultBean();

    /**
     * Each amount row follows one pattern: a non-empty value is shown after its prefix and an
     * exact "0.0G" hides that row's date, while a null or empty value shows the prefix with
     * "0.0G". A null argument changes nothing.
     */
    public void showListViewData(WifiDetailVO.ResultBean lists) {
        if (lists != null && !lists.equals("")) {
            listsss = lists;
            if (lists.getApn2InitRemainFlow() != null && !lists.getApn2InitRemainFlow().equals("")){
                // Example: "0.0G" hides the gift row and sets type 1; "2.0G" shows it with that
                // amount and sets type 2.
                if (lists.getApn2InitRemainFlow().equals("0.0G")) {
                    ll_gouche.setVisibility(View.GONE);
                    type = 1;
                } else {
                    ll_gouche.setVisibility(View.VISIBLE);
                    tvGoucheLl.setText("购车赠送可用：" + lists.getApn2InitRemainFlow());
                    type = 2;
                }
            }else {
                tvGoucheLl.setText("购车赠送可用：0.0G");
                ll_gouche.setVisibility(View.GONE);
            }

            if (lists.getInitInvalidDate() != null && !lists.getInitInvalidDate().equals("")){
                tvGoucheTime.setText(lists.getInitInvalidDate());
            }else {
                tvGoucheTime.setText("");
            }

            if (lists.getApn2BuyRemainFlow() != null && !lists.getApn2BuyRemainFlow().equals("")){
                tvGoumaiLl.setText("自助购买可用：" + lists.getApn2BuyRemainFlow());
                if (lists.getApn2BuyRemainFlow().equals("0.0G")) {
                    tvGoumaiTime.setVisibility(View.INVISIBLE);
                } else {
                    tvGoumaiTime.setVisibility(View.VISIBLE);
                }
            }else {
                tvGoumaiLl.setText("自助购买可用：0.0G");
            }

            if (lists.getApn2BuyEndDate() != null && !lists.getApn2BuyEndDate().equals("")){
                // With type 2 a fixed text replaces the buy end date; with type 0 or 1 the date
                // itself is shown.
                if (type == 2) {
                    tvGoumaiTime.setText("未使用");
                } else {
                    tvGoumaiTime.setText(lists.getApn2BuyEndDate());
                }
            }else {
                tvGoumaiTime.setText("");
            }

            if (lists.getApn2DonateRemainFlow() != null && !lists.getApn2DonateRemainFlow().equals("")){
                tvHuodongLl.setText("活动/赠送可用：" + lists.getApn2DonateRemainFlow());
                if (lists.getApn2DonateRemainFlow().equals("0.0G")) {
                    tvHuodongTime.setVisibility(View.INVISIBLE);
                    imgYou.setVisibility(View.INVISIBLE);
                    lv.setVisibility(View.INVISIBLE);
                } else {
                    tvHuodongTime.setVisibility(View.VISIBLE);
                    imgYou.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.VISIBLE);
                }
            }else {
                tvHuodongLl.setText("活动/赠送可用：0.0G");
            }

            if (lists.getApn2DonateEndDate() != null && !lists.getApn2DonateEndDate().equals("")){
                tvHuodongTime.setText(lists.getApn2DonateEndDate());
            }else {
                tvHuodongTime.setText("");
            }
            // Must run after the donation row: the check below reads tvHuodongLl's text, so a null
            // donation amount, which set the label to the prefix plus "0.0G", disables the toggle
            // just as an explicit "0.0G" does.
            if (lists.getDetail() != null && !lists.getDetail().equals("")){
                if (lists.getDetail().size() == 0) {
                    imgYou.setVisibility(View.GONE);
                    ll_huodong.setEnabled(false);
                    img_xuxian.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                } else {
                    if (tvHuodongLl.getText().toString().equals("活动/赠送可用：0.0G")) {
                        imgYou.setVisibility(View.GONE);
                        ll_huodong.setEnabled(false);
                        img_xuxian.setVisibility(View.GONE);
                        lv.setVisibility(View.GONE);
                    } else {
                        // Leaves the icon, divider and ischeck as the collapse branch does, but
                        // the list is not filled here, so the first ll_huodong click takes the
                        // refill branch and loads listsss's entries.
                        imgYou.setVisibility(View.VISIBLE);
                        ll_huodong.setEnabled(true);
                        imgYou.setImageResource(R.mipmap.wxjdcx_shousuo);
                        ischeck = false;
                        lv.setVisibility(View.VISIBLE);
                        img_xuxian.setVisibility(View.GONE);
                        view_xian.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                imgYou.setVisibility(View.GONE);
                ll_huodong.setEnabled(false);
                img_xuxian.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
            }
        }
    }

    private int totalHeight = 0;

}
