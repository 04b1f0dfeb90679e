/*
 * Observer that AmapLocation calls with each successful location fix.
 */
package com.peldarix.d2clibrary.modules.amap.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位通知观察者
 *
 */
public interface OnLocationSuccessListener {

    void getLocationInfo(AMapLocation aMapLocation);

}
