/*
 * Stand-in for the AMap navigation engine (com.amap.api.navi, served only inside navi-3dmap, which
 * bundles its own copy of the map and location SDKs this project builds on; its engine and view are
 * native ARM code and GL that can't run here): only the members this SDK calls, written from its
 * callers. The engine says it is ready, takes a route request and reports it calculated, and
 * reports a navigation started; it computes and shows no route.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The navigation map view: an empty area here, keeping the screen's options. */
public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private int naviMode;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        setKeepScreenOn(options.isScreenAlwaysBright());
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
    }

    /** 0 keeps north up, 1 turns the map with the car. */
    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }
}
