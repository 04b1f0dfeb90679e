/*
 * Hosts an AMap MapView for travel records and forms the map side of the flip with
 * TravelRecordListActivity. onCreate reads the "second" extra and, when it is "Second", rotates
 * layout1 back from -90 to 0 degrees. It then creates the map, hides the zoom controls and wires
 * bt_oneOrTwo to rotate layout1 from 0 to -90 degrees. jumpToSecond opens the list page with
 * "front" set to "First" without finishing this one. Each lifecycle callback (create, resume,
 * pause, save state, destroy) is forwarded to the MapView so the map can draw, pause, save and
 * release itself.
 */
package com.peldarix.d2clibrary.modules.travelrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.travelrecord.presenter.TravelRecordMapPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.view.AttachButton;
import com.peldarix.d2clibrary.widget.rotate3d.RotationHelper;

public class TravelRecordMapActivity extends BaseActivity<TravelRecordMapPresenter> {

    private MapView mMapView;
    AMap aMap;
    private String tag;
    private AttachButton bt_oneOrTwo;
    RotationHelper rotateHelper;
    public ConstraintLayout layout1;

    @Override
    protected TravelRecordMapPresenter newPresenter() {
        return new TravelRecordMapPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_travel_record_map;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.travelRecord);
    }

    @Override
    protected void initPageData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout1 has to be found before showView runs, since showView may rotate it at once.
        layout1 = findViewById(R.id.layout1);

        showView();
        mMapView = findViewById(R.id.map);

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        // aMap starts null on each new activity instance, so the map is fetched and configured
        // once per instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            //设置高德地图缩放控件不显示。
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        bt_oneOrTwo = findViewById(R.id.bt_oneOrTwo);
        bt_oneOrTwo.setOnClickListener((v)-> {
            rotateHelper = new RotationHelper(TravelRecordMapActivity.this, 1);
            //旋转角度的设置是相对于上一个布局的角度，
            // 第一个参数是要旋转的布局，第二个参数是要旋转的起始角度，第三个参数是要旋转的结束角度
            rotateHelper.applyFirstRotation(layout1, 0, -90.0f);
        });

    }

    public void showView() {
        Bundle bundle = this.getIntent().getExtras(); //获取传递过来的数据包
        if (bundle != null) {
            // The "" default keeps tag non-null, so tag.equals below cannot throw when the extra
            // is absent.
            tag = bundle.getString("second", "");//获取传递过来的数据
            Log.d("first_tag", tag);

            //在第一个页面中
            if (tag.equals("Second")) {
                //此处我们对layout1翻转，这样才能达到与activity2翻转相适应
                rotateHelper = new RotationHelper(TravelRecordMapActivity.this, 2);

                //旋转角度的设置是相对于上一个布局的角度，第一个参数是要旋转的布局，第二个参数是要旋转的起始角度，第三个参数是要旋转的结束角度
                rotateHelper.applyLastRotation(layout1, -90.0f, 0.0f);
            }
        }
    }

    /**
     * 跳转到列表页面
     */
    public void jumpToSecond() {
        Intent intent = new Intent();
        intent.setClass(this, TravelRecordListActivity.class);
        //传递第二个标记数据
        Bundle bundle = new Bundle();
        // TravelRecordListActivity.showView checks for exactly this key and value before playing
        // its opening rotation.
        bundle.putString("front", "First");
        intent.putExtras(bundle);
        // Unlike jumpToFirst on the list page, this page is not finished, so it stays on the back
        // stack beneath the list page.
        startActivity(intent);
        //禁用过渡动画
        overridePendingTransition(0, 0);
    }



    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        //禁用过渡动画
        overridePendingTransition(0, 0);
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same bundle that onCreate later passes to mMapView.onCreate
        // for restoring.
        mMapView.onSaveInstanceState(outState);
    }

}
