package com.peldarix.d2clibrary.modules.search.Util;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * What the route overlays share: a start and an end marker, a marker per step (when shown), the
 * route's lines, and removing them again.
 */
abstract class RouteOverlay {
    static final int ROUTE_COLOR = Color.rgb(0x3A, 0x7C, 0xEC);

    protected final AMap aMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;

    RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
    }

    /** The route's points from start to end, as addToMap drew them. */
    protected abstract List<LatLng> routePoints();

    /** Whether a marker is drawn at the start of each step. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** Removes the markers and lines this overlay added. */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(startPoint).include(endPoint);
        for (LatLng point : routePoints()) {
            bounds.include(point);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    protected void addStartAndEndMarkers() {
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    protected void addStepMarker(List<LatLonPoint> stepPoints, String instruction) {
        if (nodeIconVisible && stepPoints != null && !stepPoints.isEmpty()) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(stepPoints.get(0))).title(instruction)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        }
    }

    protected void addLine(List<LatLng> points, int color) {
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(18)));
    }

    /** Start, every step's points, end: the route as one list. */
    static void collect(List<LatLng> out, LatLng start, List<List<LatLonPoint>> steps, LatLng end) {
        out.clear();
        out.add(start);
        for (List<LatLonPoint> step : steps) {
            if (step != null) {
                for (LatLonPoint point : step) {
                    out.add(toLatLng(point));
                }
            }
        }
        out.add(end);
    }

    static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
