/*
 * Shows whether the vehicle named by the "vin" intent extra has a recorded abnormal movement, and
 * lets the user dismiss that record or dial the service line. initPageData wires the clicks first
 * and then asks CarTrackPresenter for the status, which calls back showCarTrackBean with the
 * server's data. Null data shows the safe panel; anything else shows the error panel with the time
 * and a reverse-geocoded address. Confirming dismissal sends a clear request, and a 200 reply
 * reaches showCarTrackTips, which fetches the status again.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.utils.EmptyUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class CarTrackActivity extends BaseActivity<CarTrackPresenter> {


    /**
     * Holds the last data from a status reply; a null reply resets it, and the clear button then
     * only shows a toast.
     */
    CarTrackBean.DataBean mDataBean;

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected CarTrackPresenter newPresenter() {
        return new CarTrackPresenter();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_car_track;
    }

    @Override
    protected void initPageData() {
        // Order matters: initView may switch to the end panel, and initData checks that panel's
        // visibility to decide whether to request the status.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_car_wifi_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_car_track_done).setOnClickListener(v -> {
            MessageDialog dialog = new MessageDialog(context);
            dialog.build("拨打电话至XY客服中心\n400-000-0000", "", "", false);
            dialog.setListener(new MessageDialog.OnItemListener() {
                @Override
                public void onItem(int index) {
                    if (index == 1) {//确认
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-000-0000");
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            }).show();
        });
        findViewById(R.id.tv_car_track_shan).setOnClickListener(v -> {
            MessageDialog dialog = new MessageDialog(context);
            dialog.build("我已了解本次的车辆异常移动，\n确认可以解除", "", "", false);
            dialog.setListener(new MessageDialog.OnItemListener() {
                @Override
                public void onItem(int index) {
                    if (index == 1) {//确认
                        // Returns early when ClickUtils reports a repeated tap, so a quick second
                        // confirm does not send a second clear request.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (mDataBean != null) {
                            // Only the vin is sent; mDataBean gates the request but none of its
                            // fields go to the server.
                            SortedMap<String, Object> map = new TreeMap<>();
                            map.put("vin",getIntent().getStringExtra("vin"));
                            getP().clearCarTrackBean(map);
                        } else{
                            ToastUtils.showShort("数据为空");
                        }
                    }
                }
            }).show();

        });
        //特殊处理
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)
                && ApplicationProvider.contractExpiredFlag) {
            // With device type "ATB" and the contract-expired flag set in ApplicationProvider,
            // both status panels are hidden and the end panel is shown instead.
            findViewById(R.id.ll_car_track_safe).setVisibility(View.GONE);
            findViewById(R.id.ll_car_track_error).setVisibility(View.GONE);
            findViewById(R.id.ll_car_track_end).setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        //特殊处理
        if (findViewById(R.id.ll_car_track_end).getVisibility() == View.VISIBLE) {
          // A visible end panel means the special case in initView applied, so no status request
          // is made.
          return;
        }
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin",getIntent().getStringExtra("vin"));
        getP().getCarTrackBean(map);
    }
/*
 * @Description:  获取车辆失窃状态
 */
    public void showCarTrackBean(CarTrackBean.DataBean dataBean) {

        mDataBean = dataBean;
        if (null != dataBean) {
            //有异常
            findViewById(R.id.ll_car_track_safe).setVisibility(View.GONE);
            findViewById(R.id.ll_car_track_error).setVisibility(View.VISIBLE);
            TextView track_time=findViewById(R.id.tv_car_track_time);
            long createTime = dataBean.getCreateTime();
            track_time.setText("您的车辆在" + formatDate(createTime) + "\n发生异常移动");
            String previousPosition = dataBean.getPreviousPosition();
            Gson gson = new Gson();
            // previousPosition is parsed as a JSON array of TracingDataLocation, and only its
            // first entry is geocoded.
            List<TracingDataLocation> dataLocations = gson.fromJson(previousPosition, new TypeToken<List<TracingDataLocation>>() {
            }.getType());
            if (EmptyUtils.isNotEmpty(dataLocations)) {
                //获取位置
                try {
                    TracingDataLocation tracingDataLocation = dataLocations.get(0);
                    GeocodeSearch geocodeSearch = new GeocodeSearch(CarTrackActivity.this);
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            String city = "";
                            // Only result code 1000 with a non-null formatted address shows that
                            // address; any other code or a missing address shows the unknown
                            // label.
                            if (i == 1000) {
                                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                                    city = "位置:" + regeocodeResult.getRegeocodeAddress().getFormatAddress();
                                } else {
                                    city = "位置:" + "未知";
                                }
                            } else {
                                city = "位置:" + "未知";
                            }

                            // This callback fires after the asynchronous search completes, so the
                            // address label is filled later than the rest of the error panel.
                            TextView textView = findViewById(R.id.tv_car_track_addr);
                            textView.setText(city);

                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    // Reverse-geocodes the first point's latitude and longitude with a radius of 0
                    // and the autonavi coordinate type; the result arrives in onRegeocodeSearched
                    // above.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(tracingDataLocation.getLat(), tracingDataLocation.getLon()), 0F, "autonavi");
                    geocodeSearch.getFromLocationAsyn(query);
                } catch (AMapException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            //无异常
            findViewById(R.id.ll_car_track_safe).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_car_track_error).setVisibility(View.GONE);

        }


    }

    public void showCarTrackTips(int code) {
        if (code == 200) {
            // Only code 200 from the clear request triggers a fresh status fetch, so the panels
            // follow the server's state after clearing; other codes change nothing.
            initData();
        }

    }

    public static String formatDate(long timestamp) {
        // createTime is treated as epoch milliseconds and shown as year/month/day with a 24-hour
        // hour:minute in the device's default time zone; a new formatter is built on each call, so
        // no instance is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new Date(timestamp));
    }

}
