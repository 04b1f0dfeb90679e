/*
 * Checks under Robolectric, with native graphics so bitmaps hold real pixels, that ShareSdkDialog
 * turns either a laid-out view or a map bitmap with a card bitmap into a JPEG under the library's
 * FileProvider and sends it to WeChat, and that MyToast shows its text with a set top offset. Each
 * test gets a fresh blank Activity from setUp. The WeChat tests first register WeChat's package
 * with the shadow package manager, click a share row in the shown dialog, then read the started
 * intent back from the activity's shadow and pass it to picture to check the shared file.
 */
package com.peldarix.d2clibrary.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.cartrack.MyToast;
import com.peldarix.d2clibrary.modules.cartrack.ShareSdkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The cartrack dialogs and helpers other screens use: sharing a picture to WeChat, the toast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Rebuilt before every test; it owns the dialogs, and its shadow records the intents they
     * start.
     */
    Activity screen;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog can be shown on
        // its window.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A bare PackageInfo under WeChat's package name is all the dialog needs to find WeChat
     * installed; without this call a click takes the toast path that
     * withoutWeChatSharingOnlySaysSo checks.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(ApplicationProvider.context.getPackageManager()).installPackage(weChat);
    }

    /** The picture the intent hands over, as a file of the SDK's FileProvider. */
    static File picture(Intent send) {
        // The Uri's last path segment is read as a file name directly inside the external Pictures
        // folder, so this fails if the picture is written to a subfolder; the length check proves
        // bytes were actually written.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.peldarix.d2clibrary.fileprovider", uri.getAuthority());
        File file = new File(ApplicationProvider.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                uri.getLastPathSegment());
        assertTrue(file.length() > 0);
        return file;
    }

    @Test
    public void aShotOfAViewGoesToAWeChatFriendThroughTheChooser() {
        installWeChat();
        FrameLayout page = new FrameLayout(screen);
        TextView card = new TextView(screen);
        card.setText("本周驾驶得分 92");
        TextView button = new TextView(screen);
        page.addView(card, new FrameLayout.LayoutParams(300, 200));
        page.addView(button);
        screen.setContentView(page, new ViewGroup.LayoutParams(300, 200));
        // Measuring and laying out by hand at exactly 300x200 gives the page real bounds for the
        // shot; a view that was never laid out has zero width and height.
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 300, 200);

        // The second view passed to build is expected to be visible again after sharing, as
        // asserted below.
        ShareSdkDialog dialog = new ShareSdkDialog(screen).build(page, button);
        dialog.show();
        dialog.findViewById(R.id.tv_share_wx).performClick();

        // The friends row starts a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(picture(send).getName().endsWith(".jpg"));
        assertEquals(View.VISIBLE, button.getVisibility());
        // A share click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMapShotWithItsCardGoesStraightToWeChatMoments() throws Exception {
        installWeChat();
        // A 400x300 blue map and a 200x50 red card, so each pixel's colour shows which bitmap it
        // came from.
        Bitmap map = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        map.eraseColor(Color.BLUE);
        Bitmap card = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.RED);

        ShareSdkDialog dialog = new ShareSdkDialog(screen).build(map, card);
        dialog.show();
        // The Moments row starts the send intent directly, with no chooser around it, and targets
        // ShareToTimeLineUI instead of ShareImgUI.
        dialog.findViewById(R.id.tv_share_wq).performClick();

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), send.getComponent());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        byte[] jpeg = Files.readAllBytes(picture(send).toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, shared.getWidth());
        // the card sits at the bottom centre of the map (JPEG: colours are near, not exact)
        assertTrue(Color.red(shared.getPixel(200, 280)) > 200 && Color.blue(shared.getPixel(200, 280)) < 60);
        // A card 200 wide centred on a 400-wide map spans x 100 to 300, and at the bottom it spans
        // y 250 to 300: (200,280) falls on the red card, while (200,100) above it and (50,280)
        // beside it stay blue.
        assertTrue(Color.blue(shared.getPixel(200, 100)) > 200 && Color.red(shared.getPixel(200, 100)) < 60);
        assertTrue(Color.blue(shared.getPixel(50, 280)) > 200);
    }

    @Test
    public void withoutWeChatSharingOnlySaysSo() {
        // WeChat is not installed here, so the click only toasts, starts nothing and still closes
        // the dialog.
        ShareSdkDialog dialog = new ShareSdkDialog(screen).build(
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        dialog.show();
        dialog.findViewById(R.id.tv_share_wx).performClick();
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myToastShowsItsMessageAtTheTop() {
        MyToast.show("服务已到期，请前往商城续费", 50);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("服务已到期，请前往商城续费",
                ((TextView) toast.getView().findViewById(R.id.tv_toast_name)).getText().toString());
        // The offset is given in dp and converted with the display density, then rounded: at
        // density 2.625, 50 dp gives 131.25, so 131 px.
        assertEquals(Math.round(50 * screen.getResources().getDisplayMetrics().density), toast.getYOffset());
    }
}
