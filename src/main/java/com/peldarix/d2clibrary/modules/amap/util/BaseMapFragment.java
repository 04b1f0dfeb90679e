/*
 * Abstract fragment that hosts a MapView and sets up its AMap for the map screens. onViewCreated
 * creates the map view, takes its AMap, creates an AmapHelper and then applies the map settings.
 * Track playback (type equal to TYPE_TRACK) stops after the basic settings with gestures turned
 * off. Other types also get a custom my-location icon, AmapLocation as the location source,
 * traffic unless the type is geofence, and a call to the setLocation hook. Subclasses must set
 * type and geoType before onViewCreated runs, because the settings read them there.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseFragment;
import com.peldarix.d2clibrary.modules.amap.location.AmapLocation;
import com.peldarix.d2clibrary.modules.amap.location.ILocation;
import com.peldarix.d2clibrary.modules.amap.location.OnLocationSuccessListener;
import com.peldarix.d2clibrary.modules.amap.overlay.IOverlay;
import com.peldarix.d2clibrary.modules.amap.search.ISearch;
import com.peldarix.d2clibrary.modules.amap.search.OnSearchSuccessListener;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 地图相关功能的Fragment，包括设置一些地图基础的属性，定位点的显示，完成地图数据的储存
 */
public abstract class BaseMapFragment extends BaseFragment implements MapControl, OnLocationSuccessListener {

    /**
     * Only mAmapHelper and mAMap are assigned in this class; the search, overlay and location
     * helpers are left for subclasses to fill.
     */
    protected AmapHelper mAmapHelper;
    protected ISearch mSearchHelper;

    protected IOverlay mOverlayHelper;
    protected AMap mAMap;

    protected ILocation mLocationHelper;

    private MapView mMapView;
    protected LatLonPoint mCurrentLonPoint;

    //传递过来的参数
    protected String type;
    /**
     * A geoType of 1 or 2 skips the default zoom in setAmapAttr; any other value, including the
     * default 0, zooms to DEFAULT_ZOOM.
     */
    protected int geoType;

    protected Marker carLocationMarker;

    protected boolean hasZoom = false;

    public BaseMapFragment() {
    }

    public LatLonPoint getCurrentLonPoint() {
        return mCurrentLonPoint;
    }

    @Override
    protected int getLayout() {
        return R.layout.ds_fragment_map_service;
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected XPresent newPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        mMapView = rootView.findViewById(R.id.mv_amap);
        // The MapView has to receive onCreate with the saved state before its map is used.
        mMapView.onCreate(savedInstanceState);//显示地图
        // Keeps an AMap that a subclass has already set.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        // Created before init so that setLocation overrides, which run inside init, can use it.
        mAmapHelper = new AmapHelper();
        init();
    }

    private void init() {
        setAmapAttr();
    }

    public int getMapHeight() {
        // Returns 0 until the view has been measured.
        return mMapView.getMeasuredHeight();
    }

    /**
     * 设置地图的一些属性
     */
    private void setAmapAttr() {
        //普通地图
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        //3D效果
        mAMap.showBuildings(true);
        //显示地图文字
        mAMap.showMapText(true);
        //隐藏缩放控件
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //轨迹回放时不可以手势
        if (MapConst.TYPE_TRACK.equals(type)) {
            // Returning here means track mode gets no location layer, no location source, no
            // traffic and no setLocation call.
            mAMap.getUiSettings().setAllGesturesEnabled(false);
            return;
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeWidth(0);
        //定位蓝点的展现模式
        myLocationStyle.myLocationType(6);
        //geoType 不为 1、2 时，设置地图为默认的缩放比例
        if (!(geoType == 1 || geoType == 2)) {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(AmapUtil.DEFAULT_ZOOM));
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ds_view_my_location, null);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        myLocationStyle.myLocationIcon(bitmapDescriptor);
        // AmapLocation supplies location updates to the map's my-location layer.
        mAMap.setLocationSource(AmapLocation.getInstance(mAMap, getActivity()));
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationStyle(myLocationStyle);
        if (!MapConst.TYPE_GEOFENCE.equals(type)) {
            mAMap.setTrafficEnabled(true);
        }
        // Called last so that subclasses see a fully configured map.
        setLocation();
    }

    protected void setLocation() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle override calls super and then forwards to the MapView, which the map SDK
        // needs so the map pauses, resumes, saves its state and frees its resources along with the
        // fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    public Marker getCarLocationMarker() {
        return carLocationMarker;
    }

    public void setNewCarMarker(Marker carLocationMarker){
        // The current marker is removed from the map before it is replaced, so carLocationMarker
        // must already be set.
        this.carLocationMarker.remove();
        this.carLocationMarker = carLocationMarker;
    }

}
