/*
 * Base holder for the map and the Android context shared by map helpers such as AmapSearch. It
 * also carries an interval value that defaults to 3000 and that subclasses can read or change.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * @desc 地图对象定义
 */
public class AmapResource {

    public AMap mAMap;

    public Context mContext;

    private int interval = 3000;

    public AmapResource(AMap aMap, Context context) {
        this.mAMap = aMap;
        this.mContext = context;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
