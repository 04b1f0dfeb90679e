package com.peldarix.d2clibrary.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.peldarix.d2clibrary.mycar.MyCar.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.carflow.CarFlowActivity;
import com.peldarix.d2clibrary.modules.cartrack.CarTrackActivity;
import com.peldarix.d2clibrary.modules.ecodriving.EcoDrivingActivity;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mycar.CarInfoActivity;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeFragment;
import com.peldarix.d2clibrary.modules.mycar.UserCenterActivity;
import com.peldarix.d2clibrary.modules.mycar.service.GetLocalInfoService;
import com.peldarix.d2clibrary.modules.queryflow.activity.QueryFlowActivity;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.vehiclereport.VehicleReportActivity;
import com.peldarix.d2clibrary.modules.wifipwd.CarWiFiActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.ui.WebViewActivity;
import com.peldarix.d2clibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The home screen: the activation check, and the love-car tab built from the home data. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // ClickUtils keeps the last tap in statics, timed by a clock that starts again each test.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", 0);
        standIn = BackendStandIn.start();
        Host.login(standIn);
    }

    @Test
    public void anActivatedCarShowsTheHomeScreenOnce() {
        DSSDKHomeActivity home = openHome(standIn);
        // The activation check is made with the car's vin.
        assertEquals(VIN, standIn.last("ds/index/getVhlStatus").param("vin"));
        // Counting the home fragments and getIndexData calls catches the screen being built twice
        // after the activation check.
        int homes = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            homes += f instanceof DSSDKHomeFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        assertEquals(1, standIn.calls().stream().filter(c -> c.path.equals("ds/index/getIndexData")).count());
        assertEquals(VIN, ApplicationProvider.vin);
        // the location service, for the city of the mall's links
        assertEquals(GetLocalInfoService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aCarNotActivatedOpensTheActivationPageAndCloses() {
        // rnrStatus "0" marks the car as not activated: the activation page opens, the home
        // finishes, and no fragment is ever added.
        home(standIn).addProperty("rnrStatus", "0");
        Intent intent = new Intent(ApplicationProvider.context, DSSDKHomeActivity.class).putExtra("vin", VIN);
        DSSDKHomeActivity home = open(DSSDKHomeActivity.class, intent);
        // The activation check completes asynchronously, so the test waits for the finish before
        // reading the started intent.
        Host.waitUntil(home::isFinishing);
        Intent page = next(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The URL ends with a time parameter whose value changes per run, so only the prefix is
        // compared.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/h5/activation?token=d2c-token-10086&vin=" + VIN
                + "&userid=10086&cityCode=&lng=&lat=&phone=10000000000&brandCode=DS&userName=10000000000"
                + "&loginName=10000000000&time="));
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anAtbCarShowsItsPlaceTilesAndMenusAndEachOpensItsScreen() {
        DSSDKHomeActivity home = openHome(standIn);
        assertEquals("爱车位置：湖北省武汉市江汉区解放大道688号", text(home, R.id.ds_tv_location));
        assertEquals(30.556, ApplicationProvider.getCarLatlng().latitude, 1e-9);
        assertEquals("总里程", text(home, R.id.title1));
        assertEquals("12850", text(home, R.id.value1));
        assertEquals("km", text(home, R.id.unit1));
        assertEquals("7.8", text(home, R.id.value4));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view4).getVisibility());
        assertEquals("驾驶行为", text(home, R.id.ds_dtv_driving));
        // For this car the title bar's service icon is hidden, and the fourth tile is visible.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ds_main_service_iv).getVisibility());
        assertEquals(List.of("r2", "r3", "r5", "r6"), codes(home, R.id.ds_rv_list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rc_layout).getVisibility());
        // The func menu keeps the codes in this order, f2 and f4 coming after f7, as the backend
        // data lists them.
        assertEquals(List.of("f1", "f3", "f5", "f6", "f7", "f2", "f4"), codes(home, R.id.ds_rv_list_func));
        // seven items, four a page: two page dots
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.ll_bans_dian)).getChildCount());

        home.findViewById(R.id.ds_dtv_flow).performClick();
        assertEquals(CarFlowActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.ds_dtv_track).performClick();
        assertEquals(XcjlActivity2.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.ds_dtv_condition).performClick();
        assertEquals(VehicleReportActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.ds_dtv_driving).performClick();
        Intent eco = next(home);
        assertEquals(EcoDrivingActivity.class.getName(), eco.getComponent().getClassName());
        assertEquals(VIN, eco.getStringExtra("vin"));

        int func = R.id.ds_rv_list_func;
        // tapMenu taps a func list item by position; the first tap opens the mall, whose URL
        // carries atbType=ATB for this car.
        tapMenu(home, func, 1);
        Intent mall = next(home);
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").startsWith("http://127.0.0.1:8080/h5/mall?token=d2c-token-10086&vin=" + VIN
                + "&userId=10086&cityCode="));
        assertTrue(mall.getStringExtra("url").contains("&atbType=ATB&"));
        tapMenu(home, func, 3);
        assertEquals(CarWiFiActivity.class.getName(), next(home).getComponent().getClassName());
        tapMenu(home, func, 4);
        assertEquals(CarTrackActivity.class.getName(), next(home).getComponent().getClassName());
        tapMenu(home, func, 5);
        assertEquals(CarInfoActivity.class.getName(), next(home).getComponent().getClassName());
        tapMenu(home, func, 6);
        Intent centre = next(home);
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(VIN, centre.getStringExtra("vin"));

        // the customer-service call: the dialer with the number, once the app may call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapMenu(home, func, 2);
        // The menu call shows a dialog with the hotline text; confirming opens the dialer with the
        // dashed number.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话至DS客服中心\n400-555-0100",
                ((TextView) call.findViewById(R.id.tv_dialog_content)).getText().toString());
        call.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent dial = next(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());

        // the car's place leads to the travel tab
        home.findViewById(R.id.rl_location).performClick();
        // Tapping a known place switches the visible frame from the love-car tab to the travel
        // tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dsTravelFrameLayout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.dsLoveCarFrameLayout).getVisibility());
    }

    @Test
    public void anotherCarHasItsOwnMenusAndTheOtaPage() {
        // A TBOX device type gives four r and four f codes, turns the driving tile into OTA and
        // shows the service icon.
        home(standIn).addProperty("vehicleDeviceType", "TBOX");
        DSSDKHomeActivity home = openHome(standIn);
        assertEquals(List.of("r1", "r2", "r3", "r4"), codes(home, R.id.ds_rv_list));
        assertEquals(List.of("f1", "f2", "f3", "f4"), codes(home, R.id.ds_rv_list_func));
        assertEquals("OTA升级", text(home, R.id.ds_dtv_driving));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ds_main_service_iv).getVisibility());

        home.findViewById(R.id.ds_dtv_flow).performClick();
        Intent flow = next(home);
        assertEquals(QueryFlowActivity.class.getName(), flow.getComponent().getClassName());
        // For TBOX the flow tile opens QueryFlowActivity instead of CarFlowActivity, passing
        // flowType "3" and the device type.
        assertEquals("3", flow.getStringExtra("flowType"));
        assertEquals("TBOX", flow.getStringExtra("vehicleDeviceType"));
        home.findViewById(R.id.ds_dtv_driving).performClick();
        Intent ota = next(home);
        assertEquals(MallActivity.class.getName(), ota.getComponent().getClassName());
        // The OTA page is opened in MallActivity with an appId=21 URL rather than in a screen of
        // its own.
        assertTrue(ota.getStringExtra("url").startsWith("http://127.0.0.1:8080/h5/ota?token=d2c-token-10086&vin=" + VIN
                + "&userId=10086&appId=21"));
    }

    @Test
    public void withoutRemoteServiceOnlyTheThreeInfoItemsShow() {
        home(standIn).addProperty("vehicleDeviceType", "TBOX");
        // rcServiceAble "3" drops f1, leaving the three info items, and hides the whole
        // remote-control block with GONE.
        home(standIn).addProperty("rcServiceAble", "3");
        DSSDKHomeActivity home = openHome(standIn);
        assertEquals(List.of("f2", "f3", "f4"), codes(home, R.id.ds_rv_list_func));
        assertEquals(View.GONE, home.findViewById(R.id.rc_layout).getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheNewDataAndACarWithoutAPlace() throws Exception {
        DSSDKHomeActivity home = openHome(standIn);
        // The data is changed only after opening, so the new mileage 12901 can appear only through
        // the refresh.
        home(standIn).getAsJsonArray("baseKV").get(0).getAsJsonObject().addProperty("value", "12901");
        standIn.data().add("carPosition", com.google.gson.JsonNull.INSTANCE);
        SwipeRefreshLayout layout = home.findViewById(R.id.srl_refresh);
        // Refreshing is switched on first, so the assertFalse below proves the refresh turned it
        // off again.
        layout.setRefreshing(true);
        refresh(home);
        assertFalse(layout.isRefreshing());
        assertEquals("12901", text(home, R.id.value1));
        assertEquals("未获取到车辆位置", text(home, R.id.ds_tv_location));
        // A null carPosition clears the stored position to null and shows the no-position text.
        assertEquals(null, ApplicationProvider.getCarLatlng());
        // no place: the row leads nowhere
        home.findViewById(R.id.rl_location).performClick();
        // With no position the location row does not switch tabs, so the love-car frame stays
        // visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dsLoveCarFrameLayout).getVisibility());
    }

    @Test
    public void theServiceCallOfTheTitleBarNeedsThePhonePermission() {
        home(standIn).addProperty("vehicleDeviceType", "TBOX");
        DSSDKHomeActivity home = openHome(standIn);
        // Cleared so that the null check below can only fail if the denied call started something.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ds_main_service_iv).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The title bar's dialog shows only the number 400-000-0000, unlike the menu call's longer
        // text.
        assertEquals("400-000-0000", ((TextView) call.findViewById(R.id.tv_dialog_content)).getText().toString());
        call.findViewById(R.id.tv_dialog_confirm).performClick();
        // Without CALL_PHONE the confirm only shows a toast and starts nothing.
        assertEquals("请开启拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(home));

        // Once the permission is granted, the same two taps open the dialer with the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.ds_main_service_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("tel:400-000-0000", next(home).getDataString());
    }
}
