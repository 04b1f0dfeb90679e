/*
 * Hosts an AMap map and routes camera moves, POI searches and overlay drawing to three helpers: a
 * location helper, a search helper and an overlay helper. Each helper is built from mAmapHelper
 * with mAMap and the current activity the first time any method needs it, then reused. Once the
 * map loads, onMapLoaded shows the last cached fix, may move the camera, and starts location
 * updates that call back into getLocationInfo. onDestroy releases whichever helpers were created.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.modules.amap.location.AmapLocation;
import com.peldarix.d2clibrary.modules.amap.search.OnSearchSuccessListener;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseMapFragment implements AMap.OnMapLoadedListener {

    /**
     * When true, onMapLoaded centres the camera on the cached location, unless hasZoom is already
     * set; subclasses can set it false to leave the camera alone on load.
     */
    protected boolean isFromBaseMap = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ("track".equals(type)) {

        }
    }

    @Override
    public void onMapLoaded() {
        // The helper may already exist if a zoom or move call came in before the map finished
        // loading.
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        if (AmapLocation.mAmapLocation != null && AmapLocation.mAmapLocation.mAMapLocation != null) {
            // Replays the last fix held in AmapLocation through the helper's getBlueListener()
            // before a new request starts, so moveToCurrentLocation below has a position to use.
            mLocationHelper.getBlueListener().onLocationChanged(AmapLocation.mAmapLocation.mAMapLocation);
            if (isFromBaseMap) {
                if (!hasZoom) {
                    mLocationHelper.moveToCurrentLocation();
                }
            }
        }
        // The listener is registered before startLocation, so every fix from this request reaches
        // getLocationInfo.
        mLocationHelper.setOnLocationSuccessListener(this);
        mLocationHelper.startLocation();
    }

    @Override
    public void getLocationInfo(AMapLocation aMapLocation) {
        // Keeps the latest fix as a search-ready LatLonPoint in latitude, longitude order; each
        // new fix overwrites it.
        mCurrentLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    @Override
    public void zoomByLatLngBounds(LatLngBounds latLngBounds) {
        // Every method below follows the same rule: create the helper it needs if it is still
        // null, then delegate to it.
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.zoomByLatLngBounds(latLngBounds);
    }

    @Override
    public void zoomByLatLngBounds(LatLngBounds latLngBounds, int padding) {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.zoomByLatLngBounds(latLngBounds, padding);
    }

    @Override
    public void searchNearByPoi(String key, LatLonPoint lonPoint, int distance, String codeType, OnSearchSuccessListener listener) {
        if (mSearchHelper == null) {
            mSearchHelper = mAmapHelper.createSearchHelper(mAMap, getActivity());
        }
        // The listener is set after the search request is issued, on the one search helper shared
        // by all searches.
        mSearchHelper.searchNearby(key, lonPoint, distance, codeType);
        mSearchHelper.setOnSearchSuccessListener(listener);
    }

    @Override
    public void searchByPoiId(String poiId) {
        if (mSearchHelper == null) {
            mSearchHelper = mAmapHelper.createSearchHelper(mAMap, getActivity());
        }
        mSearchHelper.searchByPoiId(poiId);
    }

    @Override
    public void moveToCurrentLocation() {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.moveToCurrentLocation();
    }

    @Override
    public void moveToPoiLocation(LatLng latLng) {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.moveToPoiLocation(latLng);
    }

    @Override
    public void moveToPoiLocation(LatLng latLng, float zoomValue) {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.moveToPoiLocation(latLng, zoomValue);
    }

    @Override
    public void moveToLocationDefaultLevel(LatLng latLng) {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        // Calls the same single-argument moveToPoiLocation as moveToPoiLocation(LatLng), so both
        // methods move the camera the same way.
        mLocationHelper.moveToPoiLocation(latLng);
    }

    @Override
    public void moveToCurrentLocationDefaultLevel() {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.moveToCurrentLocationDefaultLevel();
    }

    @Override
    public void moveToCarLocation(LatLng latLng) {
        if (mLocationHelper == null) {
            mLocationHelper = mAmapHelper.createLocationHelper(mAMap, getActivity());
        }
        mLocationHelper.moveToCarLocation(latLng);
    }

    @Override
    public void drawTrackPolyline(Polyline mPolyline, ArrayList<LatLng> alLince) {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        mOverlayHelper.drawPolyline(mPolyline, alLince);
    }

    /**
     * Returns a polyline from the overlay helper; pass it to drawTrackPolyline together with the
     * points to draw.
     */
    public Polyline createTrackPolyline() {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        return mOverlayHelper.createTrackPolyline();
    }

    @Override
    public Marker addMarkToMap(LatLng mPoiLatLng, int resId, boolean isAddMarker) {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        return mOverlayHelper.addMarkerToMap(mPoiLatLng, resId, isAddMarker);
    }

    @Override
    public Marker addMarkToMap(LatLng mPoiLatLng, View view, boolean isAddMarker) {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        return mOverlayHelper.addMarkerToMap(mPoiLatLng, view, isAddMarker);
    }

    @Override
    public Circle addCircle(LatLng latLng, double v) {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        return mOverlayHelper.addCircle(latLng, v);
    }

    @Override
    public void removeMarkers(List<Marker> markers) {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        mOverlayHelper.removeMarkers(markers);
    }

    @Override
    public void removeAllMarkers() {
        if (mOverlayHelper == null) {
            mOverlayHelper = mAmapHelper.createOverlayHelper(mAMap, getActivity());
        }
        mOverlayHelper.removeAllMarkers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helpers that were never requested are still null and are skipped.
        if (mLocationHelper != null) {
            mLocationHelper.destory();
        }
        if (mOverlayHelper != null) {
            mOverlayHelper.destory();
        }
        if (mSearchHelper != null) {
            mSearchHelper.destory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected XPresent newPresenter() {
        // There is no presenter, so this fragment does not use the MVP layer.
        return null;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initPageData() {

    }

}
