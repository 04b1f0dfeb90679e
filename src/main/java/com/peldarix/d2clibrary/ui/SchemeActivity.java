/*
 * Handles incoming deep links. onCreate reads the cuscPage and cuscParams query parameters from
 * the launch Intent's URI, and aouterPage maps the page name to a target Activity. cuscParams is
 * parsed as JSON into a WebParamBean, whose vin, phone and carType fill the target's extras and
 * the shared ApplicationProvider vin and vehicleType fields. The activation and mall pages get a
 * URL built from a base URL plus the token and UID read from PreferenceUtils. The activity calls
 * finish whether or not a page matched.
 */
package com.peldarix.d2clibrary.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.bean.WebParamBean;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.chargingrecord.CDDDActivity;
import com.peldarix.d2clibrary.modules.ecodriving.EcoDrivingActivity;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mycar.CarInfoActivity;
import com.peldarix.d2clibrary.modules.mycar.DczzActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.QueryFlowActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlSettingActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingPinActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.UpdateQuestionsConfirmActivity;
import com.peldarix.d2clibrary.modules.search.HomeSearchActivity;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.vehiclereport.VehicleReportActivity;
import com.peldarix.d2clibrary.modules.wifipws.VehicleWiFiActivity;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.wawi.android.roadmonitor.kotlin.utils.LogUtil;

import java.util.Date;

public class SchemeActivity  extends AppCompatActivity {

    //接收信息后转跳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A launch without a data URI starts nothing and just finishes.
        if (uri != null) {
            String cuscPage = uri.getQueryParameter("cuscPage");
            String cuscParams = uri.getQueryParameter("cuscParams");
            // A missing cuscPage becomes an empty string, so the equals calls in aouterPage never
            // run on null; an empty name matches no branch.
            aouterPage(cuscPage == null ? "" : cuscPage, cuscParams);
        }
        // Reached on every path, so this activity also closes when no page matched or there was no
        // URI.
        finish();
    }

    private void aouterPage(String cuscPage, String cuscParams) {
        Intent intent=null;

        // This default stays in place when parsing throws, because the assignment below never
        // completes.
        WebParamBean webParamBean = new WebParamBean();

        try {
            webParamBean = JSON.parseObject(cuscParams, WebParamBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // 无参数时 fastjson 返回 null
        if (webParamBean == null) {
            webParamBean = new WebParamBean();
        }

        // Both names open the same activation URL in WebViewActivity. The query carries the stored
        // token and UID, the bean's vin, and the phone reused as phone, userName and loginName.
        // City and location fields are fixed empty, and time is the current epoch milliseconds.
        if (cuscPage.equals("self_activation_h5")||cuscPage.equals("activate_status")){
            intent=new Intent(this, WebViewActivity.class);
            intent.putExtra("url",ApiConstants.getAppActivationUrl()+"?token="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")+"&vin="+webParamBean.getVin()+"&userid="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID")+"&cityCode=&lng=&lat=&phone="+webParamBean.getPhone()+"&brandCode=DS&userName="+webParamBean.getPhone()+"&loginName="+webParamBean.getPhone()+"&time="+ new Date().getTime());
        }else if (cuscPage.equals("mall_h5")){
            intent = new Intent(this, MallActivity.class);
            intent.putExtra("url", ApiConstants.getAppTmallUrl()+"?token="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")+"&vin="+webParamBean.getVin()+"&userid="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID")+"&cityCode=&lng=&lat=&phone="+webParamBean.getPhone()+"&brandCode=DS&userName="+webParamBean.getPhone()+"&loginName="+webParamBean.getPhone());
            intent.putExtra("vin",webParamBean.getVin());
        } else if (cuscPage.equals("mall_h5_order")) {
            intent = new Intent(this, MallActivity.class);
            intent.putExtra("url", ApiConstants.getAppTmallUrlOrder()+"?token="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("token")+"&vin="+webParamBean.getVin()+"&userid="+ PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID")+"&cityCode=&lng=&lat=&phone="+webParamBean.getPhone()+"&brandCode=DS&userName="+webParamBean.getPhone()+"&loginName="+webParamBean.getPhone()+"&time="+new Date().getTime()+"&from=viewOrder");
        } else if (cuscPage.equals(SchemeConst.CUSC_SCHEME_PAGE_SET_PIN)) {
            intent = new Intent(this, SettingPinActivity.class);
        } else if (cuscPage.equals(SchemeConst.CUSC_SCHEME_PAGE_MODIFY_SAFE_QUESTION)) {
            intent = new Intent(this, UpdateQuestionsConfirmActivity.class);
        } else if (cuscPage.equals(SchemeConst.CUSC_SCHEME_PAGE_UPDATE_CAR_INFO)) {
            intent = new Intent(this, CarInfoActivity.class);
        } else if (cuscPage.equals("EcoDriving")) {
            intent = new Intent(this, EcoDrivingActivity.class);
        } else if (cuscPage.equals("VehicleReport")) {
            intent = new Intent(this, VehicleReportActivity.class);
        } else if (cuscPage.equals("ChargingRecord")) {
            intent = new Intent(this, CDDDActivity.class);
        }else if (cuscPage.equals("CarTracking")) {
            intent = new Intent(this, DczzActivity.class);
        } else if (cuscPage.equals("VehicleWiFi")) {
            intent = new Intent(this, VehicleWiFiActivity.class);
        } else if (cuscPage.equals("QueryFlow")) {
            intent = new Intent(this, QueryFlowActivity.class);
        } else if (cuscPage.equals("TravelRecordMap")) {
            intent = new Intent(this, XcjlActivity2.class);
            LogUtil.i("test","vin"+webParamBean.getVin());
            // The empty-string prefix turns a null vin into the text "null" here.
            intent.putExtra("vin",""+webParamBean.getVin());
        } else if (cuscPage.equals("RemoteControl")) {
            intent = new Intent(this, RemoteControlSettingActivity.class);
        } else if (cuscPage.equals("ExploreFind")) {
            intent = new Intent(this, HomeSearchActivity.class);
        }
        else if (cuscPage.equals("HomePage")) {

        }
        // The global vin and vehicle type are written only when a page matched.
        if (intent!=null){
            ApplicationProvider.vin=webParamBean.getVin();
            // A null carType keeps the previously stored vehicleType.
            if (webParamBean.getCarType() != null) {
                ApplicationProvider.vehicleType = webParamBean.getCarType();
            }
            // Overwrites any vin extra set in the branches above, so every target receives the raw
            // bean value, which may be null.
            intent.putExtra("vin",webParamBean.getVin());
            startActivity(intent);
            finish();
        }
    }
}
