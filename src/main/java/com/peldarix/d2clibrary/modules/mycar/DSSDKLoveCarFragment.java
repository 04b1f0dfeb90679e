/*
 * Fragment that shows one vehicle's home panel and starts its remote-control flow. The presenter
 * loads home data for the VIN, and showData fills in the location line, the stat cells and the car
 * image, then has showMenu build the remote-action list and the paged function list with its
 * indicator dots. Remote actions pass through a chain of steps: service status, then a server
 * PIN-presence check, then fingerprint or PIN entry, a bound-device check and a resource-package
 * check, ending in jumpToRemoteControl. The presenter answers each step asynchronously through the
 * public callbacks here. The clickTypeStr field carries the chosen action through the chain, and
 * the static fourC carries the package folder name.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseFragment;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.carflow.CarFlowActivity;
import com.peldarix.d2clibrary.modules.cartrack.CarTrackActivity;
import com.peldarix.d2clibrary.modules.cartrack.MyToast;
import com.peldarix.d2clibrary.modules.ecodriving.EcoDrivingActivity;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.mycar.adapter.NTSPMenuAdapter;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.mycar.bean.MenuBean;
import com.peldarix.d2clibrary.modules.mycar.bean.ServiceCode;
import com.peldarix.d2clibrary.modules.mycar.presenter.DSSDKLoveCarFragmentPresenter;
import com.peldarix.d2clibrary.modules.queryflow.activity.QueryFlowActivity;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.BindDeviceActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ChargingActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmQuestionActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingPinActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.Utils;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.PinDialog;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.vehiclereport.VehicleReportActivity;
import com.peldarix.d2clibrary.modules.wifipwd.CarWiFiActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.ui.WebViewActivity;
import com.peldarix.d2clibrary.utils.ButtonUtils;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.DownPicUtils;
import com.peldarix.d2clibrary.utils.FingerprintIdentificationUtil;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.MD5;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.ScreenUtil;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.widget.DrawableTextView;
import com.peldarix.d2clibrary.widget.MyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements menu-item clicks, plain view clicks and download-result callbacks. Remote actions
 * from both click sources meet in clickRemoteFunction, and all three download outcomes end in
 * jumpToRemoteControl.
 */
public class DSSDKLoveCarFragment extends BaseFragment<DSSDKLoveCarFragmentPresenter> implements NTSPMenuAdapter.OnMenuItemClickListener, View.OnClickListener, DownPicUtils.DownZibResult {

    /**
     * Request code passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult
     * compares against it before dialling.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Package folder name shared across instances because it is static. It stays empty until
     * showDownload parses it from a download path, and jumpToRemoteControl sends it as the
     * "package" extra.
     */
    private static String fourC = "";
    /**
     * At class load fourC is still empty, so this holds MAIN_FILE_PATH followed by "/".
     * showDownload later replaces it with the external-files prefix plus the folder name, without
     * a trailing slash.
     */
    public static String BLACKTECH_HOT_UPDATE_FILE_PATH = Constants.MAIN_FILE_PATH + fourC + "/";

    /**
     * Text form of the server's submodel id, filled in by showData and empty before that. It is
     * sent in the resource query of checkNeedDown and passed on to the remote-control screen.
     */
    private String saleSubmodelId = "";
    /**
     * Absolute path of the app's external Documents directory, set in onAttach. showDownload uses
     * it as the prefix of the package folder.
     */
    public String externalFilesDir;

    /**
     * dsRvList holds the remote-action items (service codes starting with "r"); dsRvList_func
     * holds the horizontally paged function items (codes starting with "f").
     */
    private MyRecyclerView dsRvList, dsRvList_func;
    private NTSPMenuAdapter menuAdapter, menuAdapter_func;
    private LinearLayout carInfoContent;
    /**
     * Stat cells for entries 0 to 3 of the server's baseKV list; view4 is shown only when exactly
     * four entries arrive.
     */
    private LinearLayout view1, view2, view3, view4;
    private NestedScrollView homeScr;

    private SwipeRefreshLayout srlRefresh;

    private TextView ds_tv_location;
    private ImageView ds_iv_location_next;
    private ImageView da_car_iv;
    private LinearLayout rl_location;
    private DrawableTextView ds_dtv_flow;
    private DrawableTextView ds_dtv_track;
    private DrawableTextView ds_dtv_driving;
    private DrawableTextView ds_dtv_condition;

    private String mVehicleType;
    /**
     * Device type from the home data. The value "ATB" switches the menu contents, the flow and
     * driving shortcuts and the service icon in the parent fragment.
     */
    private String vehicleDeviceType;

    /**
     * Remote service status code as text: "1" needs a PIN, "0" unavailable, "2" not activated, "3"
     * expired. Only "1" lets a remote action continue.
     */
    private String rcServiceAble;
    /**
     * Whether the vehicle supports remote control at all; when false, every remote action ends in
     * an information dialog.
     */
    private boolean rcIsAbled;

    private int clickType;

    /**
     * Number of function items per indicator page. It is used both to count the dots and to turn a
     * scroll position into a page index.
     */
    private int mPageSize = 4;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page index last shown by the dots; the scroll listener updates it and the dots only when the
     * computed page changes.
     */
    private int mCurrentPage = 0;
    private LinearLayout mLlBansDian;

    private LinearLayout rc_layout;
    /**
     * Action code from clickRemoteFunction kept as text so the asynchronous steps that follow
     * still know which action was tapped. The value "7" opens the charging screen instead of
     * remote control.
     */
    private String clickTypeStr;

    /**
     * VIN read from the "transfer_vin" argument. When it is null or empty, pull-to-refresh does
     * nothing but stop the spinner.
     */
    private String mVin;

    /**
     * PIN entry dialog created by goinByPin; pinCheckSuccess and pinCheckFail act on it when the
     * presenter answers.
     */
    private PinDialog pinDialog;

    /**
     * Fingerprint offer dialog; its own confirm callback dismisses it, and its dismiss listener
     * resets the fingerprint status.
     */
    private Dialog fingerDialog;


    /**
     * Registers for EventBus events, binds the views and wires the clicks. The function adapter is
     * created once here and reused, while showMenu replaces the remote-action adapter on every
     * load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The guard keeps a re-created view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before showMenu, because it binds both lists, the stat cells and the scroll
        // listener that computes the indicator page.
        initViewClick(view);


        menuAdapter_func = new NTSPMenuAdapter(getContext(), R.layout.ntsp_layout_ds_item_menu_func, this);

        homeScr = view.findViewById(R.id.homeScr);
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rl_location = view.findViewById(R.id.rl_location);
        ds_tv_location = view.findViewById(R.id.ds_tv_location);
        ds_iv_location_next = view.findViewById(R.id.ds_iv_location_next);
        da_car_iv = view.findViewById(R.id.da_car_iv);
        ds_dtv_flow = view.findViewById(R.id.ds_dtv_flow);
        ds_dtv_track = view.findViewById(R.id.ds_dtv_track);
        ds_dtv_driving = view.findViewById(R.id.ds_dtv_driving);
        ds_dtv_condition = view.findViewById(R.id.ds_dtv_condition);
        rl_location.setOnClickListener(this);
        ds_dtv_flow.setOnClickListener(this);
        ds_dtv_track.setOnClickListener(this);
        ds_dtv_driving.setOnClickListener(this);
        ds_dtv_condition.setOnClickListener(this);

        // Pull-to-refresh reloads the home data; showData turns the spinner off when the new data
        // arrives.
        srlRefresh.setOnRefreshListener(() -> refreshData());

        rc_layout = view.findViewById(R.id.rc_layout);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured once the fragment is attached, so the path is ready by the time a download
        // decision reaches showDownload.
        externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    }


    /**
     * When there is no VIN, no request is sent, so the spinner is stopped here instead of being
     * left running.
     */
    private void refreshData() {
        if (mVin == null || mVin.equals("")) {
            closedRefreshLoading();
            return;
        }
        getP().getHomeData(mVin);
    }

    public void closedRefreshLoading() {
        srlRefresh.setRefreshing(false);
    }

    @Override
    protected void initPageData() {


    }

    /**
     * First load: the VIN comes from the fragment arguments and the presenter is asked for the
     * home data. Without arguments nothing is requested.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mVin = args.getString("transfer_vin");
            getP().getHomeData(mVin);
        }
    }

    /**
     * Fills the panel from one home-data response. The type and status fields are stored first
     * because showMenu, called a few steps later, reads vehicleDeviceType, rcIsAbled and
     * rcServiceAble.
     */
    public void showData(HomePageBean bean) {
        Log.i("test", " DSSDKLoveCarFragment showData: ");

        mVehicleType = bean.getResult().getVehicleType();
        vehicleDeviceType = bean.getResult().getVehicleDeviceType();
        rcServiceAble = bean.getResult().getRcServiceAble();
        rcIsAbled = bean.getResult().isRcIsAbled();
        saleSubmodelId = bean.getResult().getSaleSubmodelId() + "";

        // Hidden first, so that a response with fewer than four stat entries does not leave an
        // earlier fourth cell showing.
        view4.setVisibility(View.GONE);


        // Published on ApplicationProvider so that other screens can read the same remote-function
        // list.
        ApplicationProvider.rcFunctionlist = bean.getResult().getRcFunctionList();
        //展示“远程功能模块”
        showMenu(bean.getResult().getRcFunctionList());


        Log.i("test", "车辆位置: " + bean.getResult().getVehiclePosition());
        // The position list is read as [longitude, latitude, address], and LatLng takes latitude
        // first, hence the swapped indexes. For example, ["121.47", "31.23", "Street 1"] gives
        // LatLng(31.23, 121.47).
        if (!Kits.Empty.check(bean.getResult().getVehiclePosition())) {
            List<String> vehiclePosition = bean.getResult().getVehiclePosition();
            // A list with fewer than three entries leaves the location text and arrow exactly as
            // they were.
            if (vehiclePosition.size() >= 3) {
                if (!Kits.Empty.check(vehiclePosition.get(0)) && !Kits.Empty.check(vehiclePosition.get(1))) {
                    try {
                        LatLng latLng = new LatLng(Double.parseDouble(vehiclePosition.get(1)), Double.parseDouble(vehiclePosition.get(0)));
                        ApplicationProvider.setCarLatlng(latLng);
                        ApplicationProvider.setCarAddress(vehiclePosition.get(2));
                    } catch (NumberFormatException e) {
                        T.showToastSafeError("车辆位置信息有误");
                    }
                }
                ds_tv_location.setText("爱车位置：" + vehiclePosition.get(2));
                ds_iv_location_next.setVisibility(View.VISIBLE);
            }

        } else {

            // Clears the shared position so that no other screen keeps using a previous vehicle
            // location.
            ApplicationProvider.setCarLatlng(null);
            ApplicationProvider.setCarAddress("");

            ds_tv_location.setText("未获取到车辆位置");
            ds_iv_location_next.setVisibility(View.GONE);

            //ATB车辆  配置到期  屏蔽位置点击
            if (("ATB").equals(ApplicationProvider.vehicleDeviceType)
                    && ApplicationProvider.contractExpiredFlag) {
                ds_tv_location.setText("爱车位置：--");
                ds_iv_location_next.setVisibility(View.GONE);
            }
        }

        if (bean != null) {
            // Fewer than three entries leave all cells untouched. Exactly three fill cells 1 to 3,
            // exactly four also fill cell 4, and five or more fill only cells 1 to 3 while view4
            // stays hidden.
            if (bean.getResult().getBaseKV().size() >= 3) {
                if (bean.getResult().getBaseKV().size() == 4) {
                    view4.setVisibility(View.VISIBLE);
                    TextView title4 = view4.findViewById(R.id.title4);
                    TextView value4 = view4.findViewById(R.id.value4);
                    TextView unit4 = view4.findViewById(R.id.unit4);
                    title4.setText(bean.getResult().getBaseKV().get(3).getLabel());
                    value4.setText(bean.getResult().getBaseKV().get(3).getValue());
                    unit4.setText(bean.getResult().getBaseKV().get(3).getUnit());
                    // The bold italic asset font is applied only to the values of cells 3 and 4;
                    // the first two values keep the layout font.
                    Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/DSAutomobiles-BoldItalic.ttf");//根据路径得到Typeface
                    value4.setTypeface(type);//设置字体
                }


                TextView title1 = view1.findViewById(R.id.title1);
                TextView value1 = view1.findViewById(R.id.value1);
                TextView unit1 = view1.findViewById(R.id.unit1);
                title1.setText(bean.getResult().getBaseKV().get(0).getLabel());
                value1.setText(bean.getResult().getBaseKV().get(0).getValue());

                unit1.setText(bean.getResult().getBaseKV().get(0).getUnit());


                TextView title2 = view2.findViewById(R.id.title2);
                TextView value2 = view2.findViewById(R.id.value2);
                TextView unit2 = view2.findViewById(R.id.unit2);
                title2.setText(bean.getResult().getBaseKV().get(1).getLabel());
                value2.setText(bean.getResult().getBaseKV().get(1).getValue());

                unit2.setText(bean.getResult().getBaseKV().get(1).getUnit());

                TextView title3 = view3.findViewById(R.id.title3);
                TextView value3 = view3.findViewById(R.id.value3);
                TextView unit3 = view3.findViewById(R.id.unit3);
                title3.setText(bean.getResult().getBaseKV().get(2).getLabel());
                value3.setText(bean.getResult().getBaseKV().get(2).getValue());
                unit3.setText(bean.getResult().getBaseKV().get(2).getUnit());
                Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/DSAutomobiles-BoldItalic.ttf");//根据路径得到Typeface
                value3.setTypeface(type);//设置字体
            }
        }

        // The vehicle picture is loaded from the network only when the response carries an image
        // object.
        if (!Kits.Empty.check(bean.getResult().getIndexVehicleTypeImgVO()) && !Kits.Empty.check(bean.getResult().getIndexVehicleTypeImgVO())) {
            ILFactory.getLoader().loadNet(da_car_iv, bean.getResult().getIndexVehicleTypeImgVO().getVehicleTypeImg());
        }


        // Reaches into the parent fragment's view, so this fragment must sit inside a parent whose
        // layout contains ds_main_service_iv.
        if (("ATB").equals(vehicleDeviceType)) {
            getParentFragment().getView().findViewById(R.id.ds_main_service_iv).setVisibility(View.INVISIBLE);
        } else {
            getParentFragment().getView().findViewById(R.id.ds_main_service_iv).setVisibility(View.VISIBLE);
        }

        //ATB 文字变为驾驶行为
        if (("ATB").equals(vehicleDeviceType)) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ds_car_driving0);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ds_dtv_driving.setDrawableText(drawable, 3, "驾驶行为");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ds_car_driving1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ds_dtv_driving.setDrawableText(drawable, 3, "OTA升级");
        }
        closedRefreshLoading();
    }


    /**
     * Turns the server's function labels into service codes in server order. Labels that match
     * nothing are dropped, and each match adds its own item, so a list that holds both unlock
     * labels yields two r2 items. ATB vehicles map to r2, r3, r5 and r6, and other vehicles map to
     * r1, r3, r2 and r4.
     */
    public void showMenu(List<HomePageBean.ResultDTO.FunctionItem> rcFunctionList) {

        ArrayList<MenuBean> mDataBeen = new ArrayList<>();
        if (("ATB").equals(vehicleDeviceType)) {
            for (HomePageBean.ResultDTO.FunctionItem item : rcFunctionList) {
                if (item.getLabel().equals("开锁") || item.getLabel().equals("解锁")) {
                    MenuBean menuBean0 = new MenuBean();
                    menuBean0.setServiceCode("r2");
                    mDataBeen.add(menuBean0);
                } else if (item.getLabel().equals("锁车")) {
                    MenuBean menuBean4 = new MenuBean();
                    menuBean4.setServiceCode("r3");
                    mDataBeen.add(menuBean4);
                } else if (item.getLabel().equals("闪灯")) {
                    MenuBean menuBean2 = new MenuBean();
                    menuBean2.setServiceCode("r5");
                    mDataBeen.add(menuBean2);
                } else if (item.getLabel().equals("鸣笛")) {
                    MenuBean menuBean3 = new MenuBean();
                    menuBean3.setServiceCode("r6");
                    mDataBeen.add(menuBean3);
                }
            }
        } else {
            for (HomePageBean.ResultDTO.FunctionItem item : rcFunctionList) {
                if (item.getLabel().equals("寻车")) {
                    MenuBean menuBean2 = new MenuBean();
                    menuBean2.setServiceCode("r1");
                    mDataBeen.add(menuBean2);
                } else if (item.getLabel().equals("锁车")) {
                    MenuBean menuBean4 = new MenuBean();
                    menuBean4.setServiceCode("r3");
                    mDataBeen.add(menuBean4);
                } else if (item.getLabel().equals("开锁") || item.getLabel().equals("解锁")) {
                    MenuBean menuBean0 = new MenuBean();
                    menuBean0.setServiceCode("r2");
                    mDataBeen.add(menuBean0);
                } else if (item.getLabel().equals("开启空调")) {
                    MenuBean menuBean = new MenuBean();
                    menuBean.setServiceCode("r4");
                    mDataBeen.add(menuBean);
                }
            }
        }

        ArrayList<MenuBean> mDataBeenfunc = new ArrayList<>();

        // A new adapter on every call means the items from the previous load are discarded along
        // with the old adapter.
        menuAdapter = new NTSPMenuAdapter(getContext(), R.layout.ntsp_layout_ds_item_menu, this);
        dsRvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dsRvList.setAdapter(menuAdapter);

        // This is only the first visibility decision. refreshMenuData hides the block again if no
        // item matched, and the PIN-status check below can then make it visible again.
        if (("ATB").equals(vehicleDeviceType)) {
            rc_layout.setVisibility(View.VISIBLE);
        } else {
            rc_layout.setVisibility(View.GONE);
        }

        refreshMenuData(mDataBeen);


        // Must be assigned before the function list can scroll, because the scroll listener reads
        // mLayoutManager to find the current page.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // Starting number for the non-ATB function codes. With the default of 2 the list is f2,
        // f3, f4, and when remote service is supported and needs a PIN it starts at 1, giving f1
        // to f4.
        int i = 2;
        if (rcIsAbled && rcServiceAble.equals("1")) {
            rc_layout.setVisibility(View.VISIBLE);
            i = 1;
        }


        // ATB order is f1 (only when remote control is supported), f3, f5, f6, f7, f2, f4, which
        // gives seven items or six.
        if (("ATB").equals(vehicleDeviceType)) {
            if (rcIsAbled) {
                MenuBean menuBean = new MenuBean();
                menuBean.setServiceCode("f1");
                mDataBeenfunc.add(menuBean);
            }
            MenuBean menuBean2 = new MenuBean();
            menuBean2.setServiceCode("f3");
            mDataBeenfunc.add(menuBean2);


            for (int j = 5; j < 8; j++) {
                MenuBean menuBean1 = new MenuBean();
                menuBean1.setServiceCode("f" + j);
                mDataBeenfunc.add(menuBean1);
            }
            MenuBean menuBean5 = new MenuBean();
            menuBean5.setServiceCode("f2");
            mDataBeenfunc.add(menuBean5);

            MenuBean menuBean6 = new MenuBean();
            menuBean6.setServiceCode("f4");
            mDataBeenfunc.add(menuBean6);


        } else {
            for (int j = i; j < 5; j++) {
                MenuBean menuBean1 = new MenuBean();
                menuBean1.setServiceCode("f" + j);
                mDataBeenfunc.add(menuBean1);
            }
        }


        dsRvList_func.setLayoutManager(mLayoutManager);
        dsRvList_func.setAdapter(menuAdapter_func);

        refreshFuncData(mDataBeenfunc);

        // Dots are rebuilt from the same list that fills the function adapter, so their count
        // always follows the current item count.
        mLlBansDian = getView().findViewById(R.id.ll_bans_dian);
        addBannDianView(mDataBeenfunc);
    }


    /**
     * One dot per page, rounded up: 7 items at 4 per page give 7 % 4 = 3, so 7 / 4 + 1 = 2 dots. 8
     * items give exactly 2 dots, and an empty list gives none.
     */
    private void addBannDianView(ArrayList<MenuBean> mDataBeen) {
        mLlBansDian.removeAllViews();
        int yu = mDataBeen.size() % mPageSize;
        int size = mDataBeen.size();
        int count = yu == 0 ? size / mPageSize : size / mPageSize + 1;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.point_normal);
            mLlBansDian.addView(imageView);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = DensityUtils.dipTopx(context, 4.0F);
        }
        //设置第一个默认选中的点。
        setBannDianView(0);
    }

    //根据索引，设置哪个点处于选中状态
    private void setBannDianView(int index) {


        // Only the dot at the given index is selected and every other dot is reset, so an index
        // beyond the last dot leaves all of them unselected.
        for (int i = 0; i < mLlBansDian.getChildCount(); i++) {
            ImageView childAt = (ImageView) mLlBansDian.getChildAt(i);
            if (i == index) {
                childAt.setImageResource(R.drawable.point_select);
            } else {
                childAt.setImageResource(R.drawable.point_normal);
            }
        }

    }

    /**
     * Binds the lists and the stat cells, and turns the function list's scroll position into the
     * selected dot.
     */
    private void initViewClick(View view) {
        dsRvList = view.findViewById(R.id.ds_rv_list);
        dsRvList_func = view.findViewById(R.id.ds_rv_list_func);
        carInfoContent = view.findViewById(R.id.carinfocontent);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);

        dsRvList_func.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //recyclerview显示在页面上的时候，滑动会调用这个方法。
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取第最后一个完全可见条目在集合中的索引。
                int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                //因为索引是从0开始，所以我们把索引+1，就是最后可见的条目在recyclerivew中的位置。
                lastVisibleItemPosition = lastVisibleItemPosition + 1;
                //判断当前是第几页
                int page;
                //当能被每页条数整除的时候，使用（最后可见条目位置/一页最多可以展示多少条 - 1） 结果才是索引。
                if (lastVisibleItemPosition % mPageSize == 0) {
                    // Worked example with 4 per page: when the last fully visible position is 3,
                    // adding 1 gives 4, which divides evenly, so the page is 4 / 4 - 1 = 0. When
                    // it is 5, adding 1 gives 6, so the page is 6 / 4 = 1.
                    page = lastVisibleItemPosition / mPageSize - 1;
                } else {
                    page = lastVisibleItemPosition / mPageSize;
                }

                //如果上一次页的页码和这一次页码不同，就修改页码。
                if (mCurrentPage != page && page >= 0) {
                    mCurrentPage = page;
                    //当页码改变的时候，修改小圆点选中的UI样式。
                    setBannDianView(page);
                }

            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_fragment_lovecar;
    }

    @Override
    protected DSSDKLoveCarFragmentPresenter newPresenter() {
        return new DSSDKLoveCarFragmentPresenter();
    }

    /**
     * 刷新远控功能列表的数据，无数据时隐藏远控模块
     */
    public void refreshMenuData(ArrayList<MenuBean> mDataBeen) {
        // An empty list hides the whole remote block and leaves the adapter unchanged.
        if (mDataBeen == null || mDataBeen.isEmpty()) {
            rc_layout.setVisibility(View.GONE);
            return;
        }

        // The swap is posted to the list's message queue so that it runs after any pending layout
        // pass of the list. The null check covers an adapter that does not exist yet.
        dsRvList.post(() -> {
            if (menuAdapter != null) {
                menuAdapter.clearAllData();
                menuAdapter.addAll(mDataBeen);
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 通过集合里面的数据来添加到功能列表中
     *
     * @param mDataBeen 功能菜单数据
     */
    public void refreshFuncData(ArrayList<MenuBean> mDataBeen) {
        // An empty list returns early, which leaves the previous function items in place rather
        // than clearing them.
        if (mDataBeen == null || mDataBeen.isEmpty()) {
            return;
        }
        dsRvList_func.post(() -> {
            if (menuAdapter_func != null) {
                //在刷新的时候清空列表，重新填充
                menuAdapter_func.clearAllData();
                menuAdapter_func.addAll(mDataBeen);
                menuAdapter_func.notifyDataSetChanged();
            }
        });
    }

    /**
     * Routes the shortcut and location taps. Each branch that opens a screen passes the current
     * VIN as the "vin" extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ds_dtv_track) {
            Intent intent = new Intent(context, XcjlActivity2.class);
            intent.putExtra("vin", mVin);
            startActivity(intent);

        } else if (v.getId() == R.id.lin_enclosure) {//电子围栏与故障预警
            Intent intent = new Intent(context, WebViewActivity.class);
            // Builds the web page address from the shared coordinates, the stored phone number and
            // token, and the VIN.
            intent.putExtra("url", "https://ntsp.example/preprod/electronic-fence-app/#/electronicFence?latitude=" + ApplicationProvider.latitude + "&longitude=" + ApplicationProvider.longitude + "&phone=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&brandCode=DS?token=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token") + "&vin=" + mVin);
            intent.putExtra("vin", mVin);
            startActivity(intent);

        } else if (v.getId() == R.id.rl_location) {//点击定位
            // The arrow is hidden whenever there is no usable position, so a tap in that state
            // does nothing; otherwise the parent, which must be a DSSDKHomeFragment for this cast,
            // handles it.
            if (ds_iv_location_next.getVisibility() == View.GONE) {
                return;
            }
            ((DSSDKHomeFragment) getParentFragment()).clickTravel();

        } else if (v.getId() == R.id.iv_remote_control) {//远程控制

            clickRemoteFunction(0);

        } else if (v.getId() == R.id.ds_dtv_flow) {
            //ATB 跳转流量明细

            if (("ATB").equals(vehicleDeviceType)) {
                Intent intent2 = new Intent(context, CarFlowActivity.class);
                intent2.putExtra("vin", mVin);
                startActivity(intent2);
            } else {
                Intent intent = new Intent(context, QueryFlowActivity.class);
                intent.putExtra("vin", mVin);
                intent.putExtra("vehicleDeviceType", vehicleDeviceType);
                intent.putExtra("flowType", "3");
                startActivity(intent);
            }

        } else if (v.getId() == R.id.ds_dtv_condition) {
            Intent intent = new Intent(context, VehicleReportActivity.class);
            intent.putExtra("vin", mVin);
            startActivity(intent);
        } else if (v.getId() == R.id.ds_dtv_driving) {
            //ATB 跳原驾驶行为

            if (("ATB").equals(vehicleDeviceType)) {
                Intent intent = new Intent(context, EcoDrivingActivity.class);
                intent.putExtra("vin", mVin);
                startActivity(intent);
            } else {
                //非 ATB 进入OTA
                Intent intent1 = new Intent(context, MallActivity.class);
                // Query string built from the stored token and phone number, the user id and the
                // VIN, then appended to the update page address.
                String str1 = "?token=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token") + "&vin=" + mVin
                        + "&userId=" + ApplicationProvider.userId + "&appId=21&appVersionNo=1&phone="
                        + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&brandCode=DS&userName="
                        + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&loginName="
                        + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone");
                intent1.putExtra("url", ApiConstants.getAppOTAUrl() + str1);
                intent1.putExtra("type", "1");
                intent1.putExtra(Constant.WEBVIEW_TITLE_KEY, "车机天线版本");
                startActivity(intent1);
            }
        }
    }

    /**
     * Fast repeated taps are dropped. Each remote service code maps to an action number: find 3,
     * flash 5, horn 6, start or air conditioning 7, unlock 1, lock 4, honking 2, remote menu 0.
     * These numbers later become clickTypeStr and the remoteControl_key extra.
     */
    @Override
    public void onItemClick(MenuBean menuBean, int position) {
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        if (ServiceCode.FIND_CAR.getCode().equals(menuBean.getServiceCode())) {//寻车
            clickRemoteFunction(3);
        } else if (ServiceCode.SD.getCode().equals(menuBean.getServiceCode())) {//闪灯
            clickRemoteFunction(5);
        } else if (ServiceCode.MD.getCode().equals(menuBean.getServiceCode())) {//鸣笛
            clickRemoteFunction(6);
        } else if (ServiceCode.CD.getCode().equals(menuBean.getServiceCode())) {//远程启动（空调）
            clickRemoteFunction(7);
        } else if (ServiceCode.UNLOCKING.getCode().equals(menuBean.getServiceCode())) {//解锁
            clickRemoteFunction(1);
        } else if (ServiceCode.LOCKED.getCode().equals(menuBean.getServiceCode())) {//锁车
            clickRemoteFunction(4);
        } else if (ServiceCode.HONKING.getCode().equals(menuBean.getServiceCode())) {
            clickRemoteFunction(2);
        } else if (ServiceCode.RCFUN.getCode().equals(menuBean.getServiceCode())) {//远程功能
            clickRemoteFunction(0);
        } else if (ServiceCode.CALLCERTER.getCode().equals(menuBean.getServiceCode())) {//车说明书
            Intent intent = new Intent(context, CarInfoActivity.class);
            intent.putExtra("vin", mVin);
            startActivity(intent);
        } else if (ServiceCode.ONLINESHOP.getCode().equals(menuBean.getServiceCode())) {//在线商城
            Intent intent2 = new Intent(context, MallActivity.class);
            String str1 = "?token=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token") + "&vin=" + mVin
                    + "&userId=" + ApplicationProvider.userId + "&cityCode=" + ApplicationProvider.cityCode + "&lng="
                    + ApplicationProvider.longitude + "&lat=" + ApplicationProvider.latitude + "&phone="
                    + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&brandCode=DS&userName="
                    + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&atbType="
                    + vehicleDeviceType + "&loginName="
                    + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone");
            intent2.putExtra("url", ApiConstants.getAppTmallUrl() + str1);
            intent2.putExtra("vin", mVin);
            startActivity(intent2);
        } else if (ServiceCode.SERVICEINFO.getCode().equals(menuBean.getServiceCode())) {//服务信息
            Intent intent3 = new Intent(context, UserCenterActivity.class);
            intent3.putExtra("vin", mVin);
            intent3.putExtra("vehicleType", mVehicleType);
            startActivity(intent3);
        } else if (ServiceCode.CALL.getCode().equals(menuBean.getServiceCode())) {
            //呼叫
            showBasicDialogView("拨打电话至DS客服中心\n400-555-0100", "取消", "确定", 400);
        } else if (ServiceCode.WIFI.getCode().equals(menuBean.getServiceCode())) {
            Intent intent5 = new Intent(context, CarWiFiActivity.class);
            intent5.putExtra("vin", mVin);
            startActivity(intent5);
        } else if (ServiceCode.TRACK.getCode().equals(menuBean.getServiceCode())) {//行车轨迹
            Intent intent6 = new Intent(context, CarTrackActivity.class);
            intent6.putExtra("vin", mVin);
            startActivity(intent6);

        }
    }

    /**
     * Stores the action first so the later asynchronous steps know what was tapped. Dialog codes
     * 400, 401 and 402 trigger actions in showBasicDialogView, so passing the action number (0 to
     * 7) with an empty confirm label gives a dialog that can only be closed. A status outside "0"
     * to "3" does nothing.
     */
    private void clickRemoteFunction(int clickType) {
        clickTypeStr = "" + clickType;
        if (rcIsAbled) {
            if (rcServiceAble.equals("1")) {//PIN码
                checkHasPin();
            } else if (rcServiceAble.equals("0")) {//不可用
                showBasicDialogView("远程服务暂不可用", "取消", "", clickType);
            } else if (rcServiceAble.equals("2")) {//未激活

                if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
                    //ATB 配置到期
                    if (ApplicationProvider.contractExpiredFlag) {
                        showBasicDialogView("远程服务已到期，请前往\n商城续费", "取消", "确定", 402);
                    } else {
                        showBasicDialogView("远程服务未激活", "取消", "", clickType);
                    }
                } else {
                    showBasicDialogView("远程服务未激活", "取消", "", clickType);
                }

            } else if (rcServiceAble.equals("3")) {//已过期
                // Only the remote menu entry (0) offers the renewal dialog that leads to the mall;
                // the single actions show a short toast instead.
                if (clickType == 0) {
                    showBasicDialogView("远程服务已到期，请前往\n商城续费", "取消", "确定", 402);
                } else {
                    MyToast.show("远程服务已到期，请前往商城续费", 120);
                }
            }
        } else {
            showBasicDialogView("抱歉，您的爱车不支持远程控车功能", "取消", "", clickType);
        }
    }

    /**
     * 20 * 60 * 1000 = 1,200,000 ms. When a PIN was accepted within the last 20 minutes the PIN
     * step is skipped; otherwise the presenter asks whether a PIN exists and answers in
     * showCheckHasSettingPin.
     */
    private void checkHasPin() {
        if (new Date().getTime() - ApplicationProvider.remoteTimer < 20 * 60 * 1000) {
            checkHasBindDevice(0);
        } else {
            getP().checkHasPin();
        }
    }


    /**
     * Opens PIN setup with request code 227. onActivityResult only forwards to super, so returning
     * from that screen does not resume the flow.
     */
    private void unSettingPin() {
        Intent intent = new Intent(context, SettingPinActivity.class);
        startActivityForResult(intent, 227);
    }


    /**
     * Fingerprint status "3" leads to the enable-fingerprint offer with goIn false, which falls
     * back to PIN entry if it is cancelled. Otherwise a fingerprint check is used when Utils
     * reports it as enabled: success moves to the device check, failure switches to PIN entry, and
     * cancelling stops the flow.
     */
    private void hasPin() {
        if (Utils.INSTANCE.getFingerStatus().equals("3")) {
            showFingerDialog(false);
        } else {
            //是否使用指纹解锁
            if (Utils.INSTANCE.checkStatus()) {
                //调用指纹解锁
                FingerprintIdentificationUtil.Companion.startInit((FragmentActivity) context, new FingerprintIdentificationUtil.Companion.FingerPrintErrorListener() {
                    @Override
                    public void fingerSuccess() {
                        checkHasBindDevice(0);
                    }

                    @Override
                    public void fingerFail() {
                        //跳转密码解锁
                        goinByPin();
                    }

                    @Override
                    public void fingerCancel() {

                    }
                });

            } else {
                //跳转密码解锁
                goinByPin();
            }
        }
    }

    /**
     * Shows PIN entry. A completed PIN is sent for checking, and "forgot PIN" goes to the device
     * check with tag 1, which leads to the security-question screen.
     */
    final void goinByPin() {
        pinDialog = DialogUtil.showPinDialog(context, (dialog, confirm) -> {
        });
        pinDialog.getPinInputView().setOnFullListener(pinNum -> {
            checkPin(pinNum);
        });
        pinDialog.getPinInputView().setOnForgetListener(() -> {
            checkHasBindDevice(1);
            pinDialog.dismiss();
        });
    }

    /**
     * Only the MD5 hash of the PIN is sent; the presenter answers through pinCheckSuccess or
     * pinCheckFail.
     */
    private void checkPin(String pinNum) {
        SortedMap<String, Object> map = new TreeMap();
        map.put("pinCode", MD5.GetMD5Code(pinNum));
        getP().checkPin(map);
    }


    /**
     * Recording the time here starts the 20-minute window that checkHasPin uses to skip PIN entry.
     */
    public void pinCheckSuccess() {
        ApplicationProvider.remoteTimer = new Date().getTime();
        if (pinDialog != null) {
            pinDialog.getPinInputView().ClearAll();
            pinDialog.dismiss();
        }
        checkHasBindDevice(0);
    }


    /**
     * Marks the input as wrong and keeps the dialog open for another try.
     */
    public void pinCheckFail() {
        pinDialog.getPinInputView().Error();
    }

    /**
     * goIn decides what follows the offer: true continues to the resource check after enabling or
     * cancelling, false returns to PIN entry on cancel. Status "1" means fingerprint is enabled,
     * and "0" means it was declined or failed.
     */
    private void showFingerDialog(boolean goIn) {
        fingerDialog = DialogUtil.showBasicDialog(context, "是否开启指纹解锁，代替PIN码 输入，可享受更安全、更快捷的登录体验", "取消", "开启", (dialog, confirm) -> {
            if (confirm) {
                FingerprintIdentificationUtil.Companion.startInit((FragmentActivity) context, new FingerprintIdentificationUtil.Companion.FingerPrintErrorListener() {
                    @Override
                    public void fingerSuccess() {
                        Utils.INSTANCE.setFingerStatus("1");
                        T.showToastSafe("指纹开启成功");
                        if (goIn) {
                            checkNeedDown();
                        }
                    }

                    @Override
                    public void fingerFail() {
                        Utils.INSTANCE.setFingerStatus("0");
                        T.showToastSafeError("指纹开启失败");
                    }

                    @Override
                    public void fingerCancel() {
                        Utils.INSTANCE.setFingerStatus("0");
                        if (goIn) {
                            checkNeedDown();
                        } else {
                            goinByPin();
                        }
                    }
                });
                fingerDialog.dismiss();
            }
            fingerDialog.dismiss();
        }, R.mipmap.fingerprint_icon);
        // Every dismissal writes "0". dealBindDevice only shows this offer while the status is
        // empty, so after a dismissal later runs skip the offer and go straight to the resource
        // check.
        fingerDialog.setOnDismissListener(dialog -> {
            Utils.INSTANCE.setFingerStatus("0");
        });
    }

    //验证是否需要下载资源
    final void checkNeedDown() {
        SortedMap<String, Object> map = new TreeMap();
        map.put("saleSubmodelId", saleSubmodelId);
        map.put("downloadType", "0");
        getP().chaxun(map);
    }

    //下载失败
    public void downZipFail() {
        jumpToRemoteControl();
    }

    //展示下载
    public void showDownload(List<YckzZipEntity.ResultBean> result) {
        String downUrl = result.get(0).getDownloadPath();
        downUrl = ScreenUtil.spiltRtoL(downUrl);
        int n = downUrl.indexOf(".");
        int s = downUrl.indexOf("/");
        fourC = downUrl.substring(n + 1, s);
        fourC = ScreenUtil.spiltRtoL(fourC);
        String mainPath = externalFilesDir + Constants.MAIN_FILE_PATH + fourC;
        BLACKTECH_HOT_UPDATE_FILE_PATH = externalFilesDir + Constants.MAIN_FILE_PATH + fourC;
        File videoFile = new File(mainPath);

        // A folder that already exists and holds files counts as downloaded, so the download is
        // skipped and remote control opens directly.
        if (DownPicUtils.isFolderExistsOut(mainPath) && videoFile.listFiles().length > 0) {
            //已下载
            downZipFail();
        } else {
            ApplicationProvider.setDownUrl(fourC);
            videoFile.mkdirs();
            videoFile.mkdir();
            // Starts the download with this fragment as the callback; one of the three download
            // callbacks below then continues to remote control.
            DownPicUtils.getDownPicUtils(context, this).showDownload(result, context, homeScr);

        }
    }

    /**
     * Tag 0 is the normal path and tag 1 the forgotten-PIN path. The presenter echoes the tag back
     * to dealBindDevice.
     */
    private void checkHasBindDevice(int tag) {
        getP().confirmDeviceBinded(tag);
    }


    /**
     * Confirm with code 400 dials, 401 opens PIN setup, and 402 opens the mall renewal page; any
     * other code only closes the dialog, which is dismissed in every case.
     */
    private void showBasicDialogView(String content, String cancel, String done, int clickType) {
        DialogUtil.showBasicDialog(context, "", content, cancel, done, (dialog, confirm) -> {
            if (confirm) {
                if (clickType == 400) {
                    // When permission is missing, the request starts here and a toast is shown;
                    // the call itself is placed from onRequestPermissionsResult once permission is
                    // granted.
                    if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                        call("400-555-0100");
                    } else {
                        T.showToastSafe("请开启拨打电话权限");
                    }
                } else if (clickType == 401) {
                    unSettingPin();
                } else if (clickType == 402) {
                    Intent intent2 = new Intent(context, MallActivity.class);
                    String str1 = "?token=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token") + "&vin=" + mVin
                            + "&userId=" + ApplicationProvider.userId + "&cityCode=" + ApplicationProvider.cityCode + "&lng="
                            + ApplicationProvider.longitude + "&lat=" + ApplicationProvider.latitude + "&phone="
                            + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&brandCode=DS&userName="
                            + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&atbType="
                            + vehicleDeviceType + "&loginName="
                            + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone");
                    intent2.putExtra("url", ApiConstants.getAppTmallUrl() + str1);
                    intent2.putExtra("vin", mVin);
                    startActivity(intent2);
                }
            }
            dialog.dismiss();
        });
    }

    /**
     * Decrypts the PIN-presence response and reads its "ct" field. A missing field becomes the
     * text "null" through the concatenation and falls into the error toast, as does any parsing
     * exception.
     */
    public void showCheckHasSettingPin(SecretResult value) {
        try {
            String responseStr = HttpEncryptUtil.getResponse(value);
            JSONObject jsonObject = JSON.parseObject(responseStr);
            String ct = "" + jsonObject.getString("ct");
            if (ct.equals("0")) {
                showBasicDialogView("请先进行\"安全设置\"", "取消", "去设置", 401);
            } else if (ct.equals("1")) {
                hasPin();
            } else {
                T.showToastSafeError("数据异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showToastSafeError("数据异常");
        }
    }


    /**
     * "ct" is "0" or "2" when no device is bound, which leads to the bind dialog, and "1" when
     * exactly one device is bound. Exceptions are only printed, so a bad response silently stops
     * the flow.
     */
    public void dealBindDevice(SecretResult value, int tag) {
        try {
            String responseStr = HttpEncryptUtil.getResponse(value);
            JSONObject jsonObject = JSON.parseObject(responseStr);
            String ct = "" + jsonObject.getString("ct");
            if (ct.equals("0")) {//未发现绑定设备
                unBindDevice();
            } else if (ct.equals("1")) {//有设备（一台）
                if (tag == 0) {
                    // An empty fingerprint status means the user has never been asked, so the
                    // offer is shown once before continuing.
                    if (Utils.INSTANCE.getFingerStatus().equals("")) {
                        showFingerDialog(true);
                    } else {
                        checkNeedDown();
                    }
                } else {
                    Intent intent = new Intent(context, ConfirmQuestionActivity.class);
                    // Forgotten-PIN path: opens the security questions with request code 233; the
                    // result is not handled beyond super.
                    startActivityForResult(intent, 233);
                }
            } else if (ct.equals("2")) {//未发现绑定设备
                unBindDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirming opens device binding with request code 230; either button closes the dialog.
     */
    private void unBindDevice() {
        DialogUtil.showBasicDialog(context, "提示", "您还没绑定设备", "暂不", "去绑定", (dialog, confirm) -> {
            if (confirm) {
                Intent intent = new Intent(context, BindDeviceActivity.class);
                startActivityForResult(intent, 230);
            }
            dialog.dismiss();
        });
    }

    /**
     * Download callbacks can arrive after the fragment has been detached, and starting an activity
     * from a detached fragment throws, so that case returns early.
     */
    private void jumpToRemoteControl() {
        if (!isAdded()) {
            return;
        }

        // Action 7 opens the charging screen with only the VIN; every other action opens remote
        // control with the action code, the submodel and the package folder name.
        if (clickTypeStr.equals("7")) {
            Intent intent = new Intent(ApplicationProvider.context, ChargingActivity.class);// 远程充电
            intent.putExtra("type", "");
            intent.putExtra("vin", mVin);
            startActivity(intent);

        } else {
            Intent intent = new Intent(ApplicationProvider.context, RemoteControlActivity.class);
            intent.putExtra("remoteControl_key", clickTypeStr);

            intent.putExtra("saleSubmodelId", saleSubmodelId);
            intent.putExtra("REMOTECONTROL_TYPE_KEY", true);
            intent.putExtra("vin", mVin);

            intent.putExtra("package", fourC);
            startActivity(intent);
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user; the new-task flag lets it start outside the current task.
     */
    public void call(String telPhone) {
        //拨打电话意图
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Returns true only when the permission is already granted. Otherwise it starts the request
     * and returns false, and the outcome arrives later in onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean permissionGranted = false;
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            Log.i("test", "checkReadPermission: 申请权限");
            requestPermissions(new String[]{permission}, requestCode);
            permissionGranted = false;
        }
        return permissionGranted;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the call-permission request is handled here, and dialling happens only when the
        // first result is a grant.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call("400-555-0100");
            } else {
                com.peldarix.d2clibrary.utils.T.showToastSafe("请开启拨打电话权限");
            }
        }

    }


    /**
     * A SecretResult posted on the main thread with code "00000" re-enters the flow at the device
     * check on the normal path; other codes are ignored. The subscription lasts from onViewCreated
     * until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretResult code) {
        Log.i("test", "onEvent: ");
        if (code.getCode().equals("00000")) {
            checkHasBindDevice(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean granted = false;
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * Checks seven permissions together; if any is missing it requests all seven with code 100 and
     * records granted as false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.DISABLE_KEYGUARD)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.DISABLE_KEYGUARD,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                }, GET_PERMISSION_REQUEST);
                granted = false;
            } else {
                granted = true;
            }
        }
    }


    //下载失败
    @Override
    public void downLoadFail() {
        jumpToRemoteControl();
        DownPicUtils.getDownPicUtils(context, this).hideDownDialog();
    }

    //下载完成
    @Override
    public void downLoadSuccess() {
        jumpToRemoteControl();
        DownPicUtils.getDownPicUtils(context, this).hideDownDialog();
    }

    //下载取消
    @Override
    public void downLoadCancel() {
        jumpToRemoteControl();
        DownPicUtils.getDownPicUtils(context, this).hideDownDialog();
    }


    /**
     * Clears every sticky event on the default bus, not just those for this fragment, before
     * unregistering the subscriber.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
