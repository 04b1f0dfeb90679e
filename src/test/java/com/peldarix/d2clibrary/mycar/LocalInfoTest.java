/*
 * Checks the path from the home screen to the city code. Opening DSSDKHomeActivity starts
 * GetLocalInfoService, and a successful fix handed to that service's listener sets
 * ApplicationProvider.cityCode. A failed fix leaves the code alone, and the link opened from the
 * function menu carries it. setUp clears static state, starts BackendStandIn, logs the host in and
 * calls Host.agreeAmapPrivacy before any screen opens. tearDown resets the shared
 * ApplicationProvider and EventBus state through MyCar.resetState, then stops the backend.
 */
package com.peldarix.d2clibrary.mycar;

import static com.peldarix.d2clibrary.mycar.MyCar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.mycar.service.GetLocalInfoService;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The location service the home screen starts: the city of a fix, from assets/city.json. */
@RunWith(RobolectricTestRunner.class)
public class LocalInfoTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // ClickUtils.lastViewId is a static field that lives on from one test to the next in this
        // JVM, so each test sets it to 0 to start from the same value.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", 0);
        // Emptied so the later check on cityCode can only pass if the service wrote it during this
        // test.
        ApplicationProvider.cityCode = "";
        standIn = BackendStandIn.start();
        Host.login(standIn);
        Host.agreeAmapPrivacy();
    }

    @After
    public void tearDown() {
        resetState();
        standIn.stop();
    }

    /**
     * Error code 0 is AMapLocation's success code. Coordinates and address are the same in every
     * fix, so only the error code and the city change between calls.
     */
    private static AMapLocation fix(int error, String city) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(error);
        fix.setLatitude(30.5928);
        fix.setLongitude(114.3055);
        fix.setCity(city);
        fix.setAddress("湖北省武汉市江岸区沿江大道188号");
        return fix;
    }

    @Test
    public void theCityOfAFixGoesIntoTheMallsLinks() {
        DSSDKHomeActivity home = openHome(standIn);
        // getNextStartedService returns the first service intent the home screen started and
        // removes it from the shadow's queue.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(GetLocalInfoService.class.getName(), started.getComponent().getClassName());
        // Android creates the service the home screen started
        ServiceController<GetLocalInfoService> service = Robolectric.buildService(GetLocalInfoService.class, started).create();
        // The listener is called directly, so the test decides exactly which fix the service
        // receives.
        service.get().mLocationListener.onLocationChanged(fix(0, "武汉市"));
        assertEquals("420100", ApplicationProvider.cityCode);
        // a failed fix changes nothing
        service.get().mLocationListener.onLocationChanged(fix(12, "北京市"));
        assertEquals("420100", ApplicationProvider.cityCode);

        // The check puts an & on each side of the code, so a code with extra or missing characters
        // would not match.
        tapMenu(home, R.id.ds_rv_list_func, 1);
        String url = next(home).getStringExtra("url");
        assertTrue(url, url.contains("&cityCode=420100&"));
        service.destroy();
    }
}
