/*
 * Shows a vehicle's data-plan status: the ll_yinyue, ll_guangbo, llWifi and ll_map entries with
 * their end dates or remaining flow, plus a usage bar chart in a CharView. onCreate reads
 * vehicleDeviceType and calls initView, which wires the views and takes vin from the intent. Every
 * onResume asks the presenter to query flow for that vin. showListViewData turns a result into
 * labels and CharVO bars, and stores the remaining Wi-Fi and map flow in fields so later taps can
 * pass them to the detail screens. Detail screens start with request code 84, and a 0x54 result
 * from them opens the mall page, as the navigation button does.
 */
package com.peldarix.d2clibrary.modules.queryflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.AOilVO;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.CharVO;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.LlcxVO2;
import com.peldarix.d2clibrary.modules.queryflow.presenter.QueryFlowPerenter;
import com.peldarix.d2clibrary.modules.queryflow.weight.CharView;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 流量查询，音乐，广播，wifi
 */
public class QueryFlowActivity extends BaseActivity<QueryFlowPerenter> implements View.OnClickListener {
    private LinearLayout llBack, llWifi, ll_wsj,ll_yinyue,ll_guangbo, ll_map;
    private RelativeLayout rlTitle;
    private TextView tv_yinyue_time,tvYuleTime, tvWifiLl,tv_jiezhi,tv_map_ll;
    private ImageView navigationUserLayout;
    private CharView charView;
    private CharVO charVO;
    private AOilVO averageOilBean;
    /**
     * Reused for every result, so each chart build clears it first; otherwise bars from an earlier
     * onResume query would pile up.
     */
    private List<CharVO.Data> dataList = new ArrayList<CharVO.Data>();
    private  String vin="";
    /**
     * Remaining Wi-Fi flow passed to WifiDetailActivity as "ky". It stays "" until a result has a
     * non-empty value, and keeps its last value when a later result is empty.
     */
    private  String keyong="";
    /**
     * Same role as keyong, but for the map entry and MapDetailActivity.
     */
    private  String keyong_map="";
    private String vehicleDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. It is forwarded unchanged to the detail screens, and
        // string concatenation writes it into the mall URL as "null".
        vehicleDeviceType = getIntent().getStringExtra("vehicleDeviceType");
        initView();
    }
    private void initView()
    {
        rlTitle = findViewById(R.id.rl_title);
        llBack = findViewById(R.id.llBack);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        ll_wsj = findViewById(R.id.ll_wsj);

        ll_yinyue = findViewById(R.id.ll_yinyue);
        ll_guangbo = findViewById(R.id.ll_guangbo);
        llWifi = findViewById(R.id.ll_wifi);
        tv_yinyue_time = findViewById(R.id.tv_yinyue_time);
        tvYuleTime = findViewById(R.id.tv_yule_time);
        tvWifiLl = findViewById(R.id.tv_wifi_ll);
        tv_jiezhi = findViewById(R.id.tv_jiezhi);
        tv_map_ll=(TextView) findViewById(R.id.tv_map_ll);
        ll_map = (LinearLayout)findViewById(R.id.ll_map);
        charView = findViewById(R.id.charview);
        llBack.setOnClickListener(this);


        navigationUserLayout.setOnClickListener(this);
        ll_yinyue.setOnClickListener(this);
        ll_guangbo.setOnClickListener(this);
        llWifi.setOnClickListener(this);
        ll_map.setOnClickListener(this);

        // Flow type "3" shows the map entry instead of Wi-Fi, and "4" does the reverse. Any other
        // value, or none (a deep link), leaves the layout defaults.
        if ("3".equals(getIntent().getStringExtra("flowType")))
        {
            llWifi.setVisibility(View.GONE);
            ll_map.setVisibility(View.VISIBLE);
        }else if ("4".equals(getIntent().getStringExtra("flowType")))
        {
            llWifi.setVisibility(View.VISIBLE);
            ll_map.setVisibility(View.GONE);
        }
        // Read after the views are wired. It may be null, and onResume sends it to the presenter
        // as is.
        vin = getIntent().getStringExtra("vin");
    }
    @Override
    protected boolean getNeedSetDarkStatusText() {
        return true;
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected QueryFlowPerenter newPresenter() {
        return new QueryFlowPerenter();
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start, so coming back from a detail screen
        // fetches the flow data again.
        getP().queryFlow(vin);
    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_queryflow;
    }

    @Override
    protected void initPageData() {

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llBack) {
            finish();
        } else if (v.getId() == R.id.navigation_user_layout) {
            Intent intent=new Intent(this, MallActivity.class);
            // The query string carries the stored token, vin, user and city, coordinates, the
            // stored phone (used for phone, userName and loginName), a fixed brandCode and
            // vehicleDeviceType as atbType. Values are concatenated without encoding.
            intent.putExtra("url", ApiConstants.getAppTmallUrl()+"?token="+  PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")+ "&vin="+vin + "&userId="+ApplicationProvider.userId + "&cityCode="+ApplicationProvider.cityCode + "&lng="+ApplicationProvider.longitude
                    + "&lat="+ApplicationProvider.latitude + "&phone="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone")+"&brandCode=DS"
                    + "&userName="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&atbType="+vehicleDeviceType +"&loginName="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone"));
            intent.putExtra("vin",vin);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_yinyue) {
            Intent intent = new Intent(QueryFlowActivity.this, YinYueDetailActivity.class);
            intent.putExtra("vin",vin);
            intent.putExtra("vehicleDeviceType",vehicleDeviceType);
            // Request code 84 is the 0x54 that onActivityResult checks, so a matching result from
            // any detail screen leads to the mall page.
            startActivityForResult(intent,84);
        }else if (v.getId() == R.id.ll_guangbo) {
            Intent intent = new Intent(QueryFlowActivity.this, YuleDetailActivity.class);
            intent.putExtra("vin",vin);
            intent.putExtra("vehicleDeviceType",vehicleDeviceType);
            startActivityForResult(intent,84);
        }else if (v.getId() == R.id.ll_wifi) {
            Intent intent = new Intent(QueryFlowActivity.this, WifiDetailActivity.class);
            intent.putExtra("vin",vin);
            // Sends "" if no result has supplied a remaining Wi-Fi value yet.
            intent.putExtra("ky",keyong);
            intent.putExtra("vehicleDeviceType",vehicleDeviceType);
            startActivityForResult(intent,84);
        }else if (v.getId()==R.id.ll_map)
        {
            Intent intent = new Intent(QueryFlowActivity.this, MapDetailActivity.class);
            intent.putExtra("vin",vin);
            intent.putExtra("ky",keyong_map);
            intent.putExtra("vehicleDeviceType",vehicleDeviceType);
            startActivityForResult(intent,84);
        }
    }
    public void showListViewData(LlcxVO2.ResultBean data) {
        // A null result shows the ll_wsj placeholder instead of updating labels or the chart.
        if (data != null&&!data.equals("")){
        ll_wsj.setVisibility(View.GONE);
            Log.i("test","data.getMusicFlag(): "+data.getMusicFlag());
        // An empty or missing flag leaves the music entry's visibility unchanged. Only "1" shows
        // it, and any other value hides it.
        if (!Kits.Empty.check(data.getMusicFlag())) {
            if (data.getMusicFlag().equals("1")){
                ll_yinyue.setVisibility(View.VISIBLE);
            }else {
                ll_yinyue.setVisibility(View.GONE);
            }
        }
        if (data.getApn1MusicEndDate()!=null&&!data.getApn1MusicEndDate().equals(""))
        {
            String ymTime = data.getApn1MusicEndDate();
            tv_yinyue_time.setText(ymTime);
        }else {
            tv_yinyue_time.setText("");
        }
        if (data.getApn1EndDate()!=null&&!data.getApn1EndDate().equals(""))
        {
            String yeTime = data.getApn1EndDate();
            tvYuleTime.setText(yeTime);
        }else {
            tvYuleTime.setText("");
        }
        // When the value is empty, the label shows a zero default but keyong keeps whatever it
        // held before.
        if (data.getApn2TotalRemainFlow()!=null&&!data.getApn2TotalRemainFlow().equals("")) {
            keyong =data.getApn2TotalRemainFlow();
            tvWifiLl.setText(data.getApn2TotalRemainFlow()+"可用流量");
        }else {
            tvWifiLl.setText("0.0G"+"可用流量");
        }
        if (data.getMapTotalRemainFlow()!=null&&!data.getMapTotalRemainFlow().equals(""))
        {
            keyong_map=data.getMapTotalRemainFlow();
            tv_map_ll.setText("可用流量"+data.getMapTotalRemainFlow());
        }else
        {
            tv_map_ll.setText("可用流量0.0G");
        }

        charVO = new CharVO();
        averageOilBean = new AOilVO();

        // Each key except "endDate" is one month's usage. "endDate" holds the end of the
        // statistics period.
        Map<String, Object> mapDtailData = data.getMapDetailData();
        if (mapDtailData!=null&&!mapDtailData.isEmpty()){
        int i=0;
        float maxValue = 0;
        List<Map<String, Object>> temp=new ArrayList<>();
        // i counts every entry, endDate included. temp keeps each entry as a single-entry map in
        // the map's iteration order so the loops below can index them.
        for (Map.Entry<String, Object> entry : mapDtailData.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

            // The result is discarded, but the call still requires every key to be at least 7
            // characters; a shorter key throws StringIndexOutOfBoundsException.
            entry.getKey().substring(5, 7);
            i = i + 1;
            Map<String, Object> 换月 =new HashMap<>();
                        换月.put(entry.getKey(),entry.getValue());
                        temp.add(换月);
            if (entry.getKey().equals("endDate"))
            {
                String yhTime =String.valueOf(entry.getValue());
                // Only a 10-character value in the form yyyy-MM-dd is reformatted. Characters 0–4,
                // 5–7 and 8–10 become the year, month and day around 年, 月 and 日. Any other length
                // shows "-".
                if (yhTime.length()==10){
                    String yh_time=yhTime.substring(0, 4) + "年" + yhTime.substring(5, 7) + "月" +yhTime.substring(8, 10)  + "日；";
                    tv_jiezhi.setText("*月使用量统计截止时间为"+yh_time);
                }else {
                    tv_jiezhi.setText("*月使用量统计截止时间为"+"-");
                }
            }else {
                // Month values must parse as floats, or NumberFormatException stops the whole
                // render. maxValue stays in the raw unit and is scaled by 1024 later.
                float iValue = Float.parseFloat(entry.getValue().toString());
                if (maxValue < iValue) {
                    maxValue = iValue;
                }
            }
        }
            int j=0;
            // With one endDate entry, k is the number of month entries. The chart expects six of
            // them.
            int k=i-1;
            if (k==6){
                dataList.clear();
                float idata=0;
                // Takes the first i-1 entries in iteration order, so it relies on endDate being
                // iterated last. idata is declared outside the loop and keeps the previous value
                // for an entry whose only key is endDate.
                while(j<i-1)
                {
                    String temp3=null;
                    CharVO.Data t_data = new CharVO.Data();
                    // i-2 is the index of the last month bar. For 6 months plus endDate, i is 7
                    // and the current item is 5.
                    charVO.setCurrentItem(i - 2);//设置重绘焦点
                    t_data.setMile("");
                    for (Map.Entry<String, Object> e:temp.get(j).entrySet()) {
                        if (!e.getKey().equals("endDate"))
                        {
                            idata = Float.parseFloat(temp.get(j).get(e.getKey()).toString());
                            temp3=e.getKey();
                            // Characters 5–7 of the key are used as the month label. For "12" the
                            // full key is shown instead.
                            String tempstr =temp3.substring(5,7);
                            if(tempstr.equals("12")){
                                t_data.setMonth(temp3);
                            }else{
                                t_data.setMonth(tempstr);
                            }
                        }

                    }
                    // Locale.US fixes '.' as the decimal separator, and grouping size 0 turns off
                    // grouping separators, so Float.parseFloat can read the formatted text back.
                    // FLOOR with one fraction digit truncates: 1600/1024 = 1.5625 becomes "1.5".
                    DecimalFormat maxDF = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    maxDF.setMaximumFractionDigits(1);
                    maxDF.setGroupingSize(0);
                    maxDF.setRoundingMode(RoundingMode.FLOOR);
                    String maxStr = maxDF.format((float) maxValue / 1024);
                    float maxNum = Float.parseFloat(maxStr);
                    DecimalFormat sumDF = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    sumDF.setMaximumFractionDigits(1);
                    sumDF.setGroupingSize(0);
                    sumDF.setRoundingMode(RoundingMode.FLOOR);
                    String sumStr = sumDF.format((float) idata / 1024);
                    float sumNum = Float.parseFloat(sumStr);
                    // A bar equal to the maximum gets height 85, and a zero bar gets a stub of 1.
                    // Others scale to 85 × sum/max: max 3072 gives "3", idata 1536 gives "1.5",
                    // and the height is 1.5/3 × 85 = 42.5.
                    if (maxStr.equals(sumStr)) {
                        if (sumStr.equals("0.0")||sumStr.equals("0")){
                            t_data.setData(1);
                        }else {
                            t_data.setData(85);
                        }
                        t_data.setPrecentage("" + sumStr);
                    } else {
                        if (sumStr.equals("0.0")||sumStr.equals("0")){
                            t_data.setData(1);
                            t_data.setPrecentage("" + sumStr);
                        }else {
                            // maxNum cannot be zero here: a non-zero floored sum never exceeds the
                            // floored maximum, and if the maximum floors to zero, the sum does too
                            // and the branches above handle it.
                            t_data.setData((float) ((sumNum / maxNum) * 0.85 * 100));
                        }
                        t_data.setPrecentage("" + sumStr);
                    }
                    dataList.add(t_data);
                    j++;

                }
            }else {
                // Same bar building as above, used when there are not exactly six months.
                // Placeholders are then appended below.
                dataList.clear();
                float idata=0;
                while(j<i-1)
                {
                    String temp3=null;
                    CharVO.Data t_data = new CharVO.Data();
                    charVO.setCurrentItem(i - 2);//设置重绘焦点
                    t_data.setMile("");
                    for (Map.Entry<String, Object> e:temp.get(j).entrySet()) {
                        if (!e.getKey().equals("endDate"))
                        {
                            idata = Float.parseFloat(temp.get(j).get(e.getKey()).toString());
                            temp3=e.getKey();
                            String tempstr =temp3.substring(5,7);
                            if(tempstr.equals("12")){
                                t_data.setMonth(temp3);
                            }else{
                                t_data.setMonth(tempstr);
                            }
                        }

                    }
                    DecimalFormat maxDF = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    maxDF.setMaximumFractionDigits(1);
                    maxDF.setGroupingSize(0);
                    maxDF.setRoundingMode(RoundingMode.FLOOR);
                    String maxStr = maxDF.format((float) maxValue / 1024);
                    float maxNum = Float.parseFloat(maxStr);
                    DecimalFormat sumDF = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    sumDF.setMaximumFractionDigits(1);
                    sumDF.setGroupingSize(0);
                    sumDF.setRoundingMode(RoundingMode.FLOOR);
                    String sumStr = sumDF.format((float) idata / 1024);
                    float sumNum = Float.parseFloat(sumStr);
                    if (maxStr.equals(sumStr)) {
                        if (sumStr.equals("0.0")||sumStr.equals("0")){
                            t_data.setData(1);
                        }else {
                            t_data.setData(85);
                        }
                        t_data.setPrecentage("" + sumStr);
                    } else {
                        if (sumStr.equals("0.0")||sumStr.equals("0")){
                            t_data.setData(1);
                        }else {
                            t_data.setData((float) ((sumNum / maxNum) * 0.85 * 100));
                        }
                        t_data.setPrecentage("" + sumStr);
                    }
                    dataList.add(t_data);
                    j++;

                }
                // Pads the chart with 6-k empty bars. Four months gives two placeholders. With
                // more than six months nothing is added, and the chart gets more than six bars.
                for (int m=0;m<6-k;m++)
                {
                    CharVO.Data t_data = new CharVO.Data();
                    t_data.setMile("");
                    t_data.setMonth("");
                    t_data.setData(1);
                    t_data.setPrecentage("" + 0.0);
                    dataList.add(t_data);
                }

            }
            // Hands the rebuilt list to the CharView. averageOilBean gets fixed values but is not
            // passed to the chart here.
            charVO.setNeedReDraw(false);
            charVO.setDataList(dataList);
            averageOilBean.setPercentage("10%");
            averageOilBean.setOilNum("20");
            averageOilBean.setProgress(-1);
            charView.setIntegerList(charVO);
        }else {
            // No monthly detail: six empty stub bars with the last one focused. tv_jiezhi keeps
            // its earlier text.
            dataList.clear();
            for (int h = 0; h < 6; h++) {
                CharVO.Data t_data = new CharVO.Data();
                charVO.setCurrentItem(5);//设置重绘焦点
                t_data.setMile("");
                t_data.setMonth("");
                t_data.setData(1);
                t_data.setPrecentage("" + 0.0);
                dataList.add(t_data);
            }
            charVO.setNeedReDraw(false);
            charVO.setDataList(dataList);
            averageOilBean.setPercentage("10%");
            averageOilBean.setOilNum("20");
            averageOilBean.setProgress(-1);
            charView.setIntegerList(charVO);
        }
    }else {
            // The ll_wsj placeholder becomes visible only on this path, and any earlier labels and
            // chart are left as they were.
            ll_wsj.setVisibility(View.VISIBLE);
            com.peldarix.d2clibrary.utils.T.showToastSafe("暂无数据");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 0x54. The request code matches the 84 used for every detail screen,
        // and this opens the same mall URL as the navigation button.
        if (resultCode==0x54&&requestCode==0x54) {
            Intent intent=new Intent(this, MallActivity.class);
            intent.putExtra("url", ApiConstants.getAppTmallUrl()+"?token="+  PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")+ "&vin="+vin + "&userId="+ApplicationProvider.userId + "&cityCode="+ApplicationProvider.cityCode + "&lng="+ApplicationProvider.longitude
                    + "&lat="+ApplicationProvider.latitude + "&phone="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone")+"&brandCode=DS"
                    + "&userName="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone") + "&atbType="+vehicleDeviceType +"&loginName="+PreferenceUtils.getInstance(ApplicationProvider.context).getString("phone"));
            intent.putExtra("vin",vin);
            startActivity(intent);
        }
    }

}
