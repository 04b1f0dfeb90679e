/*
 * Screen for changing the in-car WiFi password of one vehicle, driven through
 * VehicleWiFiPresenter. On start it binds its views, reads the vin extra and asks the presenter
 * for the current WiFi info. The presenter answers through showWiFiInfo, which stores the SSID in
 * wifiName. The confirm button checks the two password fields locally and, once an SSID is known,
 * sends vin, SSID and new password to the presenter. The result comes back through
 * onWiFiPswUpdateSuccess or onWiFiPswUpdateFailed, and while wifiName is null no update request is
 * sent.
 */
package com.peldarix.d2clibrary.modules.wifipws;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.StatusBarUtil;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.peldarix.d2clibrary.widget.LoadingDialog;
import com.flyco.roundview.RoundLinearLayout;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 车辆WIFI
 */
public class VehicleWiFiActivity extends BaseActivity<VehicleWiFiPresenter> {

    private VehicleWiFiPresenter mVehicleWiFiPresenter;
    /**
     * SSID from the last non-empty WiFi info response; it stays null until one arrives, and while
     * null the confirm button sends nothing.
     */
    private String wifiName;
    private View statusView;
    private String title = "车载WIFI";
    /**
     * Vehicle id from the launching intent's vin extra, sent with both the info request and the
     * update request.
     */
    private String vin;


    @Override
    protected VehicleWiFiPresenter newPresenter() {
        return new VehicleWiFiPresenter();
    }

    @Override
    protected void initPageData() {
        // Views are bound before the request goes out, so showWiFiInfo finds tvWiFiName set
        // whenever the response lands.
        initView();
        vin = getIntent().getStringExtra("vin");

        // A TreeMap keeps the keys in sorted order; the presenter builds both the request header
        // and the JSON body from this one map.
        SortedMap<String, Object> mapPar = new TreeMap<>();
        mapPar.put("vin", vin);
        getP().getWiFiInfo(mapPar);

    }


    @Override
    protected int getLayout() {
        return R.layout.spuersdk_activity_vehicle_wifi;
    }


    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected boolean getNeedSetDarkStatusText() {
        return true;
    }

    private TextView tvWiFiName, tv_layer_head;
    private LoadingDialog mLoadingDialog;
    private RoundLinearLayout tvConfirm;
    private EditText etPsw, etRePsw;
    private LinearLayout back_layout;
    private void initView() {
        statusView = findViewById(R.id.status_view);
        // Sizes the placeholder view to the status bar height so the page content starts below the
        // status bar.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusHeight(this);
        statusView.setLayoutParams(layoutParams);
        tvWiFiName = findViewById(R.id.tvWiFiName);
        tv_layer_head = findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("");
        back_layout = findViewById(R.id.back_layout);


        back_layout.setOnClickListener(v -> {
            finish();
        });

        mLoadingDialog = new LoadingDialog(this, R.style.basic_dialog, "正在加载中...");
        tvConfirm = findViewById(R.id.tvConfirm);
        etPsw = findViewById(R.id.etPsw);
        etRePsw = findViewById(R.id.etRePsw);

        // Checks run in order and stop at the first failure: empty first field, empty second
        // field, mismatch, then a fast double-click guard, a missing SSID and finally the format
        // rule.
        tvConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etPsw.getText().toString())) {
                ToastUtils.showShort("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(etRePsw.getText().toString())) {
                ToastUtils.showShort("请再次输入新密码");
                return;
            }
            if (!etPsw.getText().toString().equals(etRePsw.getText().toString())) {
                ToastUtils.showShort("两次输入的密码不一致");
                return;
            }
            if (!ClickUtils.isFastDoubleClick()) {
                if (wifiName != null) {
                    // Testing only the confirm field is enough because both fields are equal by
                    // now; the pattern admits no whitespace, so the trim below cannot change an
                    // accepted value.
                    boolean trueNO = isTrueNO(etRePsw.getText().toString());
                    if (trueNO) {
                        // 设置WIFI
                        SortedMap<String, Object> mapPar = new TreeMap<>();
                        mapPar.put("vin", vin);
                        mapPar.put("wifiSsid", wifiName);
                        mapPar.put("wifiPassword", etPsw.getText().toString().trim());
                        mapPar.put("origin", "app");
                        getP().updateWiFiPsw(mapPar);
                    } else {
                        ToastUtils.showShort("密码必须由8位的数字或大写字母（不含I、O）组成");
                    }
                } else {
                    ToastUtils.showShort("暂无可用WIFI");
                }
            }
        });
    }

    /**
     * An empty SSID is ignored, leaving any earlier wifiName and label as they were.
     */
    public void showWiFiInfo(WifiInfo wifiInfo) {
        if (!TextUtils.isEmpty(wifiInfo.getWifiSsid())) {
            wifiName = wifiInfo.getWifiSsid();
            tvWiFiName.setText("WIFI:" + wifiName);
        }
    }

    public void onWiFiPswUpdateSuccess() {
        etPsw.setText("");
        etRePsw.setText("");
        ToastUtils.showShort("密码设置成功");
    }

    /**
     * Clears both fields only when a message is given; a null or empty message keeps the typed
     * input, and no toast is shown in either case.
     */
    public void onWiFiPswUpdateFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            etPsw.setText("");
            etRePsw.setText("");
        }
    }

    //密码正则表达式,必须由8位的数字或大写字母（不含I、O）组成
    public static boolean isTrueNO(String no) {
        if (TextUtils.isEmpty(no)) {
            return false;
        } else {
            return no.matches("^[A-HJ-NP-Z\\d]{8}$");
        }
    }


}
