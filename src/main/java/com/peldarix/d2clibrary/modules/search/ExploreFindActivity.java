/*
 * Shows a map screen centred on the user's position, with a bottom sheet of shortcut rows that
 * dial fixed numbers, open other screens or a web link, and a grid for phone numbers. mapInit is
 * the hub: it sets up the map and location-layer style, which makes the map call activate, start a
 * one-shot location client and deliver a fix to onLocationChanged, and it asks getP() for
 * getCollection and getPhone. The public methods showListSC, showPhoneNumber, NoShowPhone and
 * chongdianzhuang take such results, fill beansss, place a car marker, fit the camera and toggle
 * rows. mapInit runs again on every onResume, on the locate button, after granted permissions and
 * after certain activity results, each time after aMap.clear().
 */
package com.peldarix.d2clibrary.modules.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.mycar.DczzActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.search.Util.StatusBarUtil;
import com.peldarix.d2clibrary.modules.search.bean.CDZEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXPhone;
import com.peldarix.d2clibrary.modules.search.presenter.TSFXPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.DistanceUtil;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, location source, location callback and map click and marker
 * handler; the map calls activate and deactivate on it to start and stop location.
 */
public class ExploreFindActivity extends BaseActivity<TSFXPresenter> implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    private RoundLinearLayout ll_button_right;
    //定位按钮
    private ImageView img_dingwei_wo, img_dingwei_cdz;
    /**
     * Shortcut rows in the bottom sheet; onClick has the six fixed rows dial a hard-coded number,
     * and has ll_jyz open a search result screen.
     */
    private LinearLayout llJtsg, llBjdh, llYlsg, llRbcx, llPabx, llTpybx,ll_jyz;
    /**
     * Looked up in initView and never written in this class.
     */
    private TextView tvName1, tvPhone1, tvName2, tvPhone2, tvName3, tvPhone3, tvName4, tvPhone4, tvName5, tvPhone5, tvName6, tvPhone6;
    /**
     * Fixed phone rows shown instead of gv when no phone list arrives; showPhoneNumber and
     * NoShowPhone switch between the two.
     */
    private LinearLayout ll_phone1, ll_phone2, ll_phone3;

    /**
     * Controls bottomSheet; its callback turns hiding off once the sheet has been hidden.
     */
    private BottomSheetBehavior<View> behavior;

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout bottomSheet;

    /**
     * Last fix as a services-layer point, also published through
     * ApplicationProvider.setLatLonPoint.
     */
    private LatLonPoint latLonPoint;

    /**
     * Camera target used by mapInit; it starts at a fixed point and is replaced by each successful
     * fix, so later mapInit calls centre on the last known position.
     */
    private LatLng centerWHpoint = new LatLng(30.555178, 114.270637);
    /**
     * City of the last fix, passed to SearchActivity; stays empty until onLocationChanged
     * succeeds.
     */
    private String city = "";

    private TextureMapView mapView;
    private View mMapView;

    private UiSettings mUiSettings;//定义一个UiSettings对象

    AMap aMap;
    /**
     * Callback handed over by the map in activate; onLocationChanged forwards fixes to it so the
     * map draws the position dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Recreated by init each time the map activates location, after releaseLocationClient stops
     * the previous one, so at most one client runs at a time.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private View statusView;
    private TextView searchEdt;
    private View mView;
    private LinearLayout llCdz;
    private LinearLayout llXc;
    private LinearLayout llJxs;
    private LinearLayout llScj;
    private RelativeLayout rllAczz;
    private TextView tvAczz;
    private LinearLayout llDfbzPhone;


    /**
     * Entries from the last showListSC call; onMarkerClick indexes it by a marker's snippet, so
     * its order must match the indexes written into snippets.
     */
    List<TSFXEntity.ResultBean.AppMapCollectionBean> beansss = new ArrayList<>();
    /**
     * Copy of the last non-empty list given to showPhoneNumber.
     */
    List<TSFXPhone.ResultBean> phoneNumberBeans = new ArrayList<>();
    private GridView gv;
    MyLocationStyle myLocationStyle;
    /**
     * Coordinates of the last successful fix; 0 until the first one arrives.
     */
    double mylat, mylng;
    /**
     * latLngcar holds the car position from showListSC; myLatlng holds the user's last fix, used
     * for marker distances and camera bounds, and stays null before the first fix.
     */
    LatLng latLngcar,myLatlng;
    /**
     * Rebuilt on every showListSC call from the car and user positions.
     */
    LatLngBounds.Builder newbounds2;

    /**
     * Both are read from the launching Intent extras "vin" and "vehicleType" at the end of
     * initView; mVehicleType decides which rows visiableLoadData and chongdianzhuang show.
     */
    private String mVin,mVehicleType;

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_explore_find;
    }

    @Override
    protected TSFXPresenter newPresenter() {
        return new TSFXPresenter();
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request runs first; its answer arrives later in
        // onRequestPermissionsResult, which may call mapInit again.
        requestPermissions();
        // initView must come before mapInit, because it reads mVin from the Intent and mapInit
        // sends that value to getCollection.
        initView();
        if (mapView != null){
            mapInit();
            mapView.onCreate(savedInstanceState);
        }

    }

    /**
     * Prepares the map and starts the data requests, and may run many times. Callers usually clear
     * the map first so old markers go. It centres on centerWHpoint at zoom 14, installs this
     * activity as location source, styles the location layer, wires click listeners, then requests
     * the collection for mVin and the phone list.
     */
    private void mapInit() {
        aMap = mapView.getMap();
//        设置地图缩放等级
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerWHpoint, 14));

        if (aMap != null) {
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            aMap.setLocationSource(this);
            mUiSettings.setMyLocationButtonEnabled(false); //隐藏默认的定位按钮
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            //设置定位的资源
            aMap.setLocationSource(this);

            // Turning the location layer on makes the map call activate, which starts a fresh
            // location client through init.
            aMap.setMyLocationEnabled(true);//是否触发定位并显示定位层
        }
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation));//设置小蓝点的图标
        aMap.setMyLocationEnabled(true);//定位开启，小蓝点出现
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
//设置定位蓝点精度圆形的边框颜色、填充颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//边色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//底色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapClickListener(this);// 监听地图点击事件
        aMap.setOnMarkerClickListener(this);// 监听amap地图中点击Marker事件
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
        // Because visiableLoadData calls mapInit from onResume, these two requests repeat each
        // time the screen comes back to the front.
        getP().getCollection(mVin);
        getP().getPhone();

    }

    /**
     * Binds views, sets click listeners and colours, configures the bottom sheet and the grid, and
     * finally reads the vin and vehicleType extras.
     */
    private void initView() {

        searchEdt = findViewById(R.id.search_edt);
        searchEdt.setOnClickListener(this);

        statusView = findViewById(R.id.status_view);
        //获取状态栏高度
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the bar.
        layoutParams.height = StatusBarUtil.getStatusHeight(context);
        statusView.setLayoutParams(layoutParams);
        mapView = findViewById(R.id.map_view);
        searchEdt = findViewById(R.id.search_edt);
        llCdz = findViewById(R.id.ll_cdz);
        llXc = findViewById(R.id.ll_xc);
        rllAczz = findViewById(R.id.rll_aczz);
        tvAczz = findViewById(R.id.tv_aczz);

        llDfbzPhone = findViewById(R.id.ll_dfbz_phone);

        bottomSheet = findViewById(R.id.bottom_sheet);

        ll_button_right = findViewById(R.id.ll_button_right);
        img_dingwei_wo = findViewById(R.id.img_dingwei_wo);
        img_dingwei_cdz = findViewById(R.id.img_dingwei_cdz);

        llJtsg = findViewById(R.id.ll_jtsg);
        tvName1 = findViewById(R.id.tv_name1);
        tvPhone1 = findViewById(R.id.tv_phone1);

        llBjdh = findViewById(R.id.ll_bjdh);
        tvName2 = findViewById(R.id.tv_name2);
        tvPhone2 = findViewById(R.id.tv_phone2);

        llYlsg = findViewById(R.id.ll_ylsg);
        tvName3 = findViewById(R.id.tv_name3);
        tvPhone3 = findViewById(R.id.tv_phone3);

        llRbcx = findViewById(R.id.ll_rbcx);
        tvName4 = findViewById(R.id.tv_name4);
        tvPhone4 = findViewById(R.id.tv_phone4);

        llPabx = findViewById(R.id.ll_pabx);
        tvName5 = findViewById(R.id.tv_name5);
        tvPhone5 = findViewById(R.id.tv_phone5);

        llTpybx = findViewById(R.id.ll_tpybx);
        tvName6 = findViewById(R.id.tv_name6);
        tvPhone6 = findViewById(R.id.tv_phone6);

        gv = findViewById(R.id.gv);

        ll_phone1 = findViewById(R.id.ll_phone1);
        ll_phone2 = findViewById(R.id.ll_phone2);
        ll_phone3 = findViewById(R.id.ll_phone3);

        ll_jyz = findViewById(R.id.ll_jyz);


        llCdz.setOnClickListener(this);
        llXc.setOnClickListener(this);
        rllAczz.setOnClickListener(this);
        llDfbzPhone.setOnClickListener(this);
        searchEdt.setOnClickListener(this);
        llJtsg.setOnClickListener(this);
        llBjdh.setOnClickListener(this);
        llYlsg.setOnClickListener(this);
        llRbcx.setOnClickListener(this);
        llPabx.setOnClickListener(this);
        llTpybx.setOnClickListener(this);
        ll_jyz.setOnClickListener(this);

        img_dingwei_wo.setOnClickListener(this);
        img_dingwei_cdz.setOnClickListener(this);

        // Alpha 235 of 255 leaves the sheet about 92% opaque; the status view below uses 127,
        // roughly half.
        bottomSheet.setBackgroundColor(Color.argb(235, 245, 246, 249));

        statusView.setBackgroundColor(Color.argb(127, 255, 255, 255));
        StatusBarUtil.StatusBarLightMode(this);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Once the sheet reaches the hidden state, hiding is switched off for later drags.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setHideable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        gv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return 0;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The view-holder pattern: a cell is inflated once, its Holder is kept in the view
                // tag, and recycled views take the Holder back from the tag instead of looking
                // views up again.
                Holder holder;
                if (convertView == null) {
                    convertView = View.inflate(ExploreFindActivity.this, R.layout.item_gv_explorefind_phone, null);
                    holder = new Holder();
                    holder.ll_call_phone = convertView.findViewById(R.id.ll_call_phone);
                    holder.tv_call_name = convertView.findViewById(R.id.tv_call_name);
                    holder.tv_call_phone = convertView.findViewById(R.id.tv_call_phone);

                    holder.ll_call_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                        }
                    });

                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                return convertView;
            }
        });

        // These are read last, so any code that needs mVin or mVehicleType must run after
        // initView.
        mVin = getIntent().getStringExtra("vin");
        mVehicleType = getIntent().getStringExtra("vehicleType");
    }

    /**
     * Applies a switch taken from the first result entry. Nothing changes unless the bean is
     * non-empty, its code is "00000", the list has an entry and that entry's code value is
     * non-empty. Value "0" hides llCdz. Any other value shows ll_jyz instead of llCdz for vehicle
     * type "1", and shows llCdz instead of ll_jyz for every other type. Example: code "00000",
     * first value "1", type "2" gives llCdz visible and ll_jyz gone.
     */
    public void chongdianzhuang(CDZEntity bean) {
        Log.e("车辆类型", "chongdianzhuang: "+mVehicleType);
        if (!Kits.Empty.check(bean)) {
            if (bean.getCode().equals("00000")) {
                if (bean.getResult().size()>0) {
                    if (!Kits.Empty.check(bean.getResult().get(0).getCodeValue())) {
                        if (bean.getResult().get(0).getCodeValue().equals("0")) {
                            llCdz.setVisibility(View.GONE);
                        } else {
                            if (mVehicleType.equals("1")) {
                                llCdz.setVisibility(View.GONE);
                                ll_jyz.setVisibility(View.VISIBLE);
                            } else {
                                llCdz.setVisibility(View.VISIBLE);
                                ll_jyz.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // pageType is reset to 0 on every click, before any branch runs.
        ApplicationProvider.pageType=0;
        Intent intent;
        int id = v.getId();
        if (id == R.id.search_edt) {//进入搜索界面
            intent = new Intent(ExploreFindActivity.this, SearchActivity.class);
            intent.putExtra("vehicleType", mVehicleType);
            intent.putExtra("vin", mVin);
            intent.putExtra("city", city);
            intent.putExtra("up", "0");
            // Request code 1223 pairs with onActivityResult, where result 1011 clears the map and
            // runs mapInit again.
            startActivityForResult(intent, 1223);
        } else if (id == R.id.img_dingwei_wo) {
            if (aMap != null) {
                // Clearing before mapInit removes every overlay, so the reload starts from an
                // empty map.
                aMap.clear();// 清理地图上的所有覆盖物
            }
            mapInit();
        } else if (id == R.id.img_dingwei_cdz) {
            //暂无操作
        } else if (id == R.id.ll_jtsg) {//交通事故
            // Each dialing row logs a statistics record with the dialed number in its text before
            // opening the dialer; ACTION_DIAL only fills in the number, and the user still places
            // the call.
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "122", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:122"));
            startActivity(intent);
        } else if (id == R.id.ll_bjdh) {//匪警电话
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "110", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:110"));
            startActivity(intent);
        } else if (id == R.id.ll_ylsg) {//医疗急救
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "120", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:120"));
            startActivity(intent);
        } else if (id == R.id.ll_rbcx) {//人保财险
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "95518", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:95518"));
            startActivity(intent);
        } else if (id == R.id.ll_pabx) {//平安保险
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "95511", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:95511"));
            startActivity(intent);
        } else if (id == R.id.ll_tpybx) {//太平洋保险
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "95500", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:95500"));
            startActivity(intent);
        } else if (id == R.id.ll_cdz) {//充电桩
            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE81.getTitle(), System.currentTimeMillis() + "", 0));

            // A generic VIEW intent lets the system pick the app that handles the link.
            Intent intent5 = new Intent();
            intent5.setAction("android.intent.action.VIEW");
            intent5.setData(Uri.parse("https://qr.alipay.com/s6x04082xwqdvjzamu795ad"));
            startActivity(intent5);

        } else if (id == R.id.rll_aczz) {
            ApplicationProvider.pageType=0;
            startActivity(new Intent(ExploreFindActivity.this, DczzActivity.class));
        } else if (id == R.id.ll_dfbz_phone) {//保障电话

            DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE118.getTitle(), System.currentTimeMillis() + "", "拨打电话：" + "400-000-0000", 0));
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
        } else if (id == R.id.ll_xc) {//寻车
            intent = new Intent(ExploreFindActivity.this, SeekCarActivity.class);
            intent.putExtra("vin", mVin);
            // Request code 107 pairs with onActivityResult, where result 107 reloads the map.
            startActivityForResult(intent, 107);
        } else if (id == R.id.ll_jxs || id == R.id.ll_scj) {
            //暂无操作
        } else if (id == R.id.ll_jyz) {//加油站
            intent = new Intent(ExploreFindActivity.this, SearchResultActivity.class);
            // Passes a fixed keyword as the "location" extra, along with the same up, vin and
            // vehicleType context the search row sends.
            intent.putExtra("location","加油站");
            intent.putExtra("up", "0");
            intent.putExtra("vin", mVin);
            intent.putExtra("vehicleType", mVehicleType);
            startActivity(intent);
        }
    }

    /**
     * Handles each result from the client started in init and ignores null results. On success it
     * forwards the fix to mListener for the map dot, records the city and coordinates, publishes
     * the point through ApplicationProvider and pans the camera. On failure it posts the sticky
     * EventBus string "locationfail", which subscribers that register later still receive.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                String locationDetail = amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                String desciption = amapLocation.getCountry();//国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                amapLocation.getAoiName();//获取当前定位点的AOI信息
                //获取当前室内定位的建筑物Id
                amapLocation.getBuildingId();
                //获取当前室内定位的楼层
                amapLocation.getFloor();
                //获取GPS的当前状态
                amapLocation.getGpsAccuracyStatus();
                //获取定位时间
                Date date = new Date(amapLocation.getTime());
                // SimpleDateFormat uses the default locale and time zone, so the logged time is
                // device-local.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.e("qqqq", "地址:" + locationDetail + "----"
                        + "国家信息:" + desciption + "----"
                        + "time--> " + df.format(date));
                city = amapLocation.getCity();
                mylat =  amapLocation.getLatitude();
                mylng = amapLocation.getLongitude();
                // The field is set first; the local of the same name on the next line shadows it
                // only for the rest of this block, and both hold the same coordinates.
                myLatlng = new LatLng(mylat, mylng);
                LatLng myLatlng = new LatLng(mylat, mylng);
                centerWHpoint = new LatLng(myLatlng.latitude, myLatlng.longitude);
                latLonPoint = new LatLonPoint(mylat, mylng);
//                存储到全局变量
                ApplicationProvider.setLatLonPoint(latLonPoint);

                // changeLatLng moves only the target and keeps the zoom that mapInit set.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatlng));
            } else {
                EventBus.getDefault().postSticky("locationfail");
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("qqqq", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the info window of the last tapped marker, if there is one.
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
    }

    /**
     * Last tapped marker not at the user's position; its info window is hidden when the map or
     * another marker is tapped.
     */
    private Marker oldMarker;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on a marker whose position equals myLatlng changes nothing here; before the first
        // fix, equals against null is false, so every marker goes to the else branch.
        if (marker.getPosition().equals(myLatlng)) {
        } else {
            if (oldMarker != null) {
                oldMarker.hideInfoWindow();
            }
            oldMarker = marker;
            // The marker is already remembered, so even with no snippet its info window can be
            // hidden later.
            if (marker.getSnippet() == null) {
                return false;
            }
            // The marker snippet must hold a decimal index into beansss; a marker without one, such
            // as the car's, only shows its title. A non-numeric snippet makes Integer.valueOf
            // throw, and an index past the list end makes get throw.
            // A marker at exactly myLatlng never reaches this parse.
            int position = Integer.valueOf(marker.getSnippet());
            // The coordinate text is "lat,lng", split at the first comma: for "30.55,114.27"
            // indexOf gives 5, so latitude is "30.55" and longitude "114.27". Text without a comma
            // makes substring throw.
            String apply = beansss.get(position).getPoiCoordinate();
            //获取逗号的位置，逗号前面就是纬度。
            String testwei = apply.substring(0, apply.indexOf(","));
            String testjing = apply.substring(apply.indexOf(",") + 1);
            //把纬度和经度再封装成一个LatLng。
            double dwei = Double.parseDouble(testwei);
            double djing = Double.parseDouble(testjing);
            LatLng latLngmarker = new LatLng(dwei, djing);
            // Straight-line distance in metres from the user's fix, turned into display text by
            // DistanceUtil.formateDistance.
            float distancedao = (float) AMapUtils.calculateLineDistance(myLatlng, latLngmarker);
            String ppDistance = DistanceUtil.formateDistance(distancedao);

            if (beansss.get(position).getPoiAddress() != null) {
                String name1 = beansss.get(position).getPoiAddress();
            }
            if (beansss.get(position).getPoiId() != null) {
                String appid = beansss.get(position).getPoiId();
            }
            // Each value copied below defaults to "" when its getter returns null, so later string
            // checks such as equals never see null.
            String name3 = "";
            if (beansss.get(position).getPoiCategory() != null) {
                name3 = beansss.get(position).getPoiCategory();
            }
            String siteNo = "";
            if (beansss.get(position).getId() != null) {
                siteNo = beansss.get(position).getId();
            }
            String sctyphone = "";
            if (beansss.get(position).getPhone() != null) {
                sctyphone = beansss.get(position).getPhone();
            }
            String zxyy = "";
            if (beansss.get(position).getAppointFlag() != null) {
                zxyy = beansss.get(position).getAppointFlag();
            }
            String phonel = "";
            if (beansss.get(position).getResucePhone() != null) {
                phonel = beansss.get(position).getResucePhone();
            }
            String siteNo1 = "";
            if (beansss.get(position).getSiteNo() != null) {
                siteNo1 = beansss.get(position).getSiteNo();
            }

            if (name3.equals("4")) {
            }

        }
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * The map calls this when the location layer is enabled; it keeps the map's callback and
     * starts a fresh location client.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        init();
    }

    /**
     * Releases any earlier client, then builds a new one on the application context; if
     * construction throws, the method logs and returns with mLocationClient null, so no fix
     * arrives. The options ask for a single high-accuracy fix that waits for the latest result,
     * with address, mock locations allowed, an 8000 ms network timeout and caching; startLocation
     * then sends results to onLocationChanged.
     */
    private void init() {
        releaseLocationClient();
        try {
            mLocationClient = new AMapLocationClient(ApplicationProvider.context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置,默认为true，允许模拟位置
        mLocationOption.setMockEnable(true);
        //单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
        mLocationOption.setHttpTimeOut(8000);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Stops and destroys the current client and nulls the field; with no client it does nothing,
     * so repeated calls from init, deactivate and onDestroy have no further effect.
     */
    private void releaseLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Replaces beansss with the given list, then frames the car and the user. For each entry it
     * parses the coordinate and computes a formatted distance that is not stored. The car marker
     * is added only when the position has both coordinates and an address, but the car point joins
     * the bounds whenever both coordinates are non-empty. myLatlng is included whenever
     * vehLocationVo is non-null, and the camera then animates to fit.
     */
    public void showListSC(List<TSFXEntity.ResultBean.AppMapCollectionBean> applycardetaillist,TSFXEntity.ResultBean.VehLocationVoBean vehLocationVo) {

        if (applycardetaillist != null) {
            if (!applycardetaillist.equals("")) {
                beansss.clear();
                // Index i in beansss matches index i in the given list, which is the index
                // onMarkerClick reads from a snippet.
                beansss.addAll(applycardetaillist);
                for (int i = 0; i < applycardetaillist.size(); i++) {
                    String apply = applycardetaillist.get(i).getPoiCoordinate();
                    //获取逗号的位置，逗号前面就是纬度。
                    String testwei = apply.substring(0, apply.indexOf(","));
                    String testjing = apply.substring(apply.indexOf(",") + 1);
                    //把纬度和经度再封装成一个LatLng。
                    double dwei = Double.parseDouble(testwei);
                    double djing = Double.parseDouble(testjing);
                    LatLng latLngmarker = new LatLng(dwei, djing);
                    float distancedao = (float) AMapUtils.calculateLineDistance(myLatlng, latLngmarker);
                    String ppDistance = DistanceUtil.formateDistance(distancedao);

                }
            }
        }
        newbounds2 = new LatLngBounds.Builder();
        if (vehLocationVo != null) {
            if (!vehLocationVo.equals("")) {
                if (vehLocationVo.getPosition().getLatitude() != null && !vehLocationVo.getPosition().getLatitude().equals("") && vehLocationVo.getPosition().getLongitude() != null && !vehLocationVo.getPosition().getLongitude().equals("")) {
                    double carLat = Double.parseDouble(vehLocationVo.getPosition().getLatitude());
                    double carLng = Double.parseDouble(vehLocationVo.getPosition().getLongitude());
                    latLngcar = new LatLng(carLat,carLng);
                    if (vehLocationVo.getPosition().getAddress() != null) {
                        // draggable(true) lets the user drag the car marker; it carries no
                        // snippet, so a tap on it stops at the null-snippet check in
                        // onMarkerClick.
                        aMap.addMarker(new MarkerOptions().position(latLngcar).title(vehLocationVo.getPosition().getAddress())
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_car_location)).draggable(true));
                    }
                    newbounds2.include(latLngcar);
                }
                newbounds2.include(myLatlng);
                // A padding of 300 pixels keeps both points away from the edges of the map view.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds2.build(), 300));
            }
        }
    }


    /**
     * The map calls this when the location layer is turned off; it stops the running client.
     */
    @Override
    public void deactivate() {
        releaseLocationClient();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        Log.i("syssss", "mf onResume");
        super.onResume();
        mapView.onResume();
        // visiableLoadData clears and rebuilds the map, so each return to this screen reloads data
        // and restarts location.
        visiableLoadData();
    }

    /**
     * Sets row visibility from mVehicleType, then reloads the map. Types "1", "2" and "3" show
     * llXc and rllAczz; among them "3" shows ll_jyz and hides llCdz, and the others do the
     * reverse. Any other type hides llXc and rllAczz and shows llCdz, leaving ll_jyz as it was.
     * Both branches clear the map and call mapInit, then getxiaotieshi is requested. Example: type
     * "1" gives llXc, rllAczz and llCdz visible and ll_jyz gone.
     */
    public void visiableLoadData() {


        if (mVehicleType.equals("1")||mVehicleType.equals("2")||mVehicleType.equals("3") ) {
            Log.e("syssss", mVehicleType+"证明是T车主");
            //真车主
            llXc.setVisibility(View.VISIBLE);
            rllAczz.setVisibility(View.VISIBLE);

            if (mVehicleType.equals("3")){
                llCdz.setVisibility(View.GONE);
                ll_jyz.setVisibility(View.VISIBLE);
            }else{
                llCdz.setVisibility(View.VISIBLE);
                ll_jyz.setVisibility(View.GONE);
            }

            if (mVehicleType.equals("3")){
                llCdz.setVisibility(View.GONE);
                ll_jyz.setVisibility(View.VISIBLE);
            }else{
                llCdz.setVisibility(View.VISIBLE);
                ll_jyz.setVisibility(View.GONE);
            }

            if (aMap != null) {
                aMap.clear();// 清理地图上的所有覆盖物
            }

            mapInit();

        } else {
            Log.e("ssss", "证明是没登录，或者是游客，非T车");
            llCdz.setVisibility(View.VISIBLE);
            llXc.setVisibility(View.GONE);
            rllAczz.setVisibility(View.GONE);

            if (aMap != null) {
                aMap.clear();// 清理地图上的所有覆盖物
            }

            mapInit();
        }

        getP().getxiaotieshi();


    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        Log.i("syssss", "mf onPause");
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("syssss", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the bundle that a later onCreate passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        Log.i("syssss", "mf onDestroy");
        super.onDestroy();
        mapView.onDestroy();
        // Releasing here stops location even if the map never called deactivate.
        releaseLocationClient();

    }

    /**
     * Collects whichever of the four network and coarse-location permissions are not yet granted
     * and requests them with code 1 on API 23 and above; below that nothing is requested. Only
     * when all four are already granted does it check the system location switch and show a toast
     * if it is off.
     */
    private void requestPermissions() {
        //检查权限
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.INTERNET);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //申请权限
        //6.0以上才需要申请
        if (!permissionList.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
            }
        } else {
            if (!isLocationEnabled()) {
                ToastUtils.showShort("请打开系统GPS开关");
            }
        }
    }

    /**
     * On API 19 and above it reads LOCATION_MODE, treats any mode other than off as enabled and
     * returns false if the setting is missing; on older versions any non-empty allowed-providers
     * string counts as enabled.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                //判断是否开启定位服务
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            //判断是否开启定位服务
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //请求框
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //若没有定位权限
                        String permission = permissions[i];
                        // Always checks coarse location, whichever permission the denied entry
                        // names.
                        boolean showRequestPermission = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName());
                        if (!showRequestPermission) {
                            DialogPPWUtils.showBasicDialogs(ExploreFindActivity.this, "提示", "示例出行需要开启定位权限才能正常使用", "取消", "去设置", (dialog, w) -> {
                                if (w) {
                                    String SDKVersion = String.valueOf(Build.VERSION.SDK);
                                    String model = Build.MODEL;
                                    String version = Build.VERSION.RELEASE;
                                    String brand = Build.BRAND;
                                    // When the dialog's flag is true, the settings screen is
                                    // chosen by lowercased Build.BRAND, falling back to the app's
                                    // detail settings for unmatched brands; the dialog is
                                    // dismissed only on this path.
                                    if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                        MyPermissionSet.gotoMiuiPermission(ExploreFindActivity.this);// 小米
                                    } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                        MyPermissionSet.gotoMeizuPermission(ExploreFindActivity.this);
                                    } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                        MyPermissionSet.gotoHuaweiPermission(ExploreFindActivity.this);
                                    } else {
                                        startActivity(MyPermissionSet.getAppDetailSettingIntent(ExploreFindActivity.this));
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        //权限请求成功
                        mapInit();
                    }
                }
            }
        }
    }

    /**
     * A non-empty list is copied into phoneNumberBeans and shows gv in place of the three fixed
     * phone rows. A list that Kits.Empty.check reports as empty, or one of size 0, shows the fixed
     * rows and hides gv.
     */
    public void showPhoneNumber(List<TSFXPhone.ResultBean> beans) {
        if (!Kits.Empty.check(beans)) {
            if (beans.size() > 0) {
                phoneNumberBeans.clear();
                phoneNumberBeans.addAll(beans);

                gv.setVisibility(View.VISIBLE);
                ll_phone1.setVisibility(View.GONE);
                ll_phone2.setVisibility(View.GONE);
                ll_phone3.setVisibility(View.GONE);
            } else {
                //不显示动态电话
                gv.setVisibility(View.GONE);
                ll_phone1.setVisibility(View.VISIBLE);
                ll_phone2.setVisibility(View.VISIBLE);
                ll_phone3.setVisibility(View.VISIBLE);
            }
        } else {
            //不显示动态电话
            gv.setVisibility(View.GONE);
            ll_phone1.setVisibility(View.VISIBLE);
            ll_phone2.setVisibility(View.VISIBLE);
            ll_phone3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1228 && resultCode == 216) {
            aMap.clear();// 清理地图上的所有覆盖物
            mapInit();
        } else if (requestCode == 1223 && resultCode == 1011) {
            aMap.clear();// 清理地图上的所有覆盖物
            mapInit();
        } else if (requestCode == 107 && resultCode == 107) {
            aMap.clear();// 清理地图上的所有覆盖物
            mapInit();
        } else if (requestCode == 109 && resultCode == 109) {
            aMap.clear();// 清理地图上的所有覆盖物
            mapInit();
        }
    }


    /**
     * Cached views of one grid cell, kept in the cell's tag by the adapter.
     */
    class Holder {
        LinearLayout ll_call_phone;
        TextView tv_call_name, tv_call_phone;
    }

    /**
     * 电话显示一行就行了
     */
    public void NoShowPhone() {
        // Same change as the fallback in showPhoneNumber: gv hidden, the three fixed rows shown.
        gv.setVisibility(View.GONE);
        ll_phone1.setVisibility(View.VISIBLE);
        ll_phone2.setVisibility(View.VISIBLE);
        ll_phone3.setVisibility(View.VISIBLE);
    }




}
