/*
 * Exercises the map home pages and the nearby search pages against BackendStandIn and AmapStandIn.
 * Each test builds its activity from an intent, feeds a GPS fix with Host.gps when the page needs
 * a location, and polls with Host.runUntil or Host.waitUntil until asynchronous results arrive.
 * Activities a page starts are read with shadowOf(...).getNextStartedActivity and then built by
 * hand from that intent. Backend requests are checked with standIn.last and map web requests with
 * amap.last. For the around-search test, lngLatOfFirstParking computes the expected nearest
 * parking place on its own from stubs/data/amap_pois.json.
 */
package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.DczzActivity;
import com.peldarix.d2clibrary.modules.search.CitySelectActivity;
import com.peldarix.d2clibrary.modules.search.ExploreFindActivity;
import com.peldarix.d2clibrary.modules.search.HomeSearchActivity;
import com.peldarix.d2clibrary.modules.search.NearSearchActivity;
import com.peldarix.d2clibrary.modules.search.SearchActivity;
import com.peldarix.d2clibrary.modules.search.SearchPeripheryActivity;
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

/** The map home pages (HomeSearchActivity, ExploreFindActivity) and the nearby search pages. */
@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {

    private BackendStandIn standIn;
    private AmapStandIn amap;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
        ApplicationProvider.vin = "EXAMPLEVIN0000000";
    }

    @After
    public void tearDown() {
        standIn.stop();
        amap.stop();
    }

    @Test
    public void theExploreFindPageCentresOnTheUserAndItsSearchBoxOpensTheSearch() {
        // as SchemeActivity opens the deep-link page "ExploreFind"
        Intent intent = new Intent(ApplicationProvider.context, HomeSearchActivity.class).putExtra("vin", "EXAMPLEVIN0000000");
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
        TextureMapView map = activity.findViewById(R.id.map_view);
        // The fix arrives after setup; the map's own location is awaited only after that.
        Host.gps(30.55, 114.27);
        // the map shows the user's position (AMap gives it offset, in its own coordinates)
        Host.runUntil(() -> map.getMap().getMyLocation() != null);
        // The reported position differs from the fix by about 0.0025 in latitude and 0.0046 in
        // longitude, more than the 0.001 tolerance, so these asserts check the converted position
        // rather than the raw fix.
        assertEquals(30.5475, map.getMap().getMyLocation().getLatitude(), 0.001);
        assertEquals(114.2754, map.getMap().getMyLocation().getLongitude(), 0.001);

        // The search box is not typed into; a click on it starts SearchActivity.
        activity.findViewById(R.id.search_edt).performClick();
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("EXAMPLEVIN0000000", toSearch.getStringExtra("vin"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        // A freshly built search page shows its no-data view before any search.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_list_nodata).getVisibility());
    }

    @Test
    public void theShortcutsDialChargeAndCallForHelp() {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class,
                new Intent(ApplicationProvider.context, HomeSearchActivity.class).putExtra("vin", "EXAMPLEVIN0000000")).setup().get();
        activity.findViewById(R.id.ll_jtsg).performClick();
        // The accident shortcut starts an activity whose data is the number 122.
        assertEquals("tel:122", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ll_cdz).performClick();
        assertEquals("https://qr.alipay.com/s6x04082xwqdvjzamu795ad", shadowOf(activity).getNextStartedActivity().getDataString());
        // The help entry starts DczzActivity; its call button opens a confirmation popup, and only
        // the sure button dials.
        activity.findViewById(R.id.rll_aczz).performClick();
        Intent toHelp = shadowOf(activity).getNextStartedActivity();
        DczzActivity help = Robolectric.buildActivity(DczzActivity.class, toHelp).setup().get();
        help.findViewById(R.id.rv_call).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Dialing also closes the confirmation popup.
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void theOlderExplorePageAsksForTheCarAndShowsTheEntriesOfItsCar() {
        Intent intent = new Intent(ApplicationProvider.context, ExploreFindActivity.class)
                .putExtra("vin", "EXAMPLEVIN0000000").putExtra("vehicleType", "1");
        ExploreFindActivity activity = Robolectric.buildActivity(ExploreFindActivity.class, intent).setup().get();
        Host.gps(30.55, 114.27);
        // Both the code-type lookup and the phone lookup are asynchronous, so the entries are
        // checked only after both requests are recorded.
        Host.runUntil(() -> standIn.last("upcode/selectby-codetype") != null && standIn.last("nev/select-phone") != null);
        // The charging switch is looked up under the code type CHARING_INFOMATION, spelled as the
        // backend key.
        assertEquals("CHARING_INFOMATION", standIn.last("upcode/selectby-codetype").param("codetype"));
        // a fuel car with the charging switch on: the fuel station entry instead of charging
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cdz).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_jyz).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_xc).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_phone1).getVisibility());
        // The page requests the user's stored places for the VIN it was given.
        assertEquals("EXAMPLEVIN0000000", standIn.last("maintenance/select-user-map").param("vin"));
        TextureMapView map = activity.findViewById(R.id.map_view);
        Host.runUntil(() -> map.getMap().getMyLocation() != null);

        activity.findViewById(R.id.ll_jyz).performClick();
        Intent toResults = shadowOf(activity).getNextStartedActivity();
        // The fuel entry starts the results page with the keyword "加油站" and passes on both the VIN
        // and the vehicle type.
        assertEquals("加油站", toResults.getStringExtra("location"));
        assertEquals("EXAMPLEVIN0000000", toResults.getStringExtra("vin"));
        assertEquals("1", toResults.getStringExtra("vehicleType"));
    }

    @Test
    public void tappingTheCarOnTheExplorePageKeepsThePage() {
        Intent intent = new Intent(ApplicationProvider.context, ExploreFindActivity.class)
                .putExtra("vin", "EXAMPLEVIN0000000").putExtra("vehicleType", "1");
        ExploreFindActivity activity = Robolectric.buildActivity(ExploreFindActivity.class, intent).setup().get();
        Host.gps(30.55, 114.27);
        // Waits for the stored-places request so the page has finished loading before the marker
        // is added.
        Host.runUntil(() -> standIn.last("maintenance/select-user-map") != null);
        TextureMapView map = activity.findViewById(R.id.map_view);
        // the car's marker, as the page adds it: a title and no snippet
        Marker car = map.getMap().addMarker(new MarkerOptions().position(new LatLng(30.556, 114.269)).title("湖北省武汉市江汉区解放大道688号"));
        // The handler returns false for the car marker, meaning it does not consume the click; the
        // test checks only this return value.
        assertFalse(activity.onMarkerClick(car));
    }

    @Test
    public void theChargingSwitchOffHidesTheChargingEntryOfAnElectricCar() {
        JsonArray off = new JsonArray();
        JsonObject value = new JsonObject();
        value.addProperty("codeValue", "0");
        off.add(value);
        // Puts a single code value "0" under the charging key before the page opens, so the page
        // reads the switch as off.
        standIn.data().getAsJsonObject("upcode").add("CHARING_INFOMATION", off);
        Intent intent = new Intent(ApplicationProvider.context, ExploreFindActivity.class)
                .putExtra("vin", "EXAMPLEVIN0000000").putExtra("vehicleType", "2");
        ExploreFindActivity activity = Robolectric.buildActivity(ExploreFindActivity.class, intent).setup().get();
        // With vehicleType "2" and the switch off, both the charging and the fuel entries end up
        // hidden.
        Host.waitUntil(() -> activity.findViewById(R.id.ll_cdz).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_jyz).getVisibility());
    }

    @Test
    public void aPlaceIsSearchedAroundFromItsRowAndTheDistancesAreFromThatPlace() {
        Intent intent = new Intent(ApplicationProvider.context, SearchResultActivity.class)
                .putExtra("location", "酒店").putExtra("up", "0").putExtra("vin", "EXAMPLEVIN0000000");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        Host.gps(30.55, 114.27);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String hotel = ((TextView) Screens.row(list, 0).findViewById(R.id.tv_shopName)).getText().toString();
        // ll_szb on a result row opens the search-around page for that row's place.
        Screens.row(list, 0).findViewById(R.id.ll_szb).performClick();

        Intent toPeriphery = shadowOf(results).getNextStartedActivity();
        SearchPeripheryActivity periphery = Robolectric.buildActivity(SearchPeripheryActivity.class, toPeriphery).setup().get();
        // The hint is built as "搜" + place name + "的周边".
        assertEquals("搜" + hotel + "的周边", ((TextView) periphery.findViewById(R.id.search_edt)).getHint().toString());
        periphery.findViewById(R.id.parking_rtv).performClick();

        Intent toAround = shadowOf(periphery).getNextStartedActivity();
        // up "1" marks a search around a chosen place, where the first results page was opened
        // with "0".
        assertEquals("1", toAround.getStringExtra("up"));
        SearchResultActivity around = Robolectric.buildActivity(SearchResultActivity.class, toAround).setup().get();
        // The second results page needs its own fix before it loads.
        Host.gps(30.55, 114.27);
        RecyclerView parking = around.findViewById(R.id.recyclerView);
        Host.runUntil(() -> parking.getAdapter() != null && parking.getAdapter().getItemCount() > 0);
        LatLng place = ApplicationProvider.getSeatchLatlng();
        // The around request sends the place as "lng,lat", longitude first, so the search is
        // centred on the hotel, not on the device.
        assertEquals(place.longitude + "," + place.latitude, amap.last("/v3/place/around").get("location"));
        assertEquals("停车场", amap.last("/v3/place/around").get("keywords"));
        // the first row is the parking place nearest to the hotel, at its distance from the hotel
        View row = Screens.row(parking, 0);
        // The expected first row is computed independently from the data file, not from the list's
        // order.
        String[] first = lngLatOfFirstParking(place);
        // The distance label is the prefix "距离查询位置" plus the formatted distance from the searched
        // place to the first parking entry.
        assertEquals("距离查询位置" + DistanceUtil.formateDistance(AMapUtils.calculateLineDistance(place,
                new LatLng(Double.parseDouble(first[1]), Double.parseDouble(first[0])))),
                ((TextView) row.findViewById(R.id.tv_km)).getText().toString());
    }

    /** The parking place of the data nearest to a place, as "lng","lat". */
    private static String[] lngLatOfFirstParking(LatLng place) {
        String[] best = null;
        // Starting from Float.MAX_VALUE lets the first matching entry win; with no parking entry
        // at all the method returns null.
        float bestDistance = Float.MAX_VALUE;
        try {
            // Reads the file relative to the working directory; each entry of "pois" is an array
            // whose index 1 holds the type text and index 5 holds "lng,lat".
            JsonArray pois = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/data/amap_pois.json")), "UTF-8")).getAsJsonObject().getAsJsonArray("pois");
            for (int i = 0; i < pois.size(); i++) {
                JsonArray poi = pois.get(i).getAsJsonArray();
                // Only entries whose type text contains "停车场" are compared.
                if (!poi.get(1).getAsString().contains("停车场")) {
                    continue;
                }
                String[] lngLat = poi.get(5).getAsString().split(",");
                // LatLng takes latitude first, so the two halves of "lng,lat" are swapped here.
                float d = AMapUtils.calculateLineDistance(place, new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
                // Strict less-than keeps the earliest entry when two are equally near.
                if (d < bestDistance) {
                    bestDistance = d;
                    best = lngLat;
                }
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so the helper can be called without a throws
            // clause.
            throw new RuntimeException(e);
        }
        return best;
    }

    @Test
    public void theNearbyAndCityPagesOpen() {
        NearSearchActivity near = Robolectric.buildActivity(NearSearchActivity.class,
                new Intent(ApplicationProvider.context, NearSearchActivity.class).putExtra("sitename", "汉口宾馆").putExtra("city", "武汉市")).setup().get();
        // The hint is built from the sitename extra.
        assertEquals("搜汉口宾馆的周边", ((TextView) near.findViewById(R.id.search_edt)).getHint().toString());
        near.findViewById(R.id.toilet_rtv).performClick();
        Intent toResults = shadowOf(near).getNextStartedActivity();
        assertEquals("卫生间", toResults.getStringExtra("location"));
        // Shortcuts on this page start a results page with up "1", searching around the named
        // site.
        assertEquals("1", toResults.getStringExtra("up"));
        // The city page is only set up; the test passes if creating it does not throw.
        Robolectric.buildActivity(CitySelectActivity.class).setup();
    }
}
