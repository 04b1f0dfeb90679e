/*
 * Checks the flow-query screen and its four detail screens (map, Wi-Fi, music and entertainment)
 * in Robolectric against the backend that BackendStandIn.start() runs. The flow screen is built
 * either with the extras the home screen passes (fromHome) or with only a VIN, as from a deep
 * link. It requests flow/traffic-query and fills its summary rows from the backend's flow
 * packages. Tapping a summary row starts a detail screen for result with request code 84;
 * openDetail checks this and then builds the detail from that same Intent. Some tests edit the
 * backend's package JSON between openings to reach other branches, and some read the result codes
 * 83 or 84 that a detail screen finishes with.
 */
package com.peldarix.d2clibrary.queryflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.MapDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.QueryFlowActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.WifiDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.YinYueDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.activity.YuleDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.weight.CharView;
import com.peldarix.d2clibrary.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryFlowTest {

    /**
     * The car every screen here is opened for, passed both as an extra and through
     * ApplicationProvider.vin.
     */
    private static final String VIN = "EXAMPLEVIN0000000";

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // the home screen's part: the car it shows
        ApplicationProvider.vin = VIN;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theFlowsLeftAndTheMonthlyUseComeFromThePackagesAndAreRefreshedOnReturn() {
        // setup() runs create, start and resume. Keeping the controller lets the test pause and
        // resume later to trigger the refresh.
        ActivityController<QueryFlowActivity> controller = Robolectric.buildActivity(QueryFlowActivity.class, fromHome()).setup();
        QueryFlowActivity activity = controller.get();
        // The map-flow row starts empty and is filled when traffic-query returns, so non-empty
        // text marks the end of loading.
        Host.waitUntil(() -> !text(activity, R.id.tv_map_ll).isEmpty());

        assertEquals(VIN, standIn.last("flow/traffic-query").param("vin"));
        // 10086 is the user id left in place by the login in setUp.
        assertEquals("10086", standIn.last("flow/traffic-query").param("userId"));
        // 4.0G is the total remaining over the map packages. Further down, one package is set to 0
        // and 3.5G is expected, so that package held 0.5G.
        assertEquals("可用流量4.0G", text(activity, R.id.tv_map_ll));
        assertEquals("2027-01-09", text(activity, R.id.tv_yinyue_time));
        assertEquals("2027-01-09", text(activity, R.id.tv_yule_time));
        assertEquals("*月使用量统计截止时间为2026年11月30日；", text(activity, R.id.tv_jiezhi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_yinyue).getVisibility());
        // flowType 3: the map flow, not the Wi-Fi flow
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wifi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_map).getVisibility());
        // the chart's six months and their use in G
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Before drawing, the main looper is advanced by three seconds so that the chart's posted
        // work has run. Months and values are checked with containsAll, so the order of drawText
        // calls doesn't matter.
        List<String> drawn = drawnTexts(activity.findViewById(R.id.charview));
        assertTrue(drawn.toString(), drawn.containsAll(List.of("06", "07", "08", "09", "10", "11")));
        assertTrue(drawn.toString(), drawn.containsAll(List.of("1.7", "2.5", "3", "1", "0", "1.5")));

        // mapPackage returns the live JSON object, so setting its remain changes what the screen
        // will fetch next time.
        mapPackage(1).addProperty("remain", 0);
        // Pausing and then resuming makes the screen query again. The wait passes only once the
        // new total, 3.5G, is shown.
        controller.pause().resume();
        Host.waitUntil(() -> text(activity, R.id.tv_map_ll).equals("可用流量3.5G"));
    }

    @Test
    public void aDeepLinkWithoutFlowTypeOpensWithBothFlowsAndTheWifiDetailListsItsGifts() {
        // With only a vin extra (no vehicleDeviceType or flowType), both the Wi-Fi row and the map
        // row are shown.
        Intent deepLink = new Intent(RuntimeEnvironment.getApplication(), QueryFlowActivity.class).putExtra("vin", VIN);
        QueryFlowActivity flow = Robolectric.buildActivity(QueryFlowActivity.class, deepLink).setup().get();
        Host.waitUntil(() -> !text(flow, R.id.tv_wifi_ll).isEmpty());
        assertEquals("1.8G可用流量", text(flow, R.id.tv_wifi_ll));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.ll_wifi).getVisibility());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.ll_map).getVisibility());

        WifiDetailActivity wifi = openDetail(flow, R.id.ll_wifi, WifiDetailActivity.class);
        Host.waitUntil(() -> !text(wifi, R.id.tv_huodong_ll).isEmpty());
        BackendStandIn.Call call = standIn.last("flow/wifi-query");
        assertEquals("3", call.param("packageType"));
        assertEquals("可用流量：1.8G", text(wifi, R.id.tv_keyong_zong));
        assertEquals(View.GONE, wifi.findViewById(R.id.ll_gouche).getVisibility());
        // The 1.8G total splits into 1.0G bought and 0.8G given as gifts.
        assertEquals("自助购买可用：1.0G", text(wifi, R.id.tv_goumai_ll));
        assertEquals("2026-12-20", text(wifi, R.id.tv_goumai_time));
        assertEquals("活动/赠送可用：0.8G", text(wifi, R.id.tv_huodong_ll));
        ListView gifts = wifi.findViewById(R.id.lv);
        // The gift list starts empty. One tap on ll_huodong fills it and a second tap empties it
        // again.
        assertEquals(0, gifts.getAdapter().getCount());
        wifi.findViewById(R.id.ll_huodong).performClick();
        assertEquals(List.of("赠送流量：1.0G", "赠送时间：2026-11-01 12:00:00", "赠送类型：会员日赠送"), rowTexts(gifts, 0));
        wifi.findViewById(R.id.ll_huodong).performClick();
        assertEquals(0, gifts.getAdapter().getCount());
    }

    @Test
    public void theMapDetailOpensAndClosesItsTwoSectionsEachAtOneTap() {
        QueryFlowActivity flow = openFromHome();
        MapDetailActivity map = openDetail(flow, R.id.ll_map, MapDetailActivity.class);
        // The map detail receives the flow screen's total, 4.0G, as the ky extra.
        assertEquals("4.0G", map.getIntent().getStringExtra("ky"));
        Host.waitUntil(() -> !text(map, R.id.tv_huodong_ll).isEmpty());
        assertEquals(View.VISIBLE, map.findViewById(R.id.sc_ysj).getVisibility());
        // The three parts add up to the 4.0G total: 1.5G + 0.5G + 2.0G.
        assertEquals("购车赠送可用：1.5G", text(map, R.id.tv_gouche_ll));
        assertEquals("2027-06-30", text(map, R.id.tv_gouche_time));
        assertEquals("自助购买可用：0.5G", text(map, R.id.tv_goumai_ll));
        assertEquals("未使用", text(map, R.id.tv_goumai_time));
        assertEquals("活动/赠送可用：2.0G", text(map, R.id.tv_huodong_ll));
        ListView gifts = map.findViewById(R.id.lv);
        ListView bought = map.findViewById(R.id.lv_buy);

        // Each section opens and closes on its own: opening the bought list leaves the gift list
        // open, and tapping ll_huodong again closes only the gifts while the one bought row stays
        // listed.
        map.findViewById(R.id.ll_huodong).performClick();
        assertEquals(2, gifts.getAdapter().getCount());
        assertEquals(List.of("赠送流量：2.0G/90天", "赠送时间：2026-10-01 08:00:00", "赠送类型：国庆车主活动"), rowTexts(gifts, 0));
        map.findViewById(R.id.ll_goumai).performClick();
        assertEquals(List.of("购买流量：1.0G/30天", "购买时间：2026-11-02 10:12:30", "购买类型：流量加油包"), rowTexts(bought, 0));
        map.findViewById(R.id.ll_huodong).performClick();
        assertEquals(0, gifts.getAdapter().getCount());
        assertEquals(1, bought.getAdapter().getCount());
    }

    @Test
    public void withNoMapFlowLeftBuyReturns84AndTheFlowScreenOpensTheMall() {
        // Zeroing remain on the first four map packages brings the total shown to 0.0G. mapPackage
        // throws if fewer than four map packages exist.
        for (int i = 0; i < 4; i++) {
            mapPackage(i).addProperty("remain", 0);
        }
        // Set explicitly because this user id appears in the mall URL asserted below.
        ApplicationProvider.userId = "10086";
        QueryFlowActivity flow = openFromHome();
        assertEquals("可用流量0.0G", text(flow, R.id.tv_map_ll));
        MapDetailActivity map = openDetail(flow, R.id.ll_map, MapDetailActivity.class);
        // With no flow left, the detail hides sc_ysj and shows ll_kkry in its place.
        assertEquals(View.GONE, map.findViewById(R.id.sc_ysj).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_kkry).getVisibility());
        Host.waitUntil(() -> !text(map, R.id.tv_huodong_ll).isEmpty());
        // nothing bought left: the bought section doesn't open
        assertTrue(!map.findViewById(R.id.ll_goumai).isEnabled());

        // Tapping tv_kkry sets result code 84 and finishes the detail. Robolectric doesn't deliver
        // the result by itself, so receiveResult hands it to the flow screen, which then starts
        // MallActivity.
        map.findViewById(R.id.tv_kkry).performClick();
        assertEquals(84, shadowOf(map).getResultCode());
        assertTrue(map.isFinishing());
        shadowOf(flow).receiveResult(map.getIntent(), 84, shadowOf(map).getResultIntent());
        Intent mall = shadowOf(flow).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        String url = mall.getStringExtra("url");
        // The mall URL carries the login token, VIN and user id, followed by phone, brand code,
        // user name and ATB type as query parameters.
        assertTrue(url, url.contains("?token=d2c-token-10086&vin=" + VIN + "&userId=10086&"));
        assertTrue(url, url.contains("&phone=10000000000&brandCode=DS&userName=10000000000&atbType=ATB&"));
        assertEquals(VIN, mall.getStringExtra("vin"));
    }

    @Test
    public void theMusicDetailListsItsPackagesAndEachRowOpensOnATap() {
        QueryFlowActivity flow = openFromHome();
        YinYueDetailActivity music = openDetail(flow, R.id.ll_yinyue, YinYueDetailActivity.class);
        ListView list = music.findViewById(R.id.lv);
        // The list holds a header plus one row per package, so a count of 3 means both packages
        // have loaded.
        Host.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(VIN, standIn.last("remain/getApnOneMusicDataByPage").param("vin"));
        // the header, then a bought and a given package
        View bought = row(list, 1);
        // A bought row shows its period and listening time, with the order details collapsed.
        assertEquals("购买", text(bought, R.id.tv_liuliang_buy));
        assertEquals("2026-11-05-2026-12-05", text(bought, R.id.tv_qixian));
        assertEquals("畅听时间：30天", text(bought, R.id.tv_listenTime));
        assertEquals(View.GONE, bought.findViewById(R.id.ll_bottom).getVisibility());
        // The row is fetched again after the tap, and row() always builds a fresh view. The
        // expanded state therefore comes from the adapter's data, not from the old view.
        bought.findViewById(R.id.ll_showArea).performClick();
        bought = row(list, 1);
        assertEquals(View.VISIBLE, bought.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("订单号：MU202611050001", text(bought, R.id.tv_orderNo));
        assertEquals("购买渠道：微信公众号", text(bought, R.id.tv_qudao));
        View given = row(list, 2);
        assertEquals("赠送", text(given, R.id.tv_liuliang_buy));
        assertEquals("赠送类型：购车赠送", text(given, R.id.tv_qudao));
        // Given packages hide the order-number line.
        assertEquals(View.GONE, given.findViewById(R.id.ll_orderNo).getVisibility());

        music.findViewById(R.id.back_layout).performClick();
        // Back on the music detail finishes it with result code 83.
        assertEquals(83, shadowOf(music).getResultCode());
        assertTrue(music.isFinishing());
    }

    @Test
    public void theEntertainmentDetailListsItsDaysAndWithoutPackagesOffersToBuy() {
        QueryFlowActivity flow = openFromHome();
        YuleDetailActivity recreation = openDetail(flow, R.id.ll_guangbo, YuleDetailActivity.class);
        ListView list = recreation.findViewById(R.id.lv);
        Host.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("畅听时间：365天", text(row(list, 1), R.id.tv_listenTime));
        assertEquals("购买渠道：app", text(row(list, 2), R.id.tv_qudao));

        // Removes every recreation package from the backend's list. The iterator's remove is used
        // so that deleting during the loop is allowed.
        JsonArray packages = standIn.data().getAsJsonObject("flow").getAsJsonArray("packages");
        for (Iterator<JsonElement> i = packages.iterator(); i.hasNext(); ) {
            if (i.next().getAsJsonObject().get("apn").getAsString().equals("recreation")) {
                i.remove();
            }
        }
        // A second detail is opened from the same flow screen; it fetches again and finds no
        // packages.
        YuleDetailActivity empty = openDetail(flow, R.id.ll_guangbo, YuleDetailActivity.class);
        // In the empty case ll_kkry replaces the list, so the wait is on that view becoming
        // visible.
        Host.waitUntil(() -> empty.findViewById(R.id.ll_kkry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lv).getVisibility());
        empty.findViewById(R.id.tv_kkry).performClick();
        assertEquals(84, shadowOf(empty).getResultCode());
    }

    // --- helpers

    private static Intent fromHome() {
        // The extras the home screen passes. With flowType 3, the flow screen shows the map flow
        // and hides the Wi-Fi one.
        return new Intent(RuntimeEnvironment.getApplication(), QueryFlowActivity.class)
                .putExtra("vin", VIN).putExtra("vehicleDeviceType", "ATB").putExtra("flowType", "3");
    }

    private QueryFlowActivity openFromHome() {
        QueryFlowActivity activity = Robolectric.buildActivity(QueryFlowActivity.class, fromHome()).setup().get();
        // Returns only after the map total has loaded, so callers can tap entries straight away.
        Host.waitUntil(() -> !text(activity, R.id.tv_map_ll).isEmpty());
        return activity;
    }

    /** Taps the flow screen's entry and starts the detail screen it asks for with request code 84. */
    private static <T extends Activity> T openDetail(QueryFlowActivity flow, int entry, Class<T> type) {
        flow.findViewById(entry).performClick();
        ShadowActivity.IntentForResult started = shadowOf(flow).getNextStartedActivityForResult();
        assertEquals(84, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The detail is built from the exact Intent the flow screen started, so its extras, such
        // as ky, are the ones that screen put in.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private JsonObject mapPackage(int index) {
        // Collects the map packages in the backend's order and returns the index-th one as the
        // live object. Changes to it reach the backend's data, and an index past the last one
        // throws.
        List<JsonObject> map = new ArrayList<>();
        for (JsonElement e : standIn.data().getAsJsonObject("flow").getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("apn").getAsString().equals("map")) {
                map.add(e.getAsJsonObject());
            }
        }
        return map.get(index);
    }

    /** The list's row as its adapter makes it now. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a new row from its current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collectTexts(row(list, position), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> out) {
        // Walks the tree depth-first with children in order, so texts come out in layout order;
        // only TextViews contribute.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts the view draws. */
    private static List<String> drawnTexts(CharView chart) {
        List<String> texts = new ArrayList<>();
        // Each side is at least 1 px, because the chart may not have been laid out yet. Only the
        // String overload of drawText is recorded instead of painted; other draw calls go to the
        // bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        chart.draw(canvas);
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload serves list rows built outside any activity's view tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
