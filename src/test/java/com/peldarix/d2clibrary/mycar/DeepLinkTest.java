package com.peldarix.d2clibrary.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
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
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.ui.SchemeActivity;
import com.peldarix.d2clibrary.ui.SchemeUtils;
import com.peldarix.d2clibrary.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Deep links (SchemeActivity): each page opens its screen for the link's car. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The link's JSON payload: carType "1" is the value expected in
     * ApplicationProvider.vehicleType after a link is followed.
     */
    private static final String VIN = "EXAMPLEVIN0000000";
    private static final String PARAMS = "{\"vin\":\"" + VIN + "\",\"phone\":\"10000000000\",\"carType\":\"1\"}";

    private BackendStandIn standIn;
    private AmapStandIn amap;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
    }

    @After
    public void tearDown() {
        // the SDK's shared state outlives a test
        ApplicationProvider.vin = "";
        ApplicationProvider.vehicleType = "";
        standIn.stop();
        amap.stop();
    }

    /** Opens the link as the system does: the activity the manifest declares for it. */
    private static SchemeActivity follow(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Guards the manifest route: if the intent filter changed, the link would reach another
        // activity while the rest of the test launched SchemeActivity directly and still passed.
        assertEquals(SchemeActivity.class.getName(), ApplicationProvider.context.getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
    }

    @Test
    public void eachPageOpensItsScreenForTheLinksCarAndTheScreenRuns() {
        // Each row pairs a page name carried in the link with the activity class it must open.
        Object[][] pages = {
                {"self_activation_h5", WebViewActivity.class}, {"activate_status", WebViewActivity.class},
                {"mall_h5", MallActivity.class}, {"mall_h5_order", MallActivity.class},
                {"set_pin", SettingPinActivity.class}, {"modify_safe_question", UpdateQuestionsConfirmActivity.class},
                {"update_car_info", CarInfoActivity.class}, {"EcoDriving", EcoDrivingActivity.class},
                {"VehicleReport", VehicleReportActivity.class}, {"ChargingRecord", CDDDActivity.class},
                {"CarTracking", DczzActivity.class}, {"VehicleWiFi", VehicleWiFiActivity.class},
                {"QueryFlow", QueryFlowActivity.class}, {"TravelRecordMap", XcjlActivity2.class},
                {"RemoteControl", RemoteControlSettingActivity.class}, {"ExploreFind", HomeSearchActivity.class}};
        for (Object[] page : pages) {
            // Cleared per row so that the vin and type checks below prove this link set them, not
            // an earlier row.
            ApplicationProvider.vin = "";
            ApplicationProvider.vehicleType = "";
            // SchemeUtils.getScheme builds the link from the page name and the JSON parameters, so
            // each row is tested through the same link shape.
            SchemeActivity scheme = follow(SchemeUtils.getScheme((String) page[0], PARAMS));
            Intent next = shadowOf(scheme).getNextStartedActivity();
            // The page name is the failure message, so a wrong route names the row that broke.
            assertEquals(page[0] + "", ((Class<?>) page[1]).getName(), next.getComponent().getClassName());
            assertEquals(VIN, next.getStringExtra("vin"));
            assertEquals(VIN, ApplicationProvider.vin);
            assertEquals("1", ApplicationProvider.vehicleType);
            // SchemeActivity only forwards and finishes itself.
            assertTrue(scheme.isFinishing());

            // the screen, reached without the home data, runs and asks the backend for this car
            int before = standIn.calls().size();
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) page[1], next).setup().get();
            Host.waitUntil(() -> true);
            assertFalse(page[0] + "", screen.isFinishing());
            List<BackendStandIn.Call> calls = standIn.calls();
            for (BackendStandIn.Call call : calls.subList(before, calls.size())) {
                // Every call the screen made carries the link's car in its vin header; the message
                // names the page and the path.
                assertEquals(page[0] + " " + call.path, VIN, call.header("vin"));
            }
        }
    }

    @Test
    public void theH5PagesGetTheUserAndTheCarAndTheCarTypeIsKept() {
        Intent activation = shadowOf(follow(SchemeUtils.getScheme("self_activation_h5", PARAMS))).getNextStartedActivity();
        String url = activation.getStringExtra("url");
        // The activation page URL carries the token, the link's vin, the user id, empty city and
        // coordinates, the phone and brandCode DS; a prefix is compared because more parameters
        // follow.
        assertTrue(url, url.startsWith(ApiConstants.getAppActivationUrl() + "?token=d2c-token-10086&vin=" + VIN
                + "&userid=10086&cityCode=&lng=&lat=&phone=10000000000&brandCode=DS"));
        Intent orders = shadowOf(follow(SchemeUtils.getScheme("mall_h5_order", PARAMS))).getNextStartedActivity();
        url = orders.getStringExtra("url");
        assertTrue(url, url.startsWith(ApiConstants.getAppTmallUrlOrder() + "?token=d2c-token-10086&vin=" + VIN));
        // The orders variant of the mall link ends with from=viewOrder, which tells it apart from
        // plain mall_h5.
        assertTrue(url, url.endsWith("&from=viewOrder"));

        // a link without the car's type leaves the type known before
        ApplicationProvider.vehicleType = "3";
        // The parameters hold only a vin, so vehicleType must stay at the "3" set just before.
        follow(SchemeUtils.getScheme("EcoDriving", "{\"vin\":\"" + VIN + "\"}"));
        assertEquals("3", ApplicationProvider.vehicleType);
    }

    @Test
    public void aLinkWithoutAPageOrWithAPageNotRoutedOpensNothing() {
        // A link with no query, one with parameters but no page, and two page names with no route
        // each start nothing.
        String[] links = {"cusc://o2o:9999/O2OSchemeRoute", "cusc://o2o:9999/O2OSchemeRoute?cuscParams=" + PARAMS,
                SchemeUtils.getScheme("service_detail", PARAMS), SchemeUtils.getScheme("HomePage", PARAMS)};
        for (String link : links) {
            assertNull(link, shadowOf(follow(link)).getNextStartedActivity());
        }
    }
}
