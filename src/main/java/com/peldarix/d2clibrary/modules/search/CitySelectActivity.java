/*
 * Screen for choosing a city that only supplies its layout resource to the base activity; it
 * creates no presenter, gives no page title and loads no page data.
 */
package com.peldarix.d2clibrary.modules.search;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.spuersdk_activity_city_select;
    }

    @Override
    protected XPresent newPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initPageData() {

    }
}
