/*
 * Shows a map-data flow breakdown for one vehicle: the total available flow from the launching
 * intent, then the car-purchase gift, self-purchase and activity/gift amounts with their expiry
 * dates, and two expandable detail lists. initView reads the intent extras, wires the views and
 * adapters, and asks LlcxDetailPersener_map to query the VIN. The reply is handled by
 * showListViewData, which sorts detail rows by flow type into listadd and list_buy_add. Each list
 * section then toggles on tap through its own flag, copying rows into the adapter list or clearing
 * it.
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
import com.peldarix.d2clibrary.modules.queryflow.adapter.LlcxDetailAdapter_Map;
import com.peldarix.d2clibrary.modules.queryflow.adapter.LlcxDetailAdapter_Map_Buy;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.MapDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.presenter.LlcxDetailPersener_map;
import com.peldarix.d2clibrary.modules.queryflow.weight.MyListView;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MapDetailActivity
 * @Description: 流量查询
 */
public class MapDetailActivity extends BaseActivity<LlcxDetailPersener_map> implements View.OnClickListener {
    /**
     * Flow query page for one VIN. The activity/gift section reads and flips this flag. When it is
     * true, the section's adapter list is filled and the next tap collapses it.
     */
    boolean ischeck=true;
    /** The self-purchase section's own flag, like ischeck. */
    boolean ischeck_buy=true;

    /**
     * Shows list, which stays empty until the activity/gift section is expanded.
     */
    LlcxDetailAdapter_Map adapter;

    LlcxDetailAdapter_Map_Buy adapter_buy;

    /**
     * Adapter-backed rows for the activity/gift section; cleared on collapse and refilled from
     * listadd on expand.
     */
    List<MapDetailVO.ResultBean.DetailBean> list=new ArrayList<>();

    /**
     * All flow type "3" rows from the query reply, kept while the section is collapsed so it can
     * be refilled.
     */
    List<MapDetailVO.ResultBean.DetailBean> listadd=new ArrayList<>();

    /**
     * Adapter-backed rows for the self-purchase section, refilled from list_buy_add on expand.
     */
    List<MapDetailVO.ResultBean.DetailBean> list_buy=new ArrayList<>();

    /**
     * All flow type "2" rows from the query reply.
     */
    List<MapDetailVO.ResultBean.DetailBean> list_buy_add=new ArrayList<>();

    String vin="";

    /**
     * Total available flow text passed in as the "ky" extra; it is shown as is and also picks the
     * empty state.
     */
    String keyong="";
    float goumaiNum2;
    float huodong2;
    float goucheNum2;
    /**
     * Set in showListViewData from the car-purchase gift amount: 1 when it is "0.0G", 2 for any
     * other non-empty value, left unchanged when the value is missing. Only the value 2 changes
     * what the self-purchase date shows.
     */
    int type=0;

    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    //活动／赠送流量列表
    private MyListView lv;
    //加油包自助购买
    private MyListView lv_buy;

    private LinearLayout ll_gouche;
    private View view_gouche;
    //总可用flow
    private TextView tvKeyongZong;
    //购车赠送可用
    private TextView tvGoucheLl;
    //购车赠送失效日期
    private TextView tvGoucheTime;
    //自助购买可用
    private TextView tvGoumaiLl;
    //自助购买失效日期
    private TextView tvGoumaiTime;
    //活动／赠送可用
    private TextView tvHuodongLl;
    //活动／赠送失效日期
    private TextView tvHuodongTime;

    private ImageView imgYou;
    private ImageView img_you_buy;

    private LinearLayout ll_goumai;
    private LinearLayout ll_huodong;

    private ImageView img_xuxian,img_xuxian_buy;
    private String vehicleDeviceType;
    private View view_xian,view_xian_buy;

    private NestedScrollView sc_ysj;
    private LinearLayout ll_kkry;
    private RoundLinearLayout tv_kkry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_map_detail;
    }

    @Override
    protected LlcxDetailPersener_map newPresenter() {
        return new LlcxDetailPersener_map();
    }

    private void initView() {

        // Expects the launching intent to carry the "vin", "ky" and "vehicleDeviceType" extras;
        // keyong is compared with equals below, so "ky" has to be present.
        vin=getIntent().getStringExtra("vin");
        keyong=getIntent().getStringExtra("ky");
        vehicleDeviceType=getIntent().getStringExtra("vehicleDeviceType");

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        tvLayerHead = (TextView)findViewById(R.id.tv_layer_head);
        tvLayerHead.setText("流量查询");
        navigationUserLayout = (LinearLayout)findViewById(R.id.navigation_user_layout);
        farmInputSave = (TextView)findViewById(R.id.farm_input_save);
        lv = (MyListView)findViewById(R.id.lv);
        lv_buy = (MyListView)findViewById(R.id.lv_buy);
        ll_gouche = (LinearLayout)findViewById(R.id.ll_gouche);
        view_gouche = (View)findViewById(R.id.view_gouche);
        tvKeyongZong = (TextView)findViewById(R.id.tv_keyong_zong);
        tvGoucheLl = (TextView)findViewById(R.id.tv_gouche_ll);
        tvGoucheTime = (TextView)findViewById(R.id.tv_gouche_time);
        tvGoumaiLl = (TextView)findViewById(R.id.tv_goumai_ll);
        tvGoumaiTime = (TextView)findViewById(R.id.tv_goumai_time);
        tvHuodongLl = (TextView)findViewById(R.id.tv_huodong_ll);
        tvHuodongTime = (TextView)findViewById(R.id.tv_huodong_time);
        imgYou = findViewById(R.id.img_you);
        img_you_buy = findViewById(R.id.img_you_buy);
        ll_goumai = (LinearLayout)findViewById(R.id.ll_goumai);
        ll_huodong = (LinearLayout)findViewById(R.id.ll_huodong);
        img_xuxian = (ImageView)findViewById(R.id.img_xuxian);
        img_xuxian_buy = (ImageView)findViewById(R.id.img_xuxian_buy);
        view_xian = (View)findViewById(R.id.view_xian);
        view_xian_buy = (View)findViewById(R.id.view_xian_buy);
        sc_ysj = findViewById(R.id.sc_ysj);
        ll_kkry = findViewById(R.id.ll_kkry);
        tv_kkry = findViewById(R.id.tv_kkry);

        backLayout.setOnClickListener(this);
        ll_huodong.setOnClickListener(this);
        ll_goumai.setOnClickListener(this);
        tv_kkry.setOnClickListener(this);


        // The adapters hold the same list objects as the fields, so a later clear or addAll
        // followed by notifyDataSetChanged updates the views without new adapters.
        adapter=new LlcxDetailAdapter_Map(this,list);
        adapter_buy=new LlcxDetailAdapter_Map_Buy(this,list_buy);

        lv.setAdapter(adapter);
        lv_buy.setAdapter(adapter_buy);

        // Any of these zero-looking totals, or an empty one, hides the scroll view and shows the
        // ll_kkry panel instead; a total such as "0.5G" shows the detail scroll view.
        if(keyong.equals("0.0G")||keyong.equals("0G")||keyong.equals("0.0")||keyong.equals("0")||keyong.equals("")){
            sc_ysj.setVisibility(View.GONE);
            ll_kkry.setVisibility(View.VISIBLE);
        }else {
            sc_ysj.setVisibility(View.VISIBLE);
            ll_kkry.setVisibility(View.GONE);
        }
        tvKeyongZong.setText("可用流量："+keyong);

        // The VIN query starts last, once all views and adapters exist.
        getP().chaxun(vin);
    }

    private int totalHeight=0;


    @Override
    protected boolean getNeedSetDarkStatusText() {
        return true;
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void initPageData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            // Result code 83 for back, and 84 with an empty Intent for tv_kkry, let the calling
            // screen tell the two exits apart.
            setResult(83);
            finish();
        }else if (v.getId() == R.id.tv_kkry) {
            setResult(84, new Intent());
            finish();
        } else if (v.getId() == R.id.ll_huodong) {//点击活动／赠送展开
            // ischeck true means expanded: the tap empties the adapter list, swaps to the
            // collapsed arrow and shows view_xian in place of the dashed line.
            if (ischeck) {//收索
                list.clear();
                adapter.notifyDataSetChanged();
                imgYou.setImageResource(R.mipmap.wxjdcx_shousuo);
                ischeck=false;

                img_xuxian.setVisibility(View.GONE);
                view_xian.setVisibility(View.VISIBLE);
            }else {//展开
                // Expanding copies listadd into list. With no stored rows, the list stays empty
                // and only the icons and the flag change.
                if (listadd.size()>0){
                    list.clear();
                    //如果是展开再点收索的时候
                    list.addAll(listadd);
                    adapter.notifyDataSetChanged();
                }
                imgYou.setImageResource(R.mipmap.wxjdcx_zhankai);
                ischeck=true;
                img_xuxian.setVisibility(View.VISIBLE);
                view_xian.setVisibility(View.GONE);
            }

        }else if (v.getId() == R.id.ll_goumai) {//点击自助购买展开
            // Same toggle as the activity/gift section, driven by ischeck_buy and list_buy_add.
            if (ischeck_buy) {//收索
                list_buy.clear();
                adapter_buy.notifyDataSetChanged();
                img_you_buy.setImageResource(R.mipmap.wxjdcx_shousuo);
                ischeck_buy=false;

                img_xuxian_buy.setVisibility(View.GONE);
                view_xian_buy.setVisibility(View.VISIBLE);
            }else {//展开
                if (list_buy_add.size()>0){
                    list_buy.clear();
                    //如果是展开再点收索的时候
                    list_buy.addAll(list_buy_add);
                    adapter_buy.notifyDataSetChanged();
                }
                img_you_buy.setImageResource(R.mipmap.wxjdcx_zhankai);
                ischeck_buy=true;
                img_xuxian_buy.setVisibility(View.VISIBLE);
                view_xian_buy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 流量查询详情
     */
    public void showListViewData(MapDetailVO.ResultBean lists){
        // A null result returns before any view is touched, leaving the layout as initView set it.
        if(lists==null||lists.equals("")){
            return;
        }
        //购车赠送可用
        if(lists.getMapInitRemainFlow()!=null&&!lists.getMapInitRemainFlow().equals("")){
            // Only the exact text "0.0G" counts as zero here. A missing value also hides the row
            // but does not touch type.
            if(lists.getMapInitRemainFlow().equals("0.0G")){
                ll_gouche.setVisibility(View.GONE);
                type=1;
            }else {
                ll_gouche.setVisibility(View.VISIBLE);
                type=2;
                tvGoucheLl.setText("购车赠送可用："+lists.getMapInitRemainFlow());
            }
        }else {
            tvGoucheLl.setText("购车赠送可用："+"0.0G");
            ll_gouche.setVisibility(View.GONE);
        }
        //购车赠送失效日期
        if(lists.getInitInvalidDate()!=null&&!lists.getInitInvalidDate().equals("")){
            tvGoucheTime.setText(lists.getInitInvalidDate());
        }else {
            tvGoucheTime.setText("");
        }
        //自助购买可用
        if(lists.getMapBuyRemainFlow()!=null&&!lists.getMapBuyRemainFlow().equals("")){
            tvGoumaiLl.setText("自助购买可用："+lists.getMapBuyRemainFlow());
            // A zero self-purchase amount hides its date as INVISIBLE, so the row keeps its space.
            if(lists.getMapBuyRemainFlow().equals("0.0G")){
                tvGoumaiTime.setVisibility(View.INVISIBLE);
            }else {
                tvGoumaiTime.setVisibility(View.VISIBLE);
            }
        }else {
            tvGoumaiLl.setText("自助购买可用："+"0.0G");
        }
        //自助购买失效日期
        if(lists.getMapBuyEndDate()!=null&&!lists.getMapBuyEndDate().equals("")){
            // While the car-purchase gift still has flow (type 2), the self-purchase date reads
            // "未使用" instead of the end date. For example, a gift of "1.0G" with an end date
            // present shows that text, whereas a gift of "0.0G" shows the end date.
            if (type==2){
                tvGoumaiTime.setText("未使用");
            }else {
                tvGoumaiTime.setText(lists.getMapBuyEndDate());
            }
        }else {
            tvGoumaiTime.setText("");
        }
        //活动／赠送可用
        if(lists.getMapDonateRemainFlow()!=null&&!lists.getMapDonateRemainFlow().equals("")){
            tvHuodongLl.setText("活动/赠送可用："+lists.getMapDonateRemainFlow());
            if(lists.getMapDonateRemainFlow().equals("0.0G")){
                tvHuodongTime.setVisibility(View.INVISIBLE);
                //活动流量为0也隐藏
                imgYou.setVisibility(View.INVISIBLE);
                lv.setVisibility(View.INVISIBLE);
            }else {
                tvHuodongTime.setVisibility(View.VISIBLE);
                imgYou.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
            }
        }else {
            tvHuodongLl.setText("活动/赠送可用："+"0.0G");
        }

        if(lists.getMapDonateEndDate()!=null&&!lists.getMapDonateEndDate().equals("")){
            tvHuodongTime.setText(lists.getMapDonateEndDate());
        }else {
            tvHuodongTime.setText("");
        }

        // Rows of flow type "2" go to the self-purchase store and rows of type "3" to the
        // activity/gift store; other types are not shown. Rows are appended to the stores without
        // clearing them first.
        if (lists.getDetail()!=null&&!lists.getDetail().equals("")){
            for (MapDetailVO.ResultBean.DetailBean s : lists.getDetail()) {
                if (s.getFlowType().equals("2")){//2是自助购买可用流量的列表 3是活动赠送可用流量的列表
                    list_buy_add.add(s);
                }else if (s.getFlowType().equals("3")){
                    listadd.add(s);
                }
            }

            if (listadd.size()==0){//没有数据则收缩状态不可点击
                imgYou.setVisibility(View.GONE);
                ll_huodong.setEnabled(false);
                img_xuxian.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
            }else {
                //有数据 有流量才可以点击 判断活动流量是否为0
                if(tvHuodongLl.getText().toString().equals("活动/赠送可用："+"0.0G")){
                    imgYou.setVisibility(View.GONE);
                    ll_huodong.setEnabled(false);
                    img_xuxian.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                }else {
                    imgYou.setVisibility(View.VISIBLE);
                    ll_huodong.setEnabled(true);
                    imgYou.setImageResource(R.mipmap.wxjdcx_shousuo);
                    // The section starts collapsed with the adapter list still empty. Since
                    // ischeck is now false, the first tap takes the expand branch and copies
                    // listadd into list.
                    ischeck=false;
                    lv.setVisibility(View.VISIBLE);
                    img_xuxian.setVisibility(View.GONE);
                    view_xian.setVisibility(View.VISIBLE);
                }

            }
            if (list_buy_add.size()==0){//没有数据则收缩状态不可点击
                img_you_buy.setVisibility(View.GONE);
                ll_goumai.setEnabled(false);
                img_xuxian_buy.setVisibility(View.GONE);
                lv_buy.setVisibility(View.GONE);
            }else {
                if(tvGoumaiLl.getText().toString().equals("自助购买可用："+"0.0G")){
                    img_you_buy.setVisibility(View.GONE);
                    ll_goumai.setEnabled(false);
                    img_xuxian_buy.setVisibility(View.GONE);
                    lv_buy.setVisibility(View.GONE);
                }else {
                    img_you_buy.setVisibility(View.VISIBLE);
                    ll_goumai.setEnabled(true);
                    // Same collapsed start as the activity/gift section, through its own flag.
                    img_you_buy.setImageResource(R.mipmap.wxjdcx_shousuo);
                    ischeck_buy=false;
                    lv_buy.setVisibility(View.VISIBLE);
                    img_xuxian_buy.setVisibility(View.GONE);
                    view_xian_buy.setVisibility(View.VISIBLE);
                }
            }
            //没有数据：箭头、虚线、列表都不显示，展开和收索都不可用
        }else {
            // This branch leaves ischeck and ischeck_buy as they were; the sections simply cannot
            // be tapped.
            imgYou.setVisibility(View.GONE);
            img_you_buy.setVisibility(View.GONE);
            ll_huodong.setEnabled(false);
            ll_goumai.setEnabled(false);
            img_xuxian.setVisibility(View.GONE);
            img_xuxian_buy.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            lv_buy.setVisibility(View.GONE);
        }
    }



}
