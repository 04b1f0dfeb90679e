/*
 * Drives the user-centre and car-info screens in Robolectric against the backend that
 * BackendStandIn.start() runs, checking the texts each screen shows from that backend's JSON and
 * the requests it records. Each test starts its own backend and logs in. It then reaches a screen
 * either through the home screen's function row (fromHome) or by opening it directly with an
 * Intent. Tests that change the backend's JSON do it before the screen opens, because each screen
 * reads its data on load. tearDown calls resetState and then stops the backend.
 */
package com.peldarix.d2clibrary.mycar;

import static com.peldarix.d2clibrary.mycar.MyCar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.CarInfoActivity;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.mycar.UserCenterActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre (contract, real-name and services) and the car's details, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // ClickUtils keeps lastViewId in a static field, which lives on across tests in the same
        // JVM, so it is set back to 0 before each test. Otherwise a value left by an earlier
        // test's taps would be seen by this one's first tap.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", 0);
        // Host.login is given the started instance, so start has to come first.
        standIn = BackendStandIn.start();
        Host.login(standIn);
    }

    @After
    public void tearDown() {
        resetState();
        standIn.stop();
    }

    /** The screen a menu item of the home screen's function row opens (ATB: 5 car info, 6 user centre). */
    private <T extends android.app.Activity> T fromHome(Class<T> type, int position) {
        DSSDKHomeActivity home = openHome(standIn);
        tapMenu(home, R.id.ds_rv_list_func, position);
        // next(home) returns the Intent that the tap started. Checking its component before
        // opening makes a wrong menu position fail here, rather than later as a cast error.
        Intent intent = next(home);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = open(type, intent);
        // The screen counts as loaded once the backend has recorded at least one call and
        // mLoadingDialog has been cleared; waiting on the dialog alone could pass before any
        // request was sent. The cast is needed because T is only known to be an Activity.
        Host.waitUntil(() -> !standIn.calls().isEmpty() && ((com.peldarix.d2clibrary.base.BaseActivity<?>) screen).mLoadingDialog == null);
        return screen;
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that have not been laid out, so
        // this helper only suits rows that are already bound, such as the three below.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCentreShowsTheCarItsContractItsOwnerCheckAndItsServices() {
        UserCenterActivity centre = fromHome(UserCenterActivity.class, 6);
        // The contract list is requested for the logged-in car's VIN.
        assertEquals(VIN, standIn.last("vehicle/TwithContract-TList").param("vin"));
        assertEquals("DS 7 1.6T 豪华版", text(centre, R.id.tv_car_name));
        assertEquals("鄂A12345", text(centre, R.id.tv_car_id));
        assertEquals("珍珠白", text(centre, R.id.tv_car_color));
        assertEquals("已激活", text(centre, R.id.tv_jihuo));
        assertEquals(VIN, text(centre, R.id.tv_vin));
        assertEquals("生效", text(centre, R.id.tv_zhuangtai));
        assertEquals("合同已通过", text(centre, R.id.tv_htfpsc));
        assertEquals("审核通过", text(centre, R.id.tv_htfpjg));
        assertEquals("已实名", text(centre, R.id.tv_renzheng));
        assertEquals("实名认证通过", text(centre, R.id.tv_jieguo));
        // With the owner check passed, the hint tv_tishi stays hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_tishi).getVisibility());
        assertEquals("武汉DS中心", text(centre, R.id.tv_jingxiaoshang));

        RecyclerView services = centre.findViewById(R.id.rv_zzfw);
        // Three service rows, each covering a different validity state from the backend's
        // servicePackageViewDTOS.
        assertEquals(3, services.getAdapter().getItemCount());
        assertEquals("远程控制", row(services, 0, R.id.tv_ssjt));
        assertEquals("截止时间2099年12月31日", row(services, 0, R.id.tv_validdate));
        assertEquals("可使用", row(services, 0, R.id.tv_validstate));
        assertEquals("需续费", row(services, 1, R.id.tv_validstate));
        assertEquals("未激活", row(services, 2, R.id.tv_validstate));
        // ll_wsj stays hidden while there are services; the next test empties the list and expects
        // it to be visible.
        assertEquals(View.GONE, centre.findViewById(R.id.ll_wsj).getVisibility());
    }

    @Test
    public void aCarWithoutContractShowsItsInvoiceReviewAndTheRefusedOwnerCheck() {
        // These edits go into the backend's live serviceInfo JSON before the screen opens, so its
        // first load already sees them.
        JsonObject info = standIn.data().getAsJsonObject("serviceInfo");
        // An empty contractStatus with tState 2 and rnrStatus 3 takes the no-contract branch: the
        // rows below show the invoice review and the refused owner check instead of the contract
        // texts.
        info.addProperty("contractStatus", "");
        info.addProperty("tState", "2");
        info.addProperty("rnrStatus", "3");
        info.add("servicePackageViewDTOS", new com.google.gson.JsonArray());
        // The auth record's applyFailReason and rnrFailReason are the texts that the two result
        // rows show.
        info.add("ntspAliveAuthInfoWithBLOBs", JsonParser.parseString("{\"id\":\"a1\",\"currentStep\":\"-1\","
                + "\"invoicePic\":\"invoice.jpg\",\"applyFailReason\":\"发票不清晰\",\"rnrFailReason\":\"证件已过期\"}"));
        // With an empty plateNumber, the plate row falls back to showing the VIN, as asserted
        // below.
        standIn.data().getAsJsonObject("carInfo").addProperty("plateNumber", "");
        // Opened directly with a vin extra, without going through the home screen.
        UserCenterActivity centre = open(UserCenterActivity.class,
                new Intent(ApplicationProvider.context, UserCenterActivity.class).putExtra("vin", VIN));
        Host.waitUntil(() -> centre.mLoadingDialog == null);
        assertEquals(VIN, text(centre, R.id.tv_car_id));
        assertEquals("未激活", text(centre, R.id.tv_jihuo));
        // The status row shows "-" when there is no contract.
        assertEquals("-", text(centre, R.id.tv_zhuangtai));
        assertEquals("发票审核未通过", text(centre, R.id.tv_htfpsc));
        assertEquals("发票不清晰", text(centre, R.id.tv_htfpjg));
        assertEquals("未通过", text(centre, R.id.tv_renzheng));
        assertEquals("证件已过期", text(centre, R.id.tv_jieguo));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_wsj).getVisibility());
    }

    @Test
    public void anOwnerCheckWithNoStepYetStillShowsTheCentre() {
        // An auth record with only an id and no currentStep or reasons still leaves the contract
        // and owner texts as they are in the first test.
        standIn.data().getAsJsonObject("serviceInfo").add("ntspAliveAuthInfoWithBLOBs", JsonParser.parseString("{\"id\":\"a1\"}"));
        UserCenterActivity centre = open(UserCenterActivity.class,
                new Intent(ApplicationProvider.context, UserCenterActivity.class).putExtra("vin", VIN));
        Host.waitUntil(() -> centre.mLoadingDialog == null);
        assertEquals("合同已通过", text(centre, R.id.tv_htfpsc));
        assertEquals("已实名", text(centre, R.id.tv_renzheng));
    }

    @Test
    public void anotherCarsUserCentreHasNoRecord() {
        // A VIN the backend holds no record for: the screen shows a toast and leaves the car name
        // empty.
        UserCenterActivity centre = open(UserCenterActivity.class,
                new Intent(ApplicationProvider.context, UserCenterActivity.class).putExtra("vin", "OTHERVIN000000000"));
        Host.waitUntil(() -> centre.mLoadingDialog == null);
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(centre, R.id.tv_car_name));
    }

    private static String value(CarInfoActivity screen, int id) {
        // Car-info rows are SuperTextViews, and the value each one shows is its right-hand string.
        return ((SuperTextView) screen.findViewById(id)).getRightString();
    }

    /** Taps a row, types in the box it opens and confirms. */
    private static void edit(CarInfoActivity screen, int id, String value) {
        screen.findViewById(id).performClick();
        // The tap opens an AlertDialog whose content view is a single EditText.
        AlertDialog box = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(box).getView();
        input.setText(value);
        // The positive button sends the edit. Waiting for mLoadingDialog to clear lets the update
        // request finish before the caller asserts.
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> screen.mLoadingDialog == null);
    }

    @Test
    public void theCarsDetailsAreShownAndItsPlateIsChanged() {
        CarInfoActivity screen = fromHome(CarInfoActivity.class, 5);
        assertEquals(VIN, standIn.last("ds/vehicleInfo/get").param("vin"));
        assertEquals(VIN, value(screen, R.id.cjh));
        assertEquals("10XT0012345", value(screen, R.id.fdjh));
        assertEquals("鄂A12345", value(screen, R.id.cph));
        assertEquals("珍珠白", value(screen, R.id.ys));
        assertEquals("DS", value(screen, R.id.pp));
        assertEquals("DS 7", value(screen, R.id.cx));
        assertEquals("DS 7 1.6T 豪华版", value(screen, R.id.cx1));
        assertEquals("已激活", value(screen, R.id.clzt));

        edit(screen, R.id.cph, "鄂A54321");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The update sends the whole record: the new plate together with the unchanged engine
        // number.
        BackendStandIn.Call update = standIn.last("ds/vehicleInfo/update");
        assertEquals("鄂A54321", update.param("plateNumber"));
        assertEquals("10XT0012345", update.param("engineNo"));
        // The backend's carInfo now holds the new plate, so a later load would show it.
        assertEquals("鄂A54321", standIn.data().getAsJsonObject("carInfo").get("plateNumber").getAsString());
    }

    @Test
    public void anEmptyEntryIsNotSent() {
        // Opened without a vin extra, so the car is set through ApplicationProvider.vin.
        ApplicationProvider.vin = VIN;
        CarInfoActivity screen = open(CarInfoActivity.class, new Intent(ApplicationProvider.context, CarInfoActivity.class));
        Host.waitUntil(() -> screen.mLoadingDialog == null);
        // An empty engine number is stopped with a toast before any request goes out: no update
        // call is recorded and the stored engineNo stays the same.
        edit(screen, R.id.fdjh, "");
        assertEquals("请填写发动机号", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("ds/vehicleInfo/update"));
        assertEquals("10XT0012345", standIn.data().getAsJsonObject("carInfo").get("engineNo").getAsString());
    }
}
