package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.GPSNaviActivity;
import com.peldarix.d2clibrary.modules.search.SeekCarActivity;
import com.peldarix.d2clibrary.modules.search.WalkRouteCalculateActivity;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.DistanceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Find my car (SeekCarActivity): the car's place, the walk and drive routes, the navigation. */
@RunWith(RobolectricTestRunner.class)
public class SeekCarTest {

    private BackendStandIn standIn;
    private AmapStandIn amap;
    /**
     * Start types in the order AMapNavi reported them; the tests only check that it is non-empty
     * and what its first entry is.
     */
    private final List<Integer> naviStarted = new CopyOnWriteArrayList<>();
    private final AMapNaviListener engine = new AMapNaviListener() {
        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
        }

        @Override
        public void onStartNavi(int type) {
            // The only callback with an effect; the other two overrides ignore their events.
            naviStarted.add(type);
        }
    };

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
        AMapNavi.getInstance(ApplicationProvider.context).addAMapNaviListener(engine);
    }

    @After
    public void tearDown() {
        AMapNavi.getInstance(ApplicationProvider.context).removeAMapNaviListener(engine);
        standIn.stop();
        amap.stop();
    }

    private SeekCarActivity open(String vin) {
        Intent intent = new Intent(ApplicationProvider.context, SeekCarActivity.class).putExtra("vin", vin);
        SeekCarActivity activity = Robolectric.buildActivity(SeekCarActivity.class, intent).setup().get();
        // The fix is set only after setup() has run the activity to resumed. The tests take the
        // position the screen actually used from the walking request's origin, not from these
        // numbers.
        Host.gps(30.55, 114.27);
        return activity;
    }

    @Test
    public void theCarIsFoundWalkedAndDrivenToAndTheNavigationStarts() {
        SeekCarActivity activity = open("EXAMPLEVIN0000000");
        TextView time = activity.findViewById(R.id.tv_time);
        // A non-empty tv_time means the first route answer, the walking one, has been shown.
        Host.runUntil(() -> time.getText().length() > 0);
        assertEquals("湖北省武汉市江汉区解放大道688号", ((TextView) activity.findViewById(R.id.tv_Address)).getText().toString());
        // The origin is sent as "lng,lat", so fix[1] is the latitude and fix[0] the longitude.
        String[] fix = amap.last("/v3/direction/walking").get("origin").split(",");
        LatLng me = new LatLng(Double.parseDouble(fix[1]), Double.parseDouble(fix[0]));
        // The destination is the car's position in the same lng,lat order.
        assertEquals("114.269,30.556", amap.last("/v3/direction/walking").get("destination"));
        // The distance shown is the straight-line distance from the origin to the car, formatted
        // by DistanceUtil, not the route's length.
        assertEquals(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(me, new LatLng(30.556, 114.269))),
                ((TextView) activity.findViewById(R.id.tv_juli)).getText().toString());
        String walk = time.getText().toString();
        // A minute count, then a distance with one whole digit and one decimal in kilometres, e.g.
        // "(0.7公里)".
        assertTrue(walk, walk.matches("步行\\d+分钟\\(\\d\\.\\d公里\\)"));

        // Switches the route mode to driving, which replaces the text in tv_time once the drive
        // route arrives.
        activity.findViewById(R.id.ll_jiache).performClick();
        Host.waitUntil(() -> time.getText().toString().startsWith("驾车"));
        String drive = time.getText().toString();
        // the same way, at a car's speed
        assertEquals(walk.substring(walk.indexOf('(')), drive.substring(drive.indexOf('(')));
        // substring(2, …) skips the two-character mode prefix, so only the durations are compared:
        // same distance, different time.
        assertNotEquals(walk.substring(2, walk.indexOf('(')), drive.substring(2, drive.indexOf('(')));

        // With driving chosen, navigating starts GPSNaviActivity for a result, which the end of
        // this test delivers back.
        activity.findViewById(R.id.rtv_daohang).performClick();
        Intent toNavi = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GPSNaviActivity.class.getName(), toNavi.getComponent().getClassName());
        assertEquals("30.556", toNavi.getStringExtra("carlat"));
        // mylat must be the latitude of the walking request's origin, to within 1e-6.
        assertEquals(me.latitude, Double.parseDouble(toNavi.getStringExtra("mylat")), 1e-6);
        ActivityController<GPSNaviActivity> navi = Robolectric.buildActivity(GPSNaviActivity.class, toNavi).setup();
        Host.waitUntil(() -> !naviStarted.isEmpty());
        assertEquals(1, (int) naviStarted.get(0));

        // back from the navigation: the car's place is asked for again
        navi.get().onBackPressed();
        assertTrue(navi.get().isFinishing());
        // The backend's address changes before the result is delivered, so the new address can
        // only come from a fresh request made on return.
        standIn.data().getAsJsonObject("carPosition").addProperty("address", "湖北省武汉市江岸区沿江大道1号");
        // The result code is the one the navigation activity set while finishing.
        shadowOf(activity).receiveResult(toNavi, shadowOf(navi.get()).getResultCode(), null);
        Host.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_Address)).getText().toString().contains("沿江大道"));
    }

    @Test
    public void theWalkingNavigationTakesTheRouteBetweenMeAndTheCar() {
        SeekCarActivity activity = open("EXAMPLEVIN0000000");
        TextView time = activity.findViewById(R.id.tv_time);
        // Without tapping the drive view, the walking mode stays selected.
        Host.runUntil(() -> time.getText().length() > 0);
        activity.findViewById(R.id.rtv_daohang).performClick();
        // In walking mode the screen uses a plain start, not a start for result, so
        // getNextStartedActivity sees it.
        Intent toWalk = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalkRouteCalculateActivity.class.getName(), toWalk.getComponent().getClassName());
        assertEquals("114.269", toWalk.getStringExtra("carlng"));
        // Building the activity is enough; the wait below passes only once its navigation start
        // reaches the listener.
        Robolectric.buildActivity(WalkRouteCalculateActivity.class, toWalk).setup();
        Host.waitUntil(() -> !naviStarted.isEmpty());
    }

    @Test
    public void anotherCarsVinFindsNoPositionAndNoRoute() {
        SeekCarActivity activity = open("OTHERVIN000000000");
        // Waits until the map request for this VIN has been recorded, so the toast check below
        // follows the answer.
        Host.runUntil(() -> standIn.last("maintenance/select-user-map") != null);
        Host.waitUntil(() -> "暂无车辆定位".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With no position there is no route: navigating only shows a toast and starts nothing.
        activity.findViewById(R.id.rtv_daohang).performClick();
        assertEquals("暂无步行线路", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
