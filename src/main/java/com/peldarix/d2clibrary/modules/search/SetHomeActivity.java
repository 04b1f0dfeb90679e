/*
 * Runs a map screen where the user picks a home or company address from a place search and sends
 * it to a presenter to save. Creating the activity reads the intent, builds the views and list,
 * then starts the map; enabling the map's location layer triggers one location fix, and that fix
 * starts the search for the `location` keyword around the user's city. Search results fill
 * `listss`, which the list adapter also reads, and each result is also drawn as a marker. Choosing
 * a row or marker fills a detail panel, and either save path builds a sorted field map for the
 * presenter. Coordinates already saved as home or company, held in `code_jia` and `code_gongsi`,
 * are refused.
 */
package com.peldarix.d2clibrary.modules.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.search.Util.RecycleViewDivider;
import com.peldarix.d2clibrary.modules.search.Util.StatusBarUtil;
import com.peldarix.d2clibrary.modules.search.adapter.SetHomeAdapter;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
import com.peldarix.d2clibrary.modules.search.presenter.SetHomePresenter;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yinglan.scrolllayout.content.ContentRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SetHomeActivity extends BaseActivity<SetHomePresenter> implements View.OnClickListener, LocationSource, AMapLocationListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    private MapView mapView;
    private LinearLayout llFinish, llFinish1;
    AMap aMap;
    /**
     * Starting map centre. Each successful location fix replaces it, so a later `mapInit` call
     * recentres on the last known position rather than on this constant.
     */
    private LatLng centerWHpoint = new LatLng(30.555178, 114.270637);//地图中心点
    LatLng myLatlng;                                   //我的坐标
    MyLocationStyle myLocationStyle;                   //设置自定义定位蓝点精度圈的 Style
    /**
     * 当前定位城市
     */
    private String city = "";
    /**
     * 声明mListener对象，定位监听器
     */
    private OnLocationChangedListener mListener;
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Kept so `onPoiSearched` can compare each response with the latest request and drop answers
     * to an older query.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResults;// poi返回的结果
    private PoiSearch.SearchBound searchBound;// 搜索的区域范围
    /**
     * The marker currently drawn with the large icon. `onMarkerClick` swaps it back to the small
     * icon when another marker is chosen.
     */
    private Marker oldMarker;
    private RoundLinearLayout llButtonRight;
    private ContentRecyclerView recyclerView;
    private LinearLayout bottomSheet;
    private CoordinatorLayout coordinator;
    private TextView imgDingweiWo;
    private TextView tvSiteName;
    private TextView tvSiteAddress;
    private LinearLayout llSet, ll_wsj;
    private LinearLayout llTvGengduo;
    private TextView tv_set;
    private BottomSheetBehavior<View> behavior;
    private UiSettings mUiSettings;
    MyPoiItem myPoiItem;
    private BaseQuickAdapter adapter;
    /**
     * Backing list for the adapter and the source for every marker, detail-panel and save lookup.
     * Indices in it match adapter positions and the `pos` field.
     */
    List<MyPoiItem> listss = new ArrayList<>();
    /**
     * Keywords loaded in `initPageData`. A search keyword that exactly matches one of them is
     * limited to a circle around the user's position.
     */
    List<String> aa = new ArrayList<>();
    private LinearLayout llCoordinator;
    private TextView tvShumu;
    private int currentPage;
    private LatLonPoint latLonPoint2;
    /**
     * Radius passed to `PoiSearch.SearchBound`, which the AMap search API reads in metres.
     */
    private int juli = 100000;
    /**
     * Index into `listss` of the row last tapped in the list. The `ll_set` button saves this
     * entry, and it stays 0 until a row is tapped.
     */
    int pos = 0;
    String location = "";
    String type = "";
    String id_2 = "";
    /**
     * Coordinate strings of the saved home and company entries, filled by `showListSC`. They stay
     * empty when no `id` extra was passed, because the collection is then never requested.
     */
    String code_jia = "";
    String code_gongsi = "";
    LatLngBounds.Builder newbounds2;
    double mylat;
    double mylng;
    String lat;
    String lng;

    private String mVin;
    /**
     * Search gate: "0" lets a location fix start the keyword search, and `onPoiSearched` sets it
     * to "1" after an empty result so that a fix following the reset does not repeat the same
     * search.
     */
    String sousuoChoose="0";

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_set_home;
    }

    @Override
    protected SetHomePresenter newPresenter() {
        return new SetHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` runs before `mapView.onCreate`, and `mapInit` runs after it, because the
        // MapView must get its own `onCreate` before `getMap` is used.
        super.onCreate(savedInstanceState);
        mVin = getIntent().getStringExtra("vin");
        // Reading views and intent extras before the map exists is safe, since `initView` touches
        // only views, the bottom sheet and the presenter.
        initView();
        mapView.onCreate(savedInstanceState);
        mapInit();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mapView = findViewById(R.id.map_view);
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
        tvSiteAddress = findViewById(R.id.tv_siteAddress);
        llSet = findViewById(R.id.ll_set);
        llTvGengduo = findViewById(R.id.ll_tv_gengduo);
        tv_set = findViewById(R.id.tv_set);
        ll_wsj = findViewById(R.id.ll_wsj);
        llButtonRight.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        llFinish1.setOnClickListener(this);
        llSet.setOnClickListener(this);
        llTvGengduo.setOnClickListener(this);
        /**
         * state:bottomSheet拖动之后,的状态,有五种（折叠，展开，隐藏，拖动，设置）
         */
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Keeps the "more" control (`llTvGengduo`) in step with the sheet. It shows only when the
        // sheet is hidden, so the user has a way to bring the sheet back, and it is hidden when
        // the sheet is expanded or collapsed.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            //newState 代表新的状态
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                //根据state值进行对应操作
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN: //隐藏
                        llTvGengduo.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: //展开
                        llTvGengduo.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED: //折叠
                        llTvGengduo.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING: //拖动
                        break;
                    case BottomSheetBehavior.STATE_SETTLING: //设置
                        break;
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        location = getIntent().getStringExtra("location");
        type = getIntent().getStringExtra("type");
        id_2 = getIntent().getStringExtra("id");
        // The `type` extra must be present, since `equals` is called on it directly. Any value
        // other than "company" is treated as a home address.
        if (type.equals("company")) {
            tv_set.setText("设置为公司地址");
        } else {
            tv_set.setText("设置为家庭住址");
        }

        // The saved collection is fetched only when an entry id was passed. Without it, `code_jia`
        // and `code_gongsi` stay empty, so the same-location check can never match.
        if (id_2!=null&&!id_2.equals("")){
            getP().getCollection(mVin);
        }

        myRecyclerViewList();
    }

    private void mapInit() {
        aMap = mapView.getMap();
        // The camera is first placed at `centerWHpoint` at zoom 14, and the fix that follows moves
        // it to the real position.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));
        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);// 设置定位监听
            uiSettings.setMyLocationButtonEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.setLocationSource(this);
            // Turning on the location layer with this activity set as the location source makes
            // the map call `activate`, which starts a single location fix.
            aMap.setMyLocationEnabled(true);
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ds_mark1));
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(0);//设置定位蓝点的Style
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));                    //去除精度外框蓝圈
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // Both the stroke and the fill get alpha 0, so only the custom icon shows and no accuracy
        // circle is drawn.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//关闭缩放控件
        mUiSettings.setZoomGesturesEnabled(true);//手势缩放地图
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initPageData() {
        List<String> list = SearchData.AddressData();
        aa.addAll(list);
    }

    public void myRecyclerViewList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same `listss` instance that `onPoiSearched` clears and refills.
        // Entries are read by position from it, so list order must match adapter order.
        adapter = new SetHomeAdapter(listss, context, type);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_171717)));//设置分隔线
        recyclerView.setNestedScrollingEnabled(false);
        // The row's set button saves that row directly, without going through the detail panel or
        // changing `pos`.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_sethome) {
                // Rows whose POI or coordinate fails the empty check are refused with a toast
                // before any coordinate is read.
                if (Kits.Empty.check(listss.get(position).getPoiItem()) || Kits.Empty.check(listss.get(position).getPoiItem().getLatLonPoint())) {
                    ToastUtils.showShort("位置信息有误");
                } else {
                    // Builds the same "lat,lng" text that `showListSC` stores. For example,
                    // 30.555178 and 114.270637 become "30.555178,114.270637". The match is plain
                    // string equality, so the same place written with different digits would not
                    // match.
                    String id2 = listss.get(position).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(position).getPoiItem().getLatLonPoint().getLongitude();
                    if (!code_jia.equals(id2) && !code_gongsi.equals(id2)) {
                        String businessType;
                        String businessTypeId;
                        // `TreeMap` keeps the keys sorted by name. The only difference between the
                        // two branches is category name and id: "公司"/"2" for company and "家"/"1"
                        // for home.
                        SortedMap<String, Object> models = new TreeMap<>();
                        if (type.equals("company")) {
                            businessType = "公司";
                            businessTypeId = "2";
                            models.put("poiCategoryName", businessType);
                            models.put("poiName", listss.get(position).getPoiItem().getTitle() == null ? "" : listss.get(position).getPoiItem().getTitle());
                            models.put("poiCoordinate", listss.get(position).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(position).getPoiItem().getLatLonPoint().getLongitude());
                            models.put("poiAddress", listss.get(position).getPoiItem().getSnippet() != null ? listss.get(position).getPoiItem().getSnippet() : "");
                            models.put("poiCategory", businessTypeId);
                            models.put("poiId", listss.get(position).getPoiItem().getPoiId());
                            models.put("id", id_2);
                        } else {
                            businessType = "家";
                            businessTypeId = "1";
                            models.put("poiCategoryName", businessType);
                            models.put("poiName", listss.get(position).getPoiItem().getTitle() == null ? "" : listss.get(position).getPoiItem().getTitle());
                            models.put("poiCoordinate", listss.get(position).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(position).getPoiItem().getLatLonPoint().getLongitude());
                            models.put("poiAddress", listss.get(position).getPoiItem().getSnippet() != null ? listss.get(position).getPoiItem().getSnippet() : "");
                            models.put("poiCategory", businessTypeId);
                            models.put("poiId", listss.get(position).getPoiItem().getPoiId());
                            models.put("id", id_2);
                        }
                        // The field map goes, with a 0 argument, to `sethome` on the object
                        // returned by `getP()`, whose class is fixed by this activity's
                        // `SetHomePresenter` type parameter.
                        getP().sethome( models,0);
                    } else {
                        ToastUtils.showShort("相同位置无法设置");
                    }
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Remembers the row so the panel's `ll_set` button saves this same entry.
            pos = position;
            double latitudee = listss.get(position).getPoiItem().getLatLonPoint().getLatitude();
            double lonngitude = listss.get(position).getPoiItem().getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(latitudee, lonngitude);
            MarkerOptions markerOption = new MarkerOptions().position(latLng)
                    .title(listss.get(position).getPoiItem().getTitle());
            // Each tap adds a new marker at the row's position. It is then passed through
            // `onMarkerClick`, so the highlight and detail panel follow the same path as a tap on
            // the map.
            Marker marker = aMap.addMarker(markerOption);
            onMarkerClick(marker);
            coordinator.setVisibility(View.GONE);
            llTvGengduo.setVisibility(View.GONE);
            llCoordinator.setVisibility(View.VISIBLE);
            tvSiteName.setText(listss.get(position).getPoiItem().getTitle() == null ? "" : listss.get(position).getPoiItem().getTitle());
            tvSiteAddress.setText(listss.get(position).getPoiItem().getSnippet() != null ? listss.get(position).getPoiItem().getCityName() + listss.get(position).getPoiItem().getAdName() + listss.get(position).getPoiItem().getSnippet() : "");
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers at the user's own position are not highlighted. For any other marker, the
        // previous highlight goes back to the small icon and this marker becomes the new
        // `oldMarker`.
        if (!marker.getPosition().equals(myLatlng)) {
            if (oldMarker != null) {
                //重置上一个position的图标
                oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_maplittleother));
                oldMarker.hideInfoWindow();
            }
            oldMarker = marker;
            //设置当前位置
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_mapbigother));
        } else if (marker.getPosition().equals(myLatlng)) {
            if (oldMarker != null) {
                oldMarker.hideInfoWindow();
            }
        }
        // Finds the result by exact double equality of both coordinates. Markers are created from
        // these same values, so they match, but duplicates at one spot would each refill the
        // panel, and the last match wins.
        for (int i = 0; i < listss.size(); i++) {
            if (marker.getPosition().longitude == listss.get(i).getPoiItem().getLatLonPoint().getLongitude() &
                    marker.getPosition().latitude == listss.get(i).getPoiItem().getLatLonPoint().getLatitude()) {
                coordinator.setVisibility(View.GONE);
                llTvGengduo.setVisibility(View.GONE);
                llCoordinator.setVisibility(View.VISIBLE);
                tvSiteName.setText(listss.get(i).getPoiItem().getTitle() == null ? "" : listss.get(i).getPoiItem().getTitle());
                double latitudee = listss.get(i).getPoiItem().getLatLonPoint().getLatitude();
                double lonngitude = listss.get(i).getPoiItem().getLatLonPoint().getLongitude();
                LatLng latLng = new LatLng(latitudee, lonngitude);
                tvSiteAddress.setText(listss.get(i).getPoiItem().getSnippet() != null ? listss.get(i).getPoiItem().getCityName()+ listss.get(i).getPoiItem().getAdName() + listss.get(i).getPoiItem().getSnippet() : "");
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs after this.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_finish) {
            finish();
        } else if (v.getId() == R.id.ll_button_right) {
            // Re-running `mapInit` recentres on `centerWHpoint` (the last fix, if any), re-applies
            // the style and listeners, and re-enables the location layer.
            mapInit();
        } else if (v.getId() == R.id.ll_tv_gengduo) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            llTvGengduo.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_finish1) {
            // Closes the detail panel and shows the result list again.
            coordinator.setVisibility(View.VISIBLE);
            llCoordinator.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_set) {
            // Saves the entry at `pos`, so it relies on `listss` holding at least `pos + 1` items.
            // The check and the field map are the same as in the row-button path.
            String id2 = listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude();
            if (!code_jia.equals(id2) && !code_gongsi.equals(id2)) {
                String businessType;
                String businessTypeId;
                SortedMap<String, Object> models = new TreeMap<>();
                if (type.equals("company")) {
                    businessType = "公司";
                    businessTypeId = "2";
                    models.put("poiCategoryName", businessType);
                    models.put("poiName", listss.get(pos).getPoiItem().getTitle() == null ? "" : listss.get(pos).getPoiItem().getTitle());
                    models.put("poiCoordinate", listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude());
                    models.put("poiAddress", listss.get(pos).getPoiItem().getSnippet() != null ? listss.get(pos).getPoiItem().getSnippet() : "");
                    models.put("poiCategory", businessTypeId);
                    models.put("poiId", listss.get(pos).getPoiItem().getPoiId());
                    models.put("id", id_2);
                } else {
                    businessType = "家";
                    businessTypeId = "1";
                    models.put("poiCategoryName", businessType);
                    models.put("poiName", listss.get(pos).getPoiItem().getTitle() == null ? "" : listss.get(pos).getPoiItem().getTitle());
                    models.put("poiCoordinate", listss.get(pos).getPoiItem().getLatLonPoint().getLatitude() + "," + listss.get(pos).getPoiItem().getLatLonPoint().getLongitude());
                    models.put("poiAddress", listss.get(pos).getPoiItem().getSnippet() != null ? listss.get(pos).getPoiItem().getSnippet() : "");
                    models.put("poiCategory", businessTypeId);
                    models.put("poiId", listss.get(pos).getPoiItem().getPoiId());
                    models.put("id", id_2);
                }
                getP().sethome( models,0);
            } else {
                T.showToastSafe("相同位置无法设置");
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map hands over its listener here when the location layer is enabled. It must be
        // stored before the fix arrives, because `onLocationChanged` forwards results to it.
        mListener = listener;
        init();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        // Clears the listener before releasing the client, so the map stops receiving positions.
        releaseLocationClient();
    }

    private void releaseLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // After `stopLocation`, the client is destroyed and its field nulled, so a second
            // release does nothing and `init` can safely build a fresh one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private void init() {
        // Releasing first ensures that repeated activations do not leave an older client running
        // beside the new one.
        releaseLocationClient();
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            // If the client cannot be constructed, no fix is requested, so neither the search nor
            // the camera move runs for this activation.
            return;
        }
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Single-fix mode, so each activation yields one result. Combined with the latest-fix
        // option, it asks for a current position, and the interval below matters only for
        // continuous mode.
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);

        mLocationOption.setInterval(1000);

        mLocationOption.setNeedAddress(true);

        // Mock locations are accepted, the network request times out after 8000 ms, and cached
        // locations may be used.
        mLocationOption.setMockEnable(true);

        mLocationOption.setHttpTimeOut(8000);

        mLocationOption.setLocationCacheEnable(true);

        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 is handled as a fix. Any other code is logged, and code 12 also
            // shows a toast about missing location permission.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                String address = amapLocation.getAddress();
                String country = amapLocation.getCountry();//国家信息
                String province = amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String street = amapLocation.getStreet();//街道信息
                String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String adCode = amapLocation.getAdCode();//地区编码
                String aoiName = amapLocation.getAoiName();//获取当前定位点的AOI信息
                String bulidingId = amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                String floor = amapLocation.getFloor();//获取当前室内定位的楼层
                int gpsStatus = amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.e("qqqq", "地址:" + address + "----国家信息:" + country + "----time--> " + df.format(new Date(amapLocation.getTime())));
                // The city becomes the search region in `doSearchQuery`, and `latLonPoint2`
                // becomes the centre of the optional search circle. Both must be set before the
                // search starts below.
                city = amapLocation.getCity();
                mylat = amapLocation.getLatitude();
                mylng = amapLocation.getLongitude();
                lat = String.valueOf(amapLocation.getLatitude());
                lng = String.valueOf(amapLocation.getLongitude());
                myLatlng = new LatLng(mylat, mylng);
                centerWHpoint = new LatLng(mylat, mylng);
                latLonPoint2 = new LatLonPoint(mylat, mylng);
                // Publishes the position through `ApplicationProvider.setLatLonPoint` so code
                // outside this activity can read it.
                ApplicationProvider.setLatLonPoint(latLonPoint2);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatlng));
                // The `location` intent extra is the search keyword. The search is skipped once a
                // previous search came back empty.
                if(sousuoChoose.equals("0")){
                    doSearchQuery(location);
                }

            } else {
                if (amapLocation.getErrorCode() == 12) {
                    T.showToastSafeError("缺少定位权限");
                }
                Log.e("qqqq", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle event forwarded to it to manage its rendering
        // and resources.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        // Stops and destroys the location client before the activity and the map are torn down.
        deactivate();
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 开始进行poi搜索
     *
     * @param keyWord
     */
    private void doSearchQuery(String keyWord) {
        // The loading indicator is closed by `loadingComplete` in `onPoiSearched`, or below if the
        // search object cannot be built.
        loading("正在搜索...");
        // An empty type string puts no category filter on the search, and the city from the last
        // fix limits the region. Before any fix, `city` is "", which the API reads as nationwide.
        query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示搜索字符串，
        // 第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            loadingComplete();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        // A circle of radius `juli` around the user is applied only when the keyword equals an
        // entry of `aa` and a fix exists. Otherwise the search covers the whole city.
        for (int i = 0; i < aa.size(); i++) {
            if (keyWord.equals(aa.get(i))){
                if (latLonPoint2 != null) {
                    searchBound = new PoiSearch.SearchBound(latLonPoint2, juli);
                    poiSearch.setBound(searchBound);
                    break;
                }
            }
        }

        // Results arrive on `onPoiSearched`, so this method returns before `listss` changes.
        poiSearch.searchPOIAsyn();// 异步搜索
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the default info window in place.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects the package name of every installed app and checks whether `packageName` is among
     * them. The result is false when the package manager returns no list.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Closes the loading indicator started in `doSearchQuery` for every outcome, including
        // errors.
        loadingComplete();
        // Only result code 1000 goes on to read the result. Any other code shows a toast asking
        // the user to check location and network settings.
        if (rcode == 1000) {
            if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                // Responses for an older query are ignored, so a slow answer cannot overwrite the
                // list for the newest search.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResults = result;
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_wsj.setVisibility(View.GONE);
                    sousuoChoose="0";
                    // The shared list is cleared and rebuilt. Each item starts unchecked and
                    // unfocused, with an empty id, and its index is stored as `shoucanNum`, so the
                    // first POI gets 0, the second 1, and so on.
                    listss.clear();
                    for (int i = 0; i < result.getPois().size(); i++) {
                        myPoiItem = new MyPoiItem();
                        myPoiItem.setChecked(false);
                        myPoiItem.setPoiItem(result.getPois().get(i));
                        myPoiItem.setShoucanNum(i);
                        myPoiItem.setShoucanFocus(false);
                        myPoiItem.setId("");
                        listss.add(myPoiItem);
                    }

                    if (listss != null) {//有数据时在地图上显示
                        StatusBarUtil.transparencyBar(this);
                        StatusBarUtil.StatusBarLightMode(this);
                        // Zoom 14 is set first, and `showSiteOnAmap` then animates the camera to
                        // frame all result markers.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                        showSiteOnAmap();
                    } else {//暂无更多
                        sousuoChoose="1";
                        com.peldarix.d2clibrary.utils.utils.ToastUtils.showShort("未找到结果!");
                        recyclerView.setVisibility(View.GONE);
                        ll_wsj.setVisibility(View.VISIBLE);
                        aMap.clear();
                        mapInit();
                    }
                }
            } else {//暂无更多
                // An empty result shows the empty view, removes every marker and overlay, and
                // resets the map. `sousuoChoose` set to "1" keeps the following fix from searching
                // again.
                sousuoChoose="1";
                recyclerView.setVisibility(View.GONE);
                ll_wsj.setVisibility(View.VISIBLE);
                aMap.clear();
                mapInit();
            }
        } else {
            T.showToastSafe("请检查定位和网络设置");
        }

    }

    private void showSiteOnAmap() {
        // The bounds grow to cover every result. With one result, the box is a single point and
        // the camera centres on it.
        newbounds2 = new LatLngBounds.Builder();
        for (int i = 0; i < listss.size(); i++) {
            double latitude = listss.get(i).getPoiItem().getLatLonPoint().getLatitude();
            double lonngitude = listss.get(i).getPoiItem().getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(latitude, lonngitude);
            String title = listss.get(i).getPoiItem().getTitle();
            String content = listss.get(i).getPoiItem().getSnippet();
            int Distance = listss.get(i).getPoiItem().getDistance();
            String phoneNo = listss.get(i).getPoiItem().getTel();
            drawMarkers(latLng, title, content, Distance + "", phoneNo);
            newbounds2.include(latLng);
        }
        // Animates so that every result marker fits inside the view with 20 pixels of padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 20));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Draws a draggable marker with the default result icon and title. After a marker has been
     * selected and then deselected, `onMarkerClick` gives it a different small icon.
     */
    public void drawMarkers(LatLng CHIINA, String title, String content, String Distance, String phoneNo) {
        MarkerOptions markerOption = new MarkerOptions().position(CHIINA)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_mapdingwei))
                .draggable(true);
        aMap.addMarker(markerOption);
    }

    public void addShouCang() {
        T.showToastSafeOk("设置成功");
        // Passes result code 1230 back to the calling activity, then closes this screen.
        setResult(1230);
        finish();
    }

    public void showListSC(List<ShouCangListEntity.ResultBean.AppMapCollectionBean> entity) {
        // Scans the saved entries: category "1" with a non-empty coordinate sets `code_jia`, and
        // "2" sets `code_gongsi`. A later entry of the same category overwrites an earlier one,
        // and entries with a null category are skipped.
        if (entity != null && !entity.equals("") && entity.size() > 0) {

            for (int i = 0; i < entity.size(); i++) {
                if (entity.get(i).getPoiCategory() != null) {
                    if (!Kits.Empty.check(entity.get(i).getPoiCoordinate())) {
                        if (entity.get(i).getPoiCategory().equals("1")) {//家
                            code_jia = entity.get(i).getPoiCoordinate() + "";
                        }
                    }
                    if (!Kits.Empty.check(entity.get(i).getPoiCoordinate())) {//公司
                        if (entity.get(i).getPoiCategory().equals("2")) {
                            code_gongsi = entity.get(i).getPoiCoordinate() + "";
                        }
                    }
                }
            }
        }
    }
}
