/*
 * Drives turn-by-turn navigation from the user's position to the car. It reads four coordinate
 * strings from the launching intent and parses them into one start point and one end point. When
 * the navigation engine reports that it is ready, a driving route is calculated between them, and
 * live navigation begins once the route succeeds. Leaving with back returns result code 277, and
 * destroying the screen records a statistics entry.
 */
package com.peldarix.d2clibrary.modules.search;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;

/**
 * 导航
 */

public class GPSNaviActivity extends MapBaseActivity  {
    String mylat="";
    String mylng="";
    String carlat="";
    String carlng="";
    double mylat1;
    double mylng1;
    double carlat1;
    double carlng1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supersdk_activity_gpsnavi);
        // The map view receives onCreate with the saved state before any other use, and this
        // activity is registered as its listener.
        mAMapNaviView = findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        viewOptions.setScreenAlwaysBright(false);
        mAMapNaviView.setViewOptions(viewOptions);

        mylat=getIntent().getStringExtra("mylat");
        mylng=getIntent().getStringExtra("mylng");
        carlat=getIntent().getStringExtra("carlat");
        carlng  =getIntent().getStringExtra("carlng");

        // Each extra must be present and parse as a decimal number, for example "31.23" becomes
        // 31.23; a missing extra makes parseDouble throw NullPointerException, and a malformed one
        // throws NumberFormatException.
        mylat1=Double.parseDouble(mylat);
        mylng1=Double.parseDouble(mylng);
        carlat1=Double.parseDouble(carlat);
        carlng1=Double.parseDouble(carlng);
        mStartLatlng  =new NaviLatLng(mylat1, mylng1);
        mEndLatlng  =new NaviLatLng(carlat1, carlng1);

        // Clearing first leaves each inherited list holding exactly one point, the start in sList
        // and the end in eList, even if entries were there before.
        sList.clear();
        sList.add(mStartLatlng);
        eList.clear();
        eList.add(mEndLatlng);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        //计算路线
        int strategy = 0;
        // If strategyConvert throws, strategy stays 0 and the route is still calculated with that
        // value.
        try {
            //最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start list, end list and inherited waypoint list all go into one driving-route
        // request.
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    /**
     * 路线计算成功
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        //开始实时导航
        mAMapNavi.startNavi(1);

    }

    @Override
    public void onBackPressed() {
        // The caller receives result code 277 when the user leaves with back. It is set before
        // super.onBackPressed, which finishes the screen and so hands the result over.
        setResult(277,new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    //行程时间
        DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("",
                TitleToCode.TYPE12.getTitle(),System.currentTimeMillis()+"",0));
}

}
