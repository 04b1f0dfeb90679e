package com.peldarix.d2clibrary.modules.search.Util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route of the map search on the map: start and end markers and one line along
 * the steps. ss holds the points of the route drawn last, for the caller's camera bounds.
 */
public class WalkRouteOverlay extends RouteOverlay {
    public static List<LatLng> ss = new ArrayList<>();

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(amap, start, end);
        this.walkPath = path;
    }

    public void addToMap() {
        List<List<LatLonPoint>> steps = new ArrayList<>();
        for (WalkStep step : walkPath.getSteps()) {
            steps.add(step.getPolyline());
            addStepMarker(step.getPolyline(), step.getInstruction());
        }
        collect(ss, startPoint, steps, endPoint);
        addStartAndEndMarkers();
        addLine(ss, ROUTE_COLOR);
    }

    @Override
    protected List<LatLng> routePoints() {
        return ss;
    }
}
