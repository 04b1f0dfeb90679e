/*
 * Shows one trip's details taken from the launching Intent, draws the trip's points on an AMap
 * map, and lets the user share the result as an image. initView fills the text views and chooses
 * which presenter request to start from the "open" extra. showGuiJi draws a full polyline and fits
 * the camera to every valid point, while showGuiJi2 places only start and end markers and fits the
 * camera to those two. Both share buttons first request a map screenshot, and the mShareToChooser
 * flag, set before the request, decides whether onMapScreenShot opens ShareSdkDialog or posts
 * shareImage, which merges the screenshot with the panel and sends it to a system chooser. The map
 * view's lifecycle is forwarded from the activity callbacks.
 */
package com.peldarix.d2clibrary.modules.travelrecord.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.cartrack.ShareSdkDialog;
import com.peldarix.d2clibrary.modules.travelrecord.bean.GUIJIEntity;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.modules.travelrecord.presenter.XcjlDetailPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.util.ScreenShotHelper;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILoader;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.DateUtils;
import com.peldarix.d2clibrary.utils.FileManager;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.flyco.roundview.RoundRelativeLayout;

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
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implements OnMapScreenShotListener so it can pass itself to getMapScreenShot, and every
 * screenshot from either share button arrives in this class's callbacks.
 */
public class XcjlDetailActivity extends BaseActivity<XcjlDetailPresenter> implements View.OnClickListener , AMap.OnMapScreenShotListener {
    private TextureMapView mapView;

    private RoundRelativeLayout llZong;
    private TextView tvDayTime;//日期
    private TextView tvStartAddress;//出发地
    private TextView tvStarttime;//出发时间
    private TextView tvEndaddress;//目的地
    private TextView tvEndtime;//到达时间
    private TextView tvKm;//里程
    private TextView tvMinute;//时长
    private TextView tvKmh;//速度
    private TextView tvYouhao;//油耗
    private LinearLayout ll_noguiji_tv;
    private ImageView imgFenxiang;//分享图片
    private RelativeLayout rllTitle;//标题
    private RelativeLayout bottomRl;//底部
    private ImageView downIm;//下载图片

    private TextView farmInputSave;

    private ImageView userIcon;
    private TextView userNickName;
    private String nickName;   //  nick name
    private String userPic;    //  user picture


    private View viewDianhaoLine;//电耗
    private LinearLayout llDianhao;
    private TextView tvDianhao;

    private View viewYouhaoLine;//油耗
    private LinearLayout llYouhao;
    private RelativeLayout rll_all;//全部
    private RelativeLayout rll_fenxiangzong;//分享总布局
    /**
     * Rebuilt at the start of each showGuiJi or showGuiJi2 call, so the bounds never keep points
     * from an earlier draw.
     */
    LatLngBounds.Builder  newbounds2;
    /**on the left the back layout*/
    private LinearLayout backLayout;
    AMap aMap ;

    /**
     * Latest map screenshot, stored in onMapScreenShot before either share path reads it;
     * shareImage relies on it being set first.
     */
    Bitmap bitmapsss;
    private UiSettings mUiSettings;
    private String starttime ;
    private String endtime ;

    /**
     * Raw Intent extras copied in initView; where they pass through setTextviewWithNull, empty
     * values are shown as "--".
     */
    String time = "";
    String straddress = "";
    String endaddress = "";
    String  pjsd = "";
    String  lc = "";
    String  sc = "";
    String  yh = "";
    String  dh = "";
    String tripid = "";
    String vin = "";
    String  opengj = "";



    @Override
    protected XcjlDetailPresenter newPresenter() {
        return new XcjlDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so mapView is bound before its lifecycle call, and mapView.onCreate
        // receives the saved state before mapinit asks it for the AMap.
        initView();
        mapView.onCreate(savedInstanceState);
        mapinit();
    }

    /**
     * initialize the views
     */

    private void initView() {
        // Besides binding views, it reads every trip extra and fills two sets of views, the
        // tv_xcjl_* panel and the share layout fields. It shows fuel or electricity rows by
        // ApplicationProvider.vehicleType and ends by asking the presenter for the trip's points,
        // keyed by vin and tripId.
        rll_all = findViewById(R.id.rll_all);
        rllTitle = findViewById(R.id.rll_title);
        backLayout = findViewById(R.id.back_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        mapView =  findViewById(R.id.map_view);
        llZong = findViewById(R.id.ll_zong);
        tvDayTime = findViewById(R.id.tv_day_time);
        tvStartAddress = findViewById(R.id.tv_startAddress);
        tvStarttime = findViewById(R.id.tv_Starttime);
        tvEndaddress = findViewById(R.id.tv_Endaddress);
        tvEndtime = findViewById(R.id.tv_Endtime);
        tvKm = findViewById(R.id.tv_km);
        tvMinute = findViewById(R.id.tv_minute);
        tvKmh = findViewById(R.id.tv_kmh);
        tvYouhao = findViewById(R.id.tv_youhao);
        imgFenxiang = findViewById(R.id.img_fenxiang);
        bottomRl = findViewById(R.id.bottomRl);
        downIm = findViewById(R.id.downIm);
        userIcon = findViewById(R.id.userIcon);
        userNickName = findViewById(R.id.userNickName);
        viewDianhaoLine = findViewById(R.id.view_dianhao_line);
        llDianhao = findViewById(R.id.ll_dianhao);
        tvDianhao = findViewById(R.id.tv_dianhao);
        viewYouhaoLine = findViewById(R.id.view_youhao_line);
        llYouhao = findViewById(R.id.ll_youhao);
        rll_fenxiangzong = findViewById(R.id.rll_fenxiangzong);
        ll_noguiji_tv = findViewById(R.id.ll_noguiji_tv);
        backLayout.setOnClickListener(this);
        imgFenxiang.setOnClickListener(this);
        // This button takes the dialog path because it never sets mShareToChooser, so
        // onMapScreenShot opens ShareSdkDialog rather than the chooser.
        findViewById(R.id.tv_xcjl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.getMapScreenShot(XcjlDetailActivity.this);
            }
        });


        // Avatar and nickname come from preferences. An empty nickname falls back to
        // ApplicationProvider.userName, and an empty picture URL loads the car_bg resource instead
        // of a network image.
        userPic = PreferenceUtils.getInstance(this).getString(Constant.LOGIN_USERPIC);
        nickName = PreferenceUtils.getInstance(this)
                .getString(Constant.LOGIN_NICKNAME);
        if (Kits.Empty.check(nickName)) {
            nickName = ApplicationProvider.userName;
        }
        userNickName.setText(nickName);
        ILoader.Options options = new ILoader.Options(R.drawable.home_car_im, com.peldarix.d2clibrary.R.mipmap.car_bg);
        if (!Kits.Empty.check(userPic)) {
            ILFactory.getLoader().loadNet(userIcon, userPic, options);
        } else {
            ILFactory.getLoader().loadResource(userIcon, com.peldarix.d2clibrary.R.mipmap.car_bg, null);
        }
        ILFactory.getLoader().loadNet(downIm,"https://cdn.example/app/app_banner.jpg");
        // time must hold a decimal long because it is passed to Long.parseLong further down.
        time = getIntent().getStringExtra("time");
        straddress = getIntent().getStringExtra("straddress");
        starttime = getIntent().getStringExtra("starttime");
        tvStarttime.setText(starttime);
        endaddress = getIntent().getStringExtra("endaddress");
        endtime = getIntent().getStringExtra("endtime");
        tvEndtime.setText(endtime);
        pjsd = getIntent().getStringExtra("pjsd");
        lc = getIntent().getStringExtra("lc");
        sc = getIntent().getStringExtra("sc");
        yh = getIntent().getStringExtra("yh");
        dh = getIntent().getStringExtra("dh");
        tripid = getIntent().getStringExtra("tripid");
        vin = getIntent().getStringExtra("vin");
        opengj = getIntent().getStringExtra("open");


        // formatDate and formatDate2 expect starttime and endtime in yyyy/MM/dd HH:mm:ss; text in
        // any other form formats to "" and so shows "--".
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_date), formatDate(starttime));
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_addr_start), straddress);
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_addr_end), endaddress);
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_time_start), formatDate2(starttime));
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_time_end), formatDate2(endtime));
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_pjsd), pjsd);
        // A unit is appended only to a non-empty value, and an empty one passes through unchanged
        // so setTextviewWithNull shows "--". For example, lc "12.5" shows "12.5 km" and lc ""
        // shows "--".
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_lc), Kits.Empty.check(lc) ? lc : lc + " km");
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_ys), Kits.Empty.check(sc) ? sc : sc + "min");
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_yh), Kits.Empty.check(yh) ? yh : yh + " L");
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_dh), Kits.Empty.check(dh) ? dh : dh + "kW·h");
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_jsc), getIntent().getStringExtra("jsc"));
        setTextviewWithNull((TextView) findViewById(R.id.tv_xcjl_jjs), getIntent().getStringExtra("jjs"));

        // Panel row visibility: "1" shows only the yh row, "3" only the dh row, "2" shows both,
        // and any other value behaves like "1".
        switch (ApplicationProvider.vehicleType) {
            case "1"://油
                findViewById(R.id.ll_xcjl_yh).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_xcjl_dh).setVisibility(View.GONE);
                break;
            case "2"://插电
                findViewById(R.id.ll_xcjl_yh).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_xcjl_dh).setVisibility(View.VISIBLE);
                break;
            case "3"://电
                findViewById(R.id.ll_xcjl_yh).setVisibility(View.GONE);
                findViewById(R.id.ll_xcjl_dh).setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.ll_xcjl_yh).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_xcjl_dh).setVisibility(View.GONE);
                break;
        }
        // The same choice for the share layout: "3" hides the youhao line and row, "1" hides the
        // dianhao ones, and every other value, "2" included, keeps both visible.
        if (ApplicationProvider.vehicleType.equals("3")) {
            viewYouhaoLine.setVisibility(View.GONE);
            llYouhao.setVisibility(View.GONE);
        } else {
            if (ApplicationProvider.vehicleType.equals("1")) {
                viewDianhaoLine.setVisibility(View.GONE);
                llDianhao.setVisibility(View.GONE);
            }
        }
        // Share-layout fields get the raw extras with no units and no "--" fallback, unlike the
        // tv_xcjl_* panel above.
        tvDayTime.setText(DateUtils.getDateToString(Long.parseLong(time)));
        tvStartAddress.setText(straddress);
        tvEndaddress.setText(endaddress);
        tvKm.setText(lc );
        tvKmh.setText(pjsd );
        tvMinute.setText(sc );
        tvYouhao.setText(yh );
        tvDianhao.setText(dh );
        // open "0" shows the no-track notice and requests through getXcjlGuiJi2. Any other
        // non-empty value hides the notice and uses getXcjlGuiJi. An empty value also uses
        // getXcjlGuiJi but leaves the notice's visibility as the layout set it.
        if (!Kits.Empty.check(opengj)) {
            if (opengj.equals("0")) {
                //不携带轨迹
                ll_noguiji_tv.setVisibility(View.VISIBLE);
                //地图轨迹
                SortedMap<String, Object> params = new TreeMap<>();
                params.put("vin", vin);
                params.put("tripId", tripid);
                getP().getXcjlGuiJi2(params);
            } else {
                ll_noguiji_tv.setVisibility(View.GONE);
                SortedMap<String, Object> params = new TreeMap<>();
                params.put("vin", vin);
                params.put("tripId", tripid);
                getP().getXcjlGuiJi(params);
            }
        } else {
            SortedMap<String, Object> params = new TreeMap<>();
            params.put("vin", vin);
            params.put("tripId", tripid);
            getP().getXcjlGuiJi(params);
        }
    }
    /**
     * Writes the text, or "--" when Kits.Empty.check reports it empty, so blank extras still show
     * a placeholder.
     */
    private void setTextviewWithNull(TextView textView, String text) {
        if (!com.peldarix.d2clibrary.utils.Kits.Empty.check(text)) {
            textView.setText(text);
        } else {
            textView.setText("--");
        }
    }

    /**
     * Reparses a yyyy/MM/dd HH:mm:ss string into the date followed by the full weekday name in the
     * default locale; a ParseException is swallowed and yields "".
     */
    public static String formatDate(String oldTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd EEEE");
        String timeString = "";
        try {
            Date date = dateFormat.parse(oldTime);
            timeString = dateFormat2.format(date);
        } catch (ParseException ee) {
        }
        return timeString;
    }

    /**
     * Keeps only the HH:mm:ss part of a yyyy/MM/dd HH:mm:ss string, so an input whose time part is
     * 08:15:30 returns 08:15:30; unparseable text yields "".
     */
    public static String formatDate2(String oldTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        String timeString = "";
        try {
            Date date = dateFormat.parse(oldTime);
            timeString = dateFormat2.format(date);
        } catch (ParseException ee) {
        }
        return timeString;
    }

    /**
     * Rounds a numeric string to one decimal using DecimalFormat's default half-even mode: "3.46"
     * gives "3.5" and "7" gives "7.0". Non-numeric text throws NumberFormatException.
     */
    public static String formatFlow(String flow) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(Double.parseDouble(flow));
    }

    /**
     * Stores the map in aMap and sets its controls: zoom and location buttons hidden, rotate,
     * tilt, scroll and zoom gestures on, and the logo offset by two dimension resources. showGuiJi
     * and showGuiJi2 call it again after clearing the map for empty data.
     */
    private void mapinit() {
        aMap = mapView.getMap();
        if (aMap != null) {
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false); //不显示缩放button
            mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
            aMap.getUiSettings().setRotateGesturesEnabled(true);
            aMap.getUiSettings().setTiltGesturesEnabled(true);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            /**设置高德Logo的左侧和底部边距*/
            aMap.getUiSettings().setLogoLeftMargin(getResources().getDimensionPixelSize(R.dimen.supersdk_dimen_value_dp100));
            aMap.getUiSettings().setLogoBottomMargin(getResources().getDimensionPixelSize(R.dimen.supersdk_dimen_value_dp70));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The TextureMapView must receive onResume, onPause, onSaveInstanceState and onDestroy
        // from the activity, as the AMap SDK requires, so these overrides forward each one.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the map view is destroyed, the map's cache and overlays are dropped, and any share
        // task still queued on mHandler is removed so shareImage does not run after the activity
        // has finished.
        mapView.onDestroy();
        aMap.removecache();
        aMap.clear();
        if (mHandler != null){
            mHandler.removeCallbacks(mRunnable);
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_xcjl_detail;
    }

    @Override
    protected void initPageData() {
    }


    @Override
    protected String getPageTitle() {
        return null;
    }
    @Override
    public void onClick(View v) {
        //快速双击
        if (ClickUtils.isFastDoubleClick(v.getId())) return;

        int id = v.getId();
        if (id == R.id.back_layout) {
            //返回
            finish();
        } else if (id == R.id.img_fenxiang) {
            // Records a statistics entry with TYPE175's title and the current time in milliseconds
            // before the screenshot is requested.
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE175.getTitle(), System.currentTimeMillis() + "", 0));
            // The Handler, runnable and flag must all exist before getMapScreenShot because the
            // callback reads them. Posting defers shareImage to a later pass of this thread's
            // looper instead of running it inside the callback.
            mHandler = new Handler();
            // Each tap replaces the pending task that onDestroy cancels.
            mRunnable = () -> {
                shareImage();
            };
            // The screenshot callback posts mRunnable once bitmapsss is set.
            mShareToChooser = true;
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * Draws the full track. Each entry with non-empty lat and lon becomes a polyline point and
     * widens the bounds; index 0 gets a centred start marker and the last index gets an end
     * marker. Markers follow positions in data, not in points, so a first or last entry with an
     * empty coordinate gets no marker. Five valid entries give a five-point line, a start marker
     * at entry 0, an end marker at entry 4 and a camera fit to all five points with 200 px
     * padding.
     */
    public void showGuiJi(List<GUIJIEntity.ResultBean> data) {
        aMap.clear();
        /**地图上把所有的坐标点连起来*/
        List<LatLng> points = new ArrayList<LatLng>();
        double lat;
        double lon = 0;
        LatLng latLng = null;
        newbounds2 = new LatLngBounds.Builder();
        if (data != null && !data.equals("")) {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (!Kits.Empty.check(data.get(i).getLat()) && !Kits.Empty.check(data.get(i).getLon())) {
                        lat = Double.parseDouble(data.get(i).getLat());
                        lon = Double.parseDouble(data.get(i).getLon());
                        latLng = new LatLng(lat, lon);
                        points.add(latLng);
                        newbounds2.include(new LatLng(lat, lon));
                        //第一个点的图标
                        if (i == 0) {
                            //起点的图标
                            MarkerOptions mk = new MarkerOptions()
                                    //图标中心对应经纬度位置
                                    .anchor(0.5f, 0.5f)
                                    .position(new LatLng(lat, lon))
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_xcjl_map_start))
                                    .draggable(true);
                            aMap.addMarker(mk);
                        } else if (i == data.size() - 1) {
                            //终点的图标
                            MarkerOptions mk = new MarkerOptions()
                                    .position(new LatLng(lat, lon))
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_xcjl_map_end))
                                    .draggable(true);
                            aMap.addMarker(mk);
                        }
                    }
                }

                aMap.setMapTextZIndex(2);
                aMap.addPolyline(new PolylineOptions().
                        addAll(points).width(6).setDottedLine(false).geodesic(true)
                        .color(Color.rgb(181, 30, 66)));
                // The polyline is added even when no point survived, but the camera moves only
                // when at least one point exists, so a list whose coordinates are all empty leaves
                // the view where it was.
                if (!points.isEmpty()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 200) );
                }


            } else {
                // A list with no entries is handled like a null one below: the map is reset and
                // centred on centerWHpoint at zoom 14.
                aMap.clear();
                mapinit();
                //设置地图级别为14  最大 21
                aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(centerWHpoint, (float) 14));
            }

        } else {
            aMap.clear();
            mapinit();
            //设置地图级别为14  最大 21
            aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(centerWHpoint, (float) 14));
        }
    }

    /**
     * Fallback centre, used when the point list is null or empty.
     */
    private LatLng centerWHpoint = new LatLng(39.910066, 116.386695);
    /**
     * Marker-only variant. The same coordinate filter applies, but no polyline is drawn and only
     * entries 0 and data.size()-1 go into the bounds. Here the start marker keeps the default
     * anchor while the end marker is centred, the reverse of showGuiJi. Five valid entries give
     * two markers and a camera fit to entries 0 and 4 with 300 px padding.
     */
    public void showGuiJi2(List<GUIJIEntity.ResultBean> data) {
        aMap.clear();
        /**地图上把所有的坐标点连起来*/
        List<LatLng> points = new ArrayList<LatLng>();
        double lat;
        double lon = 0;
        LatLng latLng = null;
        newbounds2 = new LatLngBounds.Builder();
        if (data != null && !data.equals("")) {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (!Kits.Empty.check(data.get(i).getLat()) && !Kits.Empty.check(data.get(i).getLon())) {
                        lat = Double.parseDouble(data.get(i).getLat());
                        lon = Double.parseDouble(data.get(i).getLon());
                        latLng = new LatLng(lat, lon);
                        points.add(latLng);
                        if (i == 0) {
                            //起点的图标
                            MarkerOptions mk = new MarkerOptions()
                                    .position(new LatLng(lat, lon))
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_xcjl_map_start))
                                    .draggable(true);
                            aMap.addMarker(mk);
                            newbounds2.include(new LatLng(lat, lon));
                        } else if (i == data.size() - 1) {
                            //终点的图标
                            MarkerOptions mk = new MarkerOptions()
                                    //图标中心对应经纬度位置
                                    .anchor(0.5f, 0.5f)
                                    .position(new LatLng(lat, lon))
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_xcjl_map_end))
                                    .draggable(true);
                            aMap.addMarker(mk);
                            newbounds2.include(new LatLng(lat, lon));
                        }
                    }
                }
                LatLngBounds bounds = newbounds2.build();
                if (bounds != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300) );
                }
            } else {
                aMap.clear();
                mapinit();
                //设置地图级别为14  最大 21
                aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(centerWHpoint, (float) 14));
            }

        } else {
            aMap.clear();
            mapinit();
            //设置地图级别为14  最大 21
            aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(centerWHpoint, (float) 14));
        }
    }

    /**
     * This two-argument screenshot callback has an empty body, so both share flows act only
     * through the single-argument one.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }


    /**
     * Keeps the map bitmap in bitmapsss for shareImage, then either posts the chooser share
     * started from the share image or opens the share dialog with the map and the info panel.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        bitmapsss = bitmap;
        // The flag is cleared before posting, so the next screenshot, such as one from
        // tv_xcjl_share, goes to the dialog path.
        if (mShareToChooser) {
            mShareToChooser = false;
            if (mHandler != null) {
                mHandler.post(mRunnable);
            }
            return;
        }
        // The info panel is captured through its drawing cache, so the dialog receives the map and
        // the panel as two separate bitmaps rather than one merged image.
        View llXcjlInfo = findViewById(R.id.ll_xcjl_info);
        llXcjlInfo.setDrawingCacheEnabled(true);
        llXcjlInfo.buildDrawingCache();
        Bitmap mFarmPictures = llXcjlInfo.getDrawingCache();

        ShareSdkDialog dialog = new ShareSdkDialog(context);
        dialog.build(bitmapsss, mFarmPictures);
        dialog.show();
    }


    /**
     * Created on each img_fenxiang tap in onClick and null until then, which onDestroy and
     * onMapScreenShot both check.
     */
    Handler mHandler;

    /**
     * Set true just before a screenshot requested by img_fenxiang and reset in onMapScreenShot; it
     * picks chooser or dialog for that one screenshot.
     */
    private boolean mShareToChooser;

    /**
     * 分享任务
     */
    Runnable mRunnable;
    private void shareImage() {


        Bitmap mFarmPictures=ScreenShotHelper.getMapAndViewScreenShot(bitmapsss,rll_fenxiangzong,mapView,llZong);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        ContentResolver localContentResolver = getContentResolver();
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(localContentResolver, mFarmPictures, "IMG" + Calendar.getInstance().getTime(), null));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "title"));


    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to the file from FileManager.getImgFile and
     * returns its absolute path, or null after an IOException.
     */
    public String saveBitmapFile(Bitmap bitmap) {
        File file = FileManager.getImgFile(context);// 将要保存图片的路径
        Log.i("test", "文件路径"+file.getAbsolutePath());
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
    /**
     * Sets the given activity's window alpha: 1.0 leaves the window opaque and 0.5 makes the whole
     * window half transparent.
     */
    public void backgroundAlpha(float bgAlpha, Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

}
