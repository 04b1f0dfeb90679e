/*
 * Stand-in for the AMap navigation engine (com.amap.api.navi, served only inside navi-3dmap, which
 * bundles its own copy of the map and location SDKs this project builds on; its engine and view are
 * native ARM code and GL that can't run here): only the members this SDK calls, written from its
 * callers. The engine says it is ready, takes a route request and reports it calculated, and
 * reports a navigation started; it computes and shows no route.
 */
package com.amap.api.navi;

/** How the navigation view shows. */
public class AMapNaviViewOptions {
    private boolean screenAlwaysBright = true;

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }
}
