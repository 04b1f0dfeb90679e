/*
 * Opens the vehicle home screen for the VIN passed in the "vin" extra, once that vehicle is
 * confirmed active. onCreate asks the presenter for the vehicle's status, starts the location
 * lookup and the MQTT service, and waits. showAouter then picks the path: an active, name-verified
 * vehicle gets DSSDKHomeFragment in fl_content, and any other vehicle is sent to the activation
 * web page and this screen closes. The city code from the location events is kept in
 * ApplicationProvider.cityCode for the pages that read it.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.mycar.bean.LocalInfoEvent;
import com.peldarix.d2clibrary.modules.mycar.bean.VhlStatusBean;
import com.peldarix.d2clibrary.modules.mycar.presenter.VinStatusPresenter;
import com.peldarix.d2clibrary.mqtt.MQTTService;
import com.peldarix.d2clibrary.ui.WebViewActivity;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.StatusBarUtil;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class DSSDKHomeActivity extends BaseActivity<VinStatusPresenter> {
    @Override
    protected VinStatusPresenter newPresenter() {
        return new VinStatusPresenter();
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_mall_main;
    }

    @Override
    protected void initPageData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read by BaseActivity.onCreate: this screen takes the location service's events.
        setEventBus(true);
        // The window feature and orientation are set before super.onCreate, because Android
        // requires window features to be requested before any content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getStatusColor();
        StatusBarUtil.clearStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_background);
        setTheme(R.style.AppTheme);
        // Status lookup uses the same "vin" extra that initView and jumpToH5 later read.
        getP().getVinStatus(getIntent().getStringExtra("vin"));
        // Starts the location lookup, whose LocalInfoEvent arrives in onEvent.
        startLocalService(true);
        // The MQTT service is given the user id from ApplicationProvider as its "userid" extra.
        startService(new Intent(this, MQTTService.class).putExtra("userid", ApplicationProvider.userId));
    }

    /** The city of the user's place (GetLocalInfoService), which the mall's links carry. */
    @Subscribe
    public void onEvent(LocalInfoEvent event) {
        // A null city code leaves the previously stored value in place.
        if (event.getCityCode() != null) {
            ApplicationProvider.cityCode = event.getCityCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
    @Override
    protected int getStatusColor() {
        return 0;
    }

    public void showAouter(VhlStatusBean vhlStatusBean) {
        // Both vhlStatus and rnrStatus must be the string "1" to stay; for example "1" and "0"
        // opens the web page and finishes.
        if (vhlStatusBean.getResult().getVhlStatus().equals("1") && vhlStatusBean.getResult().getRnrStatus().equals("1")) {
            initView();
        } else {
            jumpToH5(getIntent().getStringExtra("vin"));
            finish();
        }
    }
    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If fl_content already holds a fragment, for example one restored after recreation,
        // nothing is added, so the screen never stacks two home fragments.
        if (fragmentManager.findFragmentById(R.id.fl_content) != null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DSSDKHomeFragment fragment = new DSSDKHomeFragment();

        Bundle bundle = new Bundle();
        // "transfer_vin" is the key DSSDKHomeFragment.initData reads, the same one its newInstance
        // uses.
        bundle.putString("transfer_vin", getIntent().getStringExtra("vin"));
        fragment.setArguments(bundle);

        transaction.add(R.id.fl_content,fragment);
        transaction.commit();
    }
    private void jumpToH5(String vin) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Builds a query like
        // "?token=T&vin=V&userid=U&cityCode=&lng=&lat=&phone=P&brandCode=DS&userName=P&loginName=P&time=N".
        // Token, UID and phone come from PreferenceUtils. The city and coordinates are sent empty,
        // both name fields repeat the stored phone, and N is the current time in epoch
        // milliseconds.
        intent.putExtra("url", ApiConstants.getAppActivationUrl() + "?" +
                "token=" + PreferenceUtils
                .getInstance(ApplicationProvider.context)
                .getString("token") + "&" +
                "vin=" + vin + "&" +
                "userid=" + PreferenceUtils
                .getInstance(ApplicationProvider.context)
                .getString("UID") + "&" +
                "cityCode=&" +
                "lng=&" +
                "lat=&" +
                "phone=" + PreferenceUtils
                .getInstance(ApplicationProvider.context)
                .getString("phone") + "&" +
                "brandCode=" + "DS" + "&" +
                "userName=" + PreferenceUtils
                .getInstance(ApplicationProvider.context)
                .getString("phone") + "&" +
                "loginName=" + PreferenceUtils
                .getInstance(ApplicationProvider.context)
                .getString("phone") +
                "&time=" + new Date().getTime()
        );
        startActivity(intent);
    }
}
