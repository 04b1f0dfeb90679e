/*
 * Wraps AMap POI keyword search and reverse geocoding behind ISearch, as one lazily created
 * instance that every caller shares. Callers first register an OnSearchSuccessListener or
 * OnRegeocodeSuccessListener, then start a request. The SDK answers asynchronously through the
 * callback methods here, which pass POI lists, error text or a formatted address to whichever
 * listener is set at that moment. The listeners and the static instance are shared state, so a
 * later registration replaces an earlier one for all callers. destory clears them, so the next
 * getInstance call builds a new object with the map and context it is given.
 */
package com.peldarix.d2clibrary.modules.amap.search;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.amap.location.AmapLocation;
import com.peldarix.d2clibrary.modules.amap.util.AmapResource;
import com.peldarix.d2clibrary.modules.amap.util.MapConst;
import com.peldarix.d2clibrary.modules.amap.util.MapUtils;
import com.peldarix.d2clibrary.modules.mycar.bean.CarLocationBean;
import com.peldarix.d2clibrary.utils.utils.EmptyUtils;
import com.peldarix.d2clibrary.utils.utils.SPUtils;

/**
 * @desc 高德地图搜索
 */

public class AmapSearch extends AmapResource implements ISearch, PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Single shared instance; getInstance sets it and destory clears it.
     */
    public static AmapSearch mAmapSearch;
    private OnSearchSuccessListener mSearchSuccessListener;
    private OnRegeocodeSuccessListener mRegeocodeSuccessListener;

    private AmapSearch(AMap aMap, Context context) {
        super(aMap, context);
    }

    /**
     * Double-checked lazy creation. The arguments are used only when no instance exists, so later
     * calls get back the object built with the first map and context, whatever they pass.
     */
    public static AmapSearch getInstance(AMap aMap, Context context) {
        if (mAmapSearch == null) {
            synchronized (AmapLocation.class) {
                if (mAmapSearch == null) {
                    mAmapSearch = new AmapSearch(aMap, context);
                }
            }
        }
        return mAmapSearch;
    }

    //搜索POI信息
    @Override
    public void searchNearby(String keyword, LatLonPoint searchCenterPoint, int distance, String cityCode) {
        // Read before the city check because a saved car location is preferred over the live
        // location fix as the source of the city.
        String carLoc = SPUtils.getInstance().getString(MapConst.CAR_LOCATION);
        // A null cityCode makes the city derived. It comes from the stored car location when that
        // string is present and differs from the localized failure text, and otherwise from the
        // last fix held by AmapLocation. If neither yields a city, an empty string is used.
        if (cityCode == null) {
            //获取当前城市
            if (EmptyUtils.isNotEmpty(carLoc) && !mContext.getString(R.string.ds_main_car_location_failed)
                    .equals(carLoc)) {
                CarLocationBean car = MapUtils.getBeanFromSP(MapConst.CAR_LOCATION, CarLocationBean.class);
                if (car != null && car.getCity() != null) {
                    cityCode = car.getCity();
                } else {
                    cityCode = "";
                }
            }else {
                if(AmapLocation.mAmapLocation != null && AmapLocation.mAmapLocation.mAMapLocation != null
                        && AmapLocation.mAmapLocation.mAMapLocation.getCity() != null){
                    cityCode = AmapLocation.mAmapLocation.mAMapLocation.getCity();
                }else{
                    cityCode = "";
                }
            }
        }
        // The empty second argument leaves the POI category unset, so only the keyword and city
        // filter the results.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        if (searchCenterPoint != null){
            query.setLocation(searchCenterPoint);
        }
        // Only the first page is requested, holding up to 20 results sorted by distance.
        query.setPageSize(20);
        query.setPageNum(1);
        query.setDistanceSort(true);
        try {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            // A radius bound is added only when there is a center. A distance equal to
            // SEARCH_NO_DISTANT (0) leaves the search without a circle, while SEARCH_DISTANT
            // (5000) limits it to 5000 meters around the point.
            if (searchCenterPoint != null && distance != MapConst.SEARCH_NO_DISTANT) {
                poiSearch.setBound(new PoiSearch.SearchBound(searchCenterPoint, distance));
            }
            // Results arrive later in onPoiSearched on this object.
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // A failure to build the search is reported as the localized error prefix followed by
            // the SDK error code.
            if (mSearchSuccessListener != null) {
                mSearchSuccessListener.onFail(mContext.getString(R.string.ds_error_code) + e.getErrorCode());
            }
        }
    }

    //本搜索是按照POI的ID进行搜索的，因此需要用户指定搜索的POIID。
    @Override
    public void searchByPoiId(String poiId) {
        // The query is null because an ID lookup takes the poiId through searchPOIIdAsyn instead
        // of keyword parameters.
        PoiSearch.Query query = null;
        try {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.searchPOIIdAsyn(poiId);
            poiSearch.setOnPoiSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            EmptyUtils.isNotEmpty(poiItem);
        }
    }

    //异步方式根据地理坐标点获取地址信息
    @Override
    public void regeocodeGetAddress(LatLonPoint point) {
        GeocodeSearch geocodeSearch = null;
        try {
            // Each call builds a new GeocodeSearch with this object as its listener.
            geocodeSearch = new GeocodeSearch(mContext);
            geocodeSearch.setOnGeocodeSearchListener(this);
            // Looks for an address within 100 meters of the point and treats the point as AMap
            // coordinates.
            RegeocodeQuery rq = new RegeocodeQuery(point, 100.0f,
                    GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(rq);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    // 地理编码查询回调
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    // 根据经纬度获取地址返回的结果
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Starts as an empty string, so the listener is still called when the request fails or the
        // result has no formatted address.
        String streetAddress = "";
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
            streetAddress = result.getRegeocodeAddress().getFormatAddress();
        }
        if (mRegeocodeSuccessListener != null) {
            mRegeocodeSuccessListener.getRegeoAddress(streetAddress);
        }
    }

    // 关键字或者POI查询回调
    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // On success with POIs the list is passed on. On success with a null result or an empty
        // list, null is passed. Any other code goes to onFail as the error prefix followed by the
        // code.
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && !EmptyUtils.isEmpty(result.getPois())) {
                if (mSearchSuccessListener != null) {
                    mSearchSuccessListener.getPoiList(result.getPois());
                    return;
                }
            }else{
                if (mSearchSuccessListener != null) {
                    mSearchSuccessListener.getPoiList(null);
                    return;
                }
            }
        }else{
            if (mSearchSuccessListener != null) {
                mSearchSuccessListener.onFail(mContext.getString(R.string.ds_error_code) + code);
            }
        }
    }

    @Override
    public void setOnSearchSuccessListener(OnSearchSuccessListener listener) {
        // Replaces any earlier listener for every user of the shared instance.
        this.mSearchSuccessListener = listener;
    }

    @Override
    public void setRegeocodeSuccessListener(OnRegeocodeSuccessListener regeocodeSuccessListener) {
        this.mRegeocodeSuccessListener = regeocodeSuccessListener;
    }

    @Override
    public void destory() {
        // Clearing the static reference lets the next getInstance create a fresh instance with the
        // map and context passed then.
        if (mSearchSuccessListener != null) {
            mSearchSuccessListener = null;
        }
        if (mRegeocodeSuccessListener != null) {
            mRegeocodeSuccessListener = null;
        }
        if (mAmapSearch != null) {
            mAmapSearch = null;
        }
    }
}
