/*
 * Factory that hands out the location, search and overlay helpers for a map. Each method returns
 * the result of that helper's static getInstance with the given map and context, so callers get
 * the helper's shared object rather than a new one per call.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.peldarix.d2clibrary.modules.amap.location.AmapLocation;
import com.peldarix.d2clibrary.modules.amap.location.ILocation;
import com.peldarix.d2clibrary.modules.amap.overlay.AmapOverlay;
import com.peldarix.d2clibrary.modules.amap.overlay.IOverlay;
import com.peldarix.d2clibrary.modules.amap.search.AmapSearch;
import com.peldarix.d2clibrary.modules.amap.search.ISearch;

/**
 * @desc 创建地图各种类
 */

public class AmapHelper {

    /**
     * 创建LocationHelper：定位
     */
    public ILocation createLocationHelper(AMap aMap, Context context) {
        return AmapLocation.getInstance(aMap, context);
    }

    /**
     * 创建SearchHelper：搜索
     */
    public ISearch createSearchHelper(AMap aMap, Context context) {
        // After the first call the map and context arguments are ignored until AmapSearch.destory
        // clears the shared instance.
        return AmapSearch.getInstance(aMap, context);
    }

    /**
     * 创建DrawOverlayHelper：绘制，画图
     */
    public IOverlay createOverlayHelper(AMap aMap, Context context) {
        return AmapOverlay.getInstance(aMap, context);
    }

}
