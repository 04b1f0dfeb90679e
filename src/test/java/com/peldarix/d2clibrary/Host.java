package com.peldarix.d2clibrary;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import java.time.Duration;
import com.peldarix.d2clibrary.mqtt.MQTTService;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, for the tests and the start: its settings, its login, and waiting while
 * the SDK's requests run.
 */
public class Host {

    /** Points the SDK at the stand-in and logs the stand-in's user in, as the host's login does. */
    public static void login(BackendStandIn standIn) {
        ApiConstants.setBaseUrl(standIn.url());
        JsonObject user = standIn.data().getAsJsonObject("user");
        PreferenceUtils prefs = PreferenceUtils.getInstance(ApplicationProvider.context);
        prefs.setString("token", user.get("token").getAsString());
        prefs.setString("UID", user.get("userId").getAsString());
        prefs.setString("phone", user.get("userName").getAsString());
        ApplicationProvider.userId = user.get("userId").getAsString();
        ApplicationProvider.userName = user.get("userName").getAsString();
    }

    /**
     * AMap's privacy consent, shown to the user and agreed, as the host app does before it opens
     * the SDK's map screens (the location and the search SDK each ask for it).
     */
    public static void agreeAmapPrivacy() {
        Context context = ApplicationProvider.context;
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }

    /** AMap's consent, and AMap's web service hosts pointed at the stand-in (AMap's own setting). */
    public static void amap(AmapStandIn standIn) {
        agreeAmapPrivacy();
        String host = standIn.hostAndPort();
        AMapUtilCoreApi.setNetProxy((amapHost, path) -> host);
    }

    /**
     * The device's location switched on, and the app allowed to use it (the network and Wi-Fi state
     * too, which Android grants at install).
     */
    public static void locationOn() {
        Context context = ApplicationProvider.context;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The device's GPS gets a fix at this place (WGS-84), as a phone outdoors does, once the app
     * listens to it (AMap's location client starts listening when a map screen asks it).
     */
    public static void gps(double latitude, double longitude) {
        LocationManager manager = locationManager();
        try {
            runUntil(() -> !shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        } catch (AssertionError noGps) {
            return; // the client answered from its cache of the last fix, without the GPS
        }
        // The device's clock starts anew in each test, while AMap's location client keeps the
        // time of the last fix it took across them: each fix comes later than any before it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10L * ++fixes));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    private static int fixes;

    private static LocationManager locationManager() {
        return (LocationManager) ApplicationProvider.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * As waitUntil, but the main looper's clock goes on with real time, so the device's timers
     * run meanwhile (AMap's location client works in timed rounds).
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application mqttApp;
    private static ServiceController<MQTTService> mqttService;

    /**
     * Android's part for MQTT, which Robolectric leaves out: the stand-in's broker as the SDK's
     * MQTT host, and paho's MqttService there for the SDK's client to bind.
     */
    public static void mqtt(BackendStandIn standIn) throws IOException {
        ApiConstants.setMqttHost(standIn.mqtt().url());
        Application app = RuntimeEnvironment.getApplication();
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        Intent bind = new Intent().setClassName(app, MqttService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MqttService.class),
                paho.onBind(bind));
    }

    /**
     * Runs the services the SDK started, as Android would: MQTTService is created once and gets
     * each start (the other started services aren't run here). Tells whether it started MQTTService.
     */
    public static boolean runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean mqtt = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!MQTTService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (mqttApp != app) {
                mqttApp = app;
                mqttService = Robolectric.buildService(MQTTService.class, intent).create();
            }
            mqttService.withIntent(intent).startCommand(0, 1);
            mqtt = true;
        }
        return mqtt;
    }

    /** Stops MQTTService, as Android does when the app ends: its client disconnects. */
    public static void stopServices() {
        if (mqttApp == RuntimeEnvironment.getApplication()) {
            mqttService.destroy();
            mqttApp = null;
        }
    }

    /** The activity on top of the task, as ActivityManager tells it (Robolectric's list is empty). */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
