/*
 * Shows the list side of a two-page flip between the travel-record map page and this list page. On
 * creation it reads the "front" extra. When that extra is "First", it plays a RotationHelper last
 * rotation on layout2 from 90 to 0 degrees, matching the map page, which sends that value.
 * Clicking bt_oneOrTwo starts a first rotation of layout2 from 0 to 90 degrees. jumpToFirst opens
 * the map page with "second" set to "Second", suppresses the transition and finishes this
 * activity.
 */
package com.peldarix.d2clibrary.modules.travelrecord.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.travelrecord.presenter.TravelRecordListPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.view.AttachButton;
import com.peldarix.d2clibrary.widget.rotate3d.RotationHelper;

public class TravelRecordListActivity extends BaseActivity<TravelRecordListPresenter> {
    private String tag;
    private AttachButton bt_oneOrTwo;
    private RotationHelper rotateHelper;

    public ConstraintLayout layout2;


    @Override
    protected void initPageData() {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected TravelRecordListPresenter newPresenter() {
        return new TravelRecordListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_travel_record_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layout2 must be looked up before showView, because showView rotates it.
        layout2 = findViewById(R.id.layout2);

        showView();

        bt_oneOrTwo = findViewById(R.id.bt_oneOrTwo);
        bt_oneOrTwo.setOnClickListener((v)-> {
            rotateHelper = new RotationHelper(TravelRecordListActivity.this, 4);
            //旋转角度的设置是相对于上一个布局的角度，第一个参数是要旋转的布局，第二个参数是要旋转的起始角度，第三个参数是要旋转的结束角度
            rotateHelper.applyFirstRotation(layout2, 0, 90.0f);
        });

    }

    public void showView() {
        Bundle bundle = this.getIntent().getExtras(); //获取传递过来的数据包
        if (bundle != null) {
            tag = bundle.getString("front");//获取传递过来的数据
        }

        //在第二个页面中
        if ("First".equals(tag)) {
            //此处我们对layout2翻转，这样才能达到与activity1翻转相适应
            rotateHelper = new RotationHelper(TravelRecordListActivity.this, 3);

            //旋转角度的设置是相对于上一个布局的角度，第一个参数是要旋转的布局，第二个参数是要旋转的起始角度，第三个参数是要旋转的结束角度
            rotateHelper.applyLastRotation(layout2, 90.0f, 0.0f);
        }
    }


    /**
     * 跳转到地图页面
     */
    public void jumpToFirst() {
        Intent intent = new Intent();
        intent.setClass(this, TravelRecordMapActivity.class);
        //传递第二个标记数据
        Bundle bundle = new Bundle();
        // TravelRecordMapActivity.showView looks for this key and value to decide whether to play
        // its closing rotation.
        bundle.putString("second", "Second");
        intent.putExtras(bundle);
        startActivity(intent);
        //禁用过渡动画
        overridePendingTransition(0, 0);
        // Finishing here keeps the list page off the back stack under the newly started map page.
        finish();
    }


    @Override
    protected void onDestroy() {
        //禁用过渡动画
        overridePendingTransition(0, 0);
        super.onDestroy();
    }


}
