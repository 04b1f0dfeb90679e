package com.peldarix.d2clibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.mqtt.MQTTService;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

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
