/*
 * Wraps one AMap location client and the map camera as a lazily created, process-wide singleton.
 * setLocationParameter builds the option and client once. startOnceLocation uses them for a single
 * fix, and activate, which the map calls because this class is its LocationSource, switches the
 * same option to continuous updates. Each successful fix in onLocationChanged becomes the current
 * point, is saved under "location_data", and is passed to both listeners. Camera moves to the
 * current point are skipped until a fix replaces the (-1, -1) start value.
 */
package com.peldarix.d2clibrary.modules.amap.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.peldarix.d2clibrary.modules.amap.util.AmapResource;
import com.peldarix.d2clibrary.modules.amap.util.MapUtils;
import com.peldarix.d2clibrary.modules.search.Util.MapUtil;

/**
 * 高德地图定位
 */
public class AmapLocation extends AmapResource implements ILocation, AMapLocationListener, LocationSource {
    /**
     * Shared instance; destory resets it to null so the next getInstance builds a fresh object.
     */
    public static AmapLocation mAmapLocation;

    /**
     * 定位数据
     */
    public AMapLocation mAMapLocation;

    /**
     * 当前点，(-1, -1) 表示尚未定位
     */
    private LatLng mCurrentLatLng = new LatLng(-1, -1);

    /**
     * Set by activate and cleared by deactivate; while null, fixes are not forwarded to the map's
     * location layer.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    /**
     * Created once and kept across deactivate, so its once-location flag is whatever
     * startOnceLocation or activate set last.
     */
    private AMapLocationClientOption mLocationOption;
    private OnLocationSuccessListener mLocationSuccessListener;

    private AmapLocation(AMap amap, Context context) {
        super(amap, context);
    }

    /**
     * Double-checked creation: only the map and context of the first call are used, and later
     * arguments are ignored until destory clears the instance.
     */
    public static AmapLocation getInstance(AMap amap, Context context) {
        if (mAmapLocation == null) {
            synchronized (AmapLocation.class) {
                if (mAmapLocation == null)
                    mAmapLocation = new AmapLocation(amap, context);
            }
        }
        return mAmapLocation;
    }

    @Override
    public void startLocation() {
        // Skipped until setLocationParameter has created a client, so startOnceLocation or
        // activate must run first.
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void startOnceLocation() {
        setLocationParameter();
        // The one-shot flag is set on the shared option object; a later activate sets it back to
        // false.
        mLocationOption.setOnceLocation(true);
        startLocation();
    }

    @Override
    public void moveToCurrentLocation() {
        // A -1 in either coordinate means no fix has arrived yet, so the camera stays where it is.
        if (mCurrentLatLng.latitude == -1 || mCurrentLatLng.longitude == -1) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
    }

    @Override
    public void moveToCurrentLocationDefaultLevel() {
        if (mCurrentLatLng.latitude == -1 || mCurrentLatLng.longitude == -1) {
            return;
        }
        moveToLocationDefaultLevel(mCurrentLatLng);
    }

    @Override
    public void moveToPoiLocation(LatLng pos) {
        if (pos == null || pos.latitude == -1 || pos.longitude == -1) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(pos));
    }

    @Override
    public void moveToPoiLocation(LatLng pos, float level) {
        if (pos == null || pos.latitude == -1 || pos.longitude == -1) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, level));
    }

    @Override
    public void zoomByLatLngBounds(LatLngBounds latLngBounds) {
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200));
    }

    @Override
    public void zoomByLatLngBounds(LatLngBounds latLngBounds, int padding, AMap.CancelableCallback listener) {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding), listener);
    }

    @Override
    public void zoomByLatLngBounds(LatLngBounds latLngBounds, int padding) {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    @Override
    public void setOnLocationSuccessListener(OnLocationSuccessListener listener) {
        this.mLocationSuccessListener = listener;
    }

    @Override
    public void moveToCarLocation(LatLng carLatLng) {
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(carLatLng));
    }

    @Override
    public void moveToLocationDefaultLevel(LatLng pos) {
        moveToPoiLocation(pos, 16.5f);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are used; a null or failed fix leaves the stored location,
        // current point and listeners untouched.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mAMapLocation = aMapLocation;
            // The fix is converted with MapUtil.covertAMapLocationToLocation before MapUtils
            // stores it under "location_data".
            MapUtils.putBeanToSp("location_data", MapUtil.covertAMapLocationToLocation(aMapLocation));
            mCurrentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (mLocationSuccessListener != null) {
                mLocationSuccessListener.getLocationInfo(aMapLocation);
            }

            if (mListener != null) {
                // Exceptions from the map's listener are caught and printed so they do not escape
                // this client callback.
                try {
                    mListener.onLocationChanged(aMapLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void destory() {
        // The client is stopped and destroyed first, then the shared instance and listeners are
        // cleared.
        deactivate();
        if (mAmapLocation != null) {
            mAmapLocation = null;
        }
        if (mLocationSuccessListener != null) {
            mLocationSuccessListener = null;
        }
        if (mListener != null) {
            mListener = null;
        }
    }

    @Override
    public LocationSource.OnLocationChangedListener getBlueListener() {
        return mListener;
    }

    private void setLocationParameter() {
        // Settings are applied only when the option is first built: high-accuracy mode, the
        // interval from getInterval(), and address lookup.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(getInterval());
            mLocationOption.setNeedAddress(true);
        }

        if (mLocationClient == null) {
            // If the client constructor throws, the error is printed and the client stays null,
            // which startLocation and activate check before use.
            try {
                mLocationClient = new AMapLocationClient(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(this);
        }
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map passes its location-layer listener here; clearing the once flag below selects
        // continuous updates.
        mListener = listener;


        setLocationParameter();
        mLocationOption.setOnceLocation(false);

        if (mLocationClient != null) {
            // The option is set again because the client may still hold it from an earlier
            // startOnceLocation.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }

    }


    @Override
    public void deactivate() {
        // The client is destroyed and nulled so the next setLocationParameter creates a new one;
        // the option object is kept.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


}
