package com.peldarix.d2clibrary.modules.search.Util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route of the map search on the map: start and end markers, and a line along the
 * steps, coloured by the traffic of each stretch when the colourful line is on. ss holds the
 * points of the route drawn last, for the caller's camera bounds.
 */
public class DrivingRouteOverlay extends RouteOverlay {
    public static List<LatLng> ss = new ArrayList<>();

    private final DrivePath drivePath;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(amap, start, end);
        this.drivePath = path;
    }

    /** Whether the line shows the traffic of each stretch (green, yellow, red) instead of one colour. */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        List<List<LatLonPoint>> steps = new ArrayList<>();
        for (DriveStep step : drivePath.getSteps()) {
            steps.add(step.getPolyline());
            addStepMarker(step.getPolyline(), step.getInstruction());
        }
        collect(ss, startPoint, steps, endPoint);
        addStartAndEndMarkers();
        addLine(ss, ROUTE_COLOR);
        if (colorfulLine) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getTMCs() != null) {
                    for (TMC tmc : step.getTMCs()) {
                        List<LatLng> points = new ArrayList<>();
                        for (LatLonPoint point : tmc.getPolyline()) {
                            points.add(toLatLng(point));
                        }
                        addLine(points, trafficColor(tmc.getStatus()));
                    }
                }
            }
        }
    }

    private static int trafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.rgb(0x3C, 0xB3, 0x71);
        } else if ("缓行".equals(status)) {
            return Color.rgb(0xF5, 0xC2, 0x42);
        } else if ("拥堵".equals(status)) {
            return Color.rgb(0xE0, 0x4F, 0x4F);
        } else if ("严重拥堵".equals(status)) {
            return Color.rgb(0x99, 0x1F, 0x1F);
        }
        return ROUTE_COLOR;
    }

    @Override
    protected List<LatLng> routePoints() {
        return ss;
    }
}
