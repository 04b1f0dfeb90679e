/*
 * Screen for viewing and changing a vehicle's Wi-Fi password. initPageData wires the views first
 * and then asks the presenter for the Wi-Fi info of the VIN passed in the intent. The presenter
 * calls showCarWiFiBean, which stores the bean and enables or disables the done button according
 * to the activation flag. The done button validates the password and sends an update. On success
 * the presenter calls showCarWiFiTips(200), which locks the button for a 60-second countdown.
 */
package com.peldarix.d2clibrary.modules.wifipwd;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.SortedMap;
import java.util.TreeMap;

public class CarWiFiActivity extends BaseActivity<CarWiFiPresenter> {

    private EditText mEtCarWiFiPass;
    private CountDownTimer mDownTimer;
    /**
     * Null until showCarWiFiBean runs. The done handler refuses to send an update while it is
     * null.
     */
    private CarWiFiBean mCarWiFiBean;

    @Override
    protected CarWiFiPresenter newPresenter() {
        return new CarWiFiPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_car_wifi;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }


    @Override
    protected void initPageData() {
        // initView must run first, because the presenter callback triggered by initData writes
        // into mEtCarWiFiPass.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_car_wifi_back).setOnClickListener(v -> finish());
        mEtCarWiFiPass = findViewById(R.id.et_car_wifi_pass);
        // Starts with the clear icon and the eye toggle hidden, which matches an empty field. The
        // watcher below switches both as text appears or disappears.
        findViewById(R.id.iv_car_wifi_clear).setVisibility(View.GONE);
        ((TextInputLayout) findViewById(R.id.tl_car_wifi_pass)).setPasswordVisibilityToggleDrawable(null);
        mEtCarWiFiPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    findViewById(R.id.iv_car_wifi_clear).setVisibility(View.VISIBLE);
                    ((TextInputLayout) findViewById(R.id.tl_car_wifi_pass)).setPasswordVisibilityToggleDrawable(R.drawable.check_eyes);
                } else {
                    findViewById(R.id.iv_car_wifi_clear).setVisibility(View.GONE);
                    ((TextInputLayout) findViewById(R.id.tl_car_wifi_pass)).setPasswordVisibilityToggleDrawable(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires onTextChanged with length 0, which hides the clear icon and the
        // toggle again.
        findViewById(R.id.iv_car_wifi_clear).setOnClickListener(v -> mEtCarWiFiPass.setText(""));

        findViewById(R.id.tv_car_wifi_done).setOnClickListener(v -> {
            // Checks run in this order: an empty or whitespace-only password only shows a toast, a
            // fast double click is ignored silently, and then the bean and the password format are
            // checked.
            if (TextUtils.isEmpty(mEtCarWiFiPass.getText().toString().trim())) {
                ToastUtils.showShort("请输入密码");
                return;
            }
            if (!ClickUtils.isFastDoubleClick()) {
                if (mCarWiFiBean != null) {
                    if (isTrueNO(mEtCarWiFiPass.getText().toString().trim())) {
                        SortedMap<String, Object> map = new TreeMap<>();
                        // The VIN comes from the intent extra on each click and is sent as is,
                        // null if the extra is missing.
                        map.put("vin", getIntent().getStringExtra("vin"));
                        map.put("wifiSsid", mCarWiFiBean.getWifiSsid());
                        map.put("wifiPassword", mEtCarWiFiPass.getText().toString().trim());
                        map.put("origin", "app");
                        getP().updateCarWiFiBean(map);
                    } else {
                        ToastUtils.showShort("密码只能包含数字、大写字母（除I、O）的八位字符");
                    }
                } else {
                    ToastUtils.showShort("暂无可用WIFI");
                }
            }
        });
    }

    private void initData() {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", getIntent().getStringExtra("vin"));
        getP().getCarWiFiBean(map);
    }

    public void showCarWiFiBean(CarWiFiBean carWiFiBean) {
        mCarWiFiBean = carWiFiBean;
        if (carWiFiBean != null) {
            if (!TextUtils.isEmpty(carWiFiBean.getWifiSsid())) {
                ((TextView) findViewById(R.id.tv_car_wifi_name)).setText(String.format("%s%s", "WIFI：", carWiFiBean.getWifiSsid()));
            }
            // Only an actived value of exactly "1" enables the done button. Any other value,
            // including empty, leaves the field editable but disables the button and greys it out.
            if (!TextUtils.isEmpty(carWiFiBean.getActived()) && carWiFiBean.getActived().equals("1")) {
                if (!TextUtils.isEmpty(carWiFiBean.getWifiPassword())) {
                    mEtCarWiFiPass.setText(carWiFiBean.getWifiPassword());
                    Editable text = mEtCarWiFiPass.getText();
                    // Places the cursor after the pre-filled password.
                    Selection.setSelection(text, text.length());
                }
                findViewById(R.id.ll_car_wifi_name).setBackgroundResource(R.mipmap.ic_car_wifi_card0);
                mEtCarWiFiPass.setEnabled(true);
                findViewById(R.id.tv_car_wifi_tips).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_car_wifi_done).setEnabled(true);
                ((TextView) findViewById(R.id.tv_car_wifi_done)).setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                findViewById(R.id.ll_car_wifi_name).setBackgroundResource(R.mipmap.ic_car_wifi_card1);
                mEtCarWiFiPass.setEnabled(true);
                findViewById(R.id.tv_car_wifi_tips).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_car_wifi_done).setEnabled(false);
                ((TextView) findViewById(R.id.tv_car_wifi_done)).setTextColor(Color.parseColor("#A3A4A4"));
            }
        }
    }

    public void showCarWiFiTips(int code) {
        // Only 200 is handled, which is the code the presenter passes after a successful update.
        // Other codes do nothing.
        switch (code) {
            case 200:
                initDownTimeData();
                break;
        }
    }

    private void initDownTimeData() {
        findViewById(R.id.tv_car_wifi_done).setEnabled(false);
        ((TextView) findViewById(R.id.tv_car_wifi_done)).setTextColor(Color.parseColor("#A3A4A4"));
        ((TextView) findViewById(R.id.tv_car_wifi_done)).setText("修改密码（60s）");
        // Ticks every second for 60 seconds. millisUntilFinished / 1000 uses integer division, so
        // 59980 ms shows "59s". onFinish re-enables the button and restores its label.
        mDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView) findViewById(R.id.tv_car_wifi_done)).setText("修改密码（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                findViewById(R.id.tv_car_wifi_done).setEnabled(true);
                ((TextView) findViewById(R.id.tv_car_wifi_done)).setTextColor(Color.parseColor("#FFFFFF"));
                ((TextView) findViewById(R.id.tv_car_wifi_done)).setText("修改密码");
            }
        }.start();
    }


    public static boolean isTrueNO(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches("^[A-HJ-NP-Z\\d]{8}$");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownTimer != null) {
            // Cancelling stops pending onTick and onFinish calls from touching this activity's
            // views after it is destroyed.
            mDownTimer.cancel();
        }
    }
}
