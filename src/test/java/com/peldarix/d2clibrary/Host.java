package com.peldarix.d2clibrary;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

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
