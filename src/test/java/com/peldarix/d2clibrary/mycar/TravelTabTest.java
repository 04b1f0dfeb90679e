/*
 * Tests DSSDKNewTravelFragment hosted on its own in a plain FragmentActivity, with BackendStandIn
 * and AmapStandIn answering its HTTP calls. setUp writes the car's VIN, device type, contract
 * flag, position and address into ApplicationProvider, as the home screen would, and zeroes the
 * device latitude. open() shows the tab, sends a GPS fix and waits until
 * ApplicationProvider.latitude changes, so every test starts with both the user's and the car's
 * positions known. The search and favourites screens are built from the intents the tab starts,
 * and their choices are checked back on the tab's panels. tearDown clears the shared fields and
 * the search history preference, because they outlive a test.
 */
package com.peldarix.d2clibrary.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.DSSDKNewTravelFragment;
import com.peldarix.d2clibrary.modules.search.SearchActivity;
import com.peldarix.d2clibrary.modules.search.ShouCangActivity;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.DistanceUtil;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The travel tab (DSSDKNewTravelFragment): the map with the user and the car, the search and the
 * favourites, the picked place's panel, the car's panel with its routes, and the navigation apps.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTabTest {

    /**
     * The car's position; the walking route and the navigation URI are checked against these same
     * coordinates.
     */
    private static final LatLng CAR = new LatLng(30.556, 114.269);

    private BackendStandIn standIn;
    private AmapStandIn amap;
    private FragmentActivity activity;
    private DSSDKNewTravelFragment travel;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
        // what the home screen and its love-car tab keep from the home data
        ApplicationProvider.vin = "EXAMPLEVIN0000000";
        ApplicationProvider.vehicleDeviceType = "ATB";
        ApplicationProvider.contractExpiredFlag = false;
        ApplicationProvider.setCarLatlng(CAR);
        ApplicationProvider.setCarAddress("湖北省武汉市江汉区解放大道688号");
        // Zeroed so that open() can tell when the fix has arrived: it waits for a latitude other
        // than 0.
        ApplicationProvider.latitude = 0;
    }

    @After
    public void tearDown() {
        // the SDK's shared state and preferences outlive a test
        ApplicationProvider.vin = "";
        ApplicationProvider.vehicleDeviceType = "";
        ApplicationProvider.setCarLatlng(null);
        ApplicationProvider.setCarAddress("");
        // The search history stays in preferences, which outlive the test, so it is emptied here.
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("map_t_history_list_key", "");
        standIn.stop();
        amap.stop();
    }

    /** The tab in its host, shown (as the home screen's travel tab does) with the device's fix. */
    private void open() {
        // A bare FragmentActivity, so only the tab's own code runs, not the home screen around it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        travel = new DSSDKNewTravelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, travel).commitNow();
        travel.showFragment(true);
        Host.gps(30.55, 114.27);
        // The fix arrives through the location machinery rather than at once, so open() does not
        // return until the tab has stored a latitude.
        Host.runUntil(() -> ApplicationProvider.latitude != 0);
    }

    private String text(int id) {
        return ((TextView) travel.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        travel.getView().findViewById(id).performClick();
        Host.waitUntil(() -> true);
    }

    private static LatLng me() {
        return new LatLng(ApplicationProvider.latitude, ApplicationProvider.longitude);
    }

    @Test
    public void theMapShowsMeAndTheCarRoutesToTheCarAndHandsOnToTheNavigationApp() {
        open();
        MapView map = travel.getView().findViewById(R.id.mv_amap);
        Host.runUntil(() -> map.getMap().getMyLocation() != null);
        // The map's own location is compared with a tolerance of 0.001 degrees rather than
        // exactly.
        assertEquals(30.5475, map.getMap().getMyLocation().getLatitude(), 0.001);

        click(R.id.img_dingwei_car);
        assertEquals(View.VISIBLE, travel.getView().findViewById(R.id.coordinator3).getVisibility());
        assertEquals("湖北省武汉市江汉区解放大道688号", text(R.id.tv_address3));
        // The expected text is built with the same helper and the straight-line distance between
        // the stored fix and the car, so both sides format the same way.
        assertEquals(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(me(), CAR)), text(R.id.tv_km3));
        Host.runUntil(() -> text(R.id.rotue_time_des).startsWith("步行"));
        // The walking query lists the destination as longitude then latitude.
        assertEquals("114.269,30.556", amap.last("/v3/direction/walking").get("destination"));
        // Switching to driving makes a new route query; the wait ends when the summary starts with
        // the driving label.
        click(R.id.ds_travel_tv);
        Host.runUntil(() -> text(R.id.rotue_time_des).startsWith("驾车"));
        assertTrue(text(R.id.rotue_time_des), text(R.id.rotue_time_des).matches("驾车\\d+分钟"));

        click(R.id.daohang3);
        // With no map app installed, the tab shows a toast and no chooser.
        assertEquals("请安装地图", ShadowToast.getTextOfLatestToast());
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        // Installing this package makes the next tap show a popup with a list of navigation apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amapApp);
        click(R.id.daohang3);
        PopupWindow apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) apps.getContentView();
        assertEquals(2, list.getAdapter().getItemCount());
        // The list has two rows; the second starts an androidamap URI with the car's latitude and
        // longitude.
        row(list, 1).performClick();
        assertEquals("androidamap://navi?sourceApplication=nyx_super&lat=30.556&lon=114.269&dev=0&t=0",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSearchedPlaceIsShownCollectedUncollectedAndSentToTheCar() {
        open();
        click(R.id.search_edt);
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        assertEquals("EXAMPLEVIN0000000", toSearch.getStringExtra("vin"));
        // Robolectric records a started activity without creating it, so the search screen is
        // built from the recorded intent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_edt)).setText("停车场");
        search.findViewById(R.id.search_tv).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> results.getAdapter().getItemCount() > 0);
        row(results, 0).performClick();
        // Choosing a result sends the place back to the tab, which asks the backend whether it is
        // collected; the wait ends once that call arrives.
        Host.waitUntil(() -> standIn.last("maintenance/poi-valid-iscollected") != null);

        assertEquals(View.VISIBLE, travel.getView().findViewById(R.id.coordinator2).getVisibility());
        assertEquals("解放大道1号停车场", text(R.id.tv_shopName));
        LatLng place = new LatLng(30.5475, 114.2794);
        assertEquals(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(me(), place)), text(R.id.tv_km));
        // This query writes latitude before longitude, the reverse of the walking route's order.
        assertEquals("30.5475,114.2794", standIn.last("maintenance/poi-valid-iscollected").param("poiCoordinate"));
        assertEquals("收藏", text(R.id.tv_shoucang));

        // Each tap flips the collected state; the backend's favourites list gains the place and
        // then loses it again.
        click(R.id.ll_sc);
        assertEquals("已收藏", text(R.id.tv_shoucang));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(favourite("解放大道1号停车场"));
        click(R.id.ll_sc);
        assertEquals("收藏", text(R.id.tv_shoucang));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertNull(favourite("解放大道1号停车场"));

        // The backend keeps the last place sent to the car under sentToCar, which is read back
        // here.
        click(R.id.sendpoi);
        assertEquals("发送到车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解放大道1号停车场", standIn.data().getAsJsonObject("sentToCar").get("destinationPoiName").getAsString());
        assertEquals("30.5475", standIn.data().getAsJsonObject("sentToCar").get("destinationLatitude").getAsString());
    }

    @Test
    public void aFavouriteIsShownAsCollectedAndUncollectedByItsId() {
        open();
        click(R.id.ll_scj);
        Intent toFavourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplicationProvider.latitude, toFavourites.getDoubleExtra("lat", 0), 1e-9);
        ShouCangActivity favourites = Robolectric.buildActivity(ShouCangActivity.class, toFavourites).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The last favourite is picked; the wait checks that the tab shows it as already
        // collected.
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        Host.waitUntil(() -> "已收藏".equals(text(R.id.tv_shoucang)));
        assertEquals("汉口宾馆", text(R.id.tv_shopName));

        // Uncollecting a favourite opened from the list removes it from the backend's favourites,
        // as it does for a searched place.
        click(R.id.ll_sc);
        assertEquals("收藏", text(R.id.tv_shoucang));
        assertNull(favourite("汉口宾馆"));
    }

    @Test
    public void theEmergencyNumbersAreDialled() {
        open();
        // Rows and numbers are parallel arrays of the same length, seven entries each, matched by
        // index.
        int[] rows = {R.id.ll_dfbz_phone, R.id.ll_jtsg, R.id.ll_bjdh, R.id.ll_ylsg, R.id.ll_rbcx, R.id.ll_pabx, R.id.ll_tpybx};
        String[] numbers = {"400-000-0000", "122", "110", "120", "95518", "95511", "95500"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + numbers[i], dial.getDataString());
        }
    }

    @Test
    public void theCarPanelNeedsAnUnexpiredContractAndTheCarsPlace() {
        // With an expired contract, tapping the car button leaves the car panel invisible.
        ApplicationProvider.contractExpiredFlag = true;
        open();
        click(R.id.img_dingwei_car);
        assertEquals(View.INVISIBLE, travel.getView().findViewById(R.id.coordinator3).getVisibility());
        ApplicationProvider.contractExpiredFlag = false;
        // With no car position, the tap shows a toast and the panel stays hidden even though the
        // contract is valid.
        ApplicationProvider.setCarLatlng(null);
        click(R.id.img_dingwei_car);
        assertEquals("暂无车辆位置信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, travel.getView().findViewById(R.id.coordinator3).getVisibility());
    }

    /** A list's row, laid out as on the screen. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView that has never been laid out has no view holders, so the list is measured
        // and laid out at 1080 by 1920 pixels before the row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonElement favourite(String name) {
        // A linear search of the backend's favourites by poiName; it returns the first match, or
        // null if there is none.
        for (JsonElement e : standIn.data().getAsJsonArray("favourites")) {
            if (name.equals(e.getAsJsonObject().get("poiName").getAsString())) {
                return e;
            }
        }
        return null;
    }
}
