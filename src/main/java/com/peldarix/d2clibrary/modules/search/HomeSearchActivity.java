/*
 * Shows a map centered on the device's position, plus shortcut tiles that open search,
 * fuel-station lookup, car-finding and other screens, or open the dialer with a fixed number while
 * recording a statistics event. onCreate asks for permissions, binds the views, sets up the map in
 * mapInit and then hands lifecycle calls on to the map view. As the map's LocationSource, activate
 * builds a single-fix AMapLocationClient through init, and onLocationChanged passes each good fix
 * to the map's listener and recenters the camera. The client is released on deactivate, on destroy
 * and before each new one is made, so at most one exists at a time.
 */
package com.peldarix.d2clibrary.modules.search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.mycar.DczzActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.search.Util.MapUtil;
import com.peldarix.d2clibrary.modules.search.Util.StatusBarUtil;
import com.peldarix.d2clibrary.modules.search.presenter.XunChePresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance acts as the map's location source, the location client's listener, the map and
 * marker click handler and the view click handler; the info-window methods return null or do
 * nothing.
 */
public class HomeSearchActivity extends BaseActivity<XunChePresenter> implements
        LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, View.OnClickListener {
    /**
     * Latest fix from onLocationChanged, null until the first one arrives; onMarkerClick compares
     * marker positions against it.
     */
    private LatLng mMyLatlng;
    /**
     * Starting camera center used by mapInit; each successful fix overwrites it with the device's
     * position.
     */
    private LatLng centerWHpoint = new LatLng(30.555178, 114.270637);
    private MyLocationStyle mMyLocationStyle;
    private AMapLocationClient mLocationClient;
    /**
     * Callback the map hands over in activate; fixes are pushed into it so the my-location layer
     * moves, and deactivate sets it back to null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private AMap mAMap;
    private TextureMapView mMapView;
    private UiSettings mUiSettings;
    /**
     * Last marker clicked; its info window is hidden on a map click or when another marker is
     * clicked.
     */
    private Marker oldMarker;
    private View statusView;
    private TextView searchEdt;
    private LinearLayout llCdz;
    private LinearLayout llXc;
    private RelativeLayout rllAczz;
    private TextView tvAczz;
    private LinearLayout llDfbzPhone;
    private BottomSheetBehavior<View> behavior;
    private LinearLayout bottomSheet;
    private RoundLinearLayout ll_button_right;
    private ImageView img_dingwei_wo,img_dingwei_cdz;
    private LinearLayout llJtsg,llBjdh,llYlsg,llRbcx,llPabx,llTpybx;
    private TextView tvName1,tvName2,tvName3,tvName4,tvName5,tvName6,tvPhone2,tvPhone3,tvPhone4,tvPhone5,tvPhone6,tvPhone1;
    private GridView gv;
    private LinearLayout ll_phone1,ll_phone2,ll_phone3;
    /**
     * Read from the launching intent's "vin" extra and forwarded to every screen this activity
     * opens.
     */
    private String mVin;
    private LinearLayout ll_jyz;

    @Override
    protected int getLayout() {
        return R.layout.spuersdk_activity_home_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to run before mapInit, because mapInit reads mMapView, which is only
        // assigned during view binding.
        requestPermissions();
        initView();
        mapInit();
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view only draws and updates when the activity's lifecycle calls are passed on to
        // it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stopping the location client first means no further fix is delivered while the map view
        // is being destroyed.
        releaseLocationClient();
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        ((TextView) findViewById(R.id.search_edt)).setOnClickListener(this);
        statusView = findViewById(R.id.status_view);
        ViewGroup.LayoutParams layoutParam = statusView.getLayoutParams();
        // Sizes the spacer view to the status bar height so the content below starts under the bar
        // instead of behind it.
        layoutParam.height = StatusBarUtil.getStatusHeight(context);
        statusView.setLayoutParams(layoutParam);
        mMapView = findViewById(R.id.map_view);
        searchEdt = findViewById(R.id.search_edt);
        llCdz = findViewById(R.id.ll_cdz);
        llXc = findViewById(R.id.ll_xc);
        rllAczz = findViewById(R.id.rll_aczz);
        tvAczz = findViewById(R.id.tv_aczz);
        llDfbzPhone = findViewById(R.id.ll_dfbz_phone);
        bottomSheet = findViewById(R.id.bottom_sheet);
        ll_button_right = findViewById(R.id.ll_button_right);
        img_dingwei_wo = findViewById(R.id.img_dingwei_wo);
        img_dingwei_cdz = findViewById(R.id.img_dingwei_cdz);
        llJtsg = findViewById(R.id.ll_jtsg);
        tvName1 = findViewById(R.id.tv_name1);
        tvPhone1 = findViewById(R.id.tv_phone1);
        llBjdh = findViewById(R.id.ll_bjdh);
        tvName2 = findViewById(R.id.tv_name2);
        tvPhone2 = findViewById(R.id.tv_phone2);
        llYlsg = findViewById(R.id.ll_ylsg);
        tvName3 = findViewById(R.id.tv_name3);
        tvPhone3 = findViewById(R.id.tv_phone3);
        llRbcx = findViewById(R.id.ll_rbcx);
        tvName4 = findViewById(R.id.tv_name4);
        tvPhone4 = findViewById(R.id.tv_phone4);
        llPabx = findViewById(R.id.ll_pabx);
        tvName5 = findViewById(R.id.tv_name5);
        tvPhone5 = findViewById(R.id.tv_phone5);
        llTpybx = findViewById(R.id.ll_tpybx);
        tvName6 = findViewById(R.id.tv_name6);
        tvPhone6 = findViewById(R.id.tv_phone6);
        gv = findViewById(R.id.gv);

        ll_phone1 = findViewById(R.id.ll_phone1);
        ll_phone2 = findViewById(R.id.ll_phone2);
        ll_phone3 = findViewById(R.id.ll_phone3);
        ll_jyz = findViewById(R.id.ll_jyz);


        llCdz.setOnClickListener(this);
        llXc.setOnClickListener(this);
        rllAczz.setOnClickListener(this);
        llDfbzPhone.setOnClickListener(this);
        searchEdt.setOnClickListener(this);

        llJtsg.setOnClickListener(this);
        llBjdh.setOnClickListener(this);
        llYlsg.setOnClickListener(this);
        llRbcx.setOnClickListener(this);
        llPabx.setOnClickListener(this);
        llTpybx.setOnClickListener(this);
        ll_jyz.setOnClickListener(this);

        img_dingwei_wo.setOnClickListener(this);
        img_dingwei_cdz.setOnClickListener(this);

        // Alpha 235 of 255 keeps the bottom sheet nearly opaque over the map; the status spacer
        // below uses 127, roughly half transparent.
        bottomSheet.setBackgroundColor(Color.argb(235, 245, 246, 249));
        statusView.setBackgroundColor(Color.argb(127, 255, 255, 255));
        StatusBarUtil.StatusBarLightMode(this);
        // 获取BottomSheetBehavior
        behavior = BottomSheetBehavior.from(bottomSheet);
        // 设置监听
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    //隐藏
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Once the sheet reaches the hidden state, hiding is switched off, so
                        // later drags cannot hide it.
                        behavior.setHideable(false);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // getCount returns 0, so the grid shows no cells and getView is not called for any
        // position.
        gv.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return 0;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder;
                // A null convertView means a new cell: inflate it and cache its child views in a
                // Holder tag; a recycled cell takes its Holder back from the tag.
                if (convertView == null) {
                    convertView = View.inflate(HomeSearchActivity.this, R.layout.item_gv_explorefind_phone, null);
                    holder = new Holder();
                    holder.ll_call_phone = convertView.findViewById(R.id.ll_call_phone);
                    holder.tv_call_name = convertView.findViewById(R.id.tv_call_name);
                    holder.tv_call_phone = convertView.findViewById(R.id.tv_call_phone);
                    holder.ll_call_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                        }
                    });
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                return convertView;
            }
        });
        // mVin stays null when the launching intent has no "vin" extra, and that null is forwarded
        // as it is.
        mVin = getIntent().getStringExtra("vin");

    }

    @NonNull
    @Override
    protected XunChePresenter newPresenter() {
        return new XunChePresenter();
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    private void mapInit() {
        mAMap = mMapView.getMap();
        // Places the camera at centerWHpoint, zoom 14, before any fix arrives; a later fix moves
        // only the center, not the zoom.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14f));
        if (mAMap != null) {
            mUiSettings = mAMap.getUiSettings();
            // With this activity as location source, enabling the my-location layer makes the map
            // call activate, which starts a location request.
            mAMap.setLocationSource(this);
            mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            mAMap.setLocationSource(this);
            mAMap.setMyLocationEnabled(true);// 显示定位图层
        }


        mMyLocationStyle = new MyLocationStyle();
        // The layer refreshes every 2000 ms; LOCATION_TYPE_SHOW below draws the point without the
        // camera following it.
        mMyLocationStyle.interval(2000);
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_explorefind_mylocation));

        mAMap.setMyLocationEnabled(true);
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        mMyLocationStyle.showMyLocation(true);
        // 自定义精度圈的“填充”与“外框”的颜色
        mMyLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        mMyLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(mMyLocationStyle);

        mAMap.setOnMapClickListener(this);
        mAMap.setOnMarkerClickListener(this);

        // UiSettings is fetched again here because the earlier assignment sits inside the null
        // check.
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener has to be stored before init starts locating, since onLocationChanged
        // pushes fixes straight into it.
        mListener = onLocationChangedListener;
        init();
    }

    @Override
    public void deactivate() {
        mListener = null;
        releaseLocationClient();
    }

    private void releaseLocationClient() {
        // The null check and the reset to null let this run from deactivate, onDestroy and init in
        // any order without stopping a client twice.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private void init() {
        // Drops any earlier client first, so a repeated activate does not leave an older request
        // running.
        releaseLocationClient();
        try {
            // The constructor can throw; in that case no client is kept, no listener is set and no
            // location is started.
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-fix mode: the client stops after one result, and setOnceLocationLatest asks for
        // the most recent fix instead of the first one available.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        // Address lookup is switched on because getAddress is logged below; the network timeout is
        // 8000 ms, and cached results are allowed.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setHttpTimeOut(8000);
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        //开启定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored; a nonzero error code is only logged, so the camera stays where
        // it was.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Hands the fix to the map so the my-location icon moves to it.
                mListener.onLocationChanged(aMapLocation);
                aMapLocation.getLocationType();
                aMapLocation.getLatitude();
                aMapLocation.getLongitude();
                aMapLocation.getAccuracy();
                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();
                aMapLocation.getProvince();
                aMapLocation.getCity();
                aMapLocation.getDistrict();
                aMapLocation.getStreet();
                aMapLocation.getStreetNum();
                aMapLocation.getCityCode();
                aMapLocation.getAdCode();
                aMapLocation.getAoiName();
                aMapLocation.getBuildingId();
                aMapLocation.getFloor();
                aMapLocation.getGpsAccuracyStatus();
                // Logs the address, the country and the fix time formatted as year-month-day
                // hours:minutes:seconds.
                Log.e("qqqq","地址:"+address+"----国家信息:"+country+"----time--> "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime())));

                String city = aMapLocation.getCity();
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                mMyLatlng = new LatLng(latitude,longitude);
                // Updates the stored center as well, so both fields hold the newest fix.
                centerWHpoint = new LatLng(latitude, longitude);
                LatLonPoint startPoint = new LatLonPoint(latitude, longitude);   //起点 （当前地址）

                // changeLatLng moves only the center and keeps the current zoom, for example the
                // 14 set in mapInit.
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mMyLatlng));
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("qqqq", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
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
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the info window of the last clicked marker, if one exists.
        if (null != oldMarker) {
            oldMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        //判断当前定位和标志点是否相同
        if (!marker.getPosition().equals(mMyLatlng)) {
            if (null != oldMarker) {
                oldMarker.hideInfoWindow();
            }
            oldMarker = marker;
            // The snippet must hold a decimal integer; any other text makes parseInt throw
            // NumberFormatException.
            int index = Integer.parseInt(marker.getSnippet());
        }
        // Returning false leaves the click to the map's default marker handling.
        return false;
    }

    /**
     * Cached child views of one grid cell, kept as the cell view's tag so recycled cells skip
     * findViewById.
     */
    class Holder {
        LinearLayout ll_call_phone;
        TextView tv_call_name;
        TextView tv_call_phone;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch either starts another screen with the vin or records
        // a statistics event and then opens a link or the dialer.
        if (v.getId() == R.id.search_edt) {
            Intent intent = new Intent(HomeSearchActivity.this, SearchActivity.class);
            intent.putExtra("vin",mVin);
            // The search screen also gets "up" set to "0"; the fuel-station branch sends the same
            // pair plus a fixed keyword as "location".
            intent.putExtra("up", "0");
            startActivity(intent);
        } else if (v.getId() == R.id.img_dingwei_wo) {
            // Clears everything drawn on the map, then mapInit sets the style, listeners and
            // location source again, so a new fix recenters the camera.
            if(mAMap!=null){
                mAMap.clear();
            }
            mapInit();
        } else if (v.getId() == R.id.ll_cdz) {
            // Records a statistics event with the current time in milliseconds, then opens a fixed
            // link in whatever app handles ACTION_VIEW.
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE81.getTitle(), System.currentTimeMillis() + "", 0));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://qr.alipay.com/s6x04082xwqdvjzamu795ad");
            intent.setData(content_url);
            startActivity(intent);

        } else if(v.getId()==R.id.ll_jyz){
            Intent intent = new Intent(HomeSearchActivity.this, SearchResultActivity.class);
            intent.putExtra("location","加油站");
            intent.putExtra("vin",mVin);
            intent.putExtra("up","0");
            startActivity(intent);
        } else if(v.getId()==R.id.ll_xc) {
            Intent intent = new Intent(HomeSearchActivity.this, SeekCarActivity.class);
            intent.putExtra("vin",mVin);
            // Started for a result under request code 107.
            startActivityForResult(intent,107);
        } else if(v.getId()==R.id.rll_aczz) {
            Intent intent = new Intent(HomeSearchActivity.this, DczzActivity.class);
            intent.putExtra("vin",mVin);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_dfbz_phone) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：400-000-0000", 0));
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "4000000000";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_jtsg) {
            // Each remaining tile follows the same steps: record a TYPE118 event whose text names
            // the number, then open the dialer with that fixed number.
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：122", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "122";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_bjdh) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：110", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "110";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_ylsg) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：120", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "120";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_rbcx) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：95518", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "95518";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_pabx) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：95511", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "95511";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_tpybx) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：95500", 0));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String temp = "95500";
            intent.setData(Uri.parse("tel:" + temp.trim()));
            startActivity(intent);
        }
    }
    /**
     * Collects whichever of network-state and coarse-location permission is not yet granted and
     * asks for them under request code 1; only when nothing is missing does it check whether the
     * system location service is on and show a toast if it is off.
     */
    private void requestPermissions() {
        // 需要的权限没有被授权, 申请权限.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permissions.isEmpty()) {
            // Runtime permission requests exist only from API 23 on, so on older versions nothing
            // is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] strings = new String[permissions.size()];
                // Request code 1 here must match the check in onRequestPermissionsResult.
                requestPermissions(permissions.toArray(strings), 1);
            }
        } else {
            //判断定位服务是否开启
            if (!MapUtil.isLocationEnabled(this)) {
                ToastUtils.showShort("请打开系统GPS开关");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Results are read one by one: each granted entry calls mapInit again, so two grants
            // give two calls; a denied entry leads to a dialog only if coarse location itself is
            // still not granted.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        int checkResult = getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName());
                        if (checkResult != PackageManager.PERMISSION_GRANTED) {
                            DialogPPWUtils.showBasicDialogs(HomeSearchActivity.this, "提示", "示例出行需要开启定位权限才能正常使用", "取消", "去设置", (dialog, confirm) -> {
                                if (confirm) {
                                    // The lowercased device brand picks a brand-specific
                                    // permission screen; any other brand gets the app-details
                                    // settings intent.
                                    if (TextUtils.equals(Build.BRAND.toLowerCase(), "redmi") || TextUtils.equals(Build.BRAND.toLowerCase(), "xiaomi")) {
                                        MyPermissionSet.gotoMiuiPermission(HomeSearchActivity.this);
                                    } else if (TextUtils.equals(Build.BRAND.toLowerCase(), "meizu")) {
                                        MyPermissionSet.gotoMeizuPermission(HomeSearchActivity.this);
                                    } else if (TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) {
                                        MyPermissionSet.gotoHuaweiPermission(HomeSearchActivity.this);
                                    } else {
                                        Intent intent = MyPermissionSet.getAppDetailSettingIntent(HomeSearchActivity.this);
                                        startActivity(intent);
                                    }
                                    // The dialog is dismissed only on confirm; the cancel path
                                    // leaves it to the dialog helper.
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
