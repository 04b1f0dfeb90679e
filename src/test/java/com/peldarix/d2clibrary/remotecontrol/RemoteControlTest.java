/*
 * Drives the remote-control page under Robolectric against the backend that RemoteTestBase starts.
 * Each test opens the page with openRemote and waits for the mileage text that shows the car's
 * snapshot has loaded. It then picks a mode image and drags a command button with drop. JUnit runs
 * the base class's startStandIn before this setUp, so the backend data edited here is live before
 * the page opens. The command helper pairs a drag with its pushed result toast and with the
 * progress bar first showing and then hiding.
 */
package com.peldarix.d2clibrary.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ChargingActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The remote-control page: the car's state, each command and its pushed result. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest extends RemoteTestBase {
    /**
     * This is the same JSON object the backend serves. Edits made before openRemote set what the
     * page reads, and reads made after a command see what the backend changed.
     */
    private JsonObject car;

    @Before
    public void setUp() {
        car = standIn.data().getAsJsonObject("remote").getAsJsonObject("snapshot");
        // the car takes its time, so the page's progress can be seen
        standIn.data().getAsJsonObject("remote").addProperty("pushDelayMs", 1000);
        // what the home data sets: an electric car with all the commands
        ApplicationProvider.vehicleType = "2";
        // rcFunctionlist is a static field, so it is cleared before refilling. Otherwise items
        // from earlier tests would pile up on top of these six labels.
        ApplicationProvider.rcFunctionlist.clear();
        for (String label : new String[]{"寻车", "闪灯", "鸣笛", "锁车", "开锁", "开启空调"}) {
            HomePageBean.ResultDTO.FunctionItem item = new HomePageBean.ResultDTO.FunctionItem();
            item.setLabel(label);
            ApplicationProvider.rcFunctionlist.add(item);
        }
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through
     * Robolectric's shadow. A test can then compare it with an R.mipmap id instead of comparing
     * bitmaps.
     */
    private static int image(RemoteControlActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Drags a command button onto the middle of the screen, where the page takes the command. */
    private static void drop(RemoteControlActivity a, int id) {
        View button = a.findViewById(id);
        Point screen = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(screen);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The finger is released at the screen's centre, shifted by half the button's size. For
        // example, a 100×100 button on a 1080×1920 screen is released at (590, 1010). Both events
        // carry one timestamp.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                screen.x / 2f + button.getWidth() / 2f, screen.y / 2f + button.getHeight() / 2f, 0));
    }

    /** Sends a command from its button; the progress shows until the car's result, then the result. */
    private void command(RemoteControlActivity a, int button, String result) {
        // Several commands end with the same text, so the last toast is cleared first. A leftover
        // toast would otherwise satisfy the wait before this command's result came.
        ShadowToast.reset();
        drop(a, button);
        // This is a one-element array so the lambda can set it. The |= keeps it true once the bar
        // has been seen at any poll, even if the bar hides again before the toast shows.
        boolean[] progress = {false};
        waitFor(() -> {
            progress[0] |= a.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE;
            return toast(result).getAsBoolean();
        });
        assertTrue(progress[0]);
        // Waiting for the bar to hide keeps the next command from starting while this one is still
        // ending.
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void openingShowsTheCarsStateWithTheBuiltInImages() {
        // With carDoor and leftBeforeDoor set to "1", the left-front door must show its open
        // picture while the right-front door stays closed. The expected texts are those of the
        // backend's snapshot.
        car.addProperty("carDoor", "1");
        car.addProperty("leftBeforeDoor", "1");
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        assertEquals("76%", text(a, R.id.progressTv));
        assertEquals("最后更新:2024-05-01 08:30:00", text(a, R.id.tv_gengxintime));
        assertEquals(R.mipmap.imgrc_zuoqian_open, image(a, R.id.img_zuoqian));
        assertEquals(R.mipmap.imgrc_youqian_close, image(a, R.id.img_youqian));
        assertEquals(View.VISIBLE, a.findViewById(R.id.custom).getVisibility());
    }

    @Test
    public void aCarWithoutTheServiceShowsTheDemo() {
        // the home data's vehicle type of a car that can't be controlled
        ApplicationProvider.vehicleType = "0";
        RemoteControlActivity a = openRemote("0");
        // The mileage differs from the 320km the backend's snapshot gives.
        waitFor(() -> text(a, R.id.tv_km).equals("58km"));
        a.findViewById(R.id.custom).performClick();
        assertEquals("更多功能，开通远控服务，等你发现", String.valueOf(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.img_set_ss).performClick();
        drop(a, R.id.moveView);
        waitFor(toast("车门已上锁"));
        // No snapshot or door request was recorded, so the lock toast in this mode came without
        // any request to the backend.
        assertNull(standIn.last("app-rc/vehSnapShot"));
        assertNull(standIn.last("app-rc/remoteControlDoors"));
    }

    @Test
    public void eachCommandGoesToTheCarAndItsResultIsShown() {
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));

        // img_set_ss picks the door mode. In it moveView2 unlocks and moveView locks, as the
        // toasts and the doorLock parameter below show.
        a.findViewById(R.id.img_set_ss).performClick();
        command(a, R.id.moveView2, "车门已解锁");
        assertEquals("1", car.get("carDoor").getAsString());
        command(a, R.id.moveView, "车门已上锁");
        assertEquals("0", car.get("carDoor").getAsString());
        assertEquals("LOCKING", standIn.last("app-rc/remoteControlDoors").param("doorLock"));

        // ll_tuichu is clicked to leave the current mode before each new mode image is picked.
        a.findViewById(R.id.ll_tuichu).performClick();
        a.findViewById(R.id.img_set_kt).performClick();
        command(a, R.id.moveView, "空调已打开");
        assertEquals("1", car.get("airConditioner").getAsString());
        command(a, R.id.moveView, "空调已关闭");
        assertEquals("0", car.get("airConditioner").getAsString());

        a.findViewById(R.id.ll_tuichu).performClick();
        a.findViewById(R.id.img_set_xc).performClick();
        command(a, R.id.moveView, "操作成功");
        // This mode's command is sent with a duration parameter of "5".
        assertEquals("5", standIn.last("app-rc/remoteControlTurnLightPlusHorn").param("duration"));

        a.findViewById(R.id.ll_tuichu).performClick();
        a.findViewById(R.id.img_set_sd).performClick();
        command(a, R.id.moveView, "操作成功");
        // In this mode the two buttons send different requests: moveView sends the signal-light
        // request and moveView2 sends the whistle request.
        assertTrue(standIn.last("app-rc/remoteControlSignalLight") != null);
        command(a, R.id.moveView2, "操作成功");
        assertTrue(standIn.last("app-rc/remoteControlWhistle") != null);
    }

    @Test
    public void theCommandClickedOnTheHomeGateStartsAtOnce() {
        // Key "1" makes the page send the unlock by itself as it opens, with no click or drag.
        RemoteControlActivity a = openRemote("1");
        waitFor(toast("车门已解锁"));
        assertEquals("UNLOCKING", standIn.last("app-rc/remoteControlDoors").param("doorLock"));
    }

    @Test
    public void aFailedCommandShowsTheCarsReason() {
        // With trunk set to "1" the lock is refused and the toast carries the reason. Both command
        // buttons remain visible afterwards.
        car.addProperty("trunk", "1");
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        a.findViewById(R.id.img_set_ss).performClick();
        command(a, R.id.moveView, "车门未关闭，无法上锁");
        assertEquals(View.VISIBLE, a.findViewById(R.id.moveView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.moveView2).getVisibility());
    }

    @Test
    public void aCommandWhoseResultNeverComesTimesOut() {
        // With "online" set to false, the command's result never arrives. The looper is idled by
        // hand: the bar is still showing 149 s after it appeared, and the timeout has happened by
        // 151 s, so the page's limit lies between the two.
        standIn.data().getAsJsonObject("remote").addProperty("online", false);
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        a.findViewById(R.id.img_set_ss).performClick();
        drop(a, R.id.moveView);
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(149));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("网络超时，请点击“实时车况”更新车辆状态", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void leavingDuringTheUnlockEndingStopsItsLaterSteps() {
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        a.findViewById(R.id.img_set_ss).performClick();
        ShadowToast.reset();
        drop(a, R.id.moveView2);
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // The count is taken once the bar has hidden. After back is clicked and 5 s pass, neither
        // an unlock toast nor another snapshot read may occur, which shows that leaving stops the
        // steps still pending.
        long snapshots = refreshes();
        a.findViewById(R.id.back_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals("车门已解锁", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(snapshots, refreshes());
    }

    /** Counts the results MQTTService posts. */
    public static class Results {
        /**
         * This is a CopyOnWriteArrayList because EventBus may add to it from the posting thread
         * while the test thread reads its size.
         */
        final List<RemoteControlEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(RemoteControlEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theChargingPageStartedFromTheEntryHearsEachResultOnce() {
        RemoteControlActivity a = openRemote("0");
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        a.findViewById(R.id.custom).performClick();
        ChargingActivity charging = openNext(a, ChargingActivity.class);
        // The custom button opens the charging page, which must carry on the remote page's vin.
        assertEquals("EXAMPLEVIN0000000", charging.getIntent().getStringExtra("vin"));
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            charging.findViewById(R.id.chargingSl).performClick();
            waitFor(toast("预约充电成功"));
            // Idling 2 s past the toast gives any second delivery time to arrive. A size of 1
            // therefore means the result was delivered once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, results.events.size());
        } finally {
            // EventBus.getDefault() is shared by the whole process. The subscriber is removed even
            // when an assertion fails, or it would go on counting events in later tests.
            EventBus.getDefault().unregister(results);
        }
    }
}
