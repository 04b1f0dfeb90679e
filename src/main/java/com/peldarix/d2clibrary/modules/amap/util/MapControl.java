/*
 * Map operations that map fragments such as BaseMapFragment declare. They cover adding and
 * removing markers and circles, and moving or zooming the camera to the current, car or POI
 * location or to given bounds. They also cover drawing a track polyline and searching POIs by ID
 * or nearby. searchNearByPoi takes its result listener directly, and its other parameters match
 * ISearch.searchNearby.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.modules.amap.search.OnSearchSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的各种方法
 */

public interface MapControl {

    Marker addMarkToMap(LatLng bound, int id, boolean isMove);

    void zoomByLatLngBounds(LatLngBounds bounds);

    void zoomByLatLngBounds(LatLngBounds bounds, int padding);

    void moveToCurrentLocation();

    void moveToLocationDefaultLevel(LatLng latLonPoint);

    void moveToCurrentLocationDefaultLevel();

    void drawTrackPolyline(Polyline polyline, ArrayList<LatLng> shapes);

    void searchByPoiId(String poiId);

    void searchNearByPoi(String keyWord, LatLonPoint latLonPoint, int distance, String cityCode, OnSearchSuccessListener listener);

    void moveToCarLocation(LatLng carLocationPoint);

    void moveToPoiLocation(LatLng latLng);

    void moveToPoiLocation(LatLng latLng, float level);

    Marker addMarkToMap(LatLng bound, View view, boolean isMove);

    void removeAllMarkers();

    Circle addCircle(LatLng latLng, double radius);

    void removeMarkers(List<Marker> listMarker);
}
