/*
 * Constants shared by the map screens. They include module type tags compared with a fragment's
 * type, keys for passing POI and route data between screens, and search radius values. They also
 * include codes that tell where a list or origin screen was opened from, plus favorite-type tags.
 */
package com.peldarix.d2clibrary.modules.amap.util;

/**
 * @desc 地图的一些常量
 */

public class MapConst {

    //各个模块的类型
    public final static String TYPE_SEARCH = "search";
    public final static String TYPE_MAP = "type";
    public final static String TYPE_GAS = "gas";
    public final static String TYPE_GEOFENCE = "geofence";
    public final static String TYPE_TRACK = "track";

    //发送poi数据的key
    public final static String SEND_POI = "poi_data";

    //发送poiId的key
    public final static String POI_ID = "poi_id";

    //传递地图进入保存的poi数据
    public final static String LOCATION_DATA = "location_data";

    //发送行程规划路线的key
    public final static String TRIP_ROUTE = "trip_route";
    public static final String MAP_LOAD_SUCCESS = "map_load_success";

    //Poi点类型：添加，点击
    public final static int ADD_STATUS = 1;
    public final static int CLICK_STATUS = 2;

    public final static int LOCATION_SUCCESS = 0x1001;

    //传递的地图的搜索范围
    public final static int SEARCH_DISTANT = 5000;
    /**
     * AmapSearch.searchNearby checks for 0 to skip the circular bound. SEARCH_DISTANT is a radius
     * in meters, so it means 5 km.
     */
    public final static int SEARCH_NO_DISTANT = 0;

    //各个模块返回地图的来源
    public final static int LIST_FROM_HOME = 0;
    public final static int LIST_FROM_ORIGIN = 1;
    public final static int LIST_FROM_AROUND = 2;
    public final static int ORIGIN_FROM_ORIGIN = 10;
    public final static int ORIGIN_FROM_AROUND = 11;
    public final static int ORIGIN_FROM_FAVORITE = 12;

    //常量
    public final static String CAR_LOCATION = "view_car_location";
    public static final String FAVORITE_ALL = "";
    public static final String FAVORITE_TYPE = "poi_type";
    public static final String FAVORITE_OIL = "oil";
    public static final String FAVORITE_AMAP = "amap";
    public static final String FAVORITE_PARK = "park";
    public static final int MAP_HOME_CLICK = 1;
    public static final int MAP_CAR_LOCATION = 2;
    public static final int MAP_LOAD = 1;
    public static final String POI_DATA = "poi_key";
    public static final int MAP_LOCATION = 2;
}
