/*
 * Runs as a started Android service that takes device locations from the AMap location client and
 * rebroadcasts each successful fix as a LocalInfoEvent on the default EventBus. onCreate builds
 * and configures the client, loads a province and city list from the city.json asset into data,
 * then starts locating. The listener later searches that list to turn the reported city name into
 * a city code. cityCode and cityName persist between fixes. onDestroy stops and releases the
 * client, and onBind returns null, so the service can be started but not bound.
 */
package com.peldarix.d2clibrary.modules.mycar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldarix.d2clibrary.modules.mycar.bean.LocalInfoEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: GetLocalInfoService
 * @Description: 获取用户位置信息的
 */
public class GetLocalInfoService extends Service {
    private static final String TAG = "GetLocalInfoService";
    public static final String ACTION = "com.vigoss.service.PollingService";
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes with a non-zero error code are only logged; no event is posted for them.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度

                    // Matches by exact city name. If several cities match, the last one wins. If
                    // none match, the code and name from the previous fix are sent, or null before
                    // any match.
                    for (Province province : data) {
                        for (City city : province.getCities()) {
                            if (city.getAreaName().equals(amapLocation.getCity())) {
                                cityCode = city.getAreaId();
                                cityName = city.getAreaName();
                            }
                        }
                    }

                    LocalInfoEvent localInfoEvent = new LocalInfoEvent();
                    localInfoEvent.setLatitude(amapLocation.getLatitude());
                    localInfoEvent.setLongitude(amapLocation.getLongitude());
                    localInfoEvent.setCityName(cityName);
                    localInfoEvent.setCityCode(cityCode);
                    localInfoEvent.setAddress(amapLocation.getAddress());
                    EventBus.getDefault().post(localInfoEvent);
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.e(TAG, "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    private double longitude;
    private double latitude;

    @Override
    public void onCreate() {
        //初始化定位
        try {
            // If the client cannot be built, the service returns before any setup, so
            // mLocationClient stays null and onDestroy skips its cleanup.
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位场景（签到）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // Network timeout for a fix, in milliseconds; here it is 3 seconds.
        mLocationOption.setHttpTimeOut(3000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        String json = null;
        try {
            json = ConvertUtils.toString(getApplicationContext().getAssets().open("city.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The city list is filled before startLocation, so it is in place before the first fix
        // reaches the listener.
        data.addAll(JSON.parseArray(json, Province.class));

        mLocationClient.startLocation();
    }


    private String cityCode, cityName;
    private ArrayList<Province> data = new ArrayList<Province>();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // Updates are stopped before the client is destroyed. Nulling the field keeps a second
            // onDestroy from touching the released client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
        System.out.println("Service:onDestroy");
    }


    /**
     * Left empty, so a start request adds nothing to what onCreate already began.
     */
    @Override
    public void onStart(Intent intent, int startId) {


    }

}
