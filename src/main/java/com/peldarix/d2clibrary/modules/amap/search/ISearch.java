/*
 * Search operations for the map: POI search by keyword or by ID and reverse geocoding, with
 * results delivered to the listeners registered through the setter methods.
 */
package com.peldarix.d2clibrary.modules.amap.search;

import com.amap.api.services.core.LatLonPoint;

/**
 * @desc 地图搜索，
 */
public interface ISearch {
    void searchNearby(String keyword, LatLonPoint searchCenterPoint, int radius, String cityCode);

    void searchByPoiId(String poiId);

    void regeocodeGetAddress(LatLonPoint point);

    void setOnSearchSuccessListener(OnSearchSuccessListener listener);

    void setRegeocodeSuccessListener(OnRegeocodeSuccessListener listener);

    void destory();
}
