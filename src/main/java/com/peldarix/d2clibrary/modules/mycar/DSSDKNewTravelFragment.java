/*
 * Shows an AMap map that centres on the device, lets the user open a place picked in search or
 * favourites, and plans a driving or walking route from the device to the car. onViewCreated wires
 * the views and calls mapInit, and showFragment(true) starts a one-shot location client. Its
 * callback, onLocationChanged, stores the fix in fields and in ApplicationProvider, places the car
 * marker and cancels the retry loop. EventBus events of type 12 and 1228 set obj and slide in the
 * place panel (coordinator2), while the car button slides in the route panel (coordinator3) and
 * calls routeSearchPath. The fields obj, routeType and type_daohang, together with which panel is
 * visible, decide the destination that showDialog hands to an external navigation app.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseFragment;
import com.peldarix.d2clibrary.modules.cartrack.CommonUtils;
import com.peldarix.d2clibrary.modules.cartrack.MyToast;
import com.peldarix.d2clibrary.modules.mycar.adapter.DialogAdapter;
import com.peldarix.d2clibrary.modules.mycar.bean.DialogType;
import com.peldarix.d2clibrary.modules.mycar.presenter.DSSDKNewTravelFragmentPresenter;
import com.peldarix.d2clibrary.modules.search.SearchActivity;
import com.peldarix.d2clibrary.modules.search.ShouCangActivity;
import com.peldarix.d2clibrary.modules.search.Util.DrivingRouteOverlay;
import com.peldarix.d2clibrary.modules.search.Util.MapUtil;
import com.peldarix.d2clibrary.modules.search.Util.WalkRouteOverlay;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItemEvent;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.utils.AMapUtil;
import com.peldarix.d2clibrary.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.DistanceUtil;
import com.peldarix.d2clibrary.utils.Kits.Empty;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LocationSource so the map's location layer gets fixes through mListener instead of
 * locating by itself. The fragment also registers itself as the map-click and marker-click
 * listener in mapInit, and as the AMap location callback in init.
 */
public class DSSDKNewTravelFragment extends BaseFragment<DSSDKNewTravelFragmentPresenter> implements View.OnClickListener, LocationSource, AMap.OnMapClickListener, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    /**
     * Its lifecycle is forwarded by hand: onCreate in onViewCreated, then onResume, onPause and
     * onDestroy. The SDK needs each of these calls to manage its map surface.
     */
    private MapView mMapView;
    /**
     * coordinator is the default bottom bar, coordinator2 the selected-place panel and
     * coordinator3 the car-route panel. The click handlers use hide and show to swap them, so
     * normally only one is on screen.
     */
    private CoordinatorLayout coordinator, coordinator2, coordinator3;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged passes a fix to the map only
     * while this is non-null, so fixes that arrive before the layer is activated never reach the
     * blue dot.
     */
    private OnLocationChangedListener mListener;
    /**
     * Starting camera centre for mapInit. onLocationChanged replaces it with each successful fix,
     * so every later mapInit (after a close button or the locate-me button) recentres on the last
     * known device position.
     */
    private LatLng centerWHpoint = new LatLng(39.909187, 116.397451);
    private ImageView close3;
    private TextView searchEdt, img_dingwei_wo, img_dingwei_car;
    /*用于显示地图样式的类*/
    private UiSettings mUiSettings;
    /*声明mLocationOption对象*/
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Filled from the latest successful fix and passed to ShouCangActivity. It stays empty until
     * the first fix arrives.
     */
    private String city = "";
    private LinearLayout ll_cdz, ll_jyz, ll_xc, ll_scj, ll_tvc;
    private LinearLayout ll_dfbz_phone, ll_jtsg, ll_bjdh, ll_ylsg, ll_rbcx, ll_pabx, ll_tpybx;

    /**
     * Rebuilt on every mapInit call and applied with setMyLocationStyle, because aMap.clear is
     * called before each mapInit.
     */
    private MyLocationStyle myLocationStyle;
    private ImageView close, daohang, daohang3;
    private ImageView iv_shoucang;
    private TextView tvKm, tvKm3, tvAddress, tvAddress3, tvShopName, mRotueTimeDes;
    private LinearLayout llSc, llSzb;
    /**
     * The place currently shown in the place panel, or null when none is selected. onEvent sets
     * it, the close button clears it, and sendpoi, the nearby-search button, the collect button
     * and showDialog read it.
     */
    private MyPoiItem obj;
    private TextView tv_shoucang;
    /**
     * Device latitude and longitude from the last successful fix. They stay 0.0 before the first
     * fix, and ShouCangActivity receives them as they are.
     */
    private double mylat, mylng;
    private List<TSFXEntity.ResultBean.AppMapCollectionBean> beansss = new ArrayList<>();
    /**
     * Collection id used to cancel a saved place. showShouCang sets it when it gets a 32-character
     * value, and a favourites event (type 1228) sets it from the saved entry. The cancel branch
     * runs only when this is not empty.
     */
    private String positonid = "";
    private TextView loveCarTv, travelTv;
    private ImageView indicatorLoveCarIv, indicatorTravelIv;

    /**
     * Binds every view and listener and then calls mapInit last, after all panels and labels
     * exist. Location does not start here; it starts only when showFragment(true) is called.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("test", " DSSDKNewTravelFragment onViewCreated: ");
        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // the view be created again without a crash. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMapView = view.findViewById(R.id.mv_amap);
        // The MapView must receive onCreate with the saved state before getMap is used in mapInit.
        mMapView.onCreate(savedInstanceState);
        searchEdt = getView().findViewById(R.id.search_edt);
        img_dingwei_wo = getView().findViewById(R.id.img_dingwei_wo);
        img_dingwei_car = getView().findViewById(R.id.img_dingwei_car);
        ll_cdz = getView().findViewById(R.id.ll_cdz);
        ll_jyz = getView().findViewById(R.id.ll_jyz);
        ll_xc = getView().findViewById(R.id.ll_xc);
        ll_scj = getView().findViewById(R.id.ll_scj);
        ll_tvc = getView().findViewById(R.id.ll_tvc);
        searchEdt.setOnClickListener(this);
        img_dingwei_wo.setOnClickListener(this);
        img_dingwei_car.setOnClickListener(this);
        ll_cdz.setOnClickListener(this);
        ll_jyz.setOnClickListener(this);
        ll_xc.setOnClickListener(this);
        ll_scj.setOnClickListener(this);
        // The parking shortcut starts the same search screen as the search field, with request
        // code 12 and the extra "up" set to "0", plus a preset keyword in the "search" extra.
        ll_tvc.setOnClickListener(v -> {

            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("vin", ApplicationProvider.vin);
            intent.putExtra("up", "0");
            intent.putExtra("search", "停车场");
            startActivityForResult(intent, 12);
        });

        ll_dfbz_phone = getView().findViewById(R.id.ll_dfbz_phone);
        ll_jtsg = getView().findViewById(R.id.ll_jtsg);
        ll_bjdh = getView().findViewById(R.id.ll_bjdh);
        ll_ylsg = getView().findViewById(R.id.ll_ylsg);
        ll_rbcx = getView().findViewById(R.id.ll_rbcx);
        ll_pabx = getView().findViewById(R.id.ll_pabx);
        ll_tpybx = getView().findViewById(R.id.ll_tpybx);
        ll_dfbz_phone.setOnClickListener(this);
        ll_jtsg.setOnClickListener(this);
        ll_bjdh.setOnClickListener(this);
        ll_ylsg.setOnClickListener(this);
        ll_rbcx.setOnClickListener(this);
        ll_pabx.setOnClickListener(this);
        ll_tpybx.setOnClickListener(this);
        coordinator = getView().findViewById(R.id.coordinator);
        coordinator2 = getView().findViewById(R.id.coordinator2);
        coordinator3 = getView().findViewById(R.id.coordinator3);
        tvShopName = getView().findViewById(R.id.tv_shopName);
        tvKm = getView().findViewById(R.id.tv_km);
        tvKm3 = getView().findViewById(R.id.tv_km3);
        mRotueTimeDes = getView().findViewById(R.id.rotue_time_des);
        close = getView().findViewById(R.id.close);
        // Closing the place panel brings back the default bar and drops the selection. aMap.clear
        // removes every overlay, including the place marker, the car marker and any route, so
        // mapInit runs again to restore the location style, the listeners and the camera.
        close.setOnClickListener(v -> {
            hide(coordinator2);
            show(coordinator);
            obj = null;
            if (aMap != null) {
                aMap.clear();
            }
            mapInit();
        });
        close3 = getView().findViewById(R.id.close3);
        // Closing the route panel follows the same steps as close, except that obj is kept. The
        // last place selection therefore stays available to sendpoi and showDialog.
        close3.setOnClickListener(v -> {
            hide(coordinator3);
            show(coordinator);
            if (aMap != null) {
                aMap.clear();
            }
            mapInit();
        });

        // The send-to-car button is shown only when the device type is "ATB". Its click listener
        // is attached in either case, and onClick checks the same device type again.
        if (TextUtils.equals("ATB", ApplicationProvider.vehicleDeviceType)) {
            getView().findViewById(R.id.sendpoi).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.sendpoi).setVisibility(View.GONE);
        }
        getView().findViewById(R.id.sendpoi).setOnClickListener(this);


        daohang = getView().findViewById(R.id.daohang);
        // The button acts only when at least one of the two external map apps checked by package
        // name is installed. showDialog then lists only the installed ones.
        daohang.setOnClickListener(v -> {
            if (!MapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap")
                    && !MapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {
                T.showToastSafe("请安装地图");
            } else {
                showDialog();
            }
        });
        daohang3 = getView().findViewById(R.id.daohang3);
        daohang3.setOnClickListener(v -> {
            if (!MapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap")
                    && !MapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {
                T.showToastSafe("请安装地图");
            } else {
                showDialog();
            }
        });
        tvAddress = getView().findViewById(R.id.tv_address);
        tvAddress3 = getView().findViewById(R.id.tv_address3);
        llSzb = getView().findViewById(R.id.ll_szb);
        // Copies the selected place into the shared ApplicationProvider fields (city, LatLonPoint
        // and LatLng) and into latLonPoint2, then opens the search screen with "up" set to "1". A
        // missing city name becomes an empty string. Nothing happens when no place is selected.
        llSzb.setOnClickListener(v -> {
            if (obj != null) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("vin", ApplicationProvider.vin);
                intent.putExtra("up", "1");
                intent.putExtra("sitename", tvShopName.getText() + "");
                Log.i("test", tvShopName.getText() + "");
                Log.i("test", "obj.getPoiItem().getLatLonPoint().getLatitude()" + obj.getPoiItem().getLatLonPoint().getLatitude());
                intent.putExtra("city", obj.getPoiItem().getCityName() != null ? obj.getPoiItem().getCityName() : "");
                latLonPoint2 = new LatLonPoint(obj.getPoiItem().getLatLonPoint().getLatitude(), obj.getPoiItem().getLatLonPoint().getLongitude());
                LatLng latLng = new LatLng(obj.getPoiItem().getLatLonPoint().getLatitude(), obj.getPoiItem().getLatLonPoint().getLongitude());
                ApplicationProvider.setSearchCity(obj.getPoiItem().getCityName());
                ApplicationProvider.setLatLonPoint(latLonPoint2);
                ApplicationProvider.setSeatchLatlng(latLng);
                startActivityForResult(intent, 12);
            }
        });
        tv_shoucang = getView().findViewById(R.id.tv_shoucang);

        iv_shoucang = getView().findViewById(R.id.iv_shoucang);
        llSc = getView().findViewById(R.id.ll_sc);
        // The current label text picks the action. The unsaved label sends an add request, the
        // saved label sends a cancel request, and showShouCang switches the label once the result
        // arrives. Parameters go in a TreeMap, so they are ordered by key. The coordinate uses the
        // "lat,lng" form that isCollect and the favourites event also use. When the POI item is
        // empty, only vin is sent.
        llSc.setOnClickListener(v -> {
            if (tv_shoucang.getText().equals("收藏")) {
                SortedMap<String, Object> param = new TreeMap<>();
                param.put("vin", ApplicationProvider.vin);
                if (!Empty.check(obj.getPoiItem())) {//地点
                    param.put("poiCategoryName", "其他收藏");
                    param.put("poiCategory", "3");
                    param.put("poiId", obj.getPoiItem().getPoiId() + "");
                    param.put("poiName", obj.getPoiItem().getTitle() + "");
                    param.put("poiCoordinate", obj.getPoiItem().getLatLonPoint().getLatitude() + "," + obj.getPoiItem().getLatLonPoint().getLongitude());
                    param.put("poiAddress", tvAddress.getText() + "");
                    param.put("phone", obj.getPoiItem().getTel() + "");
                }
                getP().addshoucang(param);
            } else if (tv_shoucang.getText().equals("已收藏")) {
                // The cancel request needs the collection id, so it is skipped while positonid is
                // still empty.
                if (!Empty.check(positonid)) {
                    getP().cancleCollection(positonid);
                }
            }
        });
        loveCarTv = getView().findViewById(R.id.ds_lovecar_tv);
        travelTv = getView().findViewById(R.id.ds_travel_tv);
        indicatorLoveCarIv = getView().findViewById(R.id.ds_indicator_lovecar_iv);
        indicatorTravelIv = getView().findViewById(R.id.ds_indicator_travel_iv);
        loveCarTv.setOnClickListener(v -> clickLoveCar());
        travelTv.setOnClickListener(v -> clickTravel());
        // mapInit runs after every view is bound. It can run at that point because mMapView
        // already received onCreate.
        mapInit();


    }

    /**
     * The MapView is resumed before super.onResume, as the SDK expects. The fuel and charging
     * shortcuts end up visible for every vehicle type. Only a value other than "1", "2" or "3"
     * (including null) hides ll_xc, and no branch shows it again.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        Log.i("test", "ApplicationProvider.vehicleType: " + ApplicationProvider.vehicleType);
        if ("1".equals(ApplicationProvider.vehicleType)) {
            ll_jyz.setVisibility(View.VISIBLE);
            ll_cdz.setVisibility(View.VISIBLE);
        } else if ("2".equals(ApplicationProvider.vehicleType) || "3".equals(ApplicationProvider.vehicleType)) {
            ll_jyz.setVisibility(View.VISIBLE);
            ll_cdz.setVisibility(View.VISIBLE);
        } else {
            ll_xc.setVisibility(View.GONE);
            ll_jyz.setVisibility(View.VISIBLE);
            ll_cdz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the map again from scratch. It centres on centerWHpoint at zoom 14, routes the
     * location layer through this LocationSource, hides the built-in locate and zoom buttons, and
     * installs a location style with a custom icon and an invisible accuracy circle. Every
     * aMap.clear in this class is followed by a call here, because clearing also removes what this
     * method sets up.
     */
    private void mapInit() {
        aMap = mMapView.getMap();
        // Zoom level 14 is applied here and again by the zoomTo call below, so the camera ends up
        // at zoom 14 in both cases.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//更改中心点
        if (aMap != null) {
            /*得到控制地图按钮的类*/
            mUiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            mUiSettings.setMyLocationButtonEnabled(false);
            /*设置缩放级别*/
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.setLocationSource(this);//设置了定位的监听
            aMap.setMyLocationEnabled(true);
        }
        /*设置自定义定位*/
        myLocationStyle = new MyLocationStyle();
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        //设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ds_mark1));
        //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
        aMap.setMyLocationEnabled(true);
        //设置定位蓝点的类型
        myLocationStyle.myLocationType(0);
        /*设置定位蓝点精度圆圈的边框颜色的方法。*/
        myLocationStyle.strokeColor(Color.argb(0x00, 0, 0, 0));
        /*设置定位蓝点精度圆圈的填充颜色的方法。*/
        myLocationStyle.radiusFillColor(Color.argb(0x00, 0, 0, 0));
        myLocationStyle.showMyLocation(true);
        /*将自定义的 myLocationStyle 对象添加到地图上*/
        aMap.setMyLocationStyle(myLocationStyle);

        // These listeners are set on every mapInit call. onMapClick and onMarkerClick do nothing
        // in this class, and the false returned by onMarkerClick leaves the SDK's default marker
        // handling in place.
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加单击marker事件监听器
        mUiSettings = aMap.getUiSettings();
        /*设置地图默认的缩放按钮是否显示*/
        mUiSettings.setZoomControlsEnabled(false);
        /*设置是否允许缩放手势*/
        mUiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * Sends each click to its action by view id. Shortcuts that open the search screen use request
     * code 12. The fuel shortcut uses plain startActivity, so no result comes back from it.
     */
    @Override
    public void onClick(View v) {
        // Locate-me clears every overlay, including any selected place and the car marker, and
        // recentres through mapInit on the last device fix.
        if (v.getId() == R.id.img_dingwei_wo) {
            if (aMap != null) {
                aMap.clear();
            }
            mapInit();
        } else if (v.getId() == R.id.search_edt) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("vin", ApplicationProvider.vin);
            intent.putExtra("up", "0");
            startActivityForResult(intent, 12);
        } else if (v.getId() == R.id.ll_cdz) {
            // The charging shortcut opens a fixed web URI with ACTION_VIEW, so whichever installed
            // app claims that URI handles it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://qr.alipay.com/s6x04082xwqdvjzamu795ad");
            intent.setData(uri);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_jyz) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("vin", ApplicationProvider.vin);
            intent.putExtra("up", "0");
            intent.putExtra("search", "加油站");
            startActivity(intent);
        } else if (v.getId() == R.id.img_dingwei_car) {
            if (TextUtils.equals("ATB", ApplicationProvider.vehicleDeviceType) && ApplicationProvider.contractExpiredFlag) {
                MyToast.show("服务已到期，请前往商城续费", 120);
                return;
            }
            if (Empty.check(ApplicationProvider.getCarLatlng())) {
                T.showToastSafe("暂无车辆位置信息");
                return;
            }
            hide(coordinator);
            show(coordinator3);
            if (mClickType == 2) {
                clickLoveCar();
            } else {
                clickTravel();
            }
        } else if (v.getId() == R.id.ll_scj) {
            // The favourites screen receives the last device fix and city. Before any fix these
            // are 0.0, 0.0 and an empty string.
            Intent intent = new Intent(getContext(), ShouCangActivity.class);
            intent.putExtra("lat", mylat);
            intent.putExtra("lng", mylng);
            intent.putExtra("city", city);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_dfbz_phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:400-000-0000");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_jtsg) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:122");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_bjdh) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:110");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_ylsg) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:120");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_rbcx) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:95518");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_pabx) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:95511");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_tpybx) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:95500");
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.sendpoi) {
            if (TextUtils.equals("ATB", ApplicationProvider.vehicleDeviceType) && ApplicationProvider.contractExpiredFlag) {
                MyToast.show("服务已到期，请前往商城续费", 120);
                return;
            }
            if (obj == null) {
                ToastUtils.showShort("抱歉，由于目的地信息不完整，暂时无法下发");
            } else {
                String poiName = obj.getPoiItem().getTitle() != null && !obj.getPoiItem().getTitle().equals("") ? obj.getPoiItem().getTitle() : "";
                String tel = obj.getPoiItem().getTel() != null && !obj.getPoiItem().getTel().equals("") ? obj.getPoiItem().getTel() : "11111111111";
                String latitude = String.valueOf(obj.getPoiItem().getLatLonPoint().getLatitude());
                String longitude = String.valueOf(obj.getPoiItem().getLatLonPoint().getLongitude());
                if (Empty.check(latitude) || Empty.check(longitude)) {
                    ToastUtils.showShort("抱歉，由于目的地信息不完整，暂时无法下发");
                } else {
                    getP().sendcar(ApplicationProvider.vin, poiName, latitude, longitude, tel);
                }
            }
        }
    }

    /**
     * Set from each successful fix in onLocationChanged. latLonPoint2 is set from the selected
     * place when the nearby-search button is pressed.
     */
    private LatLonPoint latLonPoint;
    private LatLonPoint latLonPoint2;

    /**
     * Layout resource for this fragment's view.
     */
    @Override
    protected int getLayout() {
        return R.layout.dssdk_fragment_newtravel;
    }

    @Override
    protected void initPageData() {
    }

    /**
     * A new presenter instance; the presenter calls in this class reach it through getP().
     */
    @Override
    protected DSSDKNewTravelFragmentPresenter newPresenter() {
        return new DSSDKNewTravelFragmentPresenter();
    }

    /*激活定位*/
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /*停止定位*/
    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * 显示时初始化并启动定位
     */
    public void showFragment(boolean show) {
        if (show) {
            if (mLocationClient == null) {
                init();
            }
        }
    }

    /**
     * Builds a one-shot, high-accuracy client with this fragment as its callback, then starts it.
     * The constructor can throw, and in that case the method returns and leaves mLocationClient
     * null. A one-shot client gives a single fix per start, so later fixes depend on
     * startLocation, which the retry runnable calls.
     */
    private void init() {
        try {
            mLocationClient = new AMapLocationClient(ApplicationProvider.context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(8000);
        //设置是否使用定位缓存
        mLocationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * An error code of 0 means success. On success the fix goes to the map layer, the fix fields,
     * the ApplicationProvider fields and the camera. On failure the checks run in order, network,
     * then location service, then fine-location permission, and the first one missing is shown in
     * a toast. A retry is scheduled only when all three are present and locating still failed.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);
                }
//可在其中解析amapLocation获取相应内容。
                int locationType = aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                float accuracy = aMapLocation.getAccuracy();
                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();

                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String streetNum = aMapLocation.getStreetNum();
                String cityCode = aMapLocation.getCityCode();
                String adCode = aMapLocation.getAdCode();
                String aoiName = aMapLocation.getAoiName();
                String buildingId = aMapLocation.getBuildingId();
                String floor = aMapLocation.getFloor();
                int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());//定位时间

                // Only the address, country and formatted fix time reach this log entry. The other
                // values read above are not used later in this method.
                Log.e("qqqq", "地址:" + address + "----国家信息:" + country + "----time--> " + df.format(date));
                this.city = aMapLocation.getCity();
                mylat = aMapLocation.getLatitude();
                mylng = aMapLocation.getLongitude();
                // routeSearchPath takes its route start from these shared values, while distances
                // and camera bounds use myLatlng. Both are set from the same fix here.
                ApplicationProvider.city = this.city;
                ApplicationProvider.latitude = mylat;
                ApplicationProvider.longitude = mylng;
                myLatlng = new LatLng(mylat, mylng);
                // Keeping the fix in centerWHpoint makes later mapInit calls recentre on it rather
                // than on the starting point.
                centerWHpoint = new LatLng(mylat, mylng);
                latLonPoint = new LatLonPoint(mylat, mylng);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatlng));
                // The car marker is added only when a car position is known. This adds a new
                // marker on every successful fix, because the map is not cleared here.
                if (!Empty.check(ApplicationProvider.getCarLatlng())) {
                    addMarkersToMap();
                }
                // A successful fix cancels any pending retry, so the retry loop ends.
                stopAutoPlay();
            } else if (!CommonUtils.isNetworkEnable(context)) {
                T.showToastSafeError("定位失败：请检查网络连接");

            } else if (!CommonUtils.isLocationEnable(context)) {
                T.showToastSafeError("定位失败：请打开定位服务");
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                T.showToastSafeError("缺少定位权限");
            } else {
                // Reached when network, location service and permission are all present but
                // locating still failed, so another attempt is scheduled in 2 seconds.
                startAutoPlay();
            }
        }
    }


    /**
     * Removing the runnable before posting it keeps at most one retry pending on the shared
     * handler, even when this is called repeatedly.
     */
    public void startAutoPlay() {
        CommonUtils.getHandler().removeCallbacks(mRunnable);
        CommonUtils.getHandler().postDelayed(mRunnable, 2000);
    }

    /**
     * 停止定位重试
     */
    public void stopAutoPlay() {
        // Also removes a retry that the runnable re-posted itself, because both use the same
        // handler and the same runnable instance.
        CommonUtils.getHandler().removeCallbacks(mRunnable);
    }


    /**
     * Reschedules itself every 2 seconds and retries locating only when network, location service
     * and permission are all present. If permission is granted during the wait, the next tick
     * starts a new fix. The loop ends when a fix succeeds (stopAutoPlay), when onDestroy removes
     * it, or when context is null on a tick, in which case it returns without reposting.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 网络、定位开关和定位权限都具备时重新定位，然后继续定时检查
            if (context == null) {
                return;
            }
            boolean networkEnable = CommonUtils.isNetworkEnable(context);
            boolean locationEnable = CommonUtils.isLocationEnable(context);
            boolean permission;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permission = false;
            } else {
                permission = true;
            }
            if (networkEnable && locationEnable && permission) {
                startLocation();
            }
            startAutoPlay();
        }
    };

    /**
     * Does nothing before init has created the client, so retry ticks before showFragment(true)
     * have no effect.
     */
    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Runs on the main thread because the handler touches views and the map. Type 12 is a place
     * from search and type 1228 is a saved favourite. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyPoiItemEvent myPoiItemEvent) {
        if (myPoiItemEvent.getType() == 12) {
            Log.i("test", "onEvent: " + myPoiItemEvent);
            // Clearing the map also drops the car marker and any earlier place marker, and mapInit
            // restores the location layer before the new marker is added.
            aMap.clear();
            mapInit();
            // The distance is computed before obj is replaced. With no earlier selection it is
            // measured from the device fix (myLatlng). With an earlier selection it is measured
            // from that earlier place to the new one.
            if (obj == null) {
                tvKm.setText(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(myLatlng,
                        new LatLng(myPoiItemEvent.getMyPoiItem().getPoiItem().getLatLonPoint().getLatitude(), myPoiItemEvent.getMyPoiItem().getPoiItem().getLatLonPoint().getLongitude()))));
            } else {
                LatLng myLatLng = new LatLng(obj.getPoiItem().getLatLonPoint().getLatitude(), obj.getPoiItem().getLatLonPoint().getLongitude());
                tvKm.setText(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(myLatLng,
                        new LatLng(myPoiItemEvent.getMyPoiItem().getPoiItem().getLatLonPoint().getLatitude(), myPoiItemEvent.getMyPoiItem().getPoiItem().getLatLonPoint().getLongitude()))));
            }
            obj = myPoiItemEvent.getMyPoiItem();
            double lat = obj.getPoiItem().getLatLonPoint().getLatitude();
            double lng = obj.getPoiItem().getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(com.peldarix.d2clibrary.R.mipmap.img_explorefind_maplittleother));
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            tvShopName.setText(obj.getPoiItem().getTitle());
            // The address line joins city name, district name and snippet with no separators.
            tvAddress.setText(obj.getPoiItem().getCityName() + obj.getPoiItem().getAdName() + obj.getPoiItem().getSnippet());
            coordinator.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.up).setVisibility(View.INVISIBLE);
            // The collection lookup key is the place's "lat,lng" string, the same form the collect
            // button sends.
            getP().isCollect(obj.getPoiItem().getLatLonPoint().getLatitude() + "," + obj.getPoiItem().getLatLonPoint().getLongitude());
            show(coordinator2);

        } else if (myPoiItemEvent.getType() == 1228) {
            aMap.clear();
            mapInit();
            ShouCangListEntity.ResultBean.AppMapCollectionBean appMapCollection = myPoiItemEvent.getAppMapCollectionBean();
            LatLonPoint poiCoordinate;
            Log.i("test", "onActivityResult: " + obj);
            MyPoiItem myPoiItem = new MyPoiItem();
            positonid = appMapCollection.getId();

            if (!Empty.check(appMapCollection.getPoiCoordinate())) {
                // The stored coordinate is "lat,lng". For example "30.5,114.3" splits into
                // latitude 30.5 and longitude 114.3. An empty value maps to 0.0, 0.0.
                String[] split = appMapCollection.getPoiCoordinate().split(",");
                poiCoordinate = new LatLonPoint(Double.valueOf(split[0]), Double.valueOf(split[1]));
            } else {
                poiCoordinate = new LatLonPoint(0.00, 0.00);
            }
            PoiItem poiItem = new PoiItem(appMapCollection.getPoiId() + "", poiCoordinate, appMapCollection.getPoiName(), appMapCollection.getPoiAddress());
            poiItem.setCityName(appMapCollection.getPoiAddress());
            myPoiItem.setPoiItem(poiItem);
            obj = myPoiItem;
            double lat = poiCoordinate.getLatitude();
            double lng = poiCoordinate.getLongitude();
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(com.peldarix.d2clibrary.R.mipmap.img_explorefind_maplittleother));
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            tvShopName.setText(poiItem.getTitle() + "");
            // This distance is always measured from the device fix, unlike the search case, which
            // can measure from an earlier selected place.
            tvKm.setText(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(myLatlng,
                    latLng)));
            tvAddress.setText(poiItem.getSnippet() + "");
            coordinator.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.up).setVisibility(View.INVISIBLE);
            getP().isCollect(poiCoordinate.getLatitude() + "," + poiCoordinate.getLongitude());
            show(coordinator2);
        }
    }

    /**
     * A 32-character value is taken as a collection id: it is stored and the saved label and icon
     * are shown. "0" shows the unsaved state. Any other value leaves the label and icon unchanged.
     */
    public void showShouCang(String ke) {
        Log.i("test", "showShouCang: value" + ke);

        if (ke.length() == 32) {
            positonid = ke;
            tv_shoucang.setText("已收藏");
            iv_shoucang.setBackground(getResources().getDrawable(R.mipmap.ds_collect321));
        } else if (ke.equals("0")) {
            tv_shoucang.setText("收藏");
            iv_shoucang.setBackground(getResources().getDrawable(R.mipmap.ds_uncollect));
        }
    }

    /**
     * markercar holds only the car marker added most recently; earlier ones are not removed here.
     */
    private MarkerOptions markerOption;
    private Marker markercar;

    /*添加地图标记*/
    private void addMarkersToMap() {
        Log.i("test", "addMarkersToMap" + ApplicationProvider.getCarLatlng().longitude);
        code_street = 1;
        markerOption = new MarkerOptions()
                .position(ApplicationProvider.getCarLatlng())//位置
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_location1))//图标
                .draggable(true);
        markercar = aMap.addMarker(markerOption);
        markercar.showInfoWindow();
        markercar.setInfoWindowEnable(true);
    }

    /**
     * True while a show or hide animation is running, and false once it ends.
     */
    private boolean isAnimate;

    /**
     * Slides the view down by its own height over 200 ms and makes it INVISIBLE at the end, so it
     * keeps its place in the layout. A view that has not been laid out yet has height 0, so it
     * does not move and simply becomes invisible when the animation ends.
     */
    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Makes the view visible when the animation starts and slides it back to its resting position
     * over 200 ms. This undoes the translation set by hide.
     */
    private void show(View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
            }

            // If a show is cancelled, the view falls back to being hidden.
            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Both adapter methods return null, so no custom info window view is supplied.
     */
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

    /**
     * Returning false tells the SDK that the click is not consumed, so its default marker handling
     * runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Guard: when the route panel is open and the last route search found nothing (type_daohang
     * 1), a toast names the missing route kind and no chooser opens. Otherwise it builds a popup
     * anchored on daohang. The list starts with a header entry of type 1, then type 2 or type 3
     * for each installed map app. Choosing the header does nothing.
     */
    public void showDialog() {
        if (type_daohang == 1 && coordinator3.getVisibility() == View.VISIBLE) {
            T.showToastSafeError("暂无" + (routeType == 1 ? "驾车" : "步行") + "线路");
            return;
        }
        List<DialogType> list = new ArrayList<>();

        list.add(new DialogType("导航选择", true, 1));
        if (MapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {
            list.add(new DialogType("高德地图", false, 2));
        }
        if (MapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
            list.add(new DialogType("百度地图", false, 3));
        }
        DialogAdapter dialogAdapter = new DialogAdapter(list);
        DialogUtil.showListPop(getActivity(), daohang, dialogAdapter, (pop, position) -> {
            if (list.get(position).getType() == 1) {
                return;
            } else if (list.get(position).getType() == 2) {
                if (MapUtil.isAvilible(getActivity(), "com.autonavi.minimap")) {//传入指定应用包名
                    Intent intent = new Intent();
                    // With the route panel open, the destination is the car and the mode flag
                    // follows routeType, 1 giving t=0 and anything else giving t=2. With no route
                    // panel, the destination is the selected place with t=0.
                    if (coordinator3.getVisibility() == View.VISIBLE) {
                        intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super&lat="
                                + ApplicationProvider.getCarLatlng().latitude
                                + "&lon=" + ApplicationProvider.getCarLatlng().longitude + "&dev=0"
                                + (routeType == 1 ? "&t=0" : "&t=2")));
                    } else {
                        intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super"
                                + "&lat=" + obj.getPoiItem().getLatLonPoint().getLatitude()
                                + "&lon=" + obj.getPoiItem().getLatLonPoint().getLongitude()
                                + "&dev=0&t=0"));
                    }
                    startActivity(intent);  // 跳转导航
                } else {//未安装
                    T.showToastSafe("请安装" + list.get(position).getTypeName());
                }
            } else if (list.get(position).getType() == 3) {
                if (MapUtil.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
                    // Intent.getIntent parses the intent: URI string and can throw
                    // URISyntaxException, which is caught and logged without opening anything. In
                    // the route panel the mode is driving when routeType is 1 and walking
                    // otherwise. For a selected place it is always driving. The region value is
                    // fixed in both strings.
                    try {
                        Intent intent = coordinator3.getVisibility() == View.VISIBLE ?
                                Intent.getIntent("intent://map/direction?destination=latlng:" +
                                        ApplicationProvider.getCarLatlng().latitude + "," +
                                        ApplicationProvider.getCarLatlng().longitude + "|name:目的地&mode=" +
                                        (routeType == 1 ? "driving&" : "walking&") +
                                        "region=武汉&src=DS#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end") :
                                Intent.getIntent("intent://map/direction?destination=latlng:" +
                                        obj.getPoiItem().getLatLonPoint().getLatitude() + "," +
                                        obj.getPoiItem().getLatLonPoint().getLongitude() +
                                        "|name:目的地&mode=driving&" +
                                        "region=武汉&src=DS#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }

                } else {
                    //百度地图未安装
                    T.showToastSafe("请安装" + list.get(position).getTypeName());
                }
            }


        });

    }

    /**
     * Highlights the left tab and records mClickType 2 so the car button repeats this choice.
     * Despite the tab's name it requests routeSearchPath(2), which is the walking query.
     */
    private void clickLoveCar() {
        indicatorLoveCarIv.setVisibility(View.VISIBLE);
        indicatorTravelIv.setVisibility(View.INVISIBLE);
        loveCarTv.setTextColor(getContext().getResources().getColor(R.color.ds_C6B8AE));
        travelTv.setTextColor(getContext().getResources().getColor(R.color.ds_gray_A3A4A4));
        mClickType = 2;
        routeSearchPath(2);
    }

    /**
     * Highlights the right tab, records mClickType 1 and requests routeSearchPath(1), which is the
     * driving query.
     */
    public void clickTravel() {
        indicatorLoveCarIv.setVisibility(View.INVISIBLE);
        indicatorTravelIv.setVisibility(View.VISIBLE);
        travelTv.setTextColor(getContext().getResources().getColor(R.color.ds_C6B8AE));
        loveCarTv.setTextColor(getContext().getResources().getColor(R.color.ds_gray_A3A4A4));
        mClickType = 1;
        routeSearchPath(1);
    }

    /**
     * Device position from the last successful fix, null before the first one. Straight-line
     * distances and route camera bounds use it.
     */
    private LatLng myLatlng;
    /**
     * Starts at 2, so the first car-button press takes the clickLoveCar branch.
     */
    private int mClickType = 2;
    private int errorCode;
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;

    /**
     * routeType holds the mode of the latest request, which showDialog reads. type_daohang starts
     * at 0, is set to 1 after a route search finds nothing and to 2 after a route is drawn. A
     * callback whose error code is not 1000 leaves the earlier value in place. code_street is set
     * to 1 by addMarkersToMap.
     */
    private int type, routeType, type_daohang, code_street;
    private LatLngBounds.Builder newbounds, newboundswalk;

    /**
     * Fills the route panel with the car address and the straight-line distance, then asks
     * asynchronously for a route from the shared device position to the car. routeType 1 asks for
     * driving and 2 for walking. Any other value sets the listener but starts no query.
     * AMapException from the RouteSearch constructor is only logged.
     */
    public void routeSearchPath(int routeType) {
        mRotueTimeDes.setText("");
        this.routeType = routeType;
        try {
            tvAddress3.setText(ApplicationProvider.getCarAddress());
            tvKm3.setText(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(myLatlng, ApplicationProvider.getCarLatlng())));
            RouteSearch routeSearch = new RouteSearch(getContext());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(ApplicationProvider.latitude, ApplicationProvider.longitude), new LatLonPoint(ApplicationProvider.getCarLatlng().latitude,
                    ApplicationProvider.getCarLatlng().longitude));
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    Log.i("test", "onDriveRouteSearched: ");
                    aMap.clear();// 清理地图上的所有覆盖物
                    if (!Empty.check(ApplicationProvider.getCarLatlng())) {
                        addMarkersToMap();
                    }
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(ApplicationProvider.getCarLatlng()));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    if (result == null || result.getPaths() == null) {
                        T.showToastSafeError("暂无开车线路");
                        type_daohang = 1;
                        return;
                    }
                    // 1000 is the AMap services success code. Any other code is shown as a toast
                    // and type_daohang is left unchanged.
                    if (errorCode == 1000) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                mDriveRouteResult = result;
                                final DrivePath drivePath = mDriveRouteResult.getPaths()
                                        .get(0);
                                if (drivePath == null) {
                                    T.showToastSafeError("暂无开车线路");
                                    type_daohang = 1;
                                    return;
                                }
                                type_daohang = 2;
                                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                        getContext(), aMap, drivePath,
                                        mDriveRouteResult.getStartPos(),
                                        mDriveRouteResult.getTargetPos(), null);
                                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                                drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                                drivingRouteOverlay.removeFromMap();
                                drivingRouteOverlay.addToMap();
                                // The camera bounds take every point in the overlay's static ss
                                // list plus the device fix and the car, and the camera animates to
                                // them with 200 pixels of padding.
                                newbounds = new LatLngBounds.Builder();
                                for (int i = 0; i < DrivingRouteOverlay.ss.size(); i++) {
                                    newbounds.include(DrivingRouteOverlay.ss.get(i));
                                }
                                newbounds.include(myLatlng);
                                newbounds.include(ApplicationProvider.getCarLatlng());
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds.build(), 200));
                                // The path's getDuration value is cast to int and formatted by
                                // AMapUtil.getFriendlyTime for the time label.
                                int dis = (int) drivePath.getDuration();
                                mRotueTimeDes.setText("驾车" + AMapUtil.getFriendlyTime(dis));
                            } else {
                                T.showToastSafeError("对不起，没有搜索到相关数据！");
                                type_daohang = 1;
                            }

                        } else {
                            T.showToastSafeError("对不起，没有搜索到相关数据！");
                            type_daohang = 1;
                        }
                    } else {
                        T.showToastSafe(errorCode);
                    }
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                    // Mirrors onDriveRouteSearched for walking routes, with a walking-specific
                    // message when no route is found.
                    aMap.clear();// 清理地图上的所有覆盖物
                    if (!Empty.check(ApplicationProvider.getCarLatlng())) {
                        addMarkersToMap();
                    }
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(ApplicationProvider.getCarLatlng()));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    if (result == null || result.getPaths() == null) {
                        T.showToastSafeError("暂无步行线路");
                        type_daohang = 1;
                        return;
                    }
                    if (errorCode == 1000) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                mWalkRouteResult = result;
                                final WalkPath walkPath = mWalkRouteResult.getPaths()
                                        .get(0);
                                if (walkPath == null) {
                                    T.showToastSafeError("暂无步行线路");
                                    type_daohang = 1;
                                    return;
                                }
                                type_daohang = 2;
                                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                                        getContext(), aMap, walkPath,
                                        mWalkRouteResult.getStartPos(),
                                        mWalkRouteResult.getTargetPos());
                                walkRouteOverlay.removeFromMap();
                                walkRouteOverlay.addToMap();

                                // zoomToSpan fits the camera to the walking overlay, and the
                                // animated bounds below then replace that view with one that also
                                // covers the device and the car.
                                walkRouteOverlay.zoomToSpan();

                                newboundswalk = new LatLngBounds.Builder();
                                for (int i = 0; i < WalkRouteOverlay.ss.size(); i++) {
                                    newboundswalk.include(WalkRouteOverlay.ss.get(i));
                                }
                                newboundswalk.include(myLatlng);
                                newboundswalk.include(ApplicationProvider.getCarLatlng());
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newboundswalk.build(), 200));
                                int dis = (int) walkPath.getDuration();
                                mRotueTimeDes.setText("步行" + AMapUtil.getFriendlyTime(dis));

                
                            } else {
                                T.showToastSafeError("对不起，没有搜索到相关数据！");
                                type_daohang = 1;
                            }

                        } else {
                            T.showToastSafeError("对不起，暂无步行线路");
                            type_daohang = 1;
                        }
                    } else {
                        T.showToastSafe(errorCode);
                    }

                }
            });
            // The async queries call back on the listener set above, so the listener must be
            // attached before these calls.
            if (routeType == 1) {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else if (routeType == 2) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 同步MapView生命周期并清理车辆位置
     */
    @Override
    public void onDestroy() {
        aMap.clear();
        mMapView.onDestroy();
        ApplicationProvider.setCarLatlng(null);
        ApplicationProvider.setCarAddress("");
        CommonUtils.getHandler().removeCallbacks(mRunnable);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        Log.i("test", " DSSDKNewTravelFragment onDestroy: ");
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
