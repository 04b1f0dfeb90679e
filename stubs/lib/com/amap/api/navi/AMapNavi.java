/*
 * Stand-in for the AMap navigation engine (com.amap.api.navi, served only inside navi-3dmap, which
 * bundles its own copy of the map and location SDKs this project builds on; its engine and view are
 * native ARM code and GL that can't run here): only the members this SDK calls, written from its
 * callers. The engine says it is ready, takes a route request and reports it calculated, and
 * reports a navigation started; it computes and shows no route.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The navigation engine, one per app. */
public class AMapNavi {
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private int routeId;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** The listener hears that the engine is ready, then the engine's results. */
    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(listener::onInitNaviSuccess);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The driving strategy for these wishes, as a number the route requests take. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculated(!from.isEmpty() && !to.isEmpty());
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculated(from != null && to != null);
    }

    /** Starts guiding along the calculated route; type 1 is real navigation, 2 a simulation. */
    public boolean startNavi(int type) {
        if (routeId == 0) {
            return false;
        }
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(type);
        }
        return true;
    }

    public void stopNavi() {
        routeId = 0;
    }

    private boolean calculated(boolean valid) {
        if (!valid) {
            return false;
        }
        int[] ids = {++routeId};
        handler.post(() -> {
            for (AMapNaviListener listener : listeners) {
                listener.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }
}
