/*
 * Shows a vehicle's trip history as a paged list and as a map of one trip's track, with a 3D flip
 * between the two sides. The history is requested through the presenter with a VIN, page number,
 * page size and an optional time range from the calendar popup, and its responses come back
 * through showData, showGuiJi and showGuiJi2. One list, data, feeds both the RecyclerView adapter
 * and the ViewPager adapter, so list rows and pager pages share positions. Popups handle the
 * top-right menu, multi-select deletion and switching trajectory recording off and on, and each
 * change reloads the first page. Shared flags such as fan, isDeleteStatus, open, type_delete and
 * code_fanzhuan decide which side is shown and how a response is merged.
 */
package com.peldarix.d2clibrary.modules.travelrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseListActivity;
import com.peldarix.d2clibrary.modules.cartrack.MyToast;
import com.peldarix.d2clibrary.modules.travelrecord.adapter.RecyclerViewAdapter2;
import com.peldarix.d2clibrary.modules.travelrecord.adapter.XcjlAdapter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.DrivingDto;
import com.peldarix.d2clibrary.modules.travelrecord.bean.GUIJIEntity;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.modules.travelrecord.presenter.XcjlPresenter2;
import com.peldarix.d2clibrary.modules.travelrecord.util.ScreenShotHelper;
import com.peldarix.d2clibrary.modules.travelrecord.view.Rotate3D;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.DateUtils;
import com.peldarix.d2clibrary.utils.FileManager;
import com.peldarix.d2clibrary.utils.ScreenUtil;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.UIUtils;
import com.peldarix.d2clibrary.utils.utils.StringUtils;
import com.peldarix.d2clibrary.utils.utils.TimeUtils;
import com.peldarix.d2clibrary.widget.AttachButton2;
import com.peldarix.d2clibrary.widget.CalendarPopWindow;
import com.peldarix.d2clibrary.widget.CheckImageview;
import com.flyco.roundview.RoundTextView;
import com.wawi.android.roadmonitor.kotlin.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Subclasses the base list screen: it supplies the layout, presenter and adapter, handles clicks
 * from views and the pager adapter, listens for map screenshots and map clicks, and takes date
 * ranges from the calendar popup.
 */
public class XcjlActivity2 extends BaseListActivity<XcjlPresenter2> implements View.OnClickListener, XcjlAdapter.Callback, AMap.OnMapScreenShotListener
        , AMap.OnMapClickListener, CalendarPopWindow.OnCalendarPopSelectListener {
    /**
     * VIN sent with every list, track and paging request; it is taken from the launching intent,
     * or from ApplicationProvider when the intent has no value.
     */
    String vin;
    private RoundTextView tvConfirmDialog;
    private RoundTextView tvCancelDialog;
    private TextView tvContentDialogBasic;
    private CheckImageview checkImg;
    private RoundTextView tvConfirmDialog2;
    private RoundTextView tvCancelDialog2;
    private TextView tvContentDialogBasic2;
    private CheckImageview checkImg2;
    /**
     * Trip ids picked for deletion; rebuilt on each bottom-delete tap and sent again unchanged
     * when the confirmation dialog's delete action runs.
     */
    List<String> ids;

    private FrameLayout framelayout;
    private RelativeLayout rl_calendar;
    private TextView tv_start_value;
    private TextView tv_end_value;
    private RelativeLayout relativeLayoutTwo;
    private LinearLayout backLayout;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    private LinearLayout backLayout1;
    private LinearLayout navigationUserLayout1;
    private ImageView farmInputSave1;
    private TextView tv_wancheng;
    private LinearLayout backLayout2;
    private LinearLayout navigationUserLayout2;
    private ImageView farmInputSave2;
    private LinearLayout ll_noguiji_tv;
    private SwipeRefreshLayout srlList;
    private RecyclerView rvList;
    private LinearLayout llWsj;
    private RelativeLayout relativeLayoutOne;
    private TextureMapView mapView;
    private CoordinatorLayout cl_viewpage;
    private ViewPager viewPager;
    private AttachButton2 btOneOrTwo;
    private RelativeLayout ll_bottom_delete;
    private CheckImageview collection_check_im;
    private TextView tv_bottom_delete;
    private RelativeLayout rll_fenxiangzong;

    private CalendarPopWindow mCalendarPopWindow;
    /**
     * Fallback camera centre, used at zoom 14 when the map starts and whenever a track has no
     * points.
     */
    private LatLng centerWHpoint = new LatLng(39.910066, 116.386695);

    RecyclerViewAdapter2 adapter;
    /**
     * Latest map screenshot from onMapScreenShot; shareImage joins it with the screen views to
     * build the image it shares.
     */
    Bitmap bitmapsss;

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_xcjl2;
    }

    @Override
    protected XcjlPresenter2 newPresenter() {
        return new XcjlPresenter2();
    }

    @Override
    protected BaseQuickAdapter getRecyclerAdapter() {
        // Kept in a field because popupWindowInitView adds the row click listeners to it, so it
        // has to be assigned before that method runs.
        adapter = new RecyclerViewAdapter2(data, this);
        return adapter;
    }

    /**
     * Top-right menu popup with the delete and trajectory switch entries; field aa tracks whether
     * it is showing.
     */
    PopupWindow ppw;
    View ppwView;
    LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        popupWindowInitView();
        popupWindowDeleteOrClose();
        mapView.onCreate(savedInstanceState);
        mapinit();//获取地图对象
    }

    private void initView() {
        setmTvEmpty("暂无行程记录");
        // An empty or missing intent extra falls back to ApplicationProvider.vin, so the screen
        // can open without one.
        if (StringUtils.isEmpty(getIntent().getStringExtra("vin"))){
            vin= ApplicationProvider.vin;
        }else {
            vin=getIntent().getStringExtra("vin");
        }
        framelayout = findViewById(R.id.framelayout);
        rl_calendar = findViewById(R.id.rl_calendar);
        rl_calendar.setOnClickListener(this);
        tv_start_value = findViewById(R.id.tv_start_value);
        tv_end_value = findViewById(R.id.tv_end_value);
        relativeLayoutTwo = findViewById(R.id.relative_layout_two);
        backLayout = findViewById(R.id.back_layout);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        backLayout1 = findViewById(R.id.back_layout1);
        navigationUserLayout1 = findViewById(R.id.navigation_user_layout1);
        farmInputSave1 = findViewById(R.id.farm_input_save1);
        tv_wancheng = findViewById(R.id.tv_wancheng);
        backLayout2 = findViewById(R.id.back_layout2);
        backLayout2.setOnClickListener(v -> finish());
        navigationUserLayout2 = findViewById(R.id.navigation_user_layout2);
        farmInputSave2 = findViewById(R.id.farm_input_save2);
        ll_noguiji_tv = findViewById(R.id.ll_noguiji_tv);
        srlList = findViewById(R.id.srl_list);
        rvList = findViewById(R.id.rv_list);
        llWsj = findViewById(R.id.ll_wsj);
        relativeLayoutOne = findViewById(R.id.relative_layout_one);
        mapView = findViewById(R.id.map_view);
        cl_viewpage = findViewById(R.id.cl_viewpage);
        viewPager = findViewById(R.id.viewPager);
        btOneOrTwo = findViewById(R.id.bt_oneOrTwo);
        ll_bottom_delete = findViewById(R.id.ll_bottom_delete);
        collection_check_im = findViewById(R.id.collection_check_im);
        // Select-all box: each tap flips its own state and copies it to every loaded trip, so a
        // half-checked list turns all checked or all unchecked.
        collection_check_im.setOnClickListener(view -> {
            collection_check_im.setChecked(!collection_check_im.isChecked());
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(collection_check_im.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        tv_bottom_delete = findViewById(R.id.tv_bottom_delete);
        rll_fenxiangzong = findViewById(R.id.rll_fenxiangzong);

        backLayout1.setOnClickListener(this);
        navigationUserLayout1.setOnClickListener(this);
        navigationUserLayout2.setOnClickListener(this);
        tv_wancheng.setOnClickListener(this);
        btOneOrTwo.setOnClickListener(this);
        tv_bottom_delete.setOnClickListener(this);
        // The pager adapter is given the same data list as the RecyclerView adapter, so pager
        // position i and list row i are the same trip.
        xcjladapter = new XcjlAdapter(this, this);
        LogUtil.i("test", "data.size" + data.size());
        xcjladapter.setData(data);
        viewPager.setAdapter(xcjladapter);
        // ViewPager treats any limit under 1 as 1, so one page on each side of the current one is
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {//左右滑动
                if (!Kits.Empty.check(data) && data.size() > 0) {
                    if (Kits.Empty.check(data.get(i).getTrajectoryShow())) {
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(i).getProperties().getTripId());
                        getP().getXcjlGuiJi(map);
                    } else if (data.get(i).getTrajectoryShow().equals("0")) {
                        ll_noguiji_tv.setVisibility(View.VISIBLE);
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(i).getProperties().getTripId());
                        getP().getXcjlGuiJi2(map);
                    } else {
                        ll_noguiji_tv.setVisibility(View.GONE);
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(i).getProperties().getTripId());
                        getP().getXcjlGuiJi(map);

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }
        });
        // The calendar popup reports ranges through onSelect, since this activity is passed as its
        // listener.
        mCalendarPopWindow = new CalendarPopWindow(this, this, -6);
        // A TreeMap keeps the request keys in sorted order; the first request asks for page 1 with
        // 10 trips.
        SortedMap map = new TreeMap<>();
        map.put("vin", vin);
        // On a new activity beforeDate and afterDate are still null, since only onSelect sets
        // them, so the first request carries no time range.
        if (beforeDate != null && afterDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            try {

                Date date1 = sdf2.parse(tv_start_value.getText().toString());
                Date date2 = sdf2.parse(tv_end_value.getText().toString());
                // The range comes back from the shown date texts, which parse as local midnight;
                // the end adds 24*60*60*1000 = 86,400,000 ms, which fits in an int before joining
                // the long, so the whole last day is included. A parse failure is only logged and
                // the request goes out without the missing times.
                map.put("startTime", date1.getTime() + "");
                // 时间/天数（结束时间加一天）
                map.put("endTime", (date2.getTime() + 24 * 60 * 60 * 1000) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        getP().getXcjlList(map);

        // A notice is shown only when both the device type matches and the contract-expired flag
        // is set.
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)&&ApplicationProvider.contractExpiredFlag){
            MyToast.show("服务已到期，请前往商城续费" ,50);
        }
    }

    /**
     * Builds the top-right menu popup and the list click handling: tapping a row toggles its check
     * mark in delete mode, and otherwise opens the trip detail screen.
     */
    private void popupWindowInitView() {
        inflater = LayoutInflater.from(context);
        ppwView = inflater.inflate(R.layout.dssdk_popup_xcjl_righttop, null);
        ppw = new PopupWindow(ppwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置获取焦点
        ppw.setFocusable(true);
        // 设置可触
        ppw.setOutsideTouchable(true);
        // The popup background is a fully transparent oval, so the popup gets a background without
        // drawing anything.
        ppw.setBackgroundDrawable(getDrawable());
        ll_delete_xcjl = ppwView.findViewById(R.id.ll_delete_xcjl);
        ll_close_xcjl = ppwView.findViewById(R.id.ll_close_xcjl);
        tv_close_xcjl = ppwView.findViewById(R.id.tv_close_xcjl);


        ll_delete_xcjl.setOnClickListener(this);
        ll_close_xcjl.setOnClickListener(this);


        // Tapping outside also dismisses the popup, so this resets aa to true, and the next menu
        // tap opens the popup again instead of trying to close it.
        ppw.setOnDismissListener(() -> {
            ppw.dismiss();
            ppw.setFocusable(false);
            aa = true;
        });


        // Only the check area reacts, and only in delete mode; unlike a full row click, it does
        // not update the select-all box.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {//子控件点击
            if (view.getId() == R.id.check_ll) {
                if (isDeleteStatus) {
                    data.get(position).setChecked(!data.get(position).isChecked());
                    adapter.notifyItemChanged(position);
                }
            }
        });

        // In delete mode a row tap flips its check and syncs the select-all box. Otherwise the
        // detail screen opens only while trajectory recording is on (open).
        adapter.setOnItemClickListener((adapter, view, position) -> {//Item点击
            if (isDeleteStatus) {
                data.get(position).setChecked(!data.get(position).isChecked());
                setAllSelect();//全选删除按钮
                adapter.notifyItemChanged(position);
            } else {
                if (open) {
                    Intent intent = new Intent(XcjlActivity2.this, XcjlDetailActivity.class);
                    String stamp = "";
                    //       时间戳

                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                    // The start time looks like 20240102T081500Z and 'Z' is matched as a literal,
                    // so it is read in the device time zone; if parsing fails the time extra stays
                    // an empty string.
                    try {
                        Date d = sdf2.parse(data.get(position).getProperties().getStartTime());
                        stamp = String.valueOf(d.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //                平均时速
                    String pjsd = data.get(position).getProperties().getAverageSpeed();
                    // Cuts to one digit after the point without rounding: "12.37" becomes "12.3",
                    // and "12" has no point and stays "12". Mileage and duration below are cut the
                    // same way.
                    pjsd = pjsd.indexOf(".") == -1 ? pjsd : pjsd.substring(0, pjsd.indexOf(".") + 2);
                    //                        里程
                    String lc = data.get(position).getProperties().getMileage();
                    lc = lc.indexOf(".") == -1 ? lc : lc.substring(0, lc.indexOf(".") + 2);
                    //                        时长
                    String differTime = data.get(position).getProperties().getDifferTime();
                    // The duration goes into the field scNumber, not a local, so it keeps the last
                    // opened trip's value.
                    if (differTime.indexOf(".") == -1) {
                        scNumber = differTime;
                    } else {
                        scNumber = differTime.substring(0, differTime.indexOf(".") + 2);
                    }
//                        油耗
                    String fuelConsumed = data.get(position).getProperties().getFuelConsumed();
                    // A missing fuel value is shown as "--". A present value is cut to one decimal
                    // place like speed.
                    if (!Kits.Empty.check(fuelConsumed)) {
                        yhNumber = fuelConsumed.indexOf(".") == -1 ? fuelConsumed : fuelConsumed.substring(0, fuelConsumed.indexOf(".") + 2);
                    } else {
                        yhNumber = "--";
                    }
//                        电耗
                    String socConsumed = data.get(position).getProperties().getSocConsumed();
                    // Electricity use is rounded by formatFlow instead of cut, so "12.37" gives
                    // "12.4" here while the fuel figure would give "12.3".
                    if (!Kits.Empty.check(socConsumed)) {
                        dhNumber = formatFlow(socConsumed);
                    } else {
                        dhNumber = "--";
                    }
                    intent.putExtra("time", stamp);
                    // Coordinate entry 0 supplies the start address and entry 1 the end address; a
                    // null address is sent as an empty string.
                    intent.putExtra("straddress", data.get(position).getGeometry().getNewCoordinates().get(0).getAddress() == null ? "" : data.get(position).getGeometry().getNewCoordinates().get(0).getAddress());
                    intent.putExtra("endaddress", data.get(position).getGeometry().getNewCoordinates().get(1).getAddress() == null ? "" : data.get(position).getGeometry().getNewCoordinates().get(1).getAddress());
                    // One try block covers both times, so a start time that fails to parse also
                    // stops the end time from being added.
                    try {
                        intent.putExtra("starttime", DateUtils.getDateToString(sdf2.parse(data.get(position).getProperties().getStartTime()).getTime()));
                        intent.putExtra("endtime", DateUtils.getDateToString(sdf2.parse(data.get(position).getProperties().getEndTime()).getTime()));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("pjsd", pjsd);
                    intent.putExtra("lc", lc);
                    intent.putExtra("sc", scNumber);
                    intent.putExtra("yh", yhNumber);
                    intent.putExtra("dh", dhNumber);
                    intent.putExtra("tripid", data.get(position).getProperties().getTripId());
                    intent.putExtra("vin", data.get(position).getProperties().getVin());
                    intent.putExtra("open", data.get(position).getTrajectoryShow());
                    intent.putExtra("jsc", data.get(position).getProperties().getHarshDecelerationTimes());
                    intent.putExtra("jjs", data.get(position).getProperties().getHarshAccelerationTimes());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Parses the text as a double and formats it with one decimal place, rounding half-even, so
     * "3" gives "3.0" and "12.37" gives "12.4". Text that is not a number throws
     * NumberFormatException from Double.parseDouble.
     */
    public static String formatFlow(String df) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
        String p = decimalFormat.format(Double.parseDouble(df));//format 返回的是字符串

        return p;
    }


    /*
     * 判断是否全选
     * */
    public void setAllSelect() {
        // Works out whether every trip is checked and copies the answer to the select-all box; one
        // unchecked trip makes it false, and an empty list leaves the box as it is.
        if (Kits.Empty.check(data)) return;
        boolean allSelect = true;
        for (int j = 0; j < data.size(); j++) {
            if (!data.get(j).isChecked()) {
                allSelect = false;
                break;
            }
        }
        collection_check_im.setChecked(allSelect);
    }

    LayoutInflater inflater_delete;
    PopupWindow ppw_delete;
    View ppwView_delete;
    LayoutInflater inflater_guiji;
    PopupWindow ppw_guiji;
    View ppwView_guiji;

    /**
     * Builds the two confirmation popups, one for deleting trips and one for switching trajectory
     * recording off, each with a "don't ask again" check. Both are shown centred while the window
     * is dimmed to 0.3 alpha, and their dismiss listeners restore full alpha.
     */
    private void popupWindowDeleteOrClose() {
        inflater_delete = LayoutInflater.from(context);
        ppwView_delete = inflater_delete.inflate(R.layout.dssdk_ppw_basic_checks, null);
        ppw_delete = new PopupWindow(ppwView_delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置获取焦点
        ppw_delete.setFocusable(false);
        // 设置可触
        ppw_delete.setOutsideTouchable(false);
        ppw_delete.setBackgroundDrawable(getDrawable());
        tvContentDialogBasic = ppwView_delete.findViewById(R.id.tv_content_dialog_basic);
        tvConfirmDialog = ppwView_delete.findViewById(R.id.tv_confirm_dialog);
        tvCancelDialog = ppwView_delete.findViewById(R.id.tv_cancel_dialog);
        checkImg = ppwView_delete.findViewById(R.id.check_img);
        // The labels are swapped against the view names: tvConfirmDialog shows the cancel text and
        // only closes the popup, while tvCancelDialog shows the delete text and triggers the
        // delete in onClick.
        tvContentDialogBasic.setText("删除后的行程无法恢复");
        tvConfirmDialog.setText("取消");
        tvCancelDialog.setText("删除");

        tvConfirmDialog.setOnClickListener(this);
        tvCancelDialog.setOnClickListener(this);
        checkImg.setOnClickListener(this);


        // Restores window alpha to 1 however the popup closes.
        ppw_delete.setOnDismissListener(() -> {
            ppw_delete.dismiss();
            ppw_delete.setFocusable(false);
            backgroundAlpha(1f, context);
        });


        inflater_guiji = LayoutInflater.from(context);
        ppwView_guiji = inflater_guiji.inflate(R.layout.dssdk_ppw_basic_checks2, null);
        ppw_guiji = new PopupWindow(ppwView_guiji, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置获取焦点
        ppw_guiji.setFocusable(false);
        // 设置可触
        ppw_guiji.setOutsideTouchable(false);
        ppw_guiji.setBackgroundDrawable(getDrawable());
        tvContentDialogBasic2 = ppwView_guiji.findViewById(R.id.tv_content_dialog_basic2);
        tvConfirmDialog2 = ppwView_guiji.findViewById(R.id.tv_confirm_dialog2);
        tvCancelDialog2 = ppwView_guiji.findViewById(R.id.tv_cancel_dialog2);
        checkImg2 = ppwView_guiji.findViewById(R.id.check_img2);
        tvContentDialogBasic2.setText("关闭轨迹功能后，所有行程记录里面都不会有轨迹的信息，直到您重新打开该功能后，新的行程记录才会有轨迹信息。");
        tvConfirmDialog2.setText("取消");
        tvCancelDialog2.setText("确定");

        tvConfirmDialog2.setOnClickListener(this);
        tvCancelDialog2.setOnClickListener(this);
        checkImg2.setOnClickListener(this);


        ppw_guiji.setOnDismissListener(() -> {
            ppw_guiji.dismiss();
            ppw_guiji.setFocusable(false);
            backgroundAlpha(1f, context);
        });
    }


    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    AMap aMap;
    private UiSettings mUiSettings;
    /**
     * pageNum holds the page as a string for the request map. Despite its name, systemType is the
     * page size and stays "10".
     */
    String pageNum = "1";
    String systemType = "10";

    /**
     * Gets the map from the map view the first time, then centres it on centerWHpoint at zoom 14
     * with the zoom buttons hidden and pinch zoom on; it runs again whenever a track request
     * returns nothing to draw.
     */
    private void mapinit() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//初始化的缩放比例
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//关闭缩放按钮
        mUiSettings.setZoomGesturesEnabled(true);//开启缩放手势
    }

    @Override
    protected void refresh() {//刷新
        pageNum = "" + page;
        SortedMap map = new TreeMap<>();
        map.put("vin", vin);
        map.put("pageNo", pageNum);
        map.put("pageSize", systemType);
        if (beforeDate != null && afterDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            try {

                Date date1 = sdf2.parse(tv_start_value.getText().toString());
                Date date2 = sdf2.parse(tv_end_value.getText().toString());
                map.put("startTime", date1.getTime() + "");
                // 时间/天数（结束时间加一天）
                map.put("endTime", (date2.getTime() + 24 * 60 * 60 * 1000) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        getP().getXcjlList(map);
    }


    @Override
    protected void loadMore() {//加载更多
        // Stops paging when the last response had no next page. The no-more-data toast appears
        // only outside delete mode and with more than 10 trips loaded, so a single short page ends
        // silently.
        Log.i("test", "loadMore: " + isNext);
        if (!isNext) {
            if (!isDeleteStatus && data.size() > 10) {
                T.showToastSafe("没有更多数据");
            }
            adapter.loadMoreEnd(true);
            return;
        }
        pageNum = "" + page;
        SortedMap map = new TreeMap<>();
        map.put("vin", vin);
        map.put("pageNo", pageNum);
        map.put("pageSize", systemType);
        if (beforeDate != null && afterDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            try {

                Date date1 = sdf2.parse(tv_start_value.getText().toString());
                Date date2 = sdf2.parse(tv_end_value.getText().toString());
                map.put("startTime", date1.getTime() + "");
                // 时间/天数（结束时间加一天）
                map.put("endTime", (date2.getTime() + 24 * 60 * 60 * 1000) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        getP().getXcjlList(map);
    }

    /**
     * True only when the last response's hasNext text equals "true"; null, empty, "false" or any
     * other text gives false.
     */
    boolean isNext;
    private Date beforeDate, afterDate;

    @Override
    public void onSelect(Date beforeDate, Date afterDate) {//选择时间回调
        this.beforeDate = beforeDate;
        this.afterDate = afterDate;
        setSelectTime();
    }


    private String mStartText, mEndText;

    //    显示所选日期并刷新
    private void setSelectTime() {
        // Formats both dates as yyyy/MM/dd, the same pattern the request builders parse back from
        // these text views.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        mStartText = TimeUtils.date2String(beforeDate, formatter);
        mEndText = TimeUtils.date2String(afterDate, formatter);
        tv_start_value.setText(mStartText);
        tv_end_value.setText(mEndText);
        // The base class refresh starts a reload; the request methods read the range back from the
        // text views just set.
        onRefresh();
    }


    /**
     * True while rows show check boxes; it blocks detail navigation and decides whether row taps
     * toggle checks.
     */
    private boolean isDeleteStatus = false;//是否是删除模式
    /**
     * Mirrors the server's trajectory recording state: true lets rows open details and makes the
     * menu entry offer to switch recording off.
     */
    boolean open = true;

    /**
     * Merges one page of trips. A null result only ends paging. Otherwise it first applies the
     * reported trajectory state, then replaces the list (refresh) or appends to it (load more),
     * and finally updates isNext from hasNext.
     */
    public void showData(DrivingDto.ResultBean datas) {
        if (datas == null || datas.equals("")) {
            adapter.loadMoreEnd(true);
            return;
        }
        // Trajectory state "0" means recording is off: the menu label switches to turning it on,
        // and if the flipped side is showing (fan) it turns back to the other side, since tracks
        // are not available.
        if (!Kits.Empty.check(datas.getTrajectoryCurrentState())) {
            LogUtil.i("test", "getTrajectoryCurrentState" + datas.getTrajectoryCurrentState());
            if (datas.getTrajectoryCurrentState().equals("0")) {
                open = false;
                adapter.setOpens(false);
                tv_close_xcjl.setText("开启轨迹");
                // Runs the same flip as the toggle button's fan branch in onClick, so fan and the
                // visible side stay in step.
                if (fan) {
                    applyRotation(1, 0, +90);//翻转
                    index = 0;
                    fan = false;
                    addPageChangeData();
                }
                btOneOrTwo.setVisibility(View.GONE);
            } else {
                open = true;
                adapter.setOpens(true);
                tv_close_xcjl.setText("关闭轨迹");
                btOneOrTwo.setVisibility(View.GONE);

            }
        }


        // On a refresh the list is cleared first. If the response has no groups, the empty notice
        // replaces the list.
        if (isRefresh) {//如果是第一次加载和刷新
            data.clear();//清除数据
            if (!Kits.Empty.check(datas.getDrivingRecordsHistoryDto())) {
                llWsj.setVisibility(View.GONE);
                srlList.setVisibility(View.VISIBLE);
                // Groups with empty lists are removed in place and i steps back so the next group,
                // now at the same index, is not skipped. With group sizes [3, 0, 2] the middle
                // group is dropped and data gets 5 trips.
                for (int i = 0; i < datas.getDrivingRecordsHistoryDto().size(); i++) {
                    if (datas.getDrivingRecordsHistoryDto().get(i).getList().size() == 0) {
                        datas.getDrivingRecordsHistoryDto().remove(i);
                        i--;
                    } else {
                        data.addAll(datas.getDrivingRecordsHistoryDto().get(i).getList());
                        adapter.loadMoreComplete();
                    }
                }
//            下面请求轨迹
                if (!Kits.Empty.check(data) && data.size() > 0) {
                    // After a refresh the map loads the first trip's track, choosing the request
                    // the same way onPageSelected does.
                    if (Kits.Empty.check(data.get(0).getTrajectoryShow())) {
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(0).getProperties().getTripId());
                        getP().getXcjlGuiJi(map);
                    } else if (data.get(0).getTrajectoryShow().equals("0")) {
                        ll_noguiji_tv.setVisibility(View.VISIBLE);
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(0).getProperties().getTripId());
                        getP().getXcjlGuiJi2(map);
                    } else {
                        ll_noguiji_tv.setVisibility(View.GONE);
                        SortedMap<String, Object> map = new TreeMap<>();
                        map.put("vin", vin);
                        map.put("tripId", data.get(0).getProperties().getTripId());
                        getP().getXcjlGuiJi(map);
                    }
                }

                // A delete begun from the flipped side set type_delete to "1" and flipped to the
                // other side; once the refreshed list arrives it flips back and clears the marker.
                if (type_delete.equals("1")) {//如果是正、反都要执行
                    applyRotation(0, 0, -90);//翻转
                    index = 1;
                    fan = true;
                    addPageChangeData();
                    type_delete = "0";
                }
            } else {
                llWsj.setVisibility(View.VISIBLE);
                srlList.setVisibility(View.GONE);
            }
            // Both adapters are refreshed from the same list; setData is called again so the pager
            // matches the new contents.
            adapter.notifyDataSetChanged();
            xcjladapter.setData(data);
        } else {//如果不是第一次加载和刷新
            // Load-more path: groups are appended to what is already loaded, with empty groups
            // skipped in the same remove-and-step-back way.
            if (!Kits.Empty.check(datas.getDrivingRecordsHistoryDto())) {
                for (int i = 0; i < datas.getDrivingRecordsHistoryDto().size(); i++) {
                    if (datas.getDrivingRecordsHistoryDto().get(i).getList().size() == 0) {
                        datas.getDrivingRecordsHistoryDto().remove(i);
                        i--;
                        adapter.notifyDataSetChanged();
                        xcjladapter.setData(data);
                    } else {
                        // While code_fanzhuan is "1" (set by OpenOrOff), data is cleared before a
                        // group is added. It becomes "2" once a load ends, so later pages append.
                        if (code_fanzhuan.equals("1")) data.clear();
                        data.addAll(datas.getDrivingRecordsHistoryDto().get(i).getList());
                        adapter.loadMoreComplete();
                    }
                }
                adapter.notifyDataSetChanged();
                xcjladapter.setData(data);
            }
        }
        // Marks that one response has been merged, so later pages append instead of clearing.
        code_fanzhuan = "2";
        adapter.disableLoadMoreIfNotFullPage();//让加载更多不满一页时不显示

        // hasNext arrives as text, so only the exact string "true" enables further paging.
        if (datas.isHasNext() == null || datas.isHasNext().equals("false") || datas.isHasNext().equals("")) {
            isNext = false;
        } else {
            if (datas.isHasNext().equals("true")) {
                isNext = true;
            } else {
                isNext = false;
            }
        }


    }

    /**
     * Bounds the camera fits after a track is drawn; both track methods build it again for each
     * response.
     */
    LatLngBounds.Builder newbounds2;

    String type_delete = "0";//0是默认，不是点击删除的返回0和toolbar全局回调，1是点击删除返回1

    /**
     * Handles the screen and popup clicks by view id. Several branches share the flags fan, aa,
     * isDeleteStatus and type_delete, so a change in one branch can affect the others.
     */
    @Override
    public void onClick(View view) {
        // A click that ClickUtils reports as a fast repeat for the same id is dropped before any
        // branch runs.
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        int id = view.getId();
        // Records a statistics event, then flips sides. Going to the fan side first gives the
        // pager the current list, and turning back clears type_delete.
        if (id == R.id.bt_oneOrTwo) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE128.getTitle(), System.currentTimeMillis() + "", 0));
            //翻转
            if (fan) {
                applyRotation(1, 0, +90);//翻转
                index = 0;
                fan = false;
                type_delete = "0";
            } else {
                xcjladapter.setData(data);
                applyRotation(0, 0, -90);//翻转
                index = 1;
                fan = true;
            }
            addPageChangeData();
        } else if (id == R.id.back_layout1) {
            finish();
        } else if (id == R.id.navigation_user_layout1) {//点击右上角显示弹框
            // aa acts as a show or hide toggle for the menu popup, and the popup's dismiss
            // listener sets it back to true.
            if (aa) {
                ppw.showAtLocation(navigationUserLayout1, Gravity.TOP | Gravity.RIGHT, UIUtils.dip2px(30), UIUtils.dip2px(70));
                ppw.setFocusable(true);
                aa = false;
            } else {
                ppw.dismiss();
                ppw.setFocusable(false);
                aa = true;
            }
        } else if (id == R.id.navigation_user_layout2) {
            // The same toggle, anchored on the second toolbar's menu button with the same offsets.
            if (aa) {
                int width = ScreenUtil.getScreenWidth(this);
                int phoneInputBg = UIUtils.dip2px(100);
                ppw.showAtLocation(navigationUserLayout2, Gravity.TOP | Gravity.RIGHT, UIUtils.dip2px(30), UIUtils.dip2px(70));
                ppw.setFocusable(true);
                aa = false;
            } else {
                ppw.dismiss();
                ppw.setFocusable(false);
                aa = true;
            }
        } else if (id == R.id.ll_delete_xcjl) {
            // Delete mode works on the list side, so starting it from the flipped side turns back
            // and sets type_delete to "1" so showData can flip forward again after the next
            // refresh.
            if (fan) {
                applyRotation(1, 0, +90);//翻转
                index = 0;
                fan = false;
                type_delete = "1";
                addPageChangeData();
            } else {
                type_delete = "0";
            }
            ppw.dismiss();
            ppw.setFocusable(false);
            aa = true;


            // Delete mode needs at least one trip. Entering it clears every check, shows the done
            // button and bottom delete bar, and hides the calendar, menu and flip button.
            if (!isDeleteStatus) {
                if (Kits.Empty.check(data)) {
                    T.showToastSafeError("没有可删除的项目");
                    return;
                }
                isDeleteStatus = true;
                //设置本地数据 ---- 全部未选状态
                for (DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean data : data) {
                    if (data.isChecked()) {
                        data.setChecked(false);
                    }
                }
                adapter.setDeleteStatus(isDeleteStatus);
                adapter.notifyDataSetChanged();
                tv_wancheng.setVisibility(View.VISIBLE);
                rl_calendar.setVisibility(View.GONE);
                navigationUserLayout1.setVisibility(View.GONE);//隐藏右上角菜单
                ll_bottom_delete.setVisibility(View.VISIBLE);
                btOneOrTwo.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_wancheng) {
            // The done button leaves delete mode and resets the select-all box, but the rows keep
            // their checks, since entering delete mode clears them.
            if (isDeleteStatus) {
                isDeleteStatus = false;
                adapter.setDeleteStatus(isDeleteStatus);
                adapter.notifyDataSetChanged();
                tv_wancheng.setVisibility(View.GONE);
                collection_check_im.setChecked(isDeleteStatus);
                rl_calendar.setVisibility(View.VISIBLE);
                navigationUserLayout1.setVisibility(View.VISIBLE);
                ll_bottom_delete.setVisibility(View.GONE);
                btOneOrTwo.setVisibility(View.GONE);
            }
        } else if (id == R.id.ll_close_xcjl) {
            ppw.dismiss();
            ppw.setFocusable(false);
            aa = true;
            // Switching recording off goes straight to the presenter if the user has already
            // ticked "don't ask again". Otherwise it shows the confirmation popup. Switching on
            // (open false) never asks.
            if (open) {
                if (ApplicationProvider.isCheckGuiJi()) {
                    getP().openOrClose("0");
                } else {
                    ppw_guiji.showAtLocation(navigationUserLayout2, Gravity.CENTER, 0, 0);
                    ppw_guiji.setFocusable(false);
                    backgroundAlpha(0.3f, context);
                }
            } else {
                getP().openOrClose("1");
            }
        } else if (id == R.id.tv_bottom_delete) {
            // Collects the checked trips' ids into ids and the trips into deleteData. With none
            // checked a toast is shown, otherwise the delete is sent at once or after
            // confirmation, depending on the stored preference.
            if (isDeleteStatus) {
                deleteData.clear();
                ids = new ArrayList<>();
                ids.clear();
                int deleteSize = 0;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        ids.add(data.get(i).getProperties().getTripId());
                        deleteSize = deleteSize + 1;
                        deleteData.add(data.get(i));
                    }
                }
                if (deleteSize <= 0) {
                    T.showToastSafeError("请勾选要删除的行程记录");
                } else {
                    if (ApplicationProvider.isCheckDelete()) {
                        getP().deletexcjl(ids);
                    } else {
                        ppw_delete.showAtLocation(navigationUserLayout2, Gravity.CENTER, 0, 0);
                        ppw_delete.setFocusable(false);
                        backgroundAlpha(0.3f, context);
                    }
                }
            }
        } else if (id == R.id.tv_confirm_dialog) {
            ppw_delete.dismiss();
            ppw_delete.setFocusable(false);
            backgroundAlpha(1f, context);
        } else if (id == R.id.tv_cancel_dialog) {
            // The delete action of the confirmation popup sends the ids built by the last
            // bottom-delete tap. A ticked box (boo_delete_check false) stores the preference so
            // later deletes skip the popup.
            getP().deletexcjl(ids);
            if (!boo_delete_check) {
                ApplicationProvider.setCheckDelete(true);
            }
        } else if (id == R.id.tv_confirm_dialog2) {
            ppw_guiji.dismiss();
            ppw_guiji.setFocusable(false);
            backgroundAlpha(1f, context);
        } else if (id == R.id.tv_cancel_dialog2) {
            // Confirms switching recording off. The inverted boo_guiji_check flag stores the skip
            // preference the same way as for delete.
            getP().openOrClose("0");
            if (!boo_guiji_check) {
                ApplicationProvider.setCheckGuiJi(true);
            }
        } else if (id == R.id.check_img) {
            // boo_delete_check is inverted: true means the box is unticked. Each tap flips both
            // the picture and the flag.
            if (boo_delete_check) {
                checkImg.setChecked(true);
                boo_delete_check = false;
            } else {
                checkImg.setChecked(false);
                boo_delete_check = true;
            }
        } else if (id == R.id.check_img2) {
            if (boo_guiji_check) {
                checkImg2.setChecked(true);
                boo_guiji_check = false;
            } else {
                checkImg2.setChecked(false);
                boo_guiji_check = true;
            }
        } else if (id == R.id.rl_calendar) {
            // Reopens the calendar on the last picked range when one exists.
            if (beforeDate != null && afterDate != null) {
                mCalendarPopWindow.onShow(view, beforeDate, afterDate);
            } else {
                mCalendarPopWindow.onShow(view);
            }
        }
    }


    private LinearLayout ll_delete_xcjl;
    private LinearLayout ll_close_xcjl;
    private TextView tv_close_xcjl;

    /**
     * Called with "0" or "1", the values this class passes to openOrClose. It turns back from the
     * fan side, closes the switch-off popup for "0", and reloads page 1 of 10 with the current
     * range. code_fanzhuan is set to "1" before the request so showData knows this load follows a
     * switch.
     */
    public void OpenOrOff(String type) {
        if (fan) {
            applyRotation(1, 0, +90);//翻转
            index = 0;
            fan = false;
            addPageChangeData();
        }
        type_delete = "0";
        if (type.equals("0")) {
            ppw_guiji.dismiss();
            ppw_guiji.setFocusable(false);
            backgroundAlpha(1f, context);
        }
        code_fanzhuan = "1";
        isRefresh = true;
        pageNum = "1";
        systemType = "10";
        SortedMap map = new TreeMap<>();
        map.put("vin", vin);
        map.put("pageNo", pageNum);
        map.put("pageSize", systemType);
        if (beforeDate != null && afterDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            try {

                Date date1 = sdf2.parse(tv_start_value.getText().toString());
                Date date2 = sdf2.parse(tv_end_value.getText().toString());
                map.put("startTime", date1.getTime() + "");
                // 时间/天数（结束时间加一天）
                map.put("endTime", (date2.getTime() + 24 * 60 * 60 * 1000) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        getP().getXcjlList(map);
    }

    /**
     * True when the menu popup is hidden, so the next menu tap should show it.
     */
    boolean aa = true;
    /**
     * Tracks the flip: each flip with tag 1 sets it false and each flip with tag 0 sets it true.
     * Many branches test it to decide whether to turn back first.
     */
    boolean fan = true;
    private int index = 1;
    /**
     * First half of the flip: rotates the container from start to end degrees around its centre
     * over 300 ms, speeding up, then DisplayNextView swaps the two layouts and runs the second
     * half. position chooses the layout that comes in: 1 brings in relativeLayoutTwo and 0 brings
     * in relativeLayoutOne.
     */
    private void applyRotation(int position, float start, float end) {
        Log.i("test", "执行翻转: ");
        // Find the center of the container
        final float centerX = framelayout.getWidth() / 2.0f;
        // The centre is read from the container's current size, so a container not yet laid out
        // rotates around (0, 0).
        final float centerY = framelayout.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3D rotation =
                new Rotate3D(start, end, centerX, centerY, 500, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener carries the tag, so the swap knows which layout to reveal once the first
        // half ends.
        rotation.setAnimationListener(new DisplayNextView(position));//设置监听来判断使用位置
        framelayout.startAnimation(rotation);
    }

    /**
     * "0" at start, "1" after a trajectory switch request, and "2" once showData has merged a
     * response; only the load-more path of showData reads it.
     */
    String code_fanzhuan = "0";

    /**
     * Bridges the two animation halves: when the first half ends it queues the swap on the
     * container.
     */
    private final class DisplayNextView implements Animation.AnimationListener {//监听
        private final int tag;//确定使用位置

        private DisplayNextView(int tag) {
            this.tag = tag;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting moves the swap out of the animation callback onto a later turn of the main
            // loop.
            framelayout.post(new SwapViews(tag));//启动SwapViews时传入位置
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half of the flip: tag 0 reveals relativeLayoutOne from 90 degrees and tag 1 reveals
     * relativeLayoutTwo from -90 degrees, both ending at 0.
     */
    private final class SwapViews implements Runnable {
        private final int tag;

        public SwapViews(int tag) {//获取使用位置
            this.tag = tag;
        }

        @Override
        public void run() {
            if (tag == 0) {
                showView(relativeLayoutOne, relativeLayoutTwo, 90, 0);//从First到Second的翻转90度
            } else if (tag == 1) {
                showView(relativeLayoutTwo, relativeLayoutOne, -90, 0);//从Second到First的翻转-90度
            }
        }
    }

    /**
     * Hides viewOut, shows viewIn and rotates the container from fromDegrees back to 0 over 300
     * ms, slowing down. Both halves together take about 600 ms.
     */
    private void showView(RelativeLayout viewIn, RelativeLayout viewOut, int fromDegrees, int toDegrees) {
        float centerX = viewIn.getWidth() / 2.0f;
        float centerY = viewIn.getHeight() / 2.0f;
        // A layout that has been GONE has no size yet, so it is measured with unspecified size (0)
        // to find a centre to rotate around.
        if (centerX == 0 || centerY == 0) {
            //如果一开始并没有显示过该Layout，则可以测量其中心点的位置
            viewIn.measure(0, 0);
            centerX = viewIn.getMeasuredWidth() / 2.0f;
            centerY = viewIn.getMeasuredHeight() / 2.0f;
        }
        viewOut.setVisibility(View.GONE);
        viewIn.setVisibility(View.VISIBLE);

        Rotate3D rotation =
                new Rotate3D(fromDegrees, toDegrees, centerX, centerY, 500, false);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        framelayout.startAnimation(rotation);
    }

    /**
     * Duration, fuel and electricity texts for the detail screen; fields rather than locals, so
     * they hold the values of the last trip opened.
     */
    String scNumber = "";
    String yhNumber = "";
    String dhNumber = "";

    /**
     * Transparent oval background shared by the three popups.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }


    //    设置透明度
    public void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the whole window; the popups pass 0.3 to dim the screen behind them
        // and 1 to restore it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    private void addPageChangeData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        addInData();
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        addOutData();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The map cache and overlays are cleared after the map view is destroyed. The pending
        // share task is removed so it cannot run on a finished activity.
        aMap.removecache();
        aMap.clear();
        // mHandler and mRunnable are static, so they are shared by all instances of this activity
        // and are nulled here.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = null;
        mHandler = null;
    }

    //    轨迹显示数据
    public void showGuiJi(List<GUIJIEntity.ResultBean> datas) {
        // Draws a full track: each point with both coordinates becomes part of the polyline and
        // the camera bounds. A null or empty list resets the map to the default centre instead.
        aMap.clear();
        List<LatLng> points = new ArrayList<LatLng>();//定义点线的参数位置
        newbounds2 = new LatLngBounds.Builder();
        if (datas == null || datas.equals("")) {
            {
                aMap.clear();
                mapinit();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//显示范围
                return;
            }
        } else {
            if (datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    // Points missing a latitude or longitude are skipped; a value that is present
                    // but not numeric would throw from parseDouble.
                    if (Kits.Empty.check(datas.get(i).getLat()) || Kits.Empty.check(datas.get(i).getLon())) {
                    } else {
                        double lat = Double.parseDouble(datas.get(i).getLat());
                        double lon = Double.parseDouble(datas.get(i).getLon());
                        LatLng point = new LatLng(lat, lon);//经纬度定义
                        points.add(point);
                        LatLng tempLatLng = new LatLng(lat, lon);
                        newbounds2.include(tempLatLng);
                        // Markers depend on the index in the response, not on valid points, so if
                        // the first or last entry lacks coordinates that marker is left out.
                        if (i == 0) {
                            aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))//起点图标
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.endaddress)).draggable(true));
                        } else if (i == datas.size() - 1) {
                            aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))//部分终点图标
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ds_xcjl_mark)).draggable(true));
                        }
                    }
                }

                aMap.setMapTextZIndex(2);
                // Line width 10, solid, geodesic, colour RGB(172, 0, 66); map labels are raised to
                // z-index 2.
                aMap.addPolyline(new PolylineOptions().addAll(points).width(10).setDottedLine(false).geodesic(true).color(Color.rgb(172, 0, 66)));
                // The camera fits the bounds with 200 px padding only if at least one point was
                // valid, since the bounds need a point.
                if (!points.isEmpty()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 200));//自适应设置地图的显示范围
                }
            } else {

                aMap.clear();
                mapinit();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//显示范围
            }
        }
    }

    //    轨迹显示数据（只标记起终点）
    public void showGuiJi2(List<GUIJIEntity.ResultBean> datas) {
        // Like showGuiJi but without a line: only the first and last entries get markers and go
        // into the bounds, so the camera fits the start and end with 300 px padding.
        aMap.clear();
        List<LatLng> points = new ArrayList<LatLng>();//定义点线的参数位置
        newbounds2 = new LatLngBounds.Builder();
        if (datas == null || datas.equals("")) {
            {
                aMap.clear();
                mapinit();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//显示范围
                return;
            }
        } else {
            if (datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (Kits.Empty.check(datas.get(i).getLat()) || Kits.Empty.check(datas.get(i).getLon())) {
                    } else {
                        double lat = Double.parseDouble(datas.get(i).getLat());
                        double lon = Double.parseDouble(datas.get(i).getLon());
                        LatLng point = new LatLng(lat, lon);//经纬度定义
                        points.add(point);
                        if (i == 0) {
                            LatLng tempLatLng = new LatLng(lat, lon);
                            newbounds2.include(tempLatLng);
                            aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))//起点图标
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.endaddress)).draggable(true));
                        } else if (i == datas.size() - 1) {
                            LatLng tempLatLng = new LatLng(lat, lon);
                            newbounds2.include(tempLatLng);
                            aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))//部分终点图标
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ds_xcjl_mark)).draggable(true));
                        }
                    }
                }

                // The collected points list is not drawn here; only the two end markers shape the
                // camera.
                LatLngBounds bounds = newbounds2.build();
                if (bounds != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));//自适应设置地图的显示范围
                }
            } else {

                aMap.clear();
                mapinit();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));//显示范围
            }
        }


    }


    /**
     * Inverted "don't ask again" states: true means the box in the delete or switch-off popup is
     * unticked.
     */
    boolean boo_delete_check = true;
    boolean boo_guiji_check = true;
    /**
     * Shared trip list for the RecyclerView adapter and the ViewPager adapter; the check states
     * shown in delete mode live on its items.
     */
    List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> data = new ArrayList<>();

    // 行程适配器
    XcjlAdapter xcjladapter;


    @Override
    public void onMapScreenShot(Bitmap bitmap, int state) {
    }


    @Override
    public void click(View view) {
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.img_fenxiang) {
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE175.getTitle(), System.currentTimeMillis() + "", 0));
            aMap.getMapScreenShot(this);
            mHandler = new Handler();
            mRunnable = () -> shareImage();
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Static, so the handler and runnable are shared by all instances of this activity; onDestroy
     * removes the pending run.
     */
    static Handler mHandler;
    static Runnable mRunnable;

    //    截屏完成时调用
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Stores the screenshot for the delayed shareImage; the variant with a state value is left
        // empty.
        bitmapsss = bitmap;
    }


    private void shareImage() {
        Bitmap share = ScreenShotHelper.getMapAndViewScreenShot(bitmapsss, rll_fenxiangzong, mapView, cl_viewpage);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), share, "IMG" + Calendar.getInstance().getTime(), null));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "title"));
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the file FileManager supplies and returns its
     * absolute path, or null if writing fails.
     */
    public String saveBitmapFile(Bitmap bitmap) {
        File file = FileManager.getImgFile(context);
        Log.i("test", "文件路径" + file.getAbsolutePath());
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void initPageData() {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Popups are drawn in their own windows, so their buttons still get touches while the activity
     * window ignores them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //弹框显示时不分发触摸事件
        if (ppw_delete != null && ppw_delete.isShowing())
            return false;
        if (ppw_guiji != null && ppw_guiji.isShowing())
            return false;
        return super.dispatchTouchEvent(ev);
    }

    private void addInData() {
    }

    private void addOutData() {
    }


    /**
     * Trips picked by the last bottom-delete tap, kept next to ids.
     */
    private List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> deleteData = new ArrayList<>();

    /**
     * Runs after a successful delete: it shows a success toast, leaves delete mode, closes the
     * confirmation popup, restores the window alpha and reloads page 1 of 10 with the current
     * range as a refresh.
     */
    public void getRefreshDelete() {
        T.showToastSafeOk("删除成功");
        isDeleteStatus = false;
        adapter.setDeleteStatus(isDeleteStatus);
        adapter.notifyDataSetChanged();
        tv_wancheng.setVisibility(View.GONE);
        navigationUserLayout1.setVisibility(View.VISIBLE);
        ll_bottom_delete.setVisibility(View.GONE);
        btOneOrTwo.setVisibility(View.GONE);
        ppw_delete.dismiss();
        ppw_delete.setFocusable(false);
        backgroundAlpha(1f, context);
        // isRefresh makes showData replace the list, so deleted trips disappear.
        isRefresh = true;
        pageNum = "1";
        systemType = "10";
        SortedMap map = new TreeMap<>();
        map.put("vin", vin);
        map.put("pageNo", pageNum);
        map.put("pageSize", systemType);
        if (beforeDate != null && afterDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            try {

                Date date1 = sdf2.parse(tv_start_value.getText().toString());
                Date date2 = sdf2.parse(tv_end_value.getText().toString());
                map.put("startTime", date1.getTime() + "");
                // 时间/天数（结束时间加一天）
                map.put("endTime", (date2.getTime() + 24 * 60 * 60 * 1000) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        getP().getXcjlList(map);

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
