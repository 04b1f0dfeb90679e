/*
 * Checks the map search results page for the keyword "加油站": the rows near the device, the
 * distances on them, and the navigation popup of a row. openAt builds the page, optionally with a
 * vehicleType, gives it a GPS fix and waits until rows arrive, so each test starts from a filled
 * list. With vehicleType "1" the popup offers sending the place to the car, which goes through the
 * backend. Without a vehicle type, the popup depends on whether the map app package is installed,
 * and it opens that app with the place's coordinates.
 */
package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.SearchResultActivity;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.DistanceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search results on the map (SearchResultActivity): places near the device, sent to the car. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    private BackendStandIn standIn;
    private AmapStandIn amap;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
    }

    @After
    public void tearDown() {
        standIn.stop();
        amap.stop();
    }

    /**
     * A null vehicleType leaves the extra out altogether rather than setting an empty value.
     */
    private SearchResultActivity openAt(String vehicleType) {
        Intent intent = new Intent(ApplicationProvider.context, SearchResultActivity.class)
                .putExtra("location", "加油站").putExtra("up", "0").putExtra("vin", "EXAMPLEVIN0000000");
        if (vehicleType != null) {
            intent.putExtra("vehicleType", vehicleType);
        }
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The fix is given after setup, and the rows are polled for after that.
        Host.gps(30.55, 114.27);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void nearbyPlacesShowWithTheirDistanceAndOneIsSentToTheCar() {
        SearchResultActivity activity = openAt("1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // Distances are measured from the map's reported location, which differs from the raw fix,
        // so the expected value uses that location too.
        Location fix = ((MapView) activity.findViewById(R.id.map_view)).getMap().getMyLocation();
        LatLng me = new LatLng(fix.getLatitude(), fix.getLongitude());
        View first = Screens.row(list, 0);
        assertEquals("中国石化加油站(解放大道站)", ((TextView) first.findViewById(R.id.tv_shopName)).getText().toString());
        // The expected text is formatted with the same DistanceUtil.formateDistance the row uses,
        // from the device to 30.5532, 114.2801.
        assertEquals(DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(me, new LatLng(30.5532, 114.2801))),
                ((TextView) first.findViewById(R.id.tv_km)).getText().toString());

        // ll_dh opens the navigation popup for the row.
        first.findViewById(R.id.ll_dh).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View sendCar = popup.getContentView().findViewById(R.id.ll_ppw_sendCar);
        assertEquals(View.VISIBLE, sendCar.getVisibility());
        // With a car type the popup shows send-to-car and hides the map-app option.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ll_ppw_gaode).getVisibility());
        sendCar.performClick();
        Host.waitUntil(() -> standIn.last("Collect/send-poicollect") != null);
        assertEquals("下发成功", ShadowToast.getTextOfLatestToast());
        assertEquals("中国石化加油站(解放大道站)",
                standIn.data().getAsJsonObject("sentToCar").get("destinationPoiName").getAsString());
        assertEquals("027-81234567", standIn.last("Collect/send-poicollect").param("tel"));
    }

    @Test
    public void withoutACarThatTakesPlacesTheInstalledMapAppGetsThePlace() {
        SearchResultActivity activity = openAt(null);
        View first = Screens.row(activity.findViewById(R.id.recyclerView), 0);
        first.findViewById(R.id.ll_dh).performClick();
        // Without a car type and with no map app installed, the tap shows only a toast and no
        // popup.
        assertEquals("请安装地图后重试", ShadowToast.getTextOfLatestToast());

        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing the package in the shadow package manager makes the next tap show the popup.
        shadowOf(activity.getPackageManager()).installPackage(gaode);
        first.findViewById(R.id.ll_dh).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ll_ppw_sendCar).getVisibility());
        popup.getContentView().findViewById(R.id.ll_ppw_gaode).performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        // The navigation URI carries the row's latitude and longitude as lat and lon.
        assertEquals("androidamap://navi?sourceApplication=nyx_super&lat=30.5532&lon=114.2801&dev=0&style=2",
                navi.getDataString());
    }
}
