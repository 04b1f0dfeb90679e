/*
 * Screen over BaseActivity that supplies its layout, title and presenter, then wires two buttons
 * to the presenter. One button logs in; the other shows a loading text and starts the query.
 */
package com.peldarix.d2clibrary.modules.sdkmian;

import android.view.View;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.sdkmian.presenter.SDKMainPresenter;

/**
 * The SDK's own main screen: logs in and queries the car's health report through its presenter.
 */
public class SDKMainActivity extends BaseActivity<SDKMainPresenter> {

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_sdk_main;
    }

    @Override
    protected String getPageTitle() {
        return "SDK";
    }

    @Override
    protected void initPageData() {
        findViewById(R.id.btn_login).setOnClickListener(v -> getP().login());
        findViewById(R.id.btn_query).setOnClickListener(v -> {
            // Only the query shows a loading text; login starts without one.
            loading("查询中...");
            getP().chaxun();
        });
    }

    @Override
    protected SDKMainPresenter newPresenter() {
        return new SDKMainPresenter();
    }
}
