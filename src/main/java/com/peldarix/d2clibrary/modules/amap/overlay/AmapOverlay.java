/*
 * Adds markers, a track polyline and circles to one AMap, as a lazily created, process-wide
 * singleton. Every marker added through the three addMarkerToMap variants passes through
 * addTrackedMarker and is kept in mMarkers, so removeMarkers and removeAllMarkers can remove them
 * and keep the list in step. Polylines and circles are returned to the caller and are not tracked
 * here. destory clears the singleton and scratch options but leaves markers on the map.
 */
package com.peldarix.d2clibrary.modules.amap.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.amap.util.AmapResource;
import com.peldarix.d2clibrary.utils.utils.EmptyUtils;
import com.peldarix.d2clibrary.utils.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图Overlay相关
 */
public class AmapOverlay extends AmapResource implements IOverlay {
    public static AmapOverlay mAmapOverlay;

    /**
     * Scratch options rebuilt by each addMarkerToMap call; only the last one is held.
     */
    private MarkerOptions mMarkerOption;

    /**
     * Markers added through this overlay, so they can be removed wherever they lie.
     */
    private final List<Marker> mMarkers = new ArrayList<>();



    private AmapOverlay(AMap mMapView, Context context) {
        super(mMapView, context);

    }

    /**
     * Only the map and context of the first call are used until destory clears the instance.
     */
    public static AmapOverlay getInstance(AMap mMapView, Context context) {
        if (mAmapOverlay == null) {
            synchronized (AmapOverlay.class) {
                if (mAmapOverlay == null)
                    mAmapOverlay = new AmapOverlay(mMapView, context);
            }
        }
        return mAmapOverlay;
    }

    @Override
    public Marker addMarkerToMap(LatLng pos) {
        // Anchor (0.5, 0.7) centers the icon horizontally and places the point 70% down its height
        // on pos.
        mMarkerOption = new MarkerOptions()
                .anchor(0.5f, 0.7f)
                .icon((BitmapDescriptorFactory.defaultMarker(0))).position(pos);
        return addTrackedMarker(mMarkerOption);
    }

    private Marker addTrackedMarker(MarkerOptions options) {
        // Every addMarkerToMap variant ends here, so mMarkers holds each marker added through this
        // overlay.
        Marker marker = mAMap.addMarker(options);
        mMarkers.add(marker);
        return marker;
    }

    @Override
    public Marker addMarkerToMap(LatLng pos, int resourceId, boolean isCenter) {
        mMarkerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(resourceId)).position(pos);
        // Without isCenter the MarkerOptions default anchor is kept.
        if (isCenter) {
            mMarkerOption.anchor(0.5f, 0.5f);
        }
        return addTrackedMarker(mMarkerOption);
    }

    @Override
    public Marker addMarkerToMap(LatLng pos, View view, boolean isCenter) {
        mMarkerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromView(view)).position(pos);
        if (isCenter) {
            mMarkerOption.anchor(0.5f, 0.5f);
        }
        return addTrackedMarker(mMarkerOption);
    }


    @Override
    public void removeMarkers(List<Marker> markers) {
        // A null or empty list is a no-op.
        if (EmptyUtils.isEmpty(markers)) {
            return;
        }

        for (Marker o : markers) {
            o.remove();
        }
        // Removed markers are also dropped from tracking; markers this overlay never added are not
        // in the list, so removeAll has no effect for them.
        mMarkers.removeAll(markers);
    }

    @Override
    public void removeAllMarkers() {
        // Markers in the visible area and all markers added through this overlay are removed.
        List<Marker> markers = mAMap.getMapScreenMarkers();
        for (Marker o : markers) {
            o.remove();
        }
        // Tracked markers outside the visible area are reached through mMarkers, which is cleared
        // afterwards.
        for (Marker o : mMarkers) {
            o.remove();
        }
        mMarkers.clear();
    }

    @Override
    public void drawPolyline(Polyline polyline, ArrayList<LatLng> latList) {
        // Replaces all points of an existing polyline, such as one from createTrackPolyline.
        polyline.setPoints(latList);
    }

    @Override
    public Polyline createTrackPolyline() {
        // Width is 6 dp converted to pixels; the color is fully opaque.
        int width = SizeUtils.dp2px(6);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(width).color(Color.argb(0xFF, 172, 0, 66));
        return mAMap.addPolyline(polylineOptions);
    }

    @Override
    public Circle addCircle(LatLng center, double radius) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center)
                .radius(radius)
                .fillColor(ContextCompat.getColor(mContext, R.color.ds_map_cicle_mark))
                .visible(true);
        return mAMap.addCircle(circleOptions);
    }

    @Override
    public void destory() {
        // Markers stay on the map and in mMarkers; only the scratch options and shared instance
        // are cleared.
        if (mMarkerOption != null) {
            mMarkerOption = null;
        }

        if (mAmapOverlay != null) {
            mAmapOverlay = null;
        }
    }
}
