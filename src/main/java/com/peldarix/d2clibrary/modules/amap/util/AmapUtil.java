/*
 * Static helpers for map coordinates. They reverse the GCJ-02 offset to turn map coordinates back
 * into GPS coordinates, convert between the maps LatLng type and the services LatLonPoint type for
 * single points and lists, and compute a great-circle destination point. toGPSPoint drives the
 * GCJ-02 part by calling calDev. calDev uses isOutOfChina to skip points outside a
 * latitude/longitude box and uses calLat and calLon for the raw offsets, which it then scales into
 * degrees. The class also holds zoom and padding constants shared by the map screens.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 地图相关的工具类
 */
public class AmapUtil {

    /**
     * 地球半径
     **/
    private final static double semiMajorAxis = 6378245;
    private final static double eccentricitySquared = 0.00669342162296594323;
    private final static double pi = 3.1415926535897932;

    //所有地图展示模块的放大倍数
    public static final float DEFAULT_ZOOM = 16.5f;

    //各个模块的标线距离地图边缘的距离al
    public static final int DEFAULT_PADDING = 200;

    public static final int ERROR_LATLNG = -1;

    /**
     * GCJ02 转换为 WGS84（迭代修正偏差）
     */
    public static LatLonPoint toGPSPoint(double lat, double lon) {
        // The offset at the unknown GPS point is approximated by the offset at the GCJ point
        // itself; subtracting it gives a first estimate.
        LatLonPoint mgPoint = calDev(lat, lon);

        double latMg = lat - mgPoint.getLatitude();
        double lonMg = lon - mgPoint.getLongitude();

        // Runs exactly one refinement pass. The offset is recomputed at the current estimate and
        // subtracted from the original input, which moves the estimate closer. Raising the loop
        // bound adds more passes.
        for (int i = 0; i < 1; i++) {
            LatLonPoint ptN = calDev(latMg, lonMg);
            latMg = lat - ptN.getLatitude();
            lonMg = lon - ptN.getLongitude();
        }

        return new LatLonPoint(latMg, lonMg);
    }

    /**
     * 计算偏差
     *
     * @param wgLat wgLon
     * @return 纬度、经度的偏移量
     */
    private static LatLonPoint calDev(double wgLat, double wgLon) {
        // Outside the box the offset is zero, so toGPSPoint returns the input unchanged. For
        // example, lat 40.0 and lon 10.0 fall outside because 10.0 is below 72.004.
        if (isOutOfChina(wgLat, wgLon)) {
            return new LatLonPoint(0d, 0d);
        }

        // calLat and calLon take longitude and latitude relative to 105 and 35, in that parameter
        // order, and return raw offsets that the lines below turn into degrees.
        double dLat = calLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = calLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e²·sin²(lat). dLat is then divided by the meridian radius of curvature
        // a(1-e²)/magic^1.5, and dLon by the radius a/√magic times cos(lat), each scaled by π/180.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        return new LatLonPoint(dLat, dLon);
    }

    private static double calLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double calLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean isOutOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271 ? true : false;
    }

    /**
     * 将LatLng转成LatLonPoint
     */
    public static LatLonPoint convertToLatLon(LatLng latLng) {
        // Copies latitude and longitude into the services type used by search and geocoding.
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 将LatLon转成LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latlonPoint) {
        return new LatLng(latlonPoint.getLatitude(), latlonPoint.getLongitude());
    }

    /**
     * 将LatLng的List转成LatLonPoint的List
     */
    public static ArrayList<LatLonPoint> convertToLatLonList(List<LatLng> latlag) {
        // Order is kept and an empty input gives an empty list; a null list throws when the
        // for-each loop starts.
        ArrayList<LatLonPoint> result = new ArrayList<>();
        for (LatLng point : latlag) {
            LatLonPoint latLonPoint = convertToLatLon(point);
            result.add(latLonPoint);
        }
        return result;
    }

    /**
     * 将LatLonPoint的List转成LatLng的List
     */
    public static ArrayList<LatLng> convertToLatLngList(List<LatLonPoint> latlonpoint) {
        ArrayList<LatLng> result = new ArrayList<>();
        for (LatLonPoint point : latlonpoint) {
            LatLng latLng = convertToLatLng(point);
            result.add(latLng);
        }
        return result;
    }

    private static final int RADIUS_OF_EARTH_IN_KILOMETER = 6371;

    /**
     * 移动一定的距离
     * Computes the destination point based on an initial point according to a
     * given heading and distance.
     *
     * @param initialPoint The starting point.
     * @param distance     The distance in meters.
     * @param heading      The compass heading in degrees.
     * @return The destination point.
     */
    public static LatLng computeOffset(LatLng initialPoint, double distance, double heading) {
        if (initialPoint == null) return null;
        distance *= 0.001;
        heading = Math.toRadians(heading);

        // Angular distance in radians. For example, 1000 m becomes 1 km and 1/6371 ≈ 0.000157 rad.
        // With heading 0, sin(heading) is 0, so dl is 0 and the longitude stays the same while the
        // latitude rises by about 0.009 degrees.
        double distanceRad = distance / RADIUS_OF_EARTH_IN_KILOMETER;
        double lat = Math.toRadians(initialPoint.latitude);
        double lng = Math.toRadians(initialPoint.longitude);

        double cosDistanceRad = Math.cos(distanceRad);
        double sinDistanceRad = Math.sin(distanceRad);
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        // Holds cos(lat)·sin(distanceRad), the term multiplied by cos(heading) in the
        // destination-point formula for the sine of the new latitude.
        double cosLatCosDistanceRad = cosLat * sinDistanceRad;
        double sinLatOut = sinLat * cosDistanceRad + cosLatCosDistanceRad * Math.cos(heading);
        double dl = Math.atan2(
                sinDistanceRad * cosLat * Math.sin(heading),
                cosDistanceRad - sinLat * sinLatOut);

        return new LatLng(Math.toDegrees(Math.asin(sinLatOut)), Math.toDegrees(lng + dl));
    }

}
