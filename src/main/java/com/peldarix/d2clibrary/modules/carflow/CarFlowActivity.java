/*
 * Shows a vehicle's in-car data usage: on start it builds a horizontal chart list, then asks
 * CarFlowPresenter for the usage of the VIN passed in the launching intent. The presenter calls
 * showCarFlowBean on the main thread, which fills the text fields with two-decimal megabyte
 * values, turns each month in the history map into a chart point and refreshes the adapter. If the
 * contract-expired flag is set or the usage threshold reads "stop", a dialog offers to open the
 * mall page, which the done button also opens. MyAdapter sizes each bar against the largest value
 * in the same point list the activity fills.
 */
package com.peldarix.d2clibrary.modules.carflow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.cartrack.MessageDialog;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mycar.adapter.BaseRecycleAdapter;
import com.peldarix.d2clibrary.modules.mycar.adapter.BaseViewHolder;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.CharVO;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.ScreenUtils;
import com.peldarix.d2clibrary.widget.MyRecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 车辆车载详情
 */

public class CarFlowActivity extends BaseActivity<CarFlowPresenter> {

    private MyAdapter mListAdapter;
    /**
     * Chart points are rebuilt on each response, and MyAdapter reads this list directly to find
     * the tallest bar, so it must hold the same points the adapter shows.
     */
    private List<CharVO.Data> mListBeen = new ArrayList<>();
    /**
     * Holds the last detail block passed to showCarFlowBean, which may be null.
     */
    private CarFlowBean.DataBean mDataBean;

    @Override
    protected CarFlowPresenter newPresenter() {
        return new CarFlowPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_car_flow;
    }


    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initPageData() {
        // The adapter must exist before the request is sent, because the response callback clears
        // and refills it.
        initView();
        initData();
    }

    private void initView() {
        MyRecyclerView recyclerView = findViewById(R.id.recyclerView);
        mListAdapter = new MyAdapter(context, R.layout.adapter_car_flow);
        // With reverseLayout set to true, position 0 is drawn at the right edge and the last
        // position at the left, and MyAdapter aligns the two end items to match.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setAdapter(mListAdapter);

        // 返回
        findViewById(R.id.iv_car_wifi_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.tv_car_flow_done).setOnClickListener(view -> {
            launchMallActivity();
        });
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
            boolean contractExpiredFlag = ApplicationProvider.contractExpiredFlag;
        }
    }

    // 打开商城页面，携带用户与车辆参数
    private void launchMallActivity() {
        Intent intent = new Intent(this, MallActivity.class);
        // Query values are joined as they stand. The stored phone value fills phone, userName and
        // loginName, and the VIN comes from this activity's own launching intent, which is also
        // passed below as the "vin" extra.
        intent.putExtra("url", ApiConstants.getAppTmallUrl() + "?token=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")
                + "&vin=" + getIntent().getStringExtra("vin")
                + "&userId=" + ApplicationProvider.userId
                + "&cityCode=" + ApplicationProvider.cityCode
                + "&lng=" + ApplicationProvider.longitude
                + "&lat=" + ApplicationProvider.latitude
                + "&phone=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone")
                + "&brandCode=DS"
                + "&userName=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone")
                + "&atbType=" + ApplicationProvider.vehicleDeviceType
                + "&loginName=" + PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone"));
        intent.putExtra("vin", getIntent().getStringExtra("vin"));
        startActivity(intent);
    }

    private void initData() {
        // 获取车辆流量信息
        SortedMap<String, Object> map = new TreeMap<>();
        // The presenter reads "vin" back from this map as a request argument and also passes the
        // whole map to ParameterUtils.getHeaser.
        map.put("vin",getIntent().getStringExtra("vin"));
        getP().getCarFlowBean(map);
    }


    /**
     * @param dataBean
     * 获取当前流量信息回调
     */
    public void showCarFlowBean(CarFlowBean.DataBean dataBean) {
        mDataBean = dataBean;
        // Only a non-null block updates the screen. Each usage figure below goes through
        // formatMoney, so "12.3" is shown as "12.30M".
        if (dataBean != null){

            ((TextView) findViewById(R.id.tv_car_flow_surplus)).setText(formatMoney(dataBean.getRemainFlow())+"M");
            ((TextView) findViewById(R.id.tv_car_flow_total)).setText(formatMoney(dataBean.getTotalFlow())+"M");
            ((TextView) findViewById(R.id.tv_car_flow_music)).setText(formatMoney(dataBean.getMusic())+"M");
            ((TextView) findViewById(R.id.tv_car_flow_radio)).setText(formatMoney(dataBean.getFm())+"M");
            ((TextView) findViewById(R.id.tv_car_flow_base)).setText(formatMoney(dataBean.getOta())+"M");
            ((TextView) findViewById(R.id.tv_car_flow_wifi)).setText(formatMoney(dataBean.getWifi())+"M");

            // Clearing first makes a repeated response replace the points instead of appending to
            // them.
            mListBeen.clear();
            Map<String, String> map = dataBean.getHistoryUse();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // The "endDate" entry is not a month and is skipped. Every other key must be
                    // "yyyy-MM" and every value numeric, because formatDate returns "" for a bad
                    // key and formatFlow throws on a bad value.
                    if (entry.getKey().equals("endDate")) {
                        continue;
                    }
                    String key = entry.getKey(); // 日期
                    String value = map.get(entry.getKey()); // 流量值
                    CharVO.Data charData = new CharVO.Data();
                    // For example, key "2018-03" with value "512" becomes month "2018.3" and value
                    // "512.0".
                    charData.setMonth(formatDate(key));
                    charData.setPrecentage(formatFlow(value));
                    mListBeen.add(charData);
                }
            }

            // The adapter's item list is replaced, and then a full refresh makes every bar be
            // measured again against the new maximum.
            mListAdapter.clearAllData();
            mListAdapter.addAll(mListBeen);
            mListAdapter.notifyDataSetChanged();

            // 车辆流量合约过期
            if (ApplicationProvider.contractExpiredFlag) {
                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.build("车载流量服务期已截止，\n请尽快购买","取消","确定",false);
                messageDialog.setListener(new MessageDialog.OnItemListener() {
                    @Override
                    public void onItem(int position) {
                        if (position == 1) { // 确定
                            launchMallActivity();
                        }
                    }
                }).show();
            } else {
                // "stop" is the only threshold value acted on; any other value, or null, shows no
                // dialog.
                if ("stop".equals(dataBean.getThresholdVal())) {
                    //  提示车载流量包内流量已用完，请前往流量商城办理流量包
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.build("车载流量包内流量已用完，\n请尽快购买","取消","确定",false);
                    messageDialog.setListener(new MessageDialog.OnItemListener() {
                        @Override
                        public void onItem(int position) {
                            if (position == 1) { // 确定
                                launchMallActivity();
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * 格式化日期 2018-11 转换成 2018.11
     */
    public static String formatDate(String oldTime) {
        // The output pattern uses a single M, so months lose their leading zero: "2018-03" gives
        // "2018.3". Text that cannot be parsed as yyyy-MM gives "".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy.M");
        try {
            Date date = format.parse(oldTime);
            String newTime = endFormat.format(date);
            return newTime;
        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * 格式化流量数字，保留一位小数，不足位的后面拼0
     * @param flow 流量值
     * @return 格式化后的流量值
     */
    public static String formatFlow(String flow) {
        // Locale.US fixes the decimal point as a dot, which matters because MyAdapter parses these
        // strings back with Double.parseDouble. For example, "5" gives "5.0".
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(Double.parseDouble(flow));
    }

    /**
     * 格式化流量数字，不足两位数的小数点位数不足位的后面拼0
     * @param flow 流量值
     * @return 格式化后的流量值
     */
    public static String formatMoney(String flow) {
        // No locale is given, so the decimal separator follows the device default; "7" gives
        // "7.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(flow));
    }


    /**
     * This is an inner class, not a static one, so convert can read the activity's mListBeen.
     */
    public class MyAdapter extends BaseRecycleAdapter<CharVO.Data> {

        public MyAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, CharVO.Data dataBean, boolean flag, int position) {
            LinearLayout myLinearLayout = (LinearLayout) holder.getView(R.id.ll_root_view);
            // 自适应宽度
            ViewGroup.LayoutParams linearParams = myLinearLayout.getLayoutParams();
            // The two end items are fixed at 35dp wide and hide both tip views. Position 0 sits at
            // the right edge, so it aligns to END; the last item sits at the left, so it aligns to
            // START.
            if (position == 0) {
                holder.getView(R.id.ll_car_flow_tips1).setVisibility(View.GONE);
                holder.getView(R.id.ll_car_flow_tips2).setVisibility(View.GONE);
                myLinearLayout.setGravity(Gravity.END);
                linearParams.width = DensityUtils.dipTopx(mContext, 35);
            } else if (position == getItemCount()-1) {
                holder.getView(R.id.ll_car_flow_tips1).setVisibility(View.GONE);
                holder.getView(R.id.ll_car_flow_tips2).setVisibility(View.GONE);
                myLinearLayout.setGravity(Gravity.START);
                linearParams.width = DensityUtils.dipTopx(mContext, 35);
            } else {
                holder.getView(R.id.ll_car_flow_tips1).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_car_flow_tips2).setVisibility(View.VISIBLE);
                myLinearLayout.setGravity(Gravity.CENTER);
                // Middle items split the screen width minus 134dp evenly. This branch is only
                // reached with at least three items, so the divisor is at least 1. For example, on
                // a 1080px screen where 134dp converts to 402px, six items leave four middle ones
                // of (1080-402)/4 = 169px each.
                linearParams.width = (ScreenUtils.getScreenWidth(mContext)-DensityUtils.dipTopx(mContext, 134))/(getItemCount()-2);
            }
            myLinearLayout.setLayoutParams(linearParams);

            // 自适应高度
            View view = holder.getView(R.id.tv_height);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            double maxPercentage = 0;
            // The maximum is recomputed over the whole list on every bind.
            for (CharVO.Data data : mListBeen) { // 从上面获取的数据中找到最大的百分比用来分母
                double number = Double.parseDouble(data.getPrecentage());
                if (number > maxPercentage) {
                    maxPercentage = Double.parseDouble(data.getPrecentage());
                }
            }
            // A zero maximum, with every value 0, collapses all bars and avoids a division by
            // zero.
            if (maxPercentage == 0) {
                layoutParams.height = 0;
            } else {
                // Height scales linearly up to 130dp at the maximum. With values 200.0 and 50.0,
                // the smaller bar gets a quarter of 130dp, and the (int) cast truncates the pixel
                // result.
                layoutParams.height = (int) (DensityUtils.dipTopx(mContext, 130) * Double.parseDouble(dataBean.getPrecentage()) / maxPercentage);
            }
            view.setLayoutParams(layoutParams);

            ((TextView)holder.getView(R.id.tv_nums)).setText(dataBean.getPrecentage());
            TextView tvMonth = (TextView)holder.getView(R.id.tv_month);
            // The leftmost (last) item shows the full "yyyy.M" label, while the others show only
            // the month after the dot, for example "3" from "2018.3".
            if (position == getItemCount()-1) {
                tvMonth.setText(dataBean.getMonth());
            } else {
                tvMonth.setText(dataBean.getMonth().split("\\.")[1]);
            }
        }
    }
}
