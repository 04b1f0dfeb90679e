/*
 * Vehicle home page with two tabs, "love car" and "travel". Each tab is a child fragment in its
 * own frame layout, and the header switches between them. initData reads the VIN argument,
 * publishes it through ApplicationProvider and resets the stored car address and position. It then
 * reuses or creates the two child fragments; the travel tab reaches its fragment through a field
 * set here. onViewCreated requests the runtime permissions and wires the header clicks. The
 * service icon opens a confirm dialog that hands a hotline number to the phone dialer when
 * CALL_PHONE is already granted.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseFragment;
import com.peldarix.d2clibrary.modules.mycar.presenter.HomePagePresenter;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.T;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DSSDKHomeFragment extends BaseFragment<HomePagePresenter> implements View.OnClickListener{
    /**
     * The view fields are filled in initViewClick, and the tab-switching methods rely on them
     * being set.
     */
    private RelativeLayout dsMainLoveCarTitleRl;
    private FrameLayout dsLoveCarFrameLayout,dsTravelFrameLayout;
    private TextView loveCarTv,travelTv;
    private ImageView indicatorLoveCarIv,indicatorTravelIv;
    /**
     * Set in initData, either to an existing child fragment or to a new one; clickTravel
     * dereferences the travel one.
     */
    private DSSDKLoveCarFragment dSSDKLoveCarFragment;
    private DSSDKNewTravelFragment dSSDKNewTravelFragment;
    /**
     * Passed to checkReadPermission when the dial button is confirmed.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private String activationStatus;
    // 声明＂请求码＂常量。该参数由自己为requestPermissions定义。
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Set by getPermissions: true when every checked permission is held at check time, false after
     * a request is issued.
     */
    private boolean granted = false;
    private String mVin;
    @Override
    protected HomePagePresenter newPresenter() {
        return new HomePagePresenter();
    }
    /**
     * Builds the same "transfer_vin" argument that initData reads.
     */
    public static DSSDKHomeFragment newInstance(String vin) {
        DSSDKHomeFragment fragment = new DSSDKHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("transfer_vin", vin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getPermissions();
        initViewClick(view);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The VIN also goes to ApplicationProvider.vin, and the stored car address and
            // position are cleared, so values from an earlier vehicle are not shown for this one.
            mVin = bundle.getString("transfer_vin");
            ApplicationProvider.vin = mVin;
            ApplicationProvider.setCarAddress("");
            ApplicationProvider.setCarLatlng(null);
        }
        // Existing child fragments are looked up by container id first, so after recreation the
        // restored ones are reused instead of being added a second time.
        dSSDKNewTravelFragment = (DSSDKNewTravelFragment) getChildFragmentManager().findFragmentById(R.id.dsTravelFrameLayout);
        dSSDKLoveCarFragment = (DSSDKLoveCarFragment) getChildFragmentManager().findFragmentById(R.id.dsLoveCarFrameLayout);

        // Only the love-car fragment receives the VIN as an argument; the travel fragment is
        // created without arguments.
        if (dSSDKLoveCarFragment == null) {
            dSSDKLoveCarFragment = new DSSDKLoveCarFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("transfer_vin", mVin);
            dSSDKLoveCarFragment.setArguments(bundle2);
            getChildFragmentManager().beginTransaction().add(R.id.dsLoveCarFrameLayout,dSSDKLoveCarFragment).commit();
        }
        if (dSSDKNewTravelFragment == null) {
            dSSDKNewTravelFragment = new DSSDKNewTravelFragment();
            getChildFragmentManager().beginTransaction().add(R.id.dsTravelFrameLayout,dSSDKNewTravelFragment).commit();
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.dssdk_fragment_home;
    }

    @Override
    protected void initPageData() {
    }

    private void initViewClick(@NonNull View view) {
        ImageView dsMainServiceIv,dsMainBackbt;
        dsMainLoveCarTitleRl = view.findViewById(R.id.ds_main_love_car_title_rl);
        dsMainServiceIv = view.findViewById(R.id.ds_main_service_iv);
        dsMainBackbt = view.findViewById(R.id.ds_main_backbt);
        dsLoveCarFrameLayout = view.findViewById(R.id.dsLoveCarFrameLayout);
        dsTravelFrameLayout = view.findViewById(R.id.dsTravelFrameLayout);

        loveCarTv = view.findViewById(R.id.ds_lovecar_tv);
        travelTv = view.findViewById(R.id.ds_travel_tv);

        indicatorLoveCarIv = view.findViewById(R.id.ds_indicator_lovecar_iv);
        indicatorTravelIv = view.findViewById(R.id.ds_indicator_travel_iv);

        // Each header tap comes back to onClick and is routed by view id.
        dsMainServiceIv.setOnClickListener(this);
        dsMainBackbt.setOnClickListener(this);
        loveCarTv.setOnClickListener(this);
        travelTv.setOnClickListener(this);

        ImageView dssdkChangePerson = view.findViewById(R.id.icon);
        dssdkChangePerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ds_lovecar_tv) {
            clickLoveCar();
        } else if (id == R.id.ds_travel_tv) {
            clickTravel();
        } else if (id == R.id.ds_main_service_iv) {
            // Type 400 selects the dial branch in the dialog callback; the displayed number is
            // fixed in showBasicDialogView.
            showBasicDialogView("拨打电话至客服中心", "取消", "拨打", 400);
        } else if (id == R.id.ds_main_backbt) {
            // The back button closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }
    private void showBasicDialogView(
            String messageTitle, String leftBtnContent,
            String rightBtnContent, int type) {
        // On the right button with type 400, CALL_PHONE must already be granted; otherwise a toast
        // asks the user to enable it. The dialog is dismissed on either button.
        DialogUtil.showBasicDialog(
                context, messageTitle,
                "400-000-0000",
                leftBtnContent, rightBtnContent, (dialog, isRightBtn) -> {
                    if (isRightBtn) {
                        if (type == 400) {
                            if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                                call("400-000-0000");
                            } else {
                                T.showToastSafe("请开启拨打电话权限");
                            }
                        }
                    }
                    dialog.dismiss();
                });
    }
    private void call(String telPhone) {
        // The "android.intent.action.DIAL" action opens the dialer with the number filled in but
        // does not place the call. NEW_TASK lets it start in its own task.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     *  检查是否有拨打电话权限
     */
    public boolean checkReadPermission(String permissionNeeded, int requestCode) {
        boolean permissionGranted = false;
        // Only checks; it returns true just when the permission is held, and otherwise logs and
        // returns false without asking the user.
        if (ContextCompat.checkSelfPermission(getContext(), permissionNeeded) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            Log.i("test", "checkReadPermission: 申请权限");
        }
        return permissionGranted;
    }

    private void clickLoveCar(){
        // Tabs are switched with INVISIBLE rather than GONE. The hidden frame keeps its layout
        // space, and its fragment stays attached.
        dsLoveCarFrameLayout.setVisibility(View.VISIBLE);
        dsTravelFrameLayout.setVisibility(View.INVISIBLE);

        indicatorLoveCarIv.setVisibility(View.VISIBLE);
        indicatorTravelIv.setVisibility(View.INVISIBLE);

        loveCarTv.setTextColor(getContext().getResources().getColor(R.color.ds_C6B8AE));
        travelTv.setTextColor(getContext().getResources().getColor(R.color.ds_gray_A3A4A4));
    }

    public void clickTravel(){
        // The travel fragment is told it is being shown before its frame becomes visible. This
        // needs initData to have run, or the field is null.
        dSSDKNewTravelFragment.showFragment(true);
        dsLoveCarFrameLayout.setVisibility(View.INVISIBLE);
        dsTravelFrameLayout.setVisibility(View.VISIBLE);

        indicatorLoveCarIv.setVisibility(View.INVISIBLE);
        indicatorTravelIv.setVisibility(View.VISIBLE);

        travelTv.setTextColor(getContext().getResources().getColor(R.color.ds_C6B8AE));
        loveCarTv.setTextColor(getContext().getResources().getColor(R.color.ds_gray_A3A4A4));
    }

    /**
     * 获取所需权限
     */
    private void getPermissions() {
        //判断是否已经获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, granted becomes true only if all listed permissions are already
            // held; otherwise one batch request is made. Below API 23 nothing is checked, and
            // granted keeps its default false.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.DISABLE_KEYGUARD) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                //动态申请
                List<String> permissions = new ArrayList<>(Arrays.asList(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CALL_PHONE,
                                        Manifest.permission.DISABLE_KEYGUARD,
                                        Manifest.permission.WAKE_LOCK,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.CAMERA));
                // From Android 11 (API 30), background location cannot be requested together with
                // foreground location, so it is dropped from this batch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                // ActivityCompat.requestPermissions takes an Activity, so the context field must
                // be one here.
                ActivityCompat.requestPermissions(context, permissions.toArray(new String[0]),
                        GET_PERMISSION_REQUEST);
                granted = false;
            }
        }
    }

}
