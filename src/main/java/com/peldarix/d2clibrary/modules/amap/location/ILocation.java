/*
 * Declares the location and camera operations that AmapLocation implements: starting one-shot or
 * continuous fixes, moving or animating the camera to points and bounds, registering a fix
 * observer, and releasing resources.
 */
package com.peldarix.d2clibrary.modules.amap.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 地图定位接口类
 *
 */
public interface ILocation {

    /**
     * 开始定位
     */
    void startLocation();

    /**
     * 创建一次性定位
     */
    void startOnceLocation();

    /**
     * 移动到我的位置
     */
    void moveToCurrentLocation();

    /**
     * 按照默认缩放比移动到我的位置
     */
    void moveToCurrentLocationDefaultLevel();

    /**
     * 移动到新位置
     */
    void moveToPoiLocation(LatLng pos);

    /**
     * 移动到新位置并设置缩放比
     */
    void moveToPoiLocation(LatLng pos, float level);

    /**
     * 设置显示区域
     *
     * @param latLngBounds
     */
    void zoomByLatLngBounds(LatLngBounds latLngBounds);

    /**
     * Animates the camera to fit the bounds with the given padding, then notifies the callback.
     */
    void zoomByLatLngBounds(LatLngBounds latLngBounds, int padding, AMap.CancelableCallback listener);

    void zoomByLatLngBounds(LatLngBounds latLngBounds, int padding);

    /**
     * 定位完成之后设置的回调
     *
     * @param listener
     */
    void setOnLocationSuccessListener(OnLocationSuccessListener listener);


    /**
     * 移动到我的车位置
     *
     * @param carLatLng 车辆位置信息
     */
    void moveToCarLocation(LatLng carLatLng);

    /**
     * 按照默认缩放比移动到指定位置
     *
     * @param pos 位置信息
     */
    void moveToLocationDefaultLevel(LatLng pos);

    /**
     * Releases location resources; AmapLocation also drops its shared instance here.
     */
    void destory();

    /**
     * Returns the map's location-layer listener, or null when not active.
     */
    LocationSource.OnLocationChangedListener getBlueListener();
}
