/*
 * Exercises the AmapHelper factories on a MapView against the server AmapStandIn starts. It covers
 * a search helper for nearby places and reverse geocoding, a location helper that passes fixes on
 * and keeps them in SPUtils, and an overlay helper that places markers. Search results arrive
 * asynchronously, so each request is followed by Host.waitUntil on a list filled by its listener.
 * CopyOnWriteArrayList is used for that hand-off between threads.
 */
package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.amap.location.ILocation;
import com.peldarix.d2clibrary.modules.amap.overlay.IOverlay;
import com.peldarix.d2clibrary.modules.amap.search.ISearch;
import com.peldarix.d2clibrary.modules.amap.search.OnSearchSuccessListener;
import com.peldarix.d2clibrary.modules.amap.util.AmapHelper;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.utils.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The amap helper layer (modules/amap) on a map, against the AMap stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AmapHelperTest {

    private AmapStandIn amap;
    private AMap map;
    private final AmapHelper helper = new AmapHelper();

    @Before
    public void setUp() throws Exception {
        // Host.amap(amap) and Host.locationOn() run before the MapView is built. The view's
        // onCreate is called as its lifecycle requires before getMap is used.
        amap = AmapStandIn.start();
        Host.amap(amap);
        Host.locationOn();
        MapView view = new MapView(ApplicationProvider.context);
        view.onCreate(null);
        map = view.getMap();
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, so each test starts its own.
        amap.stop();
    }

    @Test
    public void theSearchHelperFindsPlacesNearAPointInTheCityGivenAndAddresses() {
        ISearch search = helper.createSearchHelper(map, ApplicationProvider.context);
        List<PoiItem> found = new CopyOnWriteArrayList<>();
        search.setOnSearchSuccessListener(new OnSearchSuccessListener() {
            @Override
            public void getPoiList(List<PoiItem> items) {
                found.addAll(items);
            }

            @Override
            public void onFail(String error) {
            }
        });
        // The radius is 3000 metres. The city passed here is read back from the recorded
        // /v3/place/around request.
        search.searchNearby("加油站", new LatLonPoint(30.5475, 114.2754), 3000, "武汉市");
        Host.waitUntil(() -> !found.isEmpty());
        assertEquals("武汉市", amap.last("/v3/place/around").get("city"));
        // within 3 km: one of the five stations
        assertEquals(1, found.size());
        assertEquals("B0GS0000", found.get(0).getPoiId());

        List<String> address = new CopyOnWriteArrayList<>();
        // address::add is the listener and takes the address string the helper delivers.
        search.setRegeocodeSuccessListener(address::add);
        search.regeocodeGetAddress(new LatLonPoint(30.5531, 114.2800));
        Host.waitUntil(() -> !address.isEmpty());
        assertEquals("湖北省武汉市江汉区解放大道20号", address.get(0));
        search.destory();
    }

    @Test
    public void theLocationHelperKeepsTheFixAndTheOverlayHelperMarksIt() {
        ILocation location = helper.createLocationHelper(map, ApplicationProvider.context);
        List<LatLng> fixes = new CopyOnWriteArrayList<>();
        location.setOnLocationSuccessListener(fix -> fixes.add(new LatLng(fix.getLatitude(), fix.getLongitude())));
        // a fix as AMap's client reports it (its client gives this helper no GPS fix here, see README)
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.5475);
        fix.setLongitude(114.2754);
        fix.setErrorCode(0);
        AMapLocation failed = new AMapLocation("lbs");
        // A report with a nonzero error code must not reach the listener; only the report with
        // error code 0 does. The helper then stores it under "location_data" as JSON whose text
        // contains the latitude.
        failed.setErrorCode(4);
        ((AMapLocationListener) location).onLocationChanged(failed);
        assertTrue(fixes.isEmpty());
        ((AMapLocationListener) location).onLocationChanged(fix);
        assertEquals(new LatLng(30.5475, 114.2754), fixes.get(0));
        JsonObject kept = JsonParser.parseString(SPUtils.getInstance().getString("location_data")).getAsJsonObject();
        assertTrue(kept.toString(), kept.toString().contains("30.5475"));

        IOverlay overlay = helper.createOverlayHelper(map, ApplicationProvider.context);
        // The marker is added at the delivered fix, so its position must equal the LatLng built
        // from the fix's latitude and longitude.
        Marker marker = overlay.addMarkerToMap(fixes.get(0), R.mipmap.img_explorefind_mylocation, true);
        assertEquals(fixes.get(0), marker.getPosition());
        location.destory();
        overlay.destory();
    }
}
