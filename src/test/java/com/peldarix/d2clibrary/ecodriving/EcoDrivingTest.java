/*
 * Runs EcoDrivingActivity under Robolectric against BackendStandIn, whose recorded calls and
 * editable JSON data the tests read and change, and checks the report request's parameters, the
 * figures shown and the week, month, tips and share popups. setUp starts the backend, logs in
 * through Host and sets the car's type, device type and contract flag as ApplicationProvider
 * statics; tests change these before calling open. drivingDays and day place driving days as
 * counts of days back from today, so every expectation follows the real calendar. The helpers open
 * the period list, tap a week or month and then wait with Host.waitUntil until a text shows the
 * reload has landed.
 */
package com.peldarix.d2clibrary.ecodriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.ecodriving.EcoDrivingActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EcoDrivingTest {

    /**
     * Passed as the "vin" extra on every launch and expected back as the report's vin parameter.
     */
    private static final String VIN = "EXAMPLEVIN0000000";
    /**
     * The request key that standIn.last looks up to get the latest report call.
     */
    private static final String REPORT = "Environment/driving-search";

    private BackendStandIn standIn;
    /**
     * Read once per test instance, and the base of both the default week below and each day's
     * daysAgo.
     */
    private final LocalDate today = LocalDate.now();
    /** The last complete Monday-Sunday week, the report's default period. */
    private final LocalDate lastSunday = today.with(TemporalAdjusters.previous(DayOfWeek.SUNDAY));
    /**
     * previous(SUNDAY) is always strictly before today, so on a Sunday the default week ends seven
     * days earlier and never includes today; on a Monday it is the week that ended the day before.
     */
    private final LocalDate lastMonday = lastSunday.minusDays(6);

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test and stopped in tearDown.
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // the home screen's part: the car's type and device, from its home data
        ApplicationProvider.vehicleType = "1";
        // An empty device type is not "ATB", so no contract dialog appears, as asserted at the end
        // of the first test.
        ApplicationProvider.vehicleDeviceType = "";
        ApplicationProvider.contractExpiredFlag = false;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theReportOfTheLastCompleteWeekComesFromTheCarsDrivingDays() {
        // The day before lastMonday lies outside the week, so only 40 + 60.5 = 100.5 km and 3 +
        // 4.5 = 7.5 fuel are counted; 7.5 over 100.5 km is 7.46 per 100 km, shown as 7.5.
        drivingDays(day(lastMonday.minusDays(1), 100, 9, 5),
                day(lastMonday.plusDays(1), 40, 3, 1), day(lastSunday, 60.5, 4.5, 2));
        EcoDrivingActivity activity = open();

        BackendStandIn.Call call = standIn.last(REPORT);
        assertEquals(VIN, call.param("vin"));
        assertEquals("0", call.param("isMonth"));
        // Week bounds are sent as epoch milliseconds of local midnight; in weekly mode the month
        // parameters stay empty.
        assertEquals(millis(lastMonday), call.param("startTime"));
        assertEquals(millis(lastSunday), call.param("endTime"));
        assertEquals("", call.param("startMonth"));
        DateTimeFormatter dots = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        assertEquals(lastMonday.format(dots) + "至" + lastSunday.format(dots), text(activity, R.id.pick_date_tv));
        assertEquals("周里程(km)", text(activity, R.id.weekLc));
        assertEquals("100.5", text(activity, R.id.weekLcData));
        assertEquals("7.5", text(activity, R.id.zyhDataTv));
        assertEquals("7.5", text(activity, R.id.pjyhtv));
        // This figure comes with the default driving data's ranking, which the next test removes
        // to get "--".
        assertEquals("68", text(activity, R.id.pjyhjbtv));
        // day() gives each day one harsh deceleration, one harsh turn and 5 idle minutes, so two
        // counted days give 2, 2次 and 10分钟.
        assertEquals("2", text(activity, R.id.brake_times_tv));
        assertEquals("2次", text(activity, R.id.turn_times_tv));
        assertEquals("10分钟", text(activity, R.id.drive_idle));
        // a fuel car: no electricity figures
        assertEquals(View.GONE, activity.findViewById(R.id.zdhDataTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pjdhLl).getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReportWithoutAnOilRankingStillShowsItsFigures() {
        // With the ranking set to JSON null only the ranking cell falls back to "--"; the single
        // 40 km, 3 fuel day still gives 3 / 40 * 100 = 7.5.
        standIn.data().getAsJsonObject("driving").add("ranking", JsonNull.INSTANCE);
        drivingDays(day(lastMonday.plusDays(1), 40, 3, 1));
        EcoDrivingActivity activity = open();
        assertEquals("--", text(activity, R.id.pjyhjbtv));
        assertEquals("7.5", text(activity, R.id.pjyhtv));
        assertTrue(text(activity, R.id.drive_idle).endsWith("分钟"));
    }

    @Test
    public void anAtbCarWhoseContractHasExpiredIsToldSoAndStillGetsItsReport() {
        // An ATB device with an expired contract gets the expiry dialog on top of the report,
        // which still loads; "--" is what an unloaded figure shows.
        ApplicationProvider.vehicleDeviceType = "ATB";
        ApplicationProvider.contractExpiredFlag = true;
        EcoDrivingActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("服务已到期，请前往商城续费"));
        assertTrue(!"--".equals(text(activity, R.id.weekLcData)));
    }

    @Test
    public void anElectricCarShowsOnlyItsElectricityFigures() {
        ApplicationProvider.vehicleType = "3";
        // With vehicle type "3", 7.5 power over 50 km gives 15.0 per 100 km, while the fuel
        // figures are hidden.
        drivingDays(day(lastMonday, 50, 0, 7.5));
        EcoDrivingActivity activity = open();
        assertEquals("15.0", text(activity, R.id.pjdhtv));
        assertEquals(View.GONE, activity.findViewById(R.id.zyhDataTv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zdhDataTv).getVisibility());
    }

    @Test
    public void aPickedWeekInsideTheLastEightWeeksReloadsTheReport() {
        // Two weeks before the default week, which keeps it inside the eight-week limit.
        LocalDate monday = lastMonday.minusWeeks(2);
        drivingDays(day(monday.plusDays(2), 33.3, 2.5, 1));
        EcoDrivingActivity activity = open();
        RecyclerView months = openWeekPicker(activity);

        View picker = months.getRootView();
        assertEquals(today.getYear() + "年", text(picker, R.id.week_year_tv));
        // the current month comes last, Monday first: a blank for each weekday before its 1st
        RecyclerView.ViewHolder current = months.findViewHolderForAdapterPosition(months.getAdapter().getItemCount() - 1);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(current.itemView, R.id.tv_month_title));
        RecyclerView days = current.itemView.findViewById(R.id.rv_month_days);
        // The ISO weekday of the 1st minus one is the number of leading blanks: a month starting
        // on a Wednesday (3) has cells 0 and 1 empty and "1" in cell 2.
        int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        for (int c = 0; c <= blanks; c++) {
            assertEquals(c < blanks ? "" : "1", ((TextView) days.getChildAt(c)).getText().toString());
        }

        clickDay(months, monday);
        // Tapping any day selects its Monday-to-Sunday week, labelled as month-day to month-day.
        assertEquals(md(monday) + "-" + md(monday.plusDays(6)), text(picker, R.id.week_date_tv));
        picker.findViewById(R.id.week_confirm_tv).performClick();
        // 33.3 km appears only once the report has been reloaded for the picked week.
        Host.waitUntil(() -> "33.3".equals(text(activity, R.id.weekLcData)));
        BackendStandIn.Call call = standIn.last(REPORT);
        assertEquals(millis(monday), call.param("startTime"));
        assertEquals(millis(monday.plusDays(6)), call.param("endTime"));
        assertEquals("0", call.param("isMonth"));
    }

    @Test
    public void aWeekOlderThanEightWeeksOrNotYetOverIsRefusedAfterAMonthlyReportToo() {
        // A monthly report is loaded first, so the week refusals are checked from monthly mode,
        // which must remain after them.
        EcoDrivingActivity activity = open();
        LocalDate month = today.minusMonths(1);
        NumberPicker[] wheels = openMonthPicker(activity);
        wheels[0].setValue(month.getYear());
        wheels[1].setValue(month.getMonthValue() - 1);
        click(ShadowDialog.getLatestDialog(), "确认");
        Host.waitUntil(() -> "1".equals(standIn.last(REPORT).param("isMonth")));
        int calls = standIn.calls().size();

        RecyclerView months = openWeekPicker(activity);
        // Nine weeks before the default week is beyond the eight weeks allowed.
        clickDay(months, lastMonday.minusWeeks(9));
        months.getRootView().findViewById(R.id.week_confirm_tv).performClick();
        assertEquals("仅支持查询近8周的报告", ShadowToast.getTextOfLatestToast());
        // today's week, unless today is in its month's first row, whose days can't be picked
        if (today.getDayOfMonth() + today.withDayOfMonth(1).getDayOfWeek().getValue() - 1 > 7) {
            // The 1st's blanks plus today's day number exceed 7 only if today is past the month's
            // first row, whose cells the test treats as not pickable: a month starting on a Sunday
            // has 6 blanks, so the 2nd gives 8 and is tried while the 1st gives 7 and is skipped.
            clickDay(months, today);
            months.getRootView().findViewById(R.id.week_confirm_tv).performClick();
            assertEquals("所选周报暂未生成，请选择其他周期", ShadowToast.getTextOfLatestToast());
        }
        // Running any posted work before counting means a request made late by a refused pick
        // would still be counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(calls, standIn.calls().size());
        assertEquals("月里程(km)", text(activity, R.id.weekLc));
    }

    @Test
    public void aPickedPreviousMonthReloadsTheReportByMonth() {
        // The first day of last month; the days placed on it and on the 21st add up to 50 km,
        // while today's 99 km is in the current month and is left out.
        LocalDate month = today.minusMonths(1).withDayOfMonth(1);
        drivingDays(day(month, 20, 1.6, 0), day(month.plusDays(20), 30, 2.4, 0), day(today, 99, 9, 0));
        EcoDrivingActivity activity = open();
        NumberPicker[] wheels = openMonthPicker(activity);
        wheels[0].setValue(month.getYear());
        wheels[1].setValue(month.getMonthValue() - 1);
        click(ShadowDialog.getLatestDialog(), "确认");

        Host.waitUntil(() -> "50.0".equals(text(activity, R.id.weekLcData)));
        BackendStandIn.Call call = standIn.last(REPORT);
        // In monthly mode the month goes as yyyyMM in both startMonth and endMonth, and startTime
        // stays empty.
        String yyyyMM = month.format(DateTimeFormatter.ofPattern("yyyyMM"));
        assertEquals("1", call.param("isMonth"));
        assertEquals(yyyyMM, call.param("startMonth"));
        assertEquals(yyyyMM, call.param("endMonth"));
        assertEquals("", call.param("startTime"));
        assertEquals("月里程(km)", text(activity, R.id.weekLc));
        DateTimeFormatter dots = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The label runs from the 1st to the day before the next month's 1st, which covers months
        // of any length.
        assertEquals(month.format(dots) + "至" + month.plusMonths(1).minusDays(1).format(dots),
                text(activity, R.id.pick_date_tv));
    }

    @Test
    public void theCurrentMonthAndMonthsOverSixBackAreRefused() {
        EcoDrivingActivity activity = open();
        int calls = standIn.calls().size();
        NumberPicker[] wheels = openMonthPicker(activity);
        // The month wheel is zero-based, so January is 0.
        wheels[0].setValue(today.getYear());
        wheels[1].setValue(today.getMonthValue() - 1);
        click(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("所选月报暂未生成，请选择其他周期", ShadowToast.getTextOfLatestToast());

        // Seven months back is outside the six months allowed; neither refusal sends a request.
        LocalDate old = today.minusMonths(7);
        wheels = openMonthPicker(activity);
        wheels[0].setValue(old.getYear());
        wheels[1].setValue(old.getMonthValue() - 1);
        click(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("仅支持查询近6月的报告", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, standIn.calls().size());
    }

    @Test
    public void theTipsOfTheCarsTypeShowInTheirPopup() {
        EcoDrivingActivity activity = open();
        activity.findViewById(R.id.ll_xiaotieshi).performClick();
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // A vehicle type of "1" asks for the FUEL tips, and the first FUEL entry gives the popup's
        // title and text.
        assertEquals("FUEL", standIn.last("upcode/selectby-codetype").param("codetype"));
        View tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        JsonObject tip = standIn.data().getAsJsonObject("upcode").getAsJsonArray("FUEL").get(0).getAsJsonObject();
        assertEquals(tip.get("codeName").getAsString(), text(tips, R.id.pop_title));
        assertEquals(tip.get("codeValue").getAsString(), text(tips, R.id.tv_content_ts));
        tips.findViewById(R.id.ll_dialog_close).performClick();
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shareHandsAShotOfTheReportToWeChat() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, made with an earlier
        // test's storage folder: a new app process starts without it
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The static field is read with a null target, and emptying it makes FileProvider work out
        // its roots again for this test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat must look installed so the share takes the chooser path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        EcoDrivingActivity activity = open();
        activity.findViewById(R.id.shareLl).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_share_wx).performClick();

        // The chooser carries the intent aimed at WeChat in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent toWeChat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", toWeChat.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, toWeChat.getAction());
        assertNotNull(toWeChat.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedLoadShowsNoFigures() {
        // With the backend stopped, every request fails; "0次" in the turn count marks the end of
        // the failure path, and the other figures stay at "--".
        standIn.stop();
        EcoDrivingActivity activity = Robolectric.buildActivity(EcoDrivingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EcoDrivingActivity.class).putExtra("vin", VIN)).setup().get();
        Host.waitUntil(() -> "0次".equals(text(activity, R.id.turn_times_tv)));
        assertEquals("--", text(activity, R.id.weekLcData));
        assertEquals("--", text(activity, R.id.brake_times_tv));
    }

    // --- helpers

    private EcoDrivingActivity open() {
        // The brake count gets text on both success and failure ("--"), so waiting for it covers
        // either outcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcoDrivingActivity.class).putExtra("vin", VIN);
        EcoDrivingActivity activity = Robolectric.buildActivity(EcoDrivingActivity.class, intent).setup().get();
        Host.waitUntil(() -> !text(activity, R.id.brake_times_tv).isEmpty());
        return activity;
    }

    /** The report's period list (查看周报, 查看月报, 取消), then one of its rows. */
    private void pickPeriodKind(EcoDrivingActivity activity, int row) {
        // The popup list's rows are weekly (0), monthly (1) and cancel.
        activity.findViewById(R.id.date_pick_ll).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = (RecyclerView) list.getContentView();
        // Idling first lets the list lay out its rows; the second idle lets the chosen picker
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.getChildAt(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private RecyclerView openWeekPicker(EcoDrivingActivity activity) {
        pickPeriodKind(activity, 0);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // The calendar holds one item per month, each with a title and its own grid of day cells.
        return picker.getContentView().findViewById(R.id.rv_calendar);
    }

    private NumberPicker[] openMonthPicker(EcoDrivingActivity activity) {
        pickPeriodKind(activity, 1);
        List<View> found = new ArrayList<>();
        // Views are gathered depth-first from the dialog's root, so the NumberPickers come in
        // layout order; callers take the first as the year and the second as the month.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : found) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        return wheels.toArray(new NumberPicker[0]);
    }

    /** Taps the day's cell in the week picker's month of that day. */
    private void clickDay(RecyclerView months, LocalDate date) {
        String title = date.getYear() + "年" + date.getMonthValue() + "月";
        for (int i = 0; i < months.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out, because findViewHolderForAdapterPosition
            // returns null for items that are not laid out.
            months.scrollToPosition(i);
            layout(months);
            RecyclerView.ViewHolder holder = months.findViewHolderForAdapterPosition(i);
            if (holder != null && title.equals(text(holder.itemView, R.id.tv_month_title))) {
                RecyclerView days = holder.itemView.findViewById(R.id.rv_month_days);
                for (int c = 0; c < days.getChildCount(); c++) {
                    TextView cell = (TextView) days.getChildAt(c);
                    // Blank cells hold "", so only the real day with that number matches; an
                    // AssertionError follows if the month or day is not found.
                    if (String.valueOf(date.getDayOfMonth()).equals(cell.getText().toString())) {
                        cell.performClick();
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static void layout(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // An exact 1080 width with height at most 2000 gives the popup a size without a real
        // window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void click(Dialog dialog, String label) {
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        for (View v : found) {
            // contentEquals compares character content, so styled text with the same characters
            // matches as well.
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /**
     * Pre-order: a parent comes before its children, and siblings keep their order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        List<String> texts = new ArrayList<>();
        for (View v : found) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The car's driving days become just these. */
    private void drivingDays(JsonObject... days) {
        JsonArray list = new JsonArray();
        for (JsonObject d : days) {
            list.add(d);
        }
        // Replaces the whole days array, so only the given days exist for the car.
        standIn.data().getAsJsonObject("driving").add("days", list);
    }

    private JsonObject day(LocalDate date, double mileage, double fuel, double power) {
        JsonObject d = new JsonObject();
        // Days back from today: a date three days ago gives 3, so the data moves with the calendar
        // on whatever day the test runs.
        d.addProperty("daysAgo", today.toEpochDay() - date.toEpochDay());
        d.addProperty("mileage", mileage);
        d.addProperty("fuel", fuel);
        d.addProperty("power", power);
        d.addProperty("harshDeceleration", 1);
        d.addProperty("harshAcceleration", 0);
        d.addProperty("harshTurn", 1);
        d.addProperty("driverAttention", 0);
        d.addProperty("idleMinutes", 5);
        d.addProperty("ecoSpeedMinutes", 20);
        d.addProperty("lowSpeedMinutes", 10);
        return d;
    }

    private static String millis(LocalDate date) {
        // Local midnight in the JVM's default zone, in epoch milliseconds as a string, the form
        // compared with the startTime and endTime parameters.
        return String.valueOf(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static String md(LocalDate date) {
        // Month and day without zero padding, for comparison with the week picker's range label.
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }
}
