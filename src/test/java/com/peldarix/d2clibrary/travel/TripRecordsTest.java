/*
 * Drives the trip-record screens under Robolectric against BackendStandIn, whose JSON data the
 * tests edit before opening a screen or between steps to shape what it answers. Helpers wrap each
 * interaction: tap() and settle() advance the main looper past the screen's delays, until() polls
 * a condition under a ten-second wall-clock limit, and count() with standIn.last() reads the
 * recorded calls. The map helpers reach into AMap's overlay layer by reflection to list markers
 * and polylines, and color() tells the start marker from the end marker by the centre pixel of its
 * icon. setUp clears two ApplicationProvider flags that some tests later expect an action to have
 * set.
 */
package com.peldarix.d2clibrary.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordListActivity;
import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordMapActivity;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlDetailActivity;
import com.peldarix.d2clibrary.modules.travelrecord.view.Rotate3D;
import com.peldarix.d2clibrary.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The trip records (XcjlActivity2), the trip detail and the map/list page pair, against the
 * backend stand-in. Under Robolectric AMap's map runs without drawing: what the screens added to
 * it is read from its overlay layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TripRecordsTest {

    /**
     * The VIN whose trips the backend data holds.
     */
    static final String VIN = "EXAMPLEVIN0000000";
    /**
     * ARGB colours compared with the centre pixel of a marker's icon.
     */
    static final int GREEN = 0xff2ea043;
    static final int RED = 0xffcc2828;

    BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // Both flags start false, so a test finding them true shows the action under test set
        // them.
        ApplicationProvider.setCheckDelete(false);
        ApplicationProvider.setCheckGuiJi(false);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theListShowsTheTripsPageByPage() {
        XcjlActivity2 activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The first page of the trip list gives the pager 10 cards; card 0 is the first trip.
        assertEquals(10, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        assertEquals("北京市朝阳区建国路88号", text(card, R.id.tv_startAddress));
        assertEquals("2024/06/12 10:05:00", text(card, R.id.tv_Starttime));
        assertEquals("2024/06/12 10:58:00", text(card, R.id.tv_Endtime));
        assertEquals("31.7", text(card, R.id.tv_km));
        assertEquals("53.0", text(card, R.id.tv_minute));
        assertEquals("35.9", text(card, R.id.tv_kmh));
        assertEquals("2.8", text(card, R.id.tv_youhao));

        // The refresh asks for page 1 again, and the pager still holds 10 cards, so a refresh
        // replaces the cards rather than adding to them.
        activity.onRefresh();
        until(() -> activity.mLoadingDialog == null);
        assertEquals(2, count("DrivingRecord/driving-line"));
        assertEquals("1", standIn.last("DrivingRecord/driving-line").param("pageNo"));
        assertEquals(10, pager.getAdapter().getCount());

        listFace(activity);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View row = row(list, 0);
        assertEquals("2024/06/12 10:05", text(row, R.id.tv_Starttime));
        assertEquals("2024/06/12 10:58", text(row, R.id.tv_endtime));
        assertEquals("北京市东城区东长安街1号", text(row, R.id.tv_Endaddress));
        assertEquals("--", text(row, R.id.tv_dianhao));

        // Scrolling to the end loads page 2; 12 rows means that page held 2 trips.
        list.scrollBy(0, 10000);
        until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", standIn.last("DrivingRecord/driving-line").param("pageNo"));
        // Recorded before the last scroll, to show that the request count does not change after
        // it.
        int requests = count("DrivingRecord/driving-line");
        settle();
        list.scrollBy(0, 10000);
        // After the last page the scroll only shows the no-more-data toast and sends no request,
        // so the count stays the same.
        settle();
        assertEquals("北京市顺义区天竺镇府前一街", text(row(list, 10), R.id.tv_startAddress));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, count("DrivingRecord/driving-line"));
    }

    @Test
    public void aDateRangeReloadsTheListWithTheTripsInIt() {
        // startTime is yyyyMMdd'T'HHmmss'Z'; these two trips move to yesterday and three days ago,
        // at 12:00.
        trips().get(0).getAsJsonObject().getAsJsonObject("properties").addProperty("startTime", day(-1) + "T120000Z");
        trips().get(1).getAsJsonObject().getAsJsonObject("properties").addProperty("startTime", day(-3) + "T120000Z");
        XcjlActivity2 activity = open();
        listFace(activity);
        tap(activity.findViewById(R.id.rl_calendar));
        PopupWindow calendar = popup();
        assertTrue(calendar.isShowing());
        // The first pick sets the start day and the second the end day; the popup closes after the
        // second.
        CalendarPicker.pick(calendar, -3);
        CalendarPicker.pick(calendar, -1);
        assertFalse(calendar.isShowing());
        until(() -> activity.mLoadingDialog == null);

        BackendStandIn.Call call = standIn.last("DrivingRecord/driving-line");
        // startTime is the local midnight of the start day.
        assertEquals(String.valueOf(CalendarPicker.midnight(-3)), call.param("startTime"));
        // endTime is the midnight after the end day (-1 gives 0), so the whole end day is in
        // range.
        assertEquals(String.valueOf(CalendarPicker.midnight(0)), call.param("endTime"));
        assertEquals(CalendarPicker.text(-3), text(activity.getWindow().getDecorView(), R.id.tv_start_value));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Only the two moved trips fall between those bounds.
        assertEquals(2, list.getAdapter().getItemCount());

        tap(activity.findViewById(R.id.rl_calendar));
        // Picking the same day twice gives a one-day range, and no trip falls on it.
        CalendarPicker.pick(calendar, -2);
        CalendarPicker.pick(calendar, -2);
        until(() -> activity.mLoadingDialog == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wsj).getVisibility());
        assertEquals("暂无行程记录", text(activity.getWindow().getDecorView(), R.id.tv_empty));
    }

    @Test
    public void theTripsTrackIsDrawnOnTheMapAndATripWithoutOneShowsTheNotice() {
        XcjlActivity2 activity = open();
        // The first trip's track: a green start marker at its first latitude, a red end marker,
        // and one polyline of 5 points.
        List<Marker> markers = markers(activity, R.id.map_view);
        assertEquals(2, markers.size());
        assertEquals(39.908, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(GREEN, color(markers.get(0)));
        assertEquals(RED, color(markers.get(1)));
        assertEquals(5, polylines(activity, R.id.map_view).get(0).getPoints().size());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Card 2 holds TRIP010, a trip without a track.
        pager.setCurrentItem(2);
        // Waits for the path request for the new trip, for the old polyline to be gone and for
        // exactly the two end markers, so the notice check runs on the finished map.
        until(() -> "TRIP010".equals(standIn.last("travelPath/environmentDrivingDto").param("tripId"))
                && polylines(activity, R.id.map_view).isEmpty() && markers(activity, R.id.map_view).size() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_noguiji_tv).getVisibility());
    }

    @Test
    public void tickedTripsAreDeletedOnTheBackendAndLeaveTheList() {
        XcjlActivity2 activity = open();
        tap(activity.findViewById(R.id.navigation_user_layout1));
        tap(popup().getContentView().findViewById(R.id.ll_delete_xcjl));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.check_ll).getVisibility());
        // With nothing ticked, deleting only shows a toast.
        tap(activity.findViewById(R.id.tv_bottom_delete));
        assertEquals("请勾选要删除的行程记录", ShadowToast.getTextOfLatestToast());

        // In delete mode, tapping a row ticks it instead of opening it.
        tap(row(list, 0));
        tap(activity.findViewById(R.id.tv_bottom_delete));
        View confirm = popup().getContentView();
        assertEquals("删除后的行程无法恢复", text(confirm, R.id.tv_content_dialog_basic));
        tap(confirm.findViewById(R.id.check_img));
        tap(confirm.findViewById(R.id.tv_cancel_dialog));
        // back on the map face with the list reloaded
        until(() -> activity.findViewById(R.id.relative_layout_one).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The trips parameter is a JSON array of the ticked trip ids; row 0 is TRIP012.
        assertEquals("[\"TRIP012\"]", standIn.last("DrivingRecord/del-trips").params.get("trips").toString());
        assertTrue(ApplicationProvider.isCheckDelete());
        // The backend's list went from 12 trips to 11.
        assertEquals(11, trips().size());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("北京市东城区东长安街1号", text(pager.getChildAt(0), R.id.tv_startAddress));

        tap(activity.findViewById(R.id.navigation_user_layout1));
        tap(popup().getContentView().findViewById(R.id.ll_delete_xcjl));
        // The check box in the bottom bar ticks every loaded row: the 10 of the reloaded first
        // page, which leaves 1 of the 11 on the backend.
        tap(activity.findViewById(R.id.ll_bottom_delete).findViewById(R.id.collection_check_im));
        tap(activity.findViewById(R.id.tv_bottom_delete));
        until(() -> trips().size() == 1);
        assertEquals(10, standIn.last("DrivingRecord/del-trips").params.getAsJsonArray("trips").size());
    }

    @Test
    public void trackRecordingSwitchesOffAfterItsConfirmationAndOnAgain() {
        XcjlActivity2 activity = open();
        tap(activity.findViewById(R.id.navigation_user_layout1));
        View menu = popup().getContentView();
        // The menu shows the switch-off label while track recording is on.
        assertEquals("关闭轨迹", text(menu, R.id.tv_close_xcjl));
        tap(menu.findViewById(R.id.ll_close_xcjl));
        View confirm = popup().getContentView();
        assertTrue(text(confirm, R.id.tv_content_dialog_basic2).startsWith("关闭轨迹功能后"));
        tap(confirm.findViewById(R.id.check_img2));
        tap(confirm.findViewById(R.id.tv_cancel_dialog2));
        until(() -> "开启轨迹".equals(text(menu, R.id.tv_close_xcjl)));
        // pressType "0" is the switch-off request.
        assertEquals("0", standIn.last("DrivingRecord/trajectory-swith").param("pressType"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ApplicationProvider.isCheckGuiJi());
        settle();
        // After the switch the screen shows its list face.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_two).getVisibility());

        // From the list face the menu opens through navigation_user_layout2; its content is the
        // same view as menu, so menu is reused.
        tap(activity.findViewById(R.id.navigation_user_layout2));
        tap(menu.findViewById(R.id.ll_close_xcjl));
        // A second switch right after the first is refused by the backend's switchIntervalMs
        // limit; setting that limit to 0 lifts it.
        until(() -> "操作频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        standIn.data().getAsJsonObject("trips").addProperty("switchIntervalMs", 0);
        tap(activity.findViewById(R.id.navigation_user_layout2));
        tap(menu.findViewById(R.id.ll_close_xcjl));
        until(() -> "关闭轨迹".equals(text(menu, R.id.tv_close_xcjl)));
        // The backend's trackState becomes "1" after the switch-on.
        assertEquals("1", standIn.data().getAsJsonObject("trips").get("trackState").getAsString());

        int switches = count("DrivingRecord/trajectory-swith");
        tap(activity.findViewById(R.id.navigation_user_layout2));
        tap(menu.findViewById(R.id.ll_close_xcjl));
        // A third switch sends exactly one more request, again with pressType "0".
        until(() -> count("DrivingRecord/trajectory-swith") == switches + 1);
        assertEquals("0", standIn.last("DrivingRecord/trajectory-swith").param("pressType"));
    }

    @Test
    public void theNextPageAfterATrackSwitchIsAddedToTheRowsShown() {
        // The flag is already set, so the switch-off below runs without the confirmation that
        // trackRecordingSwitchesOff… taps through.
        ApplicationProvider.setCheckGuiJi(true);
        XcjlActivity2 activity = open();
        tap(activity.findViewById(R.id.navigation_user_layout1));
        View menu = popup().getContentView();
        tap(menu.findViewById(R.id.ll_close_xcjl));
        until(() -> "开启轨迹".equals(text(menu, R.id.tv_close_xcjl)));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.scrollBy(0, 10000);
        // Three list requests: the first load, the reload after the switch and page 2.
        until(() -> count("DrivingRecord/driving-line") == 3 && activity.mLoadingDialog == null);
        // 10 + 2 rows: page 2 is added to the rows already shown.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theMapCardIsSharedAsAPictureThroughTheChooser() {
        XcjlActivity2 activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        tap(pager.getChildAt(0).findViewById(R.id.img_fenxiang));
        // AMap's render thread answers getMapScreenShot; it doesn't run here, so the test does.
        TextureMapView map = activity.findViewById(R.id.map_view);
        // The bitmap is sized like the map view, as a screenshot of it would be.
        activity.onMapScreenShot(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        // One second of looper time lets the picture be saved and the chooser started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is stored in the MediaStore images collection.
        assertTrue(picture.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void aRowOpensTheTripDetailWithItsFiguresAndTrack() {
        XcjlActivity2 activity = open();
        listFace(activity);
        tap(row(activity.findViewById(R.id.rv_list), 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the row tap started.
        XcjlDetailActivity detail = Robolectric.buildActivity(XcjlDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("2024/06/12 星期三", text(screen, R.id.tv_xcjl_date));
        assertEquals("北京市朝阳区建国路88号", text(screen, R.id.tv_xcjl_addr_start));
        assertEquals("北京市东城区东长安街1号", text(screen, R.id.tv_xcjl_addr_end));
        assertEquals("10:05:00", text(screen, R.id.tv_xcjl_time_start));
        assertEquals("10:58:00", text(screen, R.id.tv_xcjl_time_end));
        assertEquals("35.9", text(screen, R.id.tv_xcjl_pjsd));
        assertEquals("31.7 km", text(screen, R.id.tv_xcjl_lc));
        assertEquals("53.0min", text(screen, R.id.tv_xcjl_ys));
        assertEquals("2.8 L", text(screen, R.id.tv_xcjl_yh));
        assertEquals("0", text(screen, R.id.tv_xcjl_jsc));
        assertEquals("1", text(screen, R.id.tv_xcjl_jjs));
        assertEquals("2024/06/12 10:05:00", text(screen, R.id.tv_day_time));
        // The track arrives after setup, so the polyline is waited for.
        until(() -> !polylines(detail, R.id.map_view).isEmpty());
        assertEquals(5, polylines(detail, R.id.map_view).get(0).getPoints().size());
        assertEquals(GREEN, color(markers(detail, R.id.map_view).get(0)));
        assertEquals(RED, color(markers(detail, R.id.map_view).get(1)));
    }

    @Test
    public void aTripWithWholeFiguresShowsThemWhole() {
        JsonObject properties = trips().get(0).getAsJsonObject().getAsJsonObject("properties");
        // Whole-number strings, which each screen must show without a decimal part.
        properties.addProperty("mileage", "32");
        properties.addProperty("averageSpeed", "40");
        properties.addProperty("fuelConsumed", "3");
        XcjlActivity2 activity = open();
        View card = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals("32", text(card, R.id.tv_km));
        assertEquals("40", text(card, R.id.tv_kmh));
        listFace(activity);
        View row = row(activity.findViewById(R.id.rv_list), 0);
        assertEquals("32", text(row, R.id.tv_km));
        assertEquals("3", text(row, R.id.tv_youhao));
        tap(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        XcjlDetailActivity detail = Robolectric.buildActivity(XcjlDetailActivity.class, intent).setup().get();
        assertEquals("32 km", text(detail.getWindow().getDecorView(), R.id.tv_xcjl_lc));
        assertEquals("40", text(detail.getWindow().getDecorView(), R.id.tv_xcjl_pjsd));
    }

    @Test
    public void theDetailOfATripWithoutTrackMarksItsStartAndEndOnly() {
        XcjlActivity2 activity = open();
        listFace(activity);
        // Row 2 is the trip without a track.
        tap(row(activity.findViewById(R.id.rv_list), 2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        XcjlDetailActivity detail = Robolectric.buildActivity(XcjlDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_noguiji_tv).getVisibility());
        until(() -> markers(detail, R.id.map_view).size() == 2);
        assertTrue(polylines(detail, R.id.map_view).isEmpty());
        // Without a track the markers sit at the trip's own start and end; the start is at
        // latitude 39.983.
        assertEquals(39.983, markers(detail, R.id.map_view).get(0).getPosition().latitude, 1e-6);
        assertEquals(GREEN, color(markers(detail, R.id.map_view).get(0)));
        assertEquals(RED, color(markers(detail, R.id.map_view).get(1)));
    }

    @Test
    public void aFailedListLoadEndsTheLoading() {
        // The backend stops before the screen opens, so its first load fails.
        standIn.stop();
        Intent intent = new Intent(ApplicationProvider.context, XcjlActivity2.class).putExtra("vin", VIN);
        XcjlActivity2 activity = Robolectric.buildActivity(XcjlActivity2.class, intent).setup().get();
        // The loading dialog still closes, and the pager stays empty.
        until(() -> activity.mLoadingDialog == null);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void theTripMapAndListPagesFlipIntoEachOther() {
        Intent start = new Intent(ApplicationProvider.context, TravelRecordMapActivity.class);
        TravelRecordMapActivity map = Robolectric.buildActivity(TravelRecordMapActivity.class, start).setup().get();
        tap(map.findViewById(R.id.bt_oneOrTwo));
        Intent toList = shadowOf(map).getNextStartedActivity();
        assertEquals(TravelRecordListActivity.class.getName(), toList.getComponent().getClassName());
        // Only created, so the animation set while creating can be checked before the page starts.
        ActivityController<TravelRecordListActivity> list = Robolectric.buildActivity(TravelRecordListActivity.class, toList).create();
        // the closing half of the flip turns the new page in
        assertTrue(list.get().layout2.getAnimation() instanceof Rotate3D);
        list.start().resume().visible();

        tap(list.get().findViewById(R.id.bt_oneOrTwo));
        Intent toMap = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(TravelRecordMapActivity.class.getName(), toMap.getComponent().getClassName());
        // The list page finishes as it starts the map page, so the two pages do not pile up.
        assertTrue(list.get().isFinishing());
        // The returning map page gets the same flip animation on its layout1.
        TravelRecordMapActivity back = Robolectric.buildActivity(TravelRecordMapActivity.class, toMap).create().get();
        assertTrue(back.layout1.getAnimation() instanceof Rotate3D);
    }

    /**
     * Live data of the backend: edits here change what it answers next, and deletions show up
     * here.
     */
    JsonArray trips() {
        return standIn.data().getAsJsonObject("trips").getAsJsonArray("list");
    }

    static String day(int days) {
        // yyyyMMdd, the date part of a trip's startTime.
        return CalendarPicker.format(days, "yyyyMMdd");
    }

    // --- the screen as the user drives it

    XcjlActivity2 open() {
        Intent intent = new Intent(ApplicationProvider.context, XcjlActivity2.class).putExtra("vin", VIN);
        XcjlActivity2 activity = Robolectric.buildActivity(XcjlActivity2.class, intent).setup().get();
        // Waits for the loading dialog to close and for at least one overlay on the map, then
        // settles so that the rest of the drawing lands.
        until(() -> activity.mLoadingDialog == null && overlays(activity, R.id.map_view).size() > 0);
        settle();
        return activity;
    }

    /** To the list face through the menu's delete mode and back out of it, as a user gets there. */
    static void listFace(XcjlActivity2 activity) {
        tap(activity.findViewById(R.id.navigation_user_layout1));
        View menu = popup().getContentView();
        tap(menu.findViewById(R.id.ll_delete_xcjl));
        tap(activity.findViewById(R.id.tv_wancheng));
        // Back out of delete mode, the list face is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_two).getVisibility());
    }

    /** Lets the screen run 0.6 s (past the double-tap guard and the flips), then taps. */
    static void tap(View view) {
        settle();
        // performClick returns false when the view has no click listener, so a tap that reaches
        // nothing fails here.
        assertTrue(view.performClick());
        settle();
    }

    /** Runs the screen (its clock too, for the flips) until the condition holds. */
    static void until(BooleanSupplier condition) {
        // The limit is real time; each pass advances the looper 50 ms and sleeps 20 ms so work on
        // other threads gets time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Settles once more so the effects that made the condition true finish too.
        settle();
    }

    static PopupWindow popup() {
        // The popup most recently shown in the application, so it is read right after the tap that
        // shows it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void settle() {
        // 700 ms of looper time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static View row(RecyclerView list, int position) {
        settle();
        // Settles first so the list is laid out; a position without a laid-out holder makes this
        // call throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int count(String path) {
        int n = 0;
        for (BackendStandIn.Call call : standIn.calls()) {
            // Counts only calls whose path equals the argument exactly.
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    // --- the map: what was added to it (nothing is drawn under Robolectric)

    /** The overlays AMap's overlay layer keeps, by id. */
    @SuppressWarnings("unchecked")
    static Map<String, BaseOverlay> overlays(android.app.Activity activity, int mapId) {
        try {
            AMap map = ((TextureMapView) activity.findViewById(mapId)).getMap();
            // The public AMap object keeps its state in the private mapDelegate field, whose
            // overlay layer holds what was added to the map.
            Field delegate = AMap.class.getDeclaredField("mapDelegate");
            delegate.setAccessible(true);
            Object layer = ((com.autonavi.base.amap.api.mapcore.IAMapDelegate) delegate.get(map)).getGlOverlayLayer();
            // The first Map-typed field of the layer is taken as the overlay table; the live map
            // is returned, not a copy.
            for (Field field : layer.getClass().getDeclaredFields()) {
                if (Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return (Map<String, BaseOverlay>) field.get(layer);
                }
            }
            throw new AssertionError("no overlays");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<Marker> markers(android.app.Activity activity, int mapId) {
        List<Marker> markers = new ArrayList<>();
        // Keys "MARKER0" to "MARKER99" are read in number order, so markers come out in the order
        // of their ids; higher ids are not read.
        for (int i = 0; i < 100; i++) {
            BaseOverlay overlay = overlays(activity, mapId).get("MARKER" + i);
            if (overlay != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    static List<Polyline> polylines(android.app.Activity activity, int mapId) {
        List<Polyline> lines = new ArrayList<>();
        // Every polyline in the table, in the table's own order.
        for (BaseOverlay overlay : overlays(activity, mapId).values()) {
            if (overlay instanceof Polyline) {
                lines.add((Polyline) overlay);
            }
        }
        return lines;
    }

    /** The colour at the centre of a marker's icon: green is the start placeholder, red the end. */
    static int color(Marker marker) {
        Bitmap icon = marker.getOptions().getIcon().getBitmap();
        // For a 48×48 icon this reads the pixel at (24, 24).
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
