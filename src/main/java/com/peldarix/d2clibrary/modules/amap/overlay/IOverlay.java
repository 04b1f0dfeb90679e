package com.peldarix.d2clibrary.modules.amap.overlay;

import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * overlay绘制接口
 *
 */
public interface IOverlay {

    /**
     * 添加Marker到地图上
     *
     * @param pos marker所在的点
     */
    Marker addMarkerToMap(LatLng pos);

    /**
     * 添加Marker到地图上
     *
     * @param pos        marker所在的点
     * @param resourceId 图标Id
     */
    Marker addMarkerToMap(LatLng pos, int resourceId, boolean isCenter);

    /**
     * 添加Marker到地图上
     *
     * @param pos  marker所在的点
     * @param view 图标view
     */
    Marker addMarkerToMap(LatLng pos, View view, boolean isCenter);

    /**
     * 在地图上移除指定marker
     *
     * @param markers
     */
    void removeMarkers(List<Marker> markers);

    /**
     * 移除所有marker
     */
    void removeAllMarkers();

    /**
     * 地图上画线
     *
     * @param polyline
     * @param latList
     */
    void drawPolyline(Polyline polyline, ArrayList<LatLng> latList);

    /**
     * 创建轨迹折线
     */
    Polyline createTrackPolyline();

    /**
     * 绘制圆形
     *
     * @param center
     * @param radius
     */
    Circle addCircle(LatLng center, double radius);

    /**
     * Drops the shared instance and the cached marker options. Markers, lines and circles already
     * added stay on the map; remove them first with removeMarkers or removeAllMarkers if they
     * should go.
     */
    void destory();
}
