/*
 * Drives the SDK's car screens in Robolectric against BackendStandIn, whose data a test may edit
 * before opening a screen and whose recorded calls it checks afterwards. setUp logs the backend's
 * user in and sets the static ApplicationProvider flags for an ATB car with a running contract,
 * which the expired-contract tests flip after it. start opens a screen with the test VIN; pass
 * moves the main looper's clock for the screens' own delays, while Host.waitUntil covers answers
 * from the network. The other helpers read texts, find a visible text in any window, press a
 * dialog's confirm button and read the latest toast.
 */
package com.peldarix.d2clibrary.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.ServiceSettings;
import com.google.gson.JsonArray;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.carflow.CarFlowActivity;
import com.peldarix.d2clibrary.modules.cartrack.CarTrackActivity;
import com.peldarix.d2clibrary.modules.chargingrecord.CDDDActivity;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;
import com.peldarix.d2clibrary.modules.vehiclereport.VehicleReportActivity;
import com.peldarix.d2clibrary.modules.wifipwd.CarWiFiActivity;
import com.peldarix.d2clibrary.modules.wifipws.VehicleWiFiActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The car screens, each started as the SDK starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    /**
     * Every screen opened by start gets this VIN, and assertMall and the backend's recorded
     * parameters are compared with it.
     */
    static final String VIN = "EXAMPLEVIN0000000";

    BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // what the home data sets for an ATB car with a running contract
        ApplicationProvider.vehicleDeviceType = "ATB";
        // These are static fields, so each test begins from this state and an expired-contract
        // test sets the flag after setUp.
        ApplicationProvider.contractExpiredFlag = false;
        // the host app's part before AMap's search is used
        ServiceSettings.updatePrivacyShow(ApplicationProvider.context, true, true);
        ServiceSettings.updatePrivacyAgree(ApplicationProvider.context, true);
        // the SDK's double-tap guard keeps the last tap in static state, which outlives a test
        // while the test clock starts over: a tap on another view starts it afresh
        ClickUtils.isFastDoubleClick(0);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * setup runs the screen to the resumed, visible state with the VIN extra; answers to the
     * requests it starts may not be in yet when it returns.
     */
    static <T extends Activity> T start(Class<T> screen) {
        Intent intent = new Intent(ApplicationProvider.context, screen).putExtra("vin", VIN);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due in that time, so delayed
     * posts and timers run without real waiting.
     */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * with it is under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible TextView with this text in any window shown (activities, dialogs, popups). */
    static TextView shown(String text) {
        // WindowManagerGlobal holds every window root the app has added, so dialogs and popups are
        // searched as well as activities; a root that is not shown is skipped whole, and the first
        // match in root order wins.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            TextView found = root.isShown() ? find(root, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // A view that is not visible hides its whole subtree, so nothing beneath it can match; the
        // search is depth-first and compares the whole text.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void confirmDialog() {
        // Acts on the most recent dialog any screen has shown, so it must come right after the
        // dialog the test means; tv_mess_done is the message dialog's confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_mess_done).performClick();
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null" instead of a null reference,
        // so equals on the result never throws.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // 1. vehicle health report

    @Test
    public void healthReportShowsTheLevelAndTheListsAndOpensTheFaultsOfASystem() {
        VehicleReportActivity activity = start(VehicleReportActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        Host.waitUntil(() -> list.getCount() > 0);
        // Each expected row is the name text, a space and the state text; the lighting row's two
        // spaces mean one of its texts carries a space of its own.
        String[] rows = {"发动机/变速箱系统 异常", "制动/转向系统 正常", "安全气囊系统 正常", "灯光系统  异常",
                "电器系统 正常", "胎压系统 正常", "距下次保养还有30天 正常", "距下次保养还有1500公里 异常"};
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], text(row, R.id.tv_ckbg_name) + " " + text(row, R.id.tv_ckbg_state));
        }
        // The score panel and the warning only appear after a delay, which 3000 ms of looper time
        // passes.
        pass(3000);
        assertTrue(activity.findViewById(R.id.ll_jingbao).isShown());
        assertEquals("72分", text(activity.getWindow().getDecorView(), R.id.tv_jingbao));
        assertTrue(list.isShown());
        // the yellow warning comes first and holds the list until it is closed
        assertTrue(shown("黄色预警提示") != null);
        // The close control is the parent view of the 关闭 text, so the click goes to that parent;
        // the list is checked again after 600 ms of looper time.
        assertFalse(list.isEnabled());
        ((View) shown("关闭").getParent()).performClick();
        pass(600);
        assertTrue(list.isEnabled());

        // Row 0 is the engine/gearbox system marked 异常, so tapping it opens its faults: two fault
        // names, a count and the system name.
        list.performItemClick(null, 0, 0);
        assertTrue(shown("发动机排放故障") != null);
        assertTrue(shown("右后转向灯故障") != null);
        assertTrue(shown("3次") != null);
        assertTrue(shown("发动机/变速箱系统") != null);
    }

    @Test
    public void aScoreOnlyReportShowsTheScoreWithoutAWarningAndAFaultlessRowOpensNothing() {
        // A blank advise makes the report score-only: the score shows in tv_number instead of the
        // warning panel and no warning appears; row 1 is 正常, so tapping it opens no fault details.
        standIn.data().getAsJsonObject("healthReport").addProperty("advise", "");
        VehicleReportActivity activity = start(VehicleReportActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        Host.waitUntil(() -> list.getCount() > 0);
        pass(3000);
        assertTrue(activity.findViewById(R.id.tv_number).isShown());
        assertEquals("72分", text(activity.getWindow().getDecorView(), R.id.tv_number));
        assertFalse(activity.findViewById(R.id.ll_jingbao).isShown());
        assertNull(shown("黄色预警提示"));
        assertTrue(list.isEnabled());
        list.performItemClick(null, 1, 1);
        assertNull(shown("故障详情"));
    }

    @Test
    public void aReportScreenGoneBeforeItsWarningShowsNoWarning() {
        ActivityController<VehicleReportActivity> screen = Robolectric.buildActivity(VehicleReportActivity.class,
                new Intent(ApplicationProvider.context, VehicleReportActivity.class).putExtra("vin", VIN)).setup();
        ListView list = screen.get().findViewById(R.id.lv);
        Host.waitUntil(() -> list.getCount() > 0);
        // as a turn of the phone takes it down, without finishing it
        screen.pause().stop().destroy();
        // The warning that would fall due within these 3000 ms must not appear in any window once
        // the screen is destroyed.
        pass(3000);
        assertNull(shown("黄色预警提示"));
    }

    @Test
    public void anExpiredAtbContractAsksToRenewWhileTheReportStillLoads() {
        ApplicationProvider.contractExpiredFlag = true;
        VehicleReportActivity activity = start(VehicleReportActivity.class);
        // The renewal dialog is already up when setup returns and shows only its confirm button,
        // while the report request still runs and fills the list behind it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("服务已到期，请前往商城续费", text(dialog.getWindow().getDecorView(), R.id.tv_mess_text));
        assertEquals("好的", text(dialog.getWindow().getDecorView(), R.id.tv_mess_done));
        assertFalse(dialog.findViewById(R.id.tv_mess_none).isShown());
        ListView list = activity.findViewById(R.id.lv);
        Host.waitUntil(() -> list.getCount() > 0);
    }

    // 2. charging records

    @Test
    public void chargingRecordsPageUntilTheLastPageAndRefresh() {
        CDDDActivity activity = start(CDDDActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first page holds 10 records.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        pass(100);
        View first = list.getLayoutManager().findViewByPosition(0);
        // The first row shows the start time, the duration and the start charge, and its second
        // progress bar stands at 80.
        assertEquals("2024-05-20 20:10", text(first, R.id.tv_cdsj));
        assertEquals("1小时0分钟", text(first, R.id.tv_time));
        assertEquals("开始电量:15%", text(first, R.id.tv_start_dl));
        assertEquals(80, ((ProgressBar) first.findViewById(R.id.progress2)).getProgress());

        // Scrolling far past the end asks for the next page: pageNo 2 brings 3 more records, 10 +
        // 3 = 13; scrolling to the end again asks for page 3.
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("2", standIn.last("charge/get-records").param("pageNo"));
        pass(100);
        list.scrollBy(0, 100000);
        assertEquals("2024-05-08 20:22", text(list.getLayoutManager().findViewByPosition(12), R.id.tv_cdsj));
        // the third page is empty: the last one, nothing more is asked
        Host.waitUntil(() -> "3".equals(standIn.last("charge/get-records").param("pageNo")));
        pass(100);
        // The call count taken here must not grow when the list is scrolled up and back to the
        // end, and the row count stays 13.
        int calls = standIn.calls().size();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        pass(500);
        assertEquals(calls, standIn.calls().size());
        assertEquals(13, list.getAdapter().getItemCount());

        // Refreshing starts over at pageNo 1 and replaces the 13 rows with the first page's 10.
        activity.onRefresh();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1", standIn.last("charge/get-records").param("pageNo"));
    }

    @Test
    public void noChargingRecordsShowTheEmptyState() {
        // An empty chargingRecords array gives an empty first page, so the screen shows ll_wsj and
        // hides the list and ll_wenzi.
        standIn.data().add("chargingRecords", new JsonArray());
        CDDDActivity activity = start(CDDDActivity.class);
        Host.waitUntil(() -> activity.findViewById(R.id.ll_wsj).isShown());
        assertFalse(activity.findViewById(R.id.srl_list).isShown());
        assertFalse(activity.findViewById(R.id.ll_wenzi).isShown());
    }

    // 3. car data flow

    @Test
    public void carFlowShowsTheSimUsageAndItsBarsAndOpensTheMall() {
        CarFlowActivity activity = start(CarFlowActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The figures are shown with two decimals and an M suffix.
        Host.waitUntil(() -> text(screen, R.id.tv_car_flow_surplus).equals("1536.50M"));
        assertEquals("3072.00M", text(screen, R.id.tv_car_flow_total));
        assertEquals("615.50M", text(screen, R.id.tv_car_flow_music));
        assertEquals("120.25M", text(screen, R.id.tv_car_flow_radio));
        assertEquals("300.00M", text(screen, R.id.tv_car_flow_base));
        assertEquals("499.75M", text(screen, R.id.tv_car_flow_wifi));
        RecyclerView bars = activity.findViewById(R.id.recyclerView);
        pass(100);
        // Five monthly bars: the first is labelled with the bare month number, the fifth with year
        // and month.
        assertEquals(5, bars.getAdapter().getItemCount());
        View january = bars.getLayoutManager().findViewByPosition(0);
        View may = bars.getLayoutManager().findViewByPosition(4);
        assertEquals("1", text(january, R.id.tv_month));
        assertEquals("210.5", text(january, R.id.tv_nums));
        assertEquals("2024.5", text(may, R.id.tv_month));
        assertEquals("422.8", text(may, R.id.tv_nums));
        // May's bar gets the full 130 dp and January's is scaled against May's 422.8 and truncated
        // to int: at a density of 1, (int)(130 × 210.5 / 422.8) = 64 px.
        int full = DensityUtils.dipTopx(activity, 130);
        assertEquals(full, may.findViewById(R.id.tv_height).getLayoutParams().height);
        assertEquals((int) (full * 210.5 / 422.8), january.findViewById(R.id.tv_height).getLayoutParams().height);
        // With the plan still running no dialog appears, and the buy button opens the mall.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tv_car_flow_done).performClick();
        assertMall(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The expected url joins the login token, the VIN, the user id, the city and position held in
     * ApplicationProvider, the phone and login names, brand DS and the ATB type set in setUp, in
     * exactly this order, so any change of order or name fails it.
     */
    static void assertMall(Intent intent) {
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIN, intent.getStringExtra("vin"));
        assertEquals(ApiConstants.getAppTmallUrl() + "?token=d2c-token-10086&vin=" + VIN + "&userId=10086&cityCode="
                + ApplicationProvider.cityCode + "&lng=" + ApplicationProvider.longitude + "&lat=" + ApplicationProvider.latitude
                + "&phone=10000000000&brandCode=DS&userName=10000000000&atbType=ATB&loginName=10000000000",
                intent.getStringExtra("url"));
    }

    @Test
    public void aUsedUpPlanSendsTheUserToTheMall() {
        // A thresholdVal of stop means the plan is used up: a dialog asks to buy, and confirming
        // it opens the mall with the same extras.
        standIn.data().getAsJsonObject("carFlow").addProperty("thresholdVal", "stop");
        CarFlowActivity activity = start(CarFlowActivity.class);
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("车载流量包内流量已用完，\n请尽快购买",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_mess_text));
        confirmDialog();
        assertMall(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anExpiredContractAsksToBuyWhateverThePlanSays() {
        // An expired contract wins over the used-up plan: its own text shows, the tv_mess_none
        // button closes it without opening anything, and no second dialog is ever shown.
        ApplicationProvider.contractExpiredFlag = true;
        standIn.data().getAsJsonObject("carFlow").addProperty("thresholdVal", "stop");
        CarFlowActivity activity = start(CarFlowActivity.class);
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("车载流量服务期已截止，\n请尽快购买", text(dialog.getWindow().getDecorView(), R.id.tv_mess_text));
        dialog.findViewById(R.id.tv_mess_none).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // 4. car Wi-Fi password

    @Test
    public void carWifiShowsItsNameAndPasswordAndChangesThePassword() {
        CarWiFiActivity activity = start(CarWiFiActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The name text carries a WIFI： prefix with a full-width colon, while the password field
        // holds the password alone.
        Host.waitUntil(() -> text(screen, R.id.tv_car_wifi_name).equals("WIFI：DS-EXAMPLE"));
        EditText password = activity.findViewById(R.id.et_car_wifi_pass);
        assertEquals("A1B2C3D4", password.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_car_wifi_done).isEnabled());

        password.setText("Z9Y8X7W6");
        pass(1000);
        activity.findViewById(R.id.tv_car_wifi_done).performClick();
        Host.waitUntil(() -> toast().equals("修改密码成功"));
        // After a successful change the button counts down from 60 s and stays disabled, and the
        // request carried the SSID the screen loaded.
        assertEquals("修改密码（60s）", text(screen, R.id.tv_car_wifi_done));
        assertFalse(activity.findViewById(R.id.tv_car_wifi_done).isEnabled());
        assertEquals("DS-EXAMPLE", standIn.last("change/wifi-password-service").param("wifiSsid"));

        // A second screen reads the changed password back from the backend, so the change was
        // stored there.
        CarWiFiActivity again = start(CarWiFiActivity.class);
        EditText served = again.findViewById(R.id.et_car_wifi_pass);
        Host.waitUntil(() -> served.getText().toString().equals("Z9Y8X7W6"));
    }

    @Test
    public void carWifiRefusesAnInvalidPasswordAndAnInactiveWifi() {
        CarWiFiActivity activity = start(CarWiFiActivity.class);
        EditText password = activity.findViewById(R.id.et_car_wifi_pass);
        Host.waitUntil(() -> password.length() > 0);
        View done = activity.findViewById(R.id.tv_car_wifi_done);
        password.setText("  ");
        done.performClick();
        assertEquals("请输入密码", toast());
        for (String invalid : new String[]{"A1B2C3D", "A1B2C3DI", "a1b2c3d4"}) {
            password.setText(invalid);
            pass(1000);
            done.performClick();
            assertEquals("密码只能包含数字、大写字母（除I、O）的八位字符", toast());
        }
        pass(100);
        assertNull(standIn.last("change/wifi-password-service"));

        // With actived set to 0 the name still shows, but the password stays empty and the button
        // disabled.
        standIn.data().getAsJsonObject("carWifi").addProperty("actived", "0");
        CarWiFiActivity inactive = start(CarWiFiActivity.class);
        Host.waitUntil(() -> text(inactive.getWindow().getDecorView(), R.id.tv_car_wifi_name).equals("WIFI：DS-EXAMPLE"));
        assertFalse(inactive.findViewById(R.id.tv_car_wifi_done).isEnabled());
        assertEquals("", ((EditText) inactive.findViewById(R.id.et_car_wifi_pass)).getText().toString());
    }

    // 5. vehicle Wi-Fi

    @Test
    public void vehicleWifiShowsItsNameAndSavesANewPassword() {
        VehicleWiFiActivity activity = start(VehicleWiFiActivity.class);
        Host.waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tvWiFiName).equals("WIFI:DS-EXAMPLE"));
        EditText password = activity.findViewById(R.id.etPsw);
        EditText again = activity.findViewById(R.id.etRePsw);
        // After a successful save both fields are cleared and the backend's data holds the new
        // password.
        password.setText("K7M8N9P2");
        again.setText("K7M8N9P2");
        pass(1000);
        activity.findViewById(R.id.tvConfirm).performClick();
        Host.waitUntil(() -> toast().equals("密码设置成功"));
        assertEquals("K7M8N9P2", standIn.data().getAsJsonObject("carWifi").get("wifiPassword").getAsString());
        assertEquals("", password.getText().toString());
        assertEquals("", again.getText().toString());
    }

    @Test
    public void vehicleWifiChecksBothEntriesAndKeepsNothingTheCarRefused() {
        VehicleWiFiActivity activity = start(VehicleWiFiActivity.class);
        Host.waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tvWiFiName).equals("WIFI:DS-EXAMPLE"));
        EditText password = activity.findViewById(R.id.etPsw);
        EditText again = activity.findViewById(R.id.etRePsw);
        View confirm = activity.findViewById(R.id.tvConfirm);
        // The checks come in this order: empty first entry, empty second entry, entries that
        // differ, then the format, which the O in K7M8N9PO breaks.
        confirm.performClick();
        assertEquals("请输入新密码", toast());
        password.setText("K7M8N9P2");
        confirm.performClick();
        assertEquals("请再次输入新密码", toast());
        again.setText("K7M8N9P3");
        confirm.performClick();
        assertEquals("两次输入的密码不一致", toast());
        password.setText("K7M8N9PO");
        again.setText("K7M8N9PO");
        pass(1000);
        confirm.performClick();
        assertEquals("密码必须由8位的数字或大写字母（不含I、O）组成", toast());

        // The SSID is renamed in the data after the screen loaded DS-EXAMPLE, so the save no
        // longer matches: the fields are still cleared, but the stored password stays A1B2C3D4 and
        // no success toast shows.
        standIn.data().getAsJsonObject("carWifi").addProperty("wifiSsid", "DS-RENAMED");
        password.setText("K7M8N9P2");
        again.setText("K7M8N9P2");
        pass(1000);
        confirm.performClick();
        Host.waitUntil(() -> password.length() == 0);
        assertEquals("A1B2C3D4", standIn.data().getAsJsonObject("carWifi").get("wifiPassword").getAsString());
        assertEquals("", again.getText().toString());
        assertFalse(toast().equals("密码设置成功"));
    }

    // 6. car tracking alarm

    @Test
    public void carTrackShowsTheAlarmWithItsPlaceAndClearsIt() {
        CarTrackActivity activity = start(CarTrackActivity.class);
        View screen = activity.getWindow().getDecorView();
        // An alarm in the data shows the error panel and hides the safe one.
        Host.waitUntil(() -> activity.findViewById(R.id.ll_car_track_error).isShown());
        assertFalse(activity.findViewById(R.id.ll_car_track_safe).isShown());
        // The alarm time is formatted with the same pattern in the test's own time zone, so the
        // expected text holds wherever the test runs.
        String when = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1716185400000L));
        assertEquals("您的车辆在" + when + "\n发生异常移动", text(screen, R.id.tv_car_track_time));
        // AMap's reverse geocoding is a web service that can't be had here: the code's "unknown"
        Host.waitUntil(() -> text(screen, R.id.tv_car_track_addr).startsWith("位置:"));

        pass(1000);
        // Clearing asks for confirmation first; once confirmed, the safe panel shows, the success
        // toast appears and the backend's alarm becomes JSON null.
        activity.findViewById(R.id.tv_car_track_shan).performClick();
        assertEquals("我已了解本次的车辆异常移动，\n确认可以解除",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_mess_text));
        confirmDialog();
        Host.waitUntil(() -> activity.findViewById(R.id.ll_car_track_safe).isShown());
        assertEquals("解除异常成功", toast());
        assertFalse(activity.findViewById(R.id.ll_car_track_error).isShown());
        assertTrue(standIn.data().getAsJsonObject("carTrack").get("alarm").isJsonNull());
    }

    @Test
    public void anExpiredAtbContractHidesTheAlarmPanelsAndAsksNothing() {
        ApplicationProvider.contractExpiredFlag = true;
        CarTrackActivity activity = start(CarTrackActivity.class);
        // No request is awaited, so 500 ms of looper time is enough: with the contract expired the
        // end panel shows, both alarm panels stay hidden and the alarm query for the VIN is never
        // sent.
        pass(500);
        assertTrue(activity.findViewById(R.id.ll_car_track_end).isShown());
        assertFalse(activity.findViewById(R.id.ll_car_track_safe).isShown());
        assertFalse(activity.findViewById(R.id.ll_car_track_error).isShown());
        assertNull(standIn.last("d2c/d2c/getSvnResponseDataByVin/" + VIN));
    }
}
