package com.peldarix.d2clibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldarix.d2clibrary.modules.sdkmian.SDKMainActivity;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;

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

/**
 * The start: runs the SDK as a host app would, against the backend stand-in on loopback, and
 * prints the screen it opens (its visible texts, and a PNG of the window).
 * mvn -q test -Dtest=Start [-Dwait=seconds]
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
            Intent intent = new Intent(ApplicationProvider.context, SDKMainActivity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SDKMainActivity.class, intent).setup();
            Host.onTop(controller.get());
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 3);
            while (System.currentTimeMillis() < end) {
                Host.runStartedServices();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Activity activity = controller.get();
            System.out.println("== screen: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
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
