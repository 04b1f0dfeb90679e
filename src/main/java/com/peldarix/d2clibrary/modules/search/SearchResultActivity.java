/*
 * Runs a keyword place search around the device or around a point chosen elsewhere, shows the hits
 * as map markers and a bottom-sheet list, and hands a chosen place to a nearby search, the vehicle
 * or an installed navigation app. onCreate reads the vehicle extras, wires the views and calls
 * mapInit. Turning on my-location with this activity as LocationSource makes AMap call activate,
 * which starts a one-shot AMapLocationClient whose fix arrives in onLocationChanged. That callback
 * stores the position, rebuilds the list adapter and, while sousuoChoose is "0", runs
 * doSearchQuery with the "location" extra as keyword. The asynchronous answer reaches
 * onPoiSearched, which fills listss with up to ten rows, draws markers and asks the presenter for
 * collections that come back through showListSC. The shared index pos records the row last picked,
 * and the detail-panel and popup actions read listss at that index.
 */
package com.peldarix.d2clibrary.modules.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.search.Util.RecycleViewDivider;
import com.peldarix.d2clibrary.modules.search.Util.StatusBarUtil;
import com.peldarix.d2clibrary.modules.search.adapter.SearchResultAdapter;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.presenter.SearchResultPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.DistanceUtil;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yinglan.scrolllayout.content.ContentRecyclerView;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click, location source, location, map-click, marker-click and POI-search
 * listener, so every callback works on the same fields declared here. The info-window callbacks
 * return null or do nothing.
 */
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    AMap aMap;
    private CoordinatorLayout coordinator;
    private LinearLayout llCoordinator;
    private ContentRecyclerView recyclerView;
    private TextView tvJuli;

    private BaseQuickAdapter adapter;
    /**
     * Camera centre that mapInit uses before the first fix. onLocationChanged replaces it with
     * every fix, so a later mapInit call, such as the one from ll_button_right, recentres on the
     * last known position.
     */
    private LatLng centerWHpoint = new LatLng(30.555178, 114.270637);
    private RoundLinearLayout llButtonRight;
    private TextView imgDingweiWo;
    private RelativeLayout bottomSheet;
    private BottomSheetBehavior<View> behavior;
    private LinearLayout llFinish;
    private LinearLayout llFinish1;
    /**
     * City from the latest fix. doSearchQuery uses it as the search region when up is not "1", so
     * it stays "" until a fix with address data has arrived.
     */
    private String city = "";
    private View statusView;
    private TextView tvShumu;
    /**
     * Collects every drawn result position so that showSiteOnAmap can frame all markers with one
     * camera move.
     */
    LatLngBounds.Builder newbounds2;


    public AMapLocationClientOption mLocationOption = null;
    /**
     * Rows behind both the list adapter and the markers. pos and the adapter positions index into
     * it, so it must stay in the order the adapter shows.
     */
    List<MyPoiItem> listss = new ArrayList<>();
    MyPoiItem myPoiItem;
    private int currentPage;
    private PoiSearch.Query query;
    private PoiResult poiResults;
    private PoiSearch poiSearch;
    /**
     * Filled in initPageData. A search with up not "1" is limited to the juli radius only when its
     * keyword equals one of these entries.
     */
    List<String> searchKeywords = new ArrayList<>();
    private PoiSearch.SearchBound searchBound;
    /**
     * Radius in metres handed to PoiSearch.SearchBound, which makes 100 km.
     */
    private int juli = 100000;
    private TextView tvSiteName;
    private TextView tvSiteAddress;
    private RoundLinearLayout llDaohang;
    private LinearLayout llSouzhoubian;
    private LatLonPoint latLonPoint2;
    String lat, lng;
    /**
     * Index into listss of the row last picked for detail, nearby search or navigation. The panel
     * buttons and popup options all read listss.get(pos), so it must be set before the popup
     * opens.
     */
    int pos = 0;
    float distancesss;

    PopupWindow ppw;
    View ppwView;
    LayoutInflater inflater;
    private LinearLayout llPpwSendCar, llPpwGaode, llPpwBaidu, llPpwCancle, ll_ppw_tengxun;
    /**
     * Each code_ flag is 0 when its popup option is shown and 1 when it is hidden. The navigation
     * handlers show a toast instead of the popup when all four flags are 1.
     */
    int code_tcar = 0;
    int code_gaode = 0;
    int code_baidu = 0;
    int code_tengxun = 0;
    private RoundTextView tvZhuanshu;
    /**
     * The marker currently drawn with the large icon. onMarkerClick swaps it back to the small
     * icon when another marker is chosen, and showSiteOnAmap resets it to null because clearing
     * the map removes it.
     */
    private Marker oldMarker;
    private LinearLayout ll_tv_gengduo;
    private LinearLayout ll_wsj;
    boolean showShouCang = false;


    @Override
    protected SearchResultPresenter newPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_search_result;
    }

    /**
     * Vehicle id from the starting intent. Every presenter call here passes it, and the
     * nearby-search screen receives it as the "vin" extra.
     */
    private String mVin;
    /**
     * Vehicle type from the starting intent. The send-to-car option can appear only for "1", "2"
     * or "3".
     */
    String mVehicleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVehicleType = getIntent().getStringExtra("vehicleType");
        mVin = getIntent().getStringExtra("vin");

        // initView has to run first, because it looks up mMapView, which the next two lines use.
        initView();
        // The MapView gets its own onCreate with the saved state before mapInit calls getMap on
        // it.
        mMapView.onCreate(savedInstanceState);
        mapInit();


    }

    /**
     * Fills the keyword list that doSearchQuery consults. Matching uses equals, so only exact
     * keywords count. A repeated entry changes nothing, because the matching loop breaks once it
     * has set a bound.
     */
    @Override
    protected void initPageData() {

        searchKeywords.add("加油站");
        searchKeywords.add("厕所");
        searchKeywords.add("卫生间");
        searchKeywords.add("洗手间");
        searchKeywords.add("充电桩");
        searchKeywords.add("洗车");
        searchKeywords.add("停车场");
        searchKeywords.add("充电站");
        searchKeywords.add("美食");
        searchKeywords.add("洗浴");
        searchKeywords.add("网吧");
        searchKeywords.add("商场");
        searchKeywords.add("超市");
        searchKeywords.add("医院");
        searchKeywords.add("足疗");
        searchKeywords.add("快递");
        searchKeywords.add("药店");
        searchKeywords.add("KTV");
        searchKeywords.add("夜店");
        searchKeywords.add("美容美发");
        searchKeywords.add("电讯营业厅");
        searchKeywords.add("电信营业厅");
        searchKeywords.add("移动营业厅");
        searchKeywords.add("联通营业厅");
        searchKeywords.add("快餐");
        searchKeywords.add("中餐");
        searchKeywords.add("火锅");
        searchKeywords.add("咖啡厅");
        searchKeywords.add("咖啡店");
        searchKeywords.add("小吃");
        searchKeywords.add("自助餐");
        searchKeywords.add("茶餐厅");
        searchKeywords.add("肯德基");
        searchKeywords.add("蛋糕店");
        searchKeywords.add("周黑鸭");
        searchKeywords.add("糕饼店");
        searchKeywords.add("绝味鸭脖");
        searchKeywords.add("日本料理");
        searchKeywords.add("韩国料理");
        searchKeywords.add("清真");
        searchKeywords.add("麦当劳");
        searchKeywords.add("海底捞");
        searchKeywords.add("必胜客");
        searchKeywords.add("蛋糕房");
        searchKeywords.add("甜品店");
        searchKeywords.add("冷饮店");
        searchKeywords.add("奶茶店");
        searchKeywords.add("火锅自助");
        searchKeywords.add("星巴克");
        searchKeywords.add("德克士");
        searchKeywords.add("宾馆");
        searchKeywords.add("星级酒店");
        searchKeywords.add("酒店");
        searchKeywords.add("快捷酒店");
        searchKeywords.add("青年旅舍");
        searchKeywords.add("度假公寓");
        searchKeywords.add("招待所");
        searchKeywords.add("钟点房");
        searchKeywords.add("如家");
        searchKeywords.add("汉庭");
        searchKeywords.add("旅馆");
        searchKeywords.add("三星级");
        searchKeywords.add("四星级");
        searchKeywords.add("五星级");
        searchKeywords.add("维也纳酒店");
        searchKeywords.add("家庭旅馆");
        searchKeywords.add("速8");
        searchKeywords.add("布丁");
        searchKeywords.add("莫泰");
        searchKeywords.add("锦江之星");
        searchKeywords.add("7天");
        searchKeywords.add("地铁站");
        searchKeywords.add("公交站");
        searchKeywords.add("公园");
        searchKeywords.add("广场");
        searchKeywords.add("银行");
        searchKeywords.add("快递");
        searchKeywords.add("诊所");
        searchKeywords.add("理发店");
        searchKeywords.add("学校");
        searchKeywords.add("宠物");
        searchKeywords.add("邮局");
        searchKeywords.add("中通");
        searchKeywords.add("圆通");
        searchKeywords.add("申通");
        searchKeywords.add("顺丰");
        searchKeywords.add("韵达");
        searchKeywords.add("民生银行");
        searchKeywords.add("交通银行");
        searchKeywords.add("招商银行");
        searchKeywords.add("中信银行");
        searchKeywords.add("浦发银行");
        searchKeywords.add("平安银行");
        searchKeywords.add("华夏银行");
        searchKeywords.add("兴业银行");
        searchKeywords.add("图书馆");
        searchKeywords.add("步行街");
        searchKeywords.add("便利店");
        searchKeywords.add("五金店");
        searchKeywords.add("万达");
        searchKeywords.add("万达广场");
        searchKeywords.add("书店");
        searchKeywords.add("花店");
        searchKeywords.add("沃尔玛");
        searchKeywords.add("家乐福");
        searchKeywords.add("大润发");
        searchKeywords.add("物美");
        searchKeywords.add("华润万家");
        searchKeywords.add("眼镜店");
        searchKeywords.add("海澜之家");
        searchKeywords.add("文具店");
        searchKeywords.add("家具城");
        searchKeywords.add("菜市场");
        searchKeywords.add("水果批发市场");
        searchKeywords.add("批发市场");
        searchKeywords.add("邮政储蓄");
        searchKeywords.add("服装城");
        searchKeywords.add("健身房");
        searchKeywords.add("派出所");
        searchKeywords.add("中国银行");
        searchKeywords.add("旅行社");
        searchKeywords.add("工商银行");
        searchKeywords.add("农业银行");
        searchKeywords.add("建设银行");
        searchKeywords.add("动物园");
        searchKeywords.add("植物园");
        searchKeywords.add("体育馆");
        searchKeywords.add("修车");
        searchKeywords.add("中石化");
        searchKeywords.add("驾校");
        searchKeywords.add("加气站");
        searchKeywords.add("服务区");
        searchKeywords.add("鲁菜");
        searchKeywords.add("川菜");
        searchKeywords.add("粤菜");
        searchKeywords.add("淮扬菜");
        searchKeywords.add("闽菜");
        searchKeywords.add("浙江菜");
        searchKeywords.add("湘菜");
        searchKeywords.add("徽菜");
        searchKeywords.add("京菜");
        searchKeywords.add("鄂菜");
        searchKeywords.add("西北菜");
        searchKeywords.add("海鲜");
        searchKeywords.add("东北菜");
        searchKeywords.add("素食");
        searchKeywords.add("烤肉");
        searchKeywords.add("西餐");
        searchKeywords.add("茶艺馆");
        searchKeywords.add("全聚德");
        searchKeywords.add("创意菜");
        searchKeywords.add("新疆菜");
    }

    /**
     * Looks up the views, routes the buttons to onClick, builds the navigation popup, attaches the
     * bottom-sheet callback and reads the "location" and "up" extras that later drive the search.
     */
    private void initView() {
        statusView = findViewById(R.id.status_view);
        // The spacer view is sized to the status bar height so that the content below it begins
        // under the transparent status bar set a few lines further down.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusHeight(context);
        statusView.setLayoutParams(layoutParams);

        // The back arrow finishes without a result code, unlike ll_finish, which sets 1011 first.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mMapView = findViewById(R.id.map_view);
        llButtonRight = findViewById(R.id.ll_button_right);
        imgDingweiWo = findViewById(R.id.img_dingwei_wo);
        coordinator = findViewById(R.id.coordinator);
        bottomSheet = findViewById(R.id.bottom_sheet);
        llFinish = findViewById(R.id.ll_finish);
        recyclerView = findViewById(R.id.recyclerView);
        tvShumu = findViewById(R.id.tv_shumu);
        llCoordinator = findViewById(R.id.ll_coordinator);
        llFinish1 = findViewById(R.id.ll_finish1);
        tvSiteName = findViewById(R.id.tv_siteName);
        tvJuli = findViewById(R.id.tv_juli);
        tvSiteAddress = findViewById(R.id.tv_siteAddress);
        tvZhuanshu = findViewById(R.id.tv_zhuanshu);
        llSouzhoubian = findViewById(R.id.ll_souzhoubian);
        llDaohang = findViewById(R.id.ll_daohang);
        ll_tv_gengduo = findViewById(R.id.ll_tv_gengduo);
        ll_wsj = findViewById(R.id.ll_wsj);

        llButtonRight.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        llFinish1.setOnClickListener(this);
        llSouzhoubian.setOnClickListener(this);
        llDaohang.setOnClickListener(this);
        ll_tv_gengduo.setOnClickListener(this);

        statusView.setBackgroundColor(Color.argb(127, 255, 255, 255));
        bottomSheet.setBackgroundColor(Color.argb(235, 245, 246, 249));
        llCoordinator.setBackgroundColor(Color.argb(235, 245, 246, 249));


        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.transparency);

        popupWindowInitView();

        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the hidden state reveals ll_tv_gengduo. Collapsing or expanding the sheet
                // hides it again, and tapping it in onClick collapses the sheet.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED://折叠
                        ll_tv_gengduo.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED://展开
                        ll_tv_gengduo.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN://隐藏
                        ll_tv_gengduo.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED://半展开
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });


        //地图定位过来的地址
        location = getIntent().getStringExtra("location");
        //判断类型
        up = getIntent().getStringExtra("up");
    }

    /**
     * Inflates the navigation chooser once. The navigation handlers show or hide its option rows
     * on each tap, and its dismiss listener undoes the dimming that backgroundAlpha applied when
     * it opened.
     */
    private void popupWindowInitView() {
        inflater = LayoutInflater.from(context);
        ppwView = inflater.inflate(R.layout.popup_explorefind_daohang, null);
        ppw = new PopupWindow(ppwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ppw.setFocusable(true); // 设置PopupWindow可获得焦点
        ppw.setOutsideTouchable(true); //设置可触摸弹出框以外的区域
        //设置自定义透明背景
        ppw.setBackgroundDrawable(getDrawable());


        llPpwSendCar = ppwView.findViewById(R.id.ll_ppw_sendCar);
        llPpwGaode = ppwView.findViewById(R.id.ll_ppw_gaode);
        llPpwBaidu = ppwView.findViewById(R.id.ll_ppw_baidu);
        ll_ppw_tengxun = ppwView.findViewById(R.id.ll_ppw_tengxun);
        llPpwCancle = ppwView.findViewById(R.id.ll_ppw_cancle);

        llPpwSendCar.setOnClickListener(this);
        llPpwGaode.setOnClickListener(this);
        llPpwBaidu.setOnClickListener(this);
        ll_ppw_tengxun.setOnClickListener(this);
        llPpwCancle.setOnClickListener(this);
        // Dismissal by any route, including a touch outside the popup, restores full window
        // opacity here.
        ppw.setOnDismissListener(() -> {
            backgroundAlpha(1f, context);
            ppw.dismiss();
            ppw.setFocusable(false);
        });
    }

    /**
     * Dispatches the panel buttons and the popup options by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_finish) { //返回按钮
            // Result code 1011 tells the caller that the user left through ll_finish.
            setResult(1011);
            finish();

        } else if (i == R.id.ll_button_right) {
            //围绕我
            mapInit();
        } else if (i == R.id.ll_tv_gengduo) { //更多
            // Collapses the sheet from its hidden state and hides the button that did it.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ll_tv_gengduo.setVisibility(View.GONE);
        } else if (i == R.id.ll_finish1) {//关闭单个地点详情，回到列表
            // Goes from the single-place detail back to the list. The collections are reloaded
            // with "0" so that showListSC refreshes the marks on every row.
            coordinator.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            llCoordinator.setVisibility(View.GONE);
            getP().getCollection("0", mVin);
        } else if (i == R.id.ll_souzhoubian) {//周边按钮
            // Records statistic TYPE143 before it opens the nearby search, the same as the ll_szb
            // row button does.
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE143.getTitle(), System.currentTimeMillis() + "", 0));
            Intent intent = new Intent(this, SearchPeripheryActivity.class);
            // A missing city or title is sent as "". The same point and city are also stored in
            // ApplicationProvider, where doSearchQuery reads them when up is "1".
            intent.putExtra("city", listss.get(pos).getPoiItem().getCityName() == null ? "" : listss.get(pos).getPoiItem().getCityName());
            intent.putExtra("sitename", listss.get(pos).getPoiItem().getTitle() == null ? "" : listss.get(pos).getPoiItem().getTitle());
            intent.putExtra("vin", mVin);
            latLonPoint2 = new LatLonPoint(listss.get(pos).getPoiItem().getLatLonPoint().getLatitude(), listss.get(pos).getPoiItem().getLatLonPoint().getLongitude());
            LatLng latLng = new LatLng(listss.get(pos).getPoiItem().getLatLonPoint().getLatitude(), listss.get(pos).getPoiItem().getLatLonPoint().getLongitude());

            ApplicationProvider.setLatLonPoint(latLonPoint2);
            ApplicationProvider.setSearchCity(listss.get(pos).getPoiItem().getCityName());
            ApplicationProvider.setSeatchLatlng(latLng);
            startActivity(intent);
        } else if (i == R.id.ll_daohang) {//导航按钮
            //判断车机类型，只有1、2、3类车机可下发
            if (!Kits.Empty.check(mVehicleType)) {
                // Send-to-car is shown only for vehicle type "1", "2" or "3". When KEY_ifopenCEA
                // is non-empty, it must also be "1". An empty or null KEY_ifopenCEA keeps the
                // option shown. For example, type "2" with KEY_ifopenCEA "0" hides it and sets
                // code_tcar to 1.
                if (mVehicleType.equals("1") ||
                        mVehicleType.equals("2") ||
                        mVehicleType.equals("3")) {
                    llPpwSendCar.setVisibility(View.VISIBLE);
                    code_tcar = 0;
                    if (!"".equals(ApplicationProvider.KEY_ifopenCEA) && ApplicationProvider.KEY_ifopenCEA != null) {
                        if (ApplicationProvider.KEY_ifopenCEA.equals("1")) {
                            llPpwSendCar.setVisibility(View.VISIBLE);
                            code_tcar = 0;
                        } else {
                            llPpwSendCar.setVisibility(View.GONE);
                            code_tcar = 1;
                        }
                    } else {
                        llPpwSendCar.setVisibility(View.VISIBLE);
                        code_tcar = 0;
                    }
                } else {
                    llPpwSendCar.setVisibility(View.GONE);
                    code_tcar = 1;
                }

            } else {
                llPpwSendCar.setVisibility(View.GONE);
                code_tcar = 1;
            }

            // Each external navigation option appears only if isAvilible finds its package
            // installed.
            if (isAvilible(this, "com.autonavi.minimap")) {
                llPpwGaode.setVisibility(View.VISIBLE);
                code_gaode = 0;
            } else {
                llPpwGaode.setVisibility(View.GONE);
                code_gaode = 1;
            }

            if (isAvilible(this, "com.baidu.BaiduMap")) {
                llPpwBaidu.setVisibility(View.VISIBLE);
                code_baidu = 0;
            } else {
                llPpwBaidu.setVisibility(View.GONE);
                code_baidu = 1;
            }

            if (isAvilible(this, "com.tencent.map")) {
                ll_ppw_tengxun.setVisibility(View.VISIBLE);
                code_tengxun = 0;
            } else {
                ll_ppw_tengxun.setVisibility(View.GONE);
                code_tengxun = 1;
            }
            // With no option left, a toast replaces the popup. Otherwise the window is dimmed to
            // alpha 0.3 and the popup opens at the bottom with a y offset of -50.
            if (code_tcar == 1 && code_gaode == 1 && code_baidu == 1 && code_tengxun == 1) {
                ToastUtils.showShort("请安装地图后重试");
            } else {
                backgroundAlpha(0.3f, context);
                ppw.showAtLocation(llPpwCancle, Gravity.BOTTOM, 0, -50);
                ppw.setFocusable(true);
            }
        } else if (i == R.id.ll_ppw_sendCar) {//发送车机
            // An empty or null title becomes "", and a missing phone number falls back to the
            // fixed digit string, so sendcar always gets a non-empty phone value.
            String title = listss.get(pos).getPoiItem().getTitle() == null || listss.get(pos).getPoiItem().getTitle().equals("") ? "" : (listss.get(pos).getPoiItem().getTitle());
            String phoneNumber = listss.get(pos).getPoiItem().getTel() == null || listss.get(pos).getPoiItem().getTel().equals("") ? "11111111111" : listss.get(pos).getPoiItem().getTel();
            String destLat = String.valueOf(listss.get(pos).getPoiItem().getLatLonPoint().getLatitude());
            String destLng = String.valueOf(listss.get(pos).getPoiItem().getLatLonPoint().getLongitude());
            if (Kits.Empty.check(destLat) || Kits.Empty.check(destLng)) {
                ToastUtils.showShort("抱歉，由于目的地信息不完整，暂时无法下发");
                return;
            }
            // Hands the selected place's title, coordinates and phone to the presenter together
            // with the vehicle id.
            getP().sendcar(mVin, title, destLat, destLng, phoneNumber);
        } else if (i == R.id.ll_ppw_gaode) {//发送高德
            Intent intent = new Intent();
            // Builds the navi URI from the selected row's latitude and longitude and lets the
            // system resolve it to the installed app.
            intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super&lat=" + listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "&lon=" + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude() + "&dev=0&style=2"));
            startActivity(intent);
        } else if (i == R.id.ll_ppw_baidu) {//发送百度
            try {
                // Intent.getIntent parses the intent: URI string, which itself names the target
                // package and scheme. A malformed string only logs the URISyntaxException.
                Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude() +

                        "|name:目的地&mode=driving" + "&region=武汉" + "&src=示例导航#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else if (i == R.id.ll_ppw_tengxun) {//发送腾讯
            // A VIEW intent with a route-plan URI, using the selected row's coordinates as
            // tocoord.
            Intent i1 = new Intent();
            i1.setAction("android.intent.action.VIEW");
            i1.addCategory("android.intent.category.DEFAULT");
            i1.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + "目的地" + "&tocoord=" + listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude()));
            startActivity(i1);
        } else if (i == R.id.ll_ppw_cancle) {//取消
            // Cancel does the same restoring work as the dismiss listener.
            backgroundAlpha(1f, context);
            ppw.dismiss();
            ppw.setFocusable(false);
        }
    }

    /**
     * Rebuilds the adapter over listss with the current myLatlng and up, then wires row clicks and
     * child-view clicks. onLocationChanged calls it on each fix, so a new fix also refreshes the
     * position the adapter gets.
     */
    public void myRecyclerViewList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(listss, context, myLatlng, up);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The divider is added only when none exists, because every rebuild reuses the same
        // RecyclerView and the decorations would otherwise stack up.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_171717)));
        }
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            // ll_szb opens the nearby search for this row, in the same way as ll_souzhoubian, and
            // also makes the row the current pos.
            if (viewId == R.id.ll_szb) {
                DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE143.getTitle(), System.currentTimeMillis() + "", 0));

                pos = position;
                Intent intent = new Intent(this, SearchPeripheryActivity.class);
                intent.putExtra("sitename", listss.get(position).getPoiItem().getTitle() == null ? "" : listss.get(position).getPoiItem().getTitle());
                intent.putExtra("city", listss.get(position).getPoiItem().getCityName() == null ? "" : listss.get(position).getPoiItem().getCityName());
                intent.putExtra("vin", mVin);
                latLonPoint2 = new LatLonPoint(listss.get(position).getPoiItem().getLatLonPoint().getLatitude(), listss.get(position).getPoiItem().getLatLonPoint().getLongitude());
                LatLng latLng = new LatLng(listss.get(position).getPoiItem().getLatLonPoint().getLatitude(), listss.get(position).getPoiItem().getLatLonPoint().getLongitude());
                ApplicationProvider.setLatLonPoint(latLonPoint2);
                ApplicationProvider.setSearchCity(listss.get(position).getPoiItem().getCityName());
                ApplicationProvider.setSeatchLatlng(latLng);
                startActivity(intent);


            } else if (viewId == R.id.ll_dh) {
                // pos is set first because the popup options read listss.get(pos) when they are
                // tapped later.
                pos = position;

                //判断车机类型，只有1、2、3类车机可下发
                if (!Kits.Empty.check(mVehicleType)) {
                    if (mVehicleType.equals("1") ||
                            mVehicleType.equals("2") ||
                            mVehicleType.equals("3")) {
                        llPpwSendCar.setVisibility(View.VISIBLE);
                        code_tcar = 0;
                        if (!"".equals(ApplicationProvider.KEY_ifopenCEA) && ApplicationProvider.KEY_ifopenCEA != null) {
                            if (ApplicationProvider.KEY_ifopenCEA.equals("1")) {
                                llPpwSendCar.setVisibility(View.VISIBLE);
                                code_tcar = 0;
                            } else {
                                llPpwSendCar.setVisibility(View.GONE);
                                code_tcar = 1;
                            }
                        } else {
                            llPpwSendCar.setVisibility(View.VISIBLE);
                            code_tcar = 0;
                        }
                    } else {
                        llPpwSendCar.setVisibility(View.GONE);
                        code_tcar = 1;
                    }

                } else {
                    llPpwSendCar.setVisibility(View.GONE);
                    code_tcar = 1;
                }
                // This check uses the application context. The other checks pass the activity, and
                // each one queries the installed packages through that context.
                if (isAvilible(ApplicationProvider.context, "com.autonavi.minimap")) {
                    llPpwGaode.setVisibility(View.VISIBLE);
                    code_gaode = 0;
                } else {
                    llPpwGaode.setVisibility(View.GONE);
                    code_gaode = 1;
                }

                if (isAvilible(this, "com.baidu.BaiduMap")) {
                    llPpwBaidu.setVisibility(View.VISIBLE);
                    code_baidu = 0;
                } else {
                    llPpwBaidu.setVisibility(View.GONE);
                    code_baidu = 1;
                }

                if (isAvilible(this, "com.tencent.map")) {
                    ll_ppw_tengxun.setVisibility(View.VISIBLE);
                    code_tengxun = 0;
                } else {
                    ll_ppw_tengxun.setVisibility(View.GONE);
                    code_tengxun = 1;
                }
                if (code_tcar == 1 && code_gaode == 1 && code_baidu == 1 && code_tengxun == 1) {
                    ToastUtils.showShort("请安装地图后重试");
                } else {
                    backgroundAlpha(0.3f, context);
                    ppw.showAtLocation(llPpwCancle, Gravity.BOTTOM, 0, -50);
                    ppw.setFocusable(true);
                }
            }
        });
        // Tapping a row selects it. A fresh marker is added at the place and passed to
        // onMarkerClick so that it takes the large icon, and then the list container gives way to
        // the detail panel.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            pos = position;

            double latitude = listss.get(position).getPoiItem().getLatLonPoint().getLatitude();
            double longitude = listss.get(position).getPoiItem().getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);

            //构建Marker覆盖物
            MarkerOptions options = new MarkerOptions();
            options.position(latLng).title(listss.get(position).getPoiItem().getTitle());
            //绑定Marker
            Marker marker = aMap.addMarker(options);

            onMarkerClick(marker);

            coordinator.setVisibility(View.GONE);
            ll_tv_gengduo.setVisibility(View.GONE);
            llCoordinator.setVisibility(View.VISIBLE);
            tvSiteName.setText(listss.get(position).getPoiItem().getTitle() == null ? "" : listss.get(position).getPoiItem().getTitle());

            // The distance is measured from the device fix when up is "0", and otherwise from the
            // point stored in ApplicationProvider. For example, a straight line of 1234.5 m is
            // passed to DistanceUtil.formateDistance for display.
            if (up.equals("0")) {
                distancesss = AMapUtils.calculateLineDistance(myLatlng, latLng);
            } else {
                distancesss = AMapUtils.calculateLineDistance(ApplicationProvider.getSeatchLatlng(), latLng);
            }
            tvJuli.setText(DistanceUtil.formateDistance(distancesss));

            tvSiteAddress.setText(listss.get(position).getPoiItem().getSnippet() != null ? listss.get(position).getPoiItem().getSnippet() : "");
            // Only the camera centre changes here; the zoom stays as it was.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//将地图移到该地点
            //调用收藏接口
            gaode_id = listss.get(position).getPoiItem().getPoiId();
            getP().getCollection("1", mVin);
        });
    }

    /**
     * Points the camera at centerWHpoint with zoom 14, registers this activity as location source,
     * turns on my-location with a custom dot, and installs the click listeners and zoom settings.
     * Turning on my-location with a source registered makes AMap call activate, which starts a
     * fresh fix.
     */
    private void mapInit() {
        aMap = mMapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));

        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            uiSettings.setMyLocationButtonEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
        }

        // A 2000 ms interval for the dot style. Its stroke and fill are fully transparent, so no
        // accuracy circle is drawn around the ds_mark1 icon.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ds_mark1));//设置小蓝点的图标
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // The zoom buttons are turned off, but pinch zoom stays available.
        mUiSettings = aMap.getUiSettings();//设置地图控件的Enable属性
        mUiSettings.setZoomControlsEnabled(false);// 控制缩放按钮
        mUiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手势缩放大小

    }

    /**
     * Handles a fix from the location client. Error code 0 means success; any other code is only
     * logged together with its error info.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                aMapLocation.getLocationType();// 获取当前定位结果来源
                aMapLocation.getLatitude();// 获取纬度
                aMapLocation.getLongitude();// 获取经度
                aMapLocation.getAccuracy();// 获取精度信息
                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();// 国家信息
                aMapLocation.getProvince();// 省信息
                aMapLocation.getCity();// 城市信息
                aMapLocation.getDistrict();// 城区信息
                aMapLocation.getStreet();// 街道信息
                aMapLocation.getStreetNum();// 街道门牌号信息
                aMapLocation.getCityCode();// 城市编码
                aMapLocation.getAdCode();// 地区编码
                aMapLocation.getAoiName();//获取当前定位点的AOI信息
                aMapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                aMapLocation.getFloor();//获取当前室内定位的楼层
                aMapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                Log.e("qqqq", "地址:" + address + "----国家信息:" + country + "----time--> " + df.format(date));
                // One fix updates all position fields at once: city for the next search, mylat and
                // mylng, myLatlng for distances and marker checks, centerWHpoint for later
                // recentring, and latLonPoint2.
                city = aMapLocation.getCity();//城市
                mylat = aMapLocation.getLatitude();
                mylng = aMapLocation.getLongitude();

                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                myLatlng = new LatLng(mylat, mylng);
                centerWHpoint = new LatLng(mylat, mylng);
                latLonPoint2 = new LatLonPoint(mylat, mylng);
                // Keeps the current zoom and only recentres on the fix.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatlng));//将地图控制在自己的位置

                // The adapter is rebuilt so that it picks up the new myLatlng.
                myRecyclerViewList();

                // A fix starts a search, with the location extra as keyword, only while
                // sousuoChoose is "0". onPoiSearched sets it to "1" after an empty result, so
                // later fixes do not repeat that search.
                if (sousuoChoose.equals("0")) {
                    doSearchQuery(location);
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("qqqq", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Stops and destroys the running client and sets the field to null, so a second call does
     * nothing. init calls it before it creates a new client, and onDestroy calls it on teardown.
     */
    private void releaseLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Creates a one-shot, high-accuracy client with address data and this activity as listener,
     * then starts it. Any earlier client is released first, so repeated activate calls never leave
     * two clients running. The 8000 ms HTTP timeout bounds the network lookup.
     */
    private void init() throws Exception {
        releaseLocationClient();
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置返回最新的定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(true);
        //请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(8000);
        mLocationOption.setLocationCacheEnable(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A tap on empty map closes the highlighted marker's info window but leaves its large icon in
     * place.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
    }


    /**
     * Moves the large icon from oldMarker to the tapped marker and hides the old info window. A
     * marker exactly at myLatlng keeps its icon and only closes the old info window. Returning
     * false leaves the map's default marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //myLocationStyle里设置的点只隐藏信息窗
        if (!marker.getPosition().equals(myLatlng)) {
            if (oldMarker != null) {
                oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_maplittleother));
                oldMarker.hideInfoWindow();
            }
            oldMarker = marker;
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_mapbigother));
        } else if (marker.getPosition().equals(myLatlng)) {
            if (oldMarker != null) {
                oldMarker.hideInfoWindow();
            }
        }

        return false;
    }


    /**
     * Each lifecycle callback below is forwarded to mMapView, which needs these calls to manage
     * its rendering and state.
     */
    @Override
    public void onResume() {
        Log.i("sys", "mf onResume");
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The location client is released before the map view is destroyed, so no fix arrives for a
     * torn-down map.
     */
    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        releaseLocationClient();
        mMapView.onDestroy();
    }


    //地图相关
    private OnLocationChangedListener mListener;
    /**
     * Null whenever no client is running; init and releaseLocationClient keep it that way.
     */
    public AMapLocationClient mLocationClient = null;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private MapView mMapView;
    MyLocationStyle myLocationStyle;
    /**
     * Coordinates of the last fix. Both stay 0.0 until the first fix arrives, and doSearchQuery
     * builds its centre from them when up is not "1".
     */
    double mylat;
    double mylng;
    /**
     * Null until the first fix. onMarkerClick and the row-distance calculation compare against it.
     */
    LatLng myLatlng;


    /**
     * AMap calls this when my-location turns on. The listener is kept for onLocationChanged, and
     * locating starts at once. A failure inside init is only printed.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping the listener stops the dot from being fed by this activity.
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    //搜索得到的地点画到高德地图上
    private void showSiteOnAmap() {

        // clear(true) removes the earlier markers but keeps the my-location overlay. oldMarker is
        // reset because its marker is gone.
        aMap.clear(true);
        oldMarker = null;
        newbounds2 = new LatLngBounds.Builder();
        for (int i = 0; i < listss.size(); i++) {

            double latitude = listss.get(i).getPoiItem().getLatLonPoint().getLatitude();
            double longitude = listss.get(i).getPoiItem().getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            String siteName = listss.get(i).getPoiItem().getTitle();
            String address = listss.get(i).getPoiItem().getSnippet();
            // The POI's distance is turned into text only so it can go into the marker snippet.
            int dd = listss.get(i).getPoiItem().getDistance();
            String distance = "" + dd;
            String phoneNo = listss.get(i).getPoiItem().getTel();


            drawMarkers(latLng, siteName, address, distance, phoneNo);

            newbounds2.include(latLng);
        }

        // Frames all markers with 20 px of padding. This method runs only after listss has
        // received at least one row, so the bounds are never empty here.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 20));
    }


    /**
     * Adds a draggable marker with the mapdingwei icon. The snippet joins the fields with the
     * literal words distance and phoneNumber, so address "A", distance "350" and phone "123" give
     * "Adistance350phoneNumber123".
     */
    public void drawMarkers(LatLng latLng, String siteName, String address, String distance, String phoneNo) {
        String snippet = address + "distance" + distance + "phoneNumber" + phoneNo;
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(siteName)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.
                        fromResource(R.mipmap.img_explorefind_mapdingwei))
                .draggable(true));
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The loading dialog closes first, so it ends on every outcome, failures included.
        loadingComplete();
        Log.i("test", "onPoiSearched: ");
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {//搜索poi的结果
            if (result != null && result.getPois() != null && result.getPois().size() > 0) {//是否有poi搜索结果
                Log.i("test", "poiResult.getPois().size(): " + result.getPois().size());
                // Answers for an earlier query are ignored; only a result whose query equals the
                // latest query field is used.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResults = result;
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_wsj.setVisibility(View.GONE);
                    sousuoChoose = "0";
                    //展示几条数据
                    listss.clear();
                    // At most ten rows are kept, although each page asks for up to 100 results.
                    // For example, 25 hits give rows 0 to 9 with shoucanNum 0 to 9, and 4 hits
                    // give 4 rows. Each row starts unchecked and carries the POI id that
                    // showListSC matches against.
                    int zhanshiNum = 10;
                    if (result.getPois().size() >= zhanshiNum) {
                        for (int i = 0; i < zhanshiNum; i++) {
                            myPoiItem = new MyPoiItem();
                            myPoiItem.setChecked(false);
                            myPoiItem.setPoiItem(result.getPois().get(i));
                            myPoiItem.setShoucanNum(i);
                            myPoiItem.setShoucanFocus(false);
                            myPoiItem.setId(result.getPois().get(i).getPoiId());
                            listss.add(myPoiItem);
                        }
                    } else {
                        for (int i = 0; i < result.getPois().size(); i++) {
                            myPoiItem = new MyPoiItem();
                            myPoiItem.setChecked(false);
                            myPoiItem.setPoiItem(result.getPois().get(i));
                            myPoiItem.setShoucanNum(i);
                            myPoiItem.setShoucanFocus(false);
                            myPoiItem.setId(result.getPois().get(i).getPoiId());
                            listss.add(myPoiItem);
                        }
                    }

                    if (listss != null) {
                        // Sets zoom 14 before showSiteOnAmap animates to the marker bounds.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));//缩放至14级
                        //地图上显示标注
                        showSiteOnAmap();
                        //调用收藏接口
                        getP().getCollection("0", mVin);
                    } else {
                        sousuoChoose = "1";
                        ToastUtils.showShort("未找到结果!");
                        recyclerView.setVisibility(View.GONE);
                        ll_wsj.setVisibility(View.VISIBLE);
                        aMap.clear();
                        mapInit();
                    }
                }
            } else {
                // A success with no places swaps the list for the empty view, clears the map and
                // reruns mapInit. sousuoChoose becomes "1" first, so any fix that follows does not
                // start the same search again.
                Log.i("test", "100km内没有结果");
                sousuoChoose = "1";
                recyclerView.setVisibility(View.GONE);
                ll_wsj.setVisibility(View.VISIBLE);
                aMap.clear();
                mapInit();
            }
        } else {
            // Any result code other than success only shows a toast; the list and map stay as they
            // were.
            T.showToastSafe("请检查定位和网络设置");
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Keyword taken from the "location" extra, which the first fix searches for.
     */
    String location = "";
    /**
     * Mode from the "up" extra. In doSearchQuery, "1" searches around the city and point stored in
     * ApplicationProvider, and any other value searches around the device fix.
     */
    String up = "";


    /**
     * 开始搜索
     */
    private void doSearchQuery(String keyword) {

        // Logs the mode and city that decide the query's region.
        Log.i("test", "doSearchQuery: up" + up);
        Log.i("test", "doSearchQuery: city" + city);

        // Shows the loading dialog; onPoiSearched, or a failure to build the search, closes it.
        loading("正在搜索...");
        // Chooses the search region: the stored search city for up "1", otherwise the city from
        // the last fix.
        if (up.equals("1")) {
            query = new PoiSearch.Query(keyword, "", ApplicationProvider.getSearchCity());
        } else {
            query = new PoiSearch.Query(keyword, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        }

        // Up to 100 results from page 0, sorted by distance from the bound centre.
        query.setPageSize(100);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);//设置查询页码
        query.setDistanceSort(true);
        // The centre for the bound is the stored point for up "1", otherwise the last fix, which
        // is 0.0,0.0 before any fix.
        if (up.equals("1")) {
            latLonPoint2 = ApplicationProvider.getLatLonPoint();
        } else {
            latLonPoint2 = new LatLonPoint(mylat, mylng);
        }

        // If PoiSearch cannot be built, the dialog is closed and no search runs.
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            loadingComplete();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        /*搜索100km*/
        if (up.equals("1")) {
            // With up "1", the radius applies whenever a centre exists. Otherwise only keywords
            // listed in searchKeywords get the 100 km bound, and any other keyword searches the
            // whole city region; for example "超市" is listed and so is bounded.
            if (latLonPoint2 != null) {
                searchBound = new PoiSearch.SearchBound(latLonPoint2, juli);//设置搜索的中心点及区域
                poiSearch.setBound(searchBound);
            }
        } else {
            for (int i = 0; i < searchKeywords.size(); i++) {
                if (keyword.equals(searchKeywords.get(i))) {
                    if (latLonPoint2 != null) {
                        searchBound = new PoiSearch.SearchBound(latLonPoint2, juli);//设置搜索的中心点及区域
                        poiSearch.setBound(searchBound);
                        break;
                    }
                }
            }
        }

        // Runs off the main thread; the result comes back in onPoiSearched.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Returns the first comma-separated number, so "111,222" gives "111". Input that
     * Kits.Empty.check flags gives "".
     */
    private String getPhone(String onePhone) {
        if (Kits.Empty.check(onePhone)) {
            return "";
        } else {
            if (onePhone.contains(",")) {
                return onePhone.split(",")[0];
            } else {
                return onePhone;
            }
        }
    }

    /**
     * A transparent oval used as the popup background, so that only the popup layout's own content
     * shows.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    /**
     * While the popup is showing, the activity window ignores every touch. The popup is a separate
     * window, so its own rows still get their touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ppw != null && ppw.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha, Activity context) {
        // Changing the window's alpha dims the whole activity behind the popup; 1f restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Collects every package name that getInstalledPackages reports and checks for membership. A
     * null package list gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Forward-geocodes name, trimmed, with "29" as the query city. For result code 1000 with at
     * least one match, it centres on the first match at zoom 11. With no matches it shows a toast,
     * and any other code is ignored.
     */
    private void getLatlon(String name, String cityname) {
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
            geocoderSearch = null;
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //把地址或经纬度转化为中心点经纬度
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();//获取纬度
                        double longitude = address.getLatLonPoint().getLongitude();//获取经度

                        String cityCode = address.getAdcode();
                        Log.e("地理编码", cityCode + "");
                        Log.e("纬度latitude", latitude + "");
                        Log.e("经度longititude", longitude + "");
                        LatLng latLng = new LatLng(latitude, longitude);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//将地图移到该地址

                        aMap.moveCamera(CameraUpdateFactory.zoomTo(11f));// 缩放至11级
                    } else {
                        ToastUtils.showShort("地址名出错");
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
        });
        // name must be non-null here, because trim is called on it before the query is sent.
        GeocodeQuery query1 = new GeocodeQuery(name.trim(), "29");
        geocoderSearch.getFromLocationNameAsyn(query1);
    }

    //当前选中地点的高德POI id
    String gaode_id = "";

    String sousuoChoose = "0";//为"0"时定位后执行搜索，无结果时置为"1"

    /**
     * Marks the row at pos as collected and redraws only that row, then reloads collections with
     * "0" so that showListSC brings every row in line with the server list.
     */
    public void ListShowShouCang() {
        listss.get(pos).setChecked(true);
        listss.get(pos).setShoucanFocus(true);
        adapter.notifyItemChanged(pos);
        getP().getCollection("0", mVin);
    }

    /**
     * Closes this screen once the presenter reports success.
     */
    public void setHomeOrCompanySuccess() {
        finish();
    }

    /**
     * The latest collections from the presenter, replaced as a whole on each showListSC call.
     */
    List<TSFXEntity.ResultBean.AppMapCollectionBean> sclists = new ArrayList<>();

    /**
     * For type "0", marks each row whose POI id matches a collection; other types only store the
     * list. For example, collections A and C against rows A, B, C mark rows 0 and 2. Rows are only
     * ever set to checked here, never cleared.
     */
    public void showListSC(List<TSFXEntity.ResultBean.AppMapCollectionBean> beans, String type) {
        if (beans != null && !beans.equals("")) {
            sclists.clear();
            sclists.addAll(beans);
            if (type.equals("0")) {
                if (sclists.size() > 0) {
                    for (int i = 0; i < sclists.size(); i++) {
                        for (int j = 0; j < listss.size(); j++) {
                            // Pairs where either id is null or empty are skipped. The comparison
                            // uses the row's POI id, which equals getId for rows built in
                            // onPoiSearched.
                            if (sclists.get(i).getPoiId() != null && listss.get(j).getId() != null
                                    && !sclists.get(i).getPoiId().equals("") && !listss.get(j).getId().equals("")) {
                                if (sclists.get(i).getPoiId().equals(listss.get(j).getPoiItem().getPoiId())) {
                                    listss.get(j).setChecked(true);
                                    listss.get(j).setShoucanFocus(true);
                                    // Each collection marks at most one row, the first with the
                                    // same POI id.
                                    break;
                                }
                                Log.d("ddddd", "没收到数据11");
                            } else {
                                Log.d("ddddd", "没收到数据22");
                            }

                        }
                    }
                } else {
                    Log.d("ddddd", "sclists.size()小于等于0");
                }
                // A single full refresh after all matches, rather than one per changed row.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
