/*
 * Runs walking navigation from the user's position to the car. Four coordinates arrive as string
 * extras and are parsed in onCreate. Once navigation initialises, a walking route is calculated
 * between the two points, and when it succeeds navigation starts in mode 1. onDestroy records a
 * statistics entry with the TYPE12 title and the current time.
 */
package com.peldarix.d2clibrary.modules.search;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;

public class WalkRouteCalculateActivity extends MapBaseActivity {

    String mylat = "";
    String mylng = "";
    String carlat = "";
    String carlng = "";
    double mylat1;
    double mylng1;
    double carlat1;
    double carlng1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supersdk_activity_basic_navi);
        mAMapNaviView = findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.setNaviMode(1);

        mylat = getIntent().getStringExtra("mylat");
        mylng = getIntent().getStringExtra("mylng");
        carlat = getIntent().getStringExtra("carlat");
        carlng = getIntent().getStringExtra("carlng");

        // Double.parseDouble throws for a missing or malformed extra, so all four extras must be
        // present; onInitNaviSuccess reads these parsed fields.
        mylat1 = Double.parseDouble(mylat);
        mylng1 = Double.parseDouble(mylng);
        carlat1 = Double.parseDouble(carlat);
        carlng1 = Double.parseDouble(carlng);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        mAMapNavi.calculateWalkRoute(new NaviLatLng(mylat1, mylng1), new NaviLatLng(carlat1, carlng1));
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        mAMapNavi.startNavi(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE12.getTitle(), "" + System.currentTimeMillis(), 0));
    }
}
