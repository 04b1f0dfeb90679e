package com.peldarix.d2clibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.ui.SchemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the SDK as a host app would, against the backend stand-in on loopback, and
 * prints the screen it opens (its visible texts, and a PNG of the window): the deep-link page
 * given, or else the home screen, for the data's car or the vin given.
 * mvn -q test -Dtest=Start [-Dpage=cuscPage [-DcarType=1|2|3]] [-Dvin=vin] [-Dwait=seconds]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        AmapStandIn amap = AmapStandIn.start();
        try {
            Host.login(standIn);
            Host.amap(amap);
            Host.locationOn();
            Host.mqtt(standIn);
            String vin = System.getProperty("vin", standIn.data().getAsJsonObject("car").get("vin").getAsString());
            String page = System.getProperty("page");
            ActivityController<? extends Activity> controller;
            if (page != null) {
                // the deep link, as an H5 page or the host app opens it: the activity the manifest
                // declares for it routes to the page's screen and closes; the start shows that screen
                JsonObject params = new JsonObject();
                params.addProperty("vin", vin);
                params.addProperty("phone", ApplicationProvider.userName);
                if (System.getProperty("carType") != null) {
                    params.addProperty("carType", System.getProperty("carType"));
                }
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SchemeUtils.getScheme(page, params.toString())));
                ResolveInfo declared = ApplicationProvider.context.getPackageManager().resolveActivity(link, 0);
                controller = Robolectric.buildActivity(activityClass(declared.activityInfo.name), link).setup();
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("== " + declared.activityInfo.name + " opened " + next.getComponent().getClassName());
                    controller = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup();
                }
            } else {
                // the home screen for the car, as the host app opens it
                Intent intent = new Intent(ApplicationProvider.context, DSSDKHomeActivity.class).putExtra("vin", vin);
                controller = Robolectric.buildActivity(DSSDKHomeActivity.class, intent).setup();
            }
            Host.onTop(controller.get());
            LocationManager location = (LocationManager) ApplicationProvider.context.getSystemService(Context.LOCATION_SERVICE);
            boolean fixed = false;
            boolean mqtt = false;
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 3);
            while (System.currentTimeMillis() < end) {
                // a map screen listens to the GPS: the device gets a fix (outdoors, in Wuhan)
                if (!fixed && !shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
                    Host.gps(30.55, 114.27);
                    fixed = true;
                }
                mqtt |= Host.runStartedServices();
                // the device's clock goes on with real time, so the screens' timers and animations run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Activity activity = controller.get();
            System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (closed itself)" : ""));
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            if (mqtt) {
                System.out.println("== MQTTService running for user " + ApplicationProvider.userId);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            File png = new File("target/screen.png");
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== png: " + png.getAbsolutePath());
        } finally {
            standIn.stop();
            amap.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
