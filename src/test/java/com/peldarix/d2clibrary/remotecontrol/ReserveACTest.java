/*
 * Walks the A/C reservation screens: openList opens the remote-control page, switches to its A/C
 * mode and opens ReserveACActivity showing two rows. Adding and editing go through
 * AddYYKTActivity, and weekday picking goes through ChooseWeekActivity. Each screen is reached
 * with openNext and left with back, which hands the finished screen's result to the screen below.
 * Saving or deleting sends a whole reservation array to app-rc/remoteControlAirForTiming. The
 * assertions therefore read sentBody() by index and check that untouched entries keep their values
 * and order.
 */
package com.peldarix.d2clibrary.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.AddYYKTActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ChooseWeekActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ReserveACActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.CheckImageview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The A/C reservations: the list, adding, editing, deleting, their switch and weekdays. */
@RunWith(RobolectricTestRunner.class)
public class ReserveACTest extends RemoteTestBase {
    /**
     * This page is kept under the list so a test can go back to it and reopen the list.
     */
    private RemoteControlActivity remote;
    private ReserveACActivity list;

    /** The list, as the user reaches it: the remote-control page, its A/C mode, the reservations. */
    @Before
    public void openList() {
        ApplicationProvider.vehicleType = "2";
        remote = openRemote("0");
        waitFor(() -> text(remote, R.id.tv_km).equals("320km"));
        remote.findViewById(R.id.img_set_kt).performClick();
        remote.findViewById(R.id.airview).performClick();
        list = openNext(remote, ReserveACActivity.class);
        waitFor(() -> rows().getChildCount() == 2);
    }

    private RecyclerView rows() {
        return list.findViewById(R.id.lv_yykt);
    }

    private String rowText(int row, int id) {
        RecyclerView rows = rows();
        // The RecyclerView is measured and laid out by hand at 1080×2000 so its row views exist
        // and show the current data when a child is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return ((android.widget.TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns the body of the last timing request. It is a JSON array holding more entries than
     * the list shows: the shown reservations in order, then the rest.
     */
    private JsonArray sentBody() {
        return standIn.last("app-rc/remoteControlAirForTiming").params.getAsJsonArray("body");
    }

    /**
     * Returns the weekday array as compact JSON text, for example "[1,1,1,1,1,1,1]" when every day
     * is picked.
     */
    private static String week(JsonObject entry) {
        return entry.getAsJsonArray("weekday").toString();
    }

    /** Confirms the open dialog's question. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /** Turns a wheel by a number of rows, as a finger would. */
    private static void turn(Activity a, int wheelId, int rows) {
        View wheel = a.findViewById(wheelId);
        // One row is twice 18sp in pixels. At a density of 1 that is 36 px, so turning by one row
        // drags from y=300 up to y=264; a positive count moves the finger up.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, a.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
    }

    /** Saves or deletes on the reservation page; the car's result takes the user back to the list. */
    private void finish(AddYYKTActivity edit, String result) {
        waitFor(toast(result));
        assertTrue(edit.isFinishing());
        // After back, the list fetches app-rc/appointAirList again. Waiting for exactly one more
        // call means the refreshed data is in before rows are read.
        long lists = listCalls();
        back(list, edit);
        waitFor(() -> listCalls() == lists + 1);
    }

    private long listCalls() {
        return standIn.calls().stream().filter(c -> c.path.equals("app-rc/appointAirList")).count();
    }

    @Test
    public void theListShowsTheCarsReservations() {
        // Row 0 is an enabled 07:30 reservation and row 1 a disabled 09:05 one, as in the
        // backend's airList.
        assertEquals("07:30", rowText(0, R.id.tv_time));
        assertEquals("工作日", rowText(0, R.id.tv_date));
        assertEquals("已开启", rowText(0, R.id.tv_zhuangtai));
        assertEquals("09:05", rowText(1, R.id.tv_time));
        assertEquals("周末", rowText(1, R.id.tv_date));
        assertEquals("未开启", rowText(1, R.id.tv_zhuangtai));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_ysj).getVisibility());
    }

    @Test
    public void aNewReservationAtTheShownTimeForEveryDay() {
        // The hour is read before the page opens because a new reservation starts at the current
        // hour, as the assertion on hour checks.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        list.findViewById(R.id.farm_input_save).performClick();
        AddYYKTActivity add = openNext(list, AddYYKTActivity.class);
        assertEquals("添加预约空调", text(add, R.id.tv_layer_head));
        add.findViewById(R.id.farm_input_save).performClick();
        // Saving with no weekday picked shows only this toast, and the page stays open so the test
        // can go on to pick every day.
        assertEquals("未选择重复周期", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        add.findViewById(R.id.tv_meitian).performClick();
        add.findViewById(R.id.farm_input_save).performClick();
        finish(add, "预约空调新增成功");
        // The new entry lands at index 2, after the two existing reservations. The entry at index
        // 3 keeps its hour of 34, so the other entries are resent unchanged.
        JsonObject added = sentBody().get(2).getAsJsonObject();
        assertEquals(hour, added.get("hour").getAsInt());
        assertEquals("[1,1,1,1,1,1,1]", week(added));
        assertEquals(1, added.get("on").getAsInt());
        assertEquals(34, sentBody().get(3).getAsJsonObject().get("hour").getAsInt());
        waitFor(() -> rows().getChildCount() == 3);
        assertEquals("每天", rowText(2, R.id.tv_date));
    }

    @Test
    public void anEditedReservationKeepsItsPlaceInTheCar() {
        rows().getChildAt(1).findViewById(R.id.ll_item_msg_content).performClick();
        AddYYKTActivity edit = openNext(list, AddYYKTActivity.class);
        assertEquals("编辑预约空调", text(edit, R.id.tv_layer_head));
        // Row 1 starts switched off. Turning the left wheel one row moves the hour from 9 to 10
        // while the minute stays 5, and the click switches it on. The edited entry stays at index
        // 1 with its days [0,0,0,0,0,1,1].
        assertTrue(!((CheckImageview) edit.findViewById(R.id.switch_button)).isChecked());
        turn(edit, R.id.wl_left, 1);
        edit.findViewById(R.id.switch_button).performClick();
        edit.findViewById(R.id.farm_input_save).performClick();
        finish(edit, "预约空调修改成功");
        JsonObject edited = sentBody().get(1).getAsJsonObject();
        assertEquals(10, edited.get("hour").getAsInt());
        assertEquals(5, edited.get("minute").getAsInt());
        assertEquals(1, edited.get("on").getAsInt());
        assertEquals("[0,0,0,0,0,1,1]", week(edited));
        waitFor(() -> "10:05".equals(rowText(1, R.id.tv_time)) && "已开启".equals(rowText(1, R.id.tv_zhuangtai)));
    }

    @Test
    public void theWeekdaysArePickedOnTheirOwnPage() {
        rows().getChildAt(0).findViewById(R.id.ll_item_msg_content).performClick();
        AddYYKTActivity edit = openNext(list, AddYYKTActivity.class);
        edit.findViewById(R.id.ll_setTime).performClick();
        ChooseWeekActivity week = openNext(edit, ChooseWeekActivity.class);
        assertEquals(View.VISIBLE, week.findViewById(R.id.img_week5).getVisibility());
        assertEquals(View.INVISIBLE, week.findViewById(R.id.img_week6).getVisibility());
        // Each ll_weekN toggles day N, which is the array's index N−1. Day 6 goes on and day 1
        // goes off, so the sent array becomes [0,1,1,1,1,1,0].
        week.findViewById(R.id.ll_week6).performClick();
        week.findViewById(R.id.ll_week1).performClick();
        week.findViewById(R.id.back_layout).performClick();
        back(edit, week);
        // back hands the chosen days to the edit page, which must now show day 6 as picked.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.image6).getVisibility());
        edit.findViewById(R.id.farm_input_save).performClick();
        finish(edit, "预约空调修改成功");
        assertEquals("[0,1,1,1,1,1,0]", week(sentBody().get(1).getAsJsonObject()));
    }

    @Test
    public void aReservationDeletedFromTheListGoesFromTheCar() {
        rows().getChildAt(0).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(toast("删除成功"));
        waitFor(() -> rows().getChildCount() == 1);
        assertEquals("09:05", rowText(0, R.id.tv_time));
        // After row 0 is deleted, the backend's airList has the 9-hour entry first and the 34-hour
        // entry next. The deleted entry is removed and the later ones move up by one.
        JsonArray kept = standIn.data().getAsJsonObject("remote").getAsJsonArray("airList");
        assertEquals(9, kept.get(0).getAsJsonObject().get("hour").getAsInt());
        assertEquals(34, kept.get(1).getAsJsonObject().get("hour").getAsInt());
    }

    @Test
    public void deletingOneReservationLeavesTheOthersSwitchesAsTheyWere() {
        JsonArray air = standIn.data().getAsJsonObject("remote").getAsJsonArray("airList");
        // Entry 2 becomes an enabled 20:00 reservation. The list is then left and reopened from
        // the remote page so it reloads with three rows.
        air.set(2, JsonParser.parseString("{\"on\":1,\"hour\":20,\"minute\":0,\"weekday\":[1,0,1,0,1,0,0]}"));
        list.findViewById(R.id.back_layout).performClick();
        back(remote, list);
        remote.findViewById(R.id.airview).performClick();
        list = openNext(remote, ReserveACActivity.class);
        waitFor(() -> rows().getChildCount() == 3);

        rows().getChildAt(1).findViewById(R.id.ll_item_msg_content).performClick();
        AddYYKTActivity edit = openNext(list, AddYYKTActivity.class);
        edit.findViewById(R.id.ll_delete).performClick();
        confirm();
        finish(edit, "删除成功");
        // Deleting the disabled 09:05 row leaves the 07:30 and 20:00 entries first and second,
        // both still switched on.
        JsonArray sent = sentBody();
        assertEquals(7, sent.get(0).getAsJsonObject().get("hour").getAsInt());
        assertEquals(1, sent.get(0).getAsJsonObject().get("on").getAsInt());
        assertEquals(20, sent.get(1).getAsJsonObject().get("hour").getAsInt());
        assertEquals(1, sent.get(1).getAsJsonObject().get("on").getAsInt());
    }
}
