package com.peldarix.d2clibrary.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.standin.MqttBroker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The remote-control screens' tests: the stand-in and its broker, the host's login and MQTT
 * part, the screens opened as the SDK opens them and closed again after each test.
 */
public abstract class RemoteTestBase {
    protected BackendStandIn standIn;
    private MqttBroker broker;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
        Host.mqtt(standIn);
        broker = standIn.mqtt();
        // the screens' animations run only as their clock runs (see waitFor), not all at once
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Host.stopServices();
        standIn.stop();
    }

    /**
     * Opens a screen with the intent the SDK starts it with; it is on top, and the services it
     * started run (the MQTT client is listening when this returns).
     */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        Host.onTop(controller.get());
        int subscriptions = broker.subscriptions();
        if (Host.runStartedServices()) {
            waitFor(() -> broker.subscriptions() > subscriptions);
        }
        return controller.get();
    }

    /** Opens the remote-control page as the home gate does, with the command clicked there. */
    protected RemoteControlActivity openRemote(String key) {
        return open(RemoteControlActivity.class, new Intent(ApplicationProvider.context, RemoteControlActivity.class)
                .putExtra("remoteControl_key", key).putExtra("saleSubmodelId", "4C01")
                .putExtra("REMOTECONTROL_TYPE_KEY", true).putExtra("vin", "EXAMPLEVIN0000000").putExtra("package", "4C"));
    }

    /** Opens the screen the activity started last, as Android would. */
    protected <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        return open(screen, next);
    }

    /** Brings a screen back on top, with the result the screen above it finished with. */
    protected static void back(Activity to, Activity from) {
        Host.onTop(to);
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Runs the screens' clock along until the condition holds (their animations take seconds). */
    protected static void waitFor(BooleanSupplier condition) {
        Host.runUntil(condition);
    }

    /** How often the page has read the car's state. */
    protected long refreshes() {
        return standIn.calls().stream().filter(c -> c.path.equals("app-rc/vehSnapShot")).count();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static BooleanSupplier toast(String text) {
        return () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
