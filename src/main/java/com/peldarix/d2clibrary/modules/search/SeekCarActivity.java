/*
 * Shows the phone's position and one vehicle's position on an AMap map, draws a walking or driving
 * route between them, and opens a navigation screen for the chosen mode. onCreate asks for
 * permissions, reads the "vin" extra, binds the views and configures the map. Setting this
 * activity as the map's location source leads to activate, which starts a one-shot location
 * client. onLocationChanged stores the fix and calls getCollection with the vin. The public showSC
 * takes a vehicle position, records it as the route end point and starts a route search. The route
 * callbacks redraw the map and set type_daohang, which onClick checks before any navigation screen
 * opens.
 */
package com.peldarix.d2clibrary.modules.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.search.Util.DrivingRouteOverlay;
import com.peldarix.d2clibrary.modules.search.Util.MapUtil;
import com.peldarix.d2clibrary.modules.search.Util.WalkRouteOverlay;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.presenter.XunChePresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.DistanceUtil;
import com.peldarix.d2clibrary.utils.StatusBarUtil;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click handler, location source, location listener, map and marker click
 * listener, and route-search listener. Every callback reads and writes the same instance fields
 * below, so the order in which the callbacks arrive decides what each one sees.
 */
public class SeekCarActivity extends BaseActivity<XunChePresenter> implements View.OnClickListener,LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener , RouteSearch.OnRouteSearchListener {

    private Context mContext;
    private MapView mapView;

    private ImageView imgBuxing;
    private ImageView imgJiache;
    private TextView tvBuxing;
    private TextView tvJiache;
    private TextView tvSiteName;
    private LinearLayout llFinish1;
    private TextView tvJuli;
    private TextView tvAddress;
    private TextView tvTime;
    private RoundTextView rtvDaohang;
    private LinearLayout llBuxing;
    private LinearLayout llJiache;
    private RoundLinearLayout llButtonRight;
   private ImageView imgDingweiWo;
    /**
     * Camera centre used by mapInit. It starts at a fixed point and is replaced by the phone's
     * position on each fix, so a later mapInit (the locate-me button) centres on the last fix.
     */
    private LatLng centerWHpoint = new LatLng(30.555178, 114.270637);
    private String city = "";
    /**
     * Created by init and torn down by releaseLocationClient; it is null whenever no client
     * exists.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Route start point. It stays null until the first fix, and searchRouteResult refuses to
     * search while it is null.
     */
    private LatLonPoint latLonPoint;
    AMap aMap;
    private UiSettings mUiSettings;
    MyLocationStyle   myLocationStyle;
    double mylat;
    double mylng;
    /**
     * String forms of the phone's coordinates, passed as extras to the navigation screens.
     */
    String lat;
    String lng;
    /**
     * String forms of the vehicle's coordinates; they stay empty until showSC parses a position.
     */
    String latcar="";
    String lngcar="";
    String address="";
    /**
     * Phone position used for distance, markers and camera bounds; null before the first fix.
     */
    LatLng myLatlng;
    private LatLng latLng_car;
    private MarkerOptions markerOption;
    private LocationSource.OnLocationChangedListener mListener;
    private Marker markercar;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private DriveRouteResult mDriveRouteResult;
    /**
     * Route type codes. Only ROUTE_TYPE_DRIVE and ROUTE_TYPE_WALK are acted on by
     * searchRouteResult.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_RIDE = 4;
    private final int ROUTE_TYPE_WALK = 3;
    private LinearLayout ll_bottom_bg;
    /**
     * Selected travel tab, "1" for walking and "2" for driving. It picks which search showSC
     * starts and which navigation screen onClick opens.
     */
    String type_go="1";
    private View statusView;
    LatLngBounds.Builder newbounds;
    LatLngBounds.Builder newboundswalk;
    /**
     * Route end point, set only by showSC; searchRouteResult refuses to search while it is null.
     */
    private LatLonPoint mEndPoint;
    private String mVin;
    LatLngBounds.Builder newbounds2;
    /**
     * Route availability flag. 1 means no usable route and 2 means a route was drawn. The route
     * callbacks set it, and onClick only starts navigation when it is 2.
     */
    int type_daohang = 1;

    @Override
    protected XunChePresenter newPresenter() {
        return new XunChePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_seek_car;
    }


    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
        mVin = getIntent().getStringExtra("vin");
        initView();
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        mapInit();

    }

    @Override
    protected void initPageData() {
    }


    /**
     * Binds the views and sizes the placeholder statusView to the real status bar height, so
     * content starts below the transparent status bar.
     */
    private void initView() {
         //透明状态栏
        statusView = findViewById(R.id.status_view);
        ViewGroup.LayoutParams statusparams = statusView.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusHeight(context);
        statusparams.height = statusBarHeight;
        statusView.setLayoutParams(statusparams);
        mapView = findViewById(R.id.map_view);
        llBuxing = findViewById(R.id.ll_buxing);
        imgBuxing = findViewById(R.id.img_buxing);
        tvBuxing = findViewById(R.id.tv_buxing);
        llJiache = findViewById(R.id.ll_jiache);
        imgJiache = findViewById(R.id.img_jiache);
        tvJiache = findViewById(R.id.tv_jiache);
        tvSiteName = findViewById(R.id.tv_siteName);
        llFinish1 = findViewById(R.id.ll_finish1);
        tvJuli = findViewById(R.id.tv_juli);
        tvAddress = findViewById(R.id.tv_Address);
        tvTime = findViewById(R.id.tv_time);
        rtvDaohang = findViewById(R.id.rtv_daohang);
        llButtonRight = findViewById(R.id.ll_button_right);
        imgDingweiWo = findViewById(R.id.img_dingwei_wo);
        ll_bottom_bg = findViewById(R.id.ll_bottom_bg);
        // Alpha 127 of 255 makes the status bar strip roughly half transparent white.
        statusView.setBackgroundColor(Color.argb(127, 255, 255, 255));
        ll_bottom_bg.setBackgroundColor(Color.argb(235, 245, 246, 249));
        StatusBarUtil.StatusBarLightMode(this);//修改状态栏为深色
        StatusBarUtil.setStatusBarColor(this, R.color.transparency);//设置状态栏透明；

        // All clickable views go to onClick, which tells them apart by view id.
        llBuxing.setOnClickListener(this);
        llJiache.setOnClickListener(this);
        llFinish1.setOnClickListener(this);
        rtvDaohang.setOnClickListener(this);
        imgDingweiWo.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        int id = view.getId();
        if (id == R.id.ll_finish1) {
            // Hands result code 107 back to the caller before closing.
            setResult(107);
            finish();
        } else if (id == R.id.img_dingwei_wo) {
            // Re-running mapInit moves the camera to centerWHpoint, which holds the last fix once
            // one has arrived, and re-registers this activity as the location source.
            mapInit();
        } else if (id == R.id.ll_buxing) {
            // Highlights the walking tab and greys the driving tab, then plans a walking route
            // with mode 0.
            imgBuxing.setImageResource(R.mipmap.img_explorefind_xc_man1);
            tvBuxing.setTextColor(getResources().getColor(R.color.color_171717));
            imgJiache.setImageResource(R.mipmap.img_explorefind_xc_car2);
            tvJiache.setTextColor(getResources().getColor(R.color.color_A5A5A5));
            type_go = "1";
            searchRouteResult(ROUTE_TYPE_WALK, 0);
        } else if (id == R.id.ll_jiache) {
            // Mirror of the walking branch: it highlights driving and plans a driving route.
            imgBuxing.setImageResource(R.mipmap.img_explorefind_xc_man2);
            tvBuxing.setTextColor(getResources().getColor(R.color.color_A5A5A5));
            imgJiache.setImageResource(R.mipmap.img_explorefind_xc_car1);
            tvJiache.setTextColor(getResources().getColor(R.color.color_171717));
            type_go = "2";
            searchRouteResult(ROUTE_TYPE_DRIVE, 0);
        } else if (id == R.id.rtv_daohang) {
            // Navigation opens only when the last route callback succeeded (type_daohang is 2);
            // otherwise a toast says no route exists for the selected mode.
            if (type_go.equals("1")) {
                if(type_daohang == 1){
                    ToastUtils.showShort("暂无步行线路");
                }else {
                    // The coordinate extras are strings. A successful route needs both a fix and a
                    // vehicle position, so lat, lng, latcar and lngcar are all filled by this
                    // point.
                    Intent intent = new Intent(this, WalkRouteCalculateActivity.class);
                    intent.putExtra("mylat", lat);
                    intent.putExtra("mylng", lng);
                    intent.putExtra("carlat", latcar);
                    intent.putExtra("carlng", lngcar);
                    startActivity(intent);
                    // Records a statistics entry titled by TitleToCode.TYPE12, stamped with the
                    // current time in milliseconds.
                    DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE12.getTitle(),"" + System.currentTimeMillis(), 0));
                }

            } else if (type_go.equals("2")) {
                if(type_daohang == 1){
                    ToastUtils.showShort("暂无开车线路");
                }else {
                    Intent intent = new Intent(this, GPSNaviActivity.class);
                    intent.putExtra("mylat", lat);
                    intent.putExtra("mylng", lng);
                    intent.putExtra("carlat", latcar);
                    intent.putExtra("carlng", lngcar);
                    // Request code 277 is matched in onActivityResult to refresh the vehicle
                    // position after navigation.
                    startActivityForResult(intent,277);
                    DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE12.getTitle(),"" + System.currentTimeMillis(), 0));
                }
            }
        }
    }

    /**
     * Public entry that receives the vehicle position. A null bean or an empty or null latitude or
     * longitude only shows a toast and leaves the end point unchanged. The coordinate strings must
     * parse as doubles.
     */
    public void showSC(TSFXEntity.ResultBean.VehLocationVoBean vehLocationVoBean) {
        if (vehLocationVoBean == null || vehLocationVoBean.equals("")) {
            ToastUtils.showShort("暂无车辆定位");
        } else {
            if (vehLocationVoBean.getPosition().getLatitude() == null || vehLocationVoBean.getPosition().getLatitude().equals("")
                    || vehLocationVoBean.getPosition().getLongitude() == null || vehLocationVoBean.getPosition().getLongitude().equals("")) {
                ToastUtils.showShort("暂无车辆定位");
            } else {
                // Builds the same point in both coordinate types: LatLng for markers and bounds,
                // and LatLonPoint as the route search end point.
                double l = Double.parseDouble(vehLocationVoBean.getPosition().getLatitude());
                double l1 = Double.parseDouble(vehLocationVoBean.getPosition().getLongitude());
                latLng_car = new LatLng(l, l1);
                mEndPoint = new LatLonPoint(l, l1);
                latcar = String.valueOf(l);
                lngcar = String.valueOf(l1);

                if (vehLocationVoBean.getPosition().getAddress() != null) {
                    address = vehLocationVoBean.getPosition().getAddress();

                    // The car marker is drawn here only when an address is present, but the route
                    // callbacks clear the map and redraw it through addMarkersToMap in any case.
                    aMap.addMarker(new MarkerOptions().position(latLng_car).icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_car_location)).draggable(true));
                    tvAddress.setText(address);
                }
                // Straight-line distance in metres from the last fix to the vehicle, formatted by
                // DistanceUtil for display.
                float distance = AMapUtils.calculateLineDistance(myLatlng, latLng_car);
                tvJuli.setText(DistanceUtil.formateDistance(distance));
                // Keeps the current tab. Any value other than "1" is forced to "2" and a driving
                // route is planned.
                if (type_go.equals("1")) {
                    searchRouteResult(ROUTE_TYPE_WALK, 0);
                } else {
                    type_go = "2";
                    searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                }
            }
        }

    }

    /**
     * Prepares the map. It centres on centerWHpoint at zoom 14 and hides the built-in locate
     * button. It registers this activity as the location source so the map calls activate, styles
     * the location dot and hooks up the click and route-search listeners.
     */
    private void mapInit() {

        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));
        if (aMap != null) {
            UiSettings settings = aMap.getUiSettings();
            //设置定位资源。如果不设置此定位资源则定位按钮不可点击。
            aMap.setLocationSource(this);
            settings.setMyLocationButtonEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            //设置定位资源。如果不设置此定位资源则定位按钮不可点击。
            aMap.setLocationSource(this);
            //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位， 默认是false。
            aMap.setMyLocationEnabled(true);
        }
        myLocationStyle = new MyLocationStyle();
        // Refresh interval of the location dot style, in milliseconds (2000 ms).
        myLocationStyle.interval(2000);
        //设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.img_explorefind_mylocation));
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // RouteSearch construction can throw AMapException; the listener is attached on the next
        // lines.
        try {
            mRouteSearch = new RouteSearch(this);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
        mRouteSearch.setRouteSearchListener(this);
        // Hides the zoom buttons while keeping pinch zoom.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
    }


    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means a valid fix. Most locals below are read only for the log line. The
        // fix updates every position field and centerWHpoint, then requests the vehicle data for
        // mVin through the presenter. Any other code is only logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (mListener != null) {
                    // Forwarding the fix to the map's listener is what draws the location dot.
                    mListener.onLocationChanged(amapLocation);// 显示系统定位的图标
                }
                int locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                float accuracy = amapLocation.getAccuracy();//获取精度信息
                String address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                String country = amapLocation.getCountry();//国家信息
                String province = amapLocation.getProvince();//省信息
                String city = amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String street = amapLocation.getStreet();//街道信息
                String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String adCode = amapLocation.getAdCode();//地区编码
                String aoiName = amapLocation.getAoiName();//获取当前定位点的AOI信息
                String buildingId = amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                String floor = amapLocation.getFloor();//获取当前室内定位的楼层
                int gpsAccuracyStatus = amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());

                Log.e("qqqq", "地址:" + address + "----国家信息:" + country + "----time--> " + df.format(date));

                this.city = amapLocation.getCity();
                mylat = amapLocation.getLatitude();
                mylng = amapLocation.getLongitude();
                lat = String.valueOf(amapLocation.getLatitude());
                lng = String.valueOf(amapLocation.getLongitude());
                myLatlng = new LatLng(mylat, mylng);
                latLonPoint = new LatLonPoint(mylat, mylng);
                centerWHpoint = new LatLng(mylat, mylng);
                getP().getCollection(mVin);

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("qqqq", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {

    }


    /**
     * Hides the marker's info window. Returning false leaves the rest of the marker-click handling
     * to AMap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            marker.hideInfoWindow();
        }
        return false;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by AMap once this activity is the location source. The listener is kept for
        // onLocationChanged, and init starts a fresh location client.
        mListener = listener;
        init();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener stops fixes from reaching the map, and the client is released.
        mListener = null;
        releaseLocationClient();
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // MapView needs each activity lifecycle call forwarded to it; the next three overrides do
        // the same for pause, state saving and destroy.
        Log.i("sys", "mf onResume");
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        Log.i("sys", "mf onPause");
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        Log.i("sys", "mf onDestroy");
        super.onDestroy();
        // Releases the location client before the MapView is destroyed.
        releaseLocationClient();
        mapView.onDestroy();
    }

    /**
     * Stops and destroys the client, then nulls it. A second call does nothing, so init,
     * deactivate and onDestroy can all call it.
     */
    private void releaseLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Releases any earlier client first so that only one exists. If construction throws, it
     * returns with no client and no fix will arrive.
     */
    private void init() {
        releaseLocationClient();
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
         mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位间隔,单位毫秒,默认为1000ms，最低1000ms。
        mLocationOption.setInterval(1000);
        //授权逆地理编码网络请求时需要，设置是否返回地址描述(默认返回地址描述)
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(8000);
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Draws the car marker and the phone marker. The later icon call replaces the default marker
     * icon, because the last setter on MarkerOptions wins. The camera then fits both points with
     * 200 px padding. Both points are set by the time a route callback calls this, because
     * searching needs both.
     */
    private void addMarkersToMap() {
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .defaultMarker(210.0F))
                .position(latLng_car).icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_car_location))
                .draggable(true);

        markercar = aMap.addMarker(markerOption);
        markercar.showInfoWindow();
        markercar.setInfoWindowEnable(true);
        MarkerOptions markerOption2 = new MarkerOptions()
                .position(myLatlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_mylocation_xunche))
                .draggable(true);
        aMap.addMarker(markerOption2);


        newbounds2 = new LatLngBounds.Builder();
        newbounds2.include(myLatlng);
        newbounds2.include(latLng_car);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 200));
    }


    /**
     * Starts an asynchronous route search from the last fix to the vehicle; the answer arrives in
     * onDriveRouteSearched or onWalkRouteSearched. It returns early with a toast if either point
     * is missing. A routeType other than drive or walk does nothing. Every caller here passes mode
     * 0.
     */
    public void searchRouteResult(int routeType, int mode) {

        if (latLonPoint == null) {
            ToastUtils.showShort("定位中，稍后再试...");
            return;
        }

        if (mEndPoint == null) {
            ToastUtils.showShort("终点未设置");
            return;
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                latLonPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);

            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }

    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Clearing removes every marker and any earlier overlay, so the markers are redrawn before
        // the new route is added.
        aMap.clear();// 清理地图上的所有覆盖物
        addMarkersToMap();
        // A null result or null path list marks the route as unavailable.
        if (result == null || result.getPaths() == null) {
            ToastUtils.showShort("暂无开车线路");
            type_daohang = 1;
        } else {
            // On a non-success code the toast shows the number and type_daohang keeps its previous
            // value.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        mDriveRouteResult = result;
                        // Only the first returned path is drawn and measured.
                        final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                        if (drivePath == null){
                            ToastUtils.showShort("暂无开车线路");
                            type_daohang = 1;
                            return;
                        }
                        type_daohang = 2;
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                this, aMap, drivePath,
                                mDriveRouteResult.getStartPos(),
                                mDriveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                        // Removes any earlier drawing of this overlay before adding it again.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();

                        // The bounds take every point in the static DrivingRouteOverlay.ss list
                        // plus both end points. This camera move overrides the one made in
                        // addMarkersToMap.
                        newbounds = new LatLngBounds.Builder();
                        for (int i = 0; i < DrivingRouteOverlay.ss.size(); i++) {
                            newbounds.include(DrivingRouteOverlay.ss.get(i));
                        }

                        newbounds.include(myLatlng);
                        newbounds.include(latLng_car);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds.build(), 200));
                        // Distance in metres and duration in seconds are cast to int and formatted
                        // by MapUtil, giving the driving label followed by the time and the length
                        // in brackets.
                        int dis = (int) drivePath.getDistance();
                        int dur = (int) drivePath.getDuration();
                        String des = MapUtil.getFriendlyTime(dur) + "(" + MapUtil.getFriendlyLength(dis) + ")";
                        tvTime.setText("驾车" + des);

                    } else {
                        ToastUtils.showShort("对不起，没有搜索到相关数据！");
                        type_daohang = 1;
                    }

                } else {
                    ToastUtils.showShort("对不起，没有搜索到相关数据！");
                    type_daohang = 1;
                }
            } else {
                ToastUtils.showShort(errorCode);
            }

        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Same flow as the driving callback, using the walking overlay and the WalkRouteOverlay.ss
        // points.
        aMap.clear();// 清理地图上的所有覆盖物
        addMarkersToMap();
        if (result == null || result.getPaths() == null) {
            ToastUtils.showShort("暂无步行线路");
            type_daohang = 1;
        } else {
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        mWalkRouteResult = result;
                        final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);

                        if (walkPath == null){
                            ToastUtils.showShort("暂无步行线路");
                            type_daohang = 1;
                            return;
                        }


                                type_daohang = 2;
                                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                                        this, aMap, walkPath,
                                        mWalkRouteResult.getStartPos(),
                                        mWalkRouteResult.getTargetPos());
                                walkRouteOverlay.removeFromMap();
                                walkRouteOverlay.addToMap();
                                // zoomToSpan is followed by animateCamera to newboundswalk, so the
                                // later bounds set the final view.
                                walkRouteOverlay.zoomToSpan();

                                newboundswalk = new LatLngBounds.Builder();
                                for (int i = 0; i < WalkRouteOverlay.ss.size(); i++) {
                                    newboundswalk.include(WalkRouteOverlay.ss.get(i));
                                }

                                newboundswalk.include(myLatlng);
                                newboundswalk.include(latLng_car);
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newboundswalk.build(), 200));

                                int dis = (int) walkPath.getDistance();
                                int dur = (int) walkPath.getDuration();
                                String des = MapUtil.getFriendlyTime(dur) + "(" + MapUtil.getFriendlyLength(dis) + ")";
                                tvTime.setText("步行" + des);

                    } else {
                        ToastUtils.showShort("对不起，没有搜索到相关数据！");
                        type_daohang = 1;
                    }

                } else {
                    ToastUtils.showShort("对不起，暂无步行线路");
                    type_daohang = 1;
                }
            } else {
                ToastUtils.showShort(errorCode);
            }

        }

    }

    /**
     * Left empty because searchRouteResult never starts a bus or ride search.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // When the navigation screen started with 277 returns result code 277, the map is cleared
        // and the vehicle data is requested again, so the car marker and route are rebuilt.
        if (requestCode==277 && resultCode==277){
            //更新车辆定位
            aMap.clear();
            getP().getCollection(mVin);
        }
    }

    /**
     * Collects the listed permissions that are not yet granted and asks for them under request
     * code 1. Runtime requests are only made on Android M and newer. When nothing is missing, it
     * only checks whether system location is switched on.
     */
    private void requestPermissions() {

        List<String> permissionList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.INTERNET);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permissionList.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
            }
        } else {
            if (!MapUtil.isLocationEnabled(this)) {
                ToastUtils.showShort("请打开系统GPS开关再操作");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles each entry of request code 1 one by one. A denial shows a settings dialog only
        // when coarse location is still not granted. Each granted entry calls mapInit, so mapInit
        // runs once per granted permission.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        int shouldShowResult = getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName());
                        boolean showRequestPermission = shouldShowResult == PackageManager.PERMISSION_GRANTED;
                        if (! showRequestPermission) {
                            DialogPPWUtils.showBasicDialogs(this, "提示", "示例应用需要开启定位权限才能正常使用", "取消", "去设置", (dialog, confirm) -> {
                                if (confirm) {
                                    String brand = android.os.Build.BRAND;
                                    // The brand is lower-cased and matched to choose a
                                    // vendor-specific permission page from MyPermissionSet. Any
                                    // other brand opens the app details settings page.
                                    if (TextUtils.equals(brand.toLowerCase(), "redmi") ||
                                            TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                        MyPermissionSet.gotoMiuiPermission(this);
                                    } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                        MyPermissionSet.gotoMeizuPermission(this);
                                    } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                        MyPermissionSet.gotoHuaweiPermission(this);
                                    } else {
                                        startActivity(MyPermissionSet.getAppDetailSettingIntent(this));
                                    }
                                    dialog.dismiss();

                                }
                            });
                        }
                    } else {
                        mapInit();
                    }
                }
            }
        }

    }

}
