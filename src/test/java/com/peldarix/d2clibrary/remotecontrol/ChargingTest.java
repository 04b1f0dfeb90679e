package com.peldarix.d2clibrary.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ChargingActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.SlideButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The charging page: the battery, range and cable, charging now or at a reserved time. */
@RunWith(RobolectricTestRunner.class)
public class ChargingTest extends RemoteTestBase {
    private JsonObject car;

    @Before
    public void setUp() {
        car = standIn.data().getAsJsonObject("remote").getAsJsonObject("snapshot");
    }

    /**
     * Opens the screen with an empty type and a sample VIN.
     */
    private ChargingActivity open() {
        ChargingActivity a = open(ChargingActivity.class, new Intent(ApplicationProvider.context, ChargingActivity.class)
                .putExtra("type", "").putExtra("vin", "EXAMPLEVIN0000000"));
        // The wait for 320km means every assertion runs only after the first load has filled the
        // views; 320km is the range that the snapshot yields.
        waitFor(() -> text(a, R.id.surplusMileTv).equals("320km"));
        return a;
    }

    /**
     * Walks the tree depth first and adds each NumberPicker in layout order; pickTime relies on
     * that order putting the hour wheel before the minute wheel.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Searches depth first, trying children in order, so the first TextView whose text matches
     * exactly wins. It returns null when no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the time picker's wheels to a time and confirms it. */
    private static void pickTime(ChargingActivity a, int hour, int minute) {
        // Tapping the time label opens the picker dialog, which the shadow then reports as the
        // latest dialog.
        a.findViewById(R.id.chargingTimeTv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), wheels);
        // Index 0 is the hour wheel and index 1 the minute wheel. Picking 6 and 45 leads the
        // screen to send "06-45" and then show "06:45".
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Throws a NullPointerException if the dialog has no view whose text is exactly the
        // confirm label.
        withText(picker.getWindow().getDecorView(), "确认").performClick();
    }

    @Test
    public void thePageShowsTheBatteryRangeCableAndReservedTime() {
        ChargingActivity a = open();
        // The default snapshot has the cable plugged, a reserved time of 22:30 and the switch off,
        // with the status row shown.
        assertEquals("76%", text(a, R.id.chargingPercentTv));
        assertEquals("已插入", text(a, R.id.chargingPileTv));
        assertEquals("22:30", text(a, R.id.chargingTimeTv));
        assertFalse(((SlideButton) a.findViewById(R.id.chargingSl)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chargingStatusLl).getVisibility());
    }

    @Test
    public void theSwitchReservesChargingAndTurnedBackChargesNow() {
        ChargingActivity a = open();
        SlideButton slide = a.findViewById(R.id.chargingSl);
        // Turning the switch on sends the timed-charging request with the reserved time, the colon
        // replaced by a dash: 22:30 becomes 22-30.
        slide.performClick();
        waitFor(toast("预约充电成功"));
        assertEquals("22-30", standIn.last("app-rc/remoteControlChargingForTiming").param("time"));
        assertEquals("1", car.get("chargingType").getAsString());
        // The second tap waits until the loading dialog is gone and the screen has refreshed
        // twice, so it acts on the state left by the reservation.
        waitFor(() -> a.mLoadingDialog == null && refreshes() == 2);

        slide.performClick();
        waitFor(toast("充电成功"));
        assertEquals("1", car.get("charge").getAsString());
        waitFor(() -> a.findViewById(R.id.chargingLl).getVisibility() == View.VISIBLE);
        assertFalse(slide.isChecked());
    }

    @Test
    public void aTimePickedWithTheCableOutIsReserved() {
        // With cableDetected set to "1" the label reads the unplugged text and the switch is
        // hidden, yet a picked time is still reserved.
        car.addProperty("cableDetected", "1");
        ChargingActivity a = open();
        assertEquals("未插入", text(a, R.id.chargingPileTv));
        assertEquals(View.GONE, a.findViewById(R.id.chargingSl).getVisibility());
        pickTime(a, 6, 45);
        waitFor(toast("预约充电成功"));
        assertEquals("06-45", standIn.last("app-rc/remoteControlChargingForTiming").param("time"));
        waitFor(() -> text(a, R.id.chargingTimeTv).equals("06:45"));
    }

    @Test
    public void theTimeCantBeChangedWithTheCablePlugged() {
        ChargingActivity a = open();
        // With the cable plugged, as it is by default, the tap only toasts. The assertion passes
        // when no dialog was shown or the latest dialog is closed.
        a.findViewById(R.id.chargingTimeTv).performClick();
        waitFor(toast("充电枪已插入，暂时无法修改预约充电时间"));
        assertNull(ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog().isShowing() ? "picker" : null);
    }

    @Test
    public void theTimeCantBeChangedWhileTheCarCharges() {
        car.addProperty("cableDetected", "1");
        ChargingActivity a = open();
        // Set only after the first load, which saw the car not charging. The refusal toast, the
        // missing loading dialog, the unchanged 22:30 and the missing timing request together show
        // the pick was rejected.
        car.addProperty("charge", "1");
        pickTime(a, 6, 45);
        waitFor(toast("充电中不能修改预约充电时间"));
        assertNull(a.mLoadingDialog);
        assertEquals("22:30", text(a, R.id.chargingTimeTv));
        assertNull(standIn.last("app-rc/remoteControlChargingForTiming"));
    }

    @Test
    public void aSecondCommandWhoseResultNeverComesTimesOutToo() {
        ChargingActivity a = open();
        ((SlideButton) a.findViewById(R.id.chargingSl)).performClick();
        waitFor(toast("预约充电成功"));
        standIn.data().getAsJsonObject("remote").addProperty("online", false);
        waitFor(() -> a.mLoadingDialog == null && refreshes() == 2);
        ((SlideButton) a.findViewById(R.id.chargingSl)).performClick();
        waitFor(() -> standIn.last("app-rc/remoteControlCharging") != null);
        // 151 seconds of looper time lets the screen's wait for the command result run out; the
        // screen then finishes with result code 831.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        assertTrue(a.isFinishing());
        assertEquals(831, shadowOf(a).getResultCode());
    }
}
