/*
 * Hosts MallFragment inside the fl_content container and forwards the launching intent's "url"
 * extra to it.
 */
package com.peldarix.d2clibrary.modules.mall;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

public class MallActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_mall_main;
    }

    @Override
    protected void initPageData() {
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected XPresent newPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
        // After a restore, the fragment manager re-creates the fragment it already holds, so
        // adding it again would stack a second MallFragment.
        if (savedInstanceState != null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MallFragment mallFragment=new MallFragment();
        Bundle bundle = new Bundle();
        // If the intent carries no "url" extra, the fragment receives a null value under that key.
        bundle.putString("url",getIntent().getStringExtra("url"));
        mallFragment.setArguments(bundle);
        transaction.add(R.id.fl_content, mallFragment);
        transaction.commit();
    }
}
