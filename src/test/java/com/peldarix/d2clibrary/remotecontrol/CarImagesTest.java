/*
 * Follows the car-image package from lookup to display. The backend's appfile/select-file lookup
 * gives a download URL for a model id, and DownloadZipService fetches and unzips that package into
 * a folder under Constants.externalFilesDir. RemoteControlActivity is then expected to show those
 * images instead of its built-in ones. download binds the service the way a caller would, putting
 * its local broadcasts into progress and its completion result into done; tests wait on those
 * lists before opening the remote screen. After each test the 4C folder is emptied and deleted, so
 * every test starts without a package.
 */
package com.peldarix.d2clibrary.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.modules.remotecontrol.service.DownloadZipService;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The car-image package: found for the car's model, downloaded, unzipped, shown on the car. */
@RunWith(RobolectricTestRunner.class)
public class CarImagesTest extends RemoteTestBase {
    /**
     * Written from broadcast and listener callbacks while waitFor reads them, hence copy-on-write
     * lists.
     */
    private final List<String> progress = new CopyOnWriteArrayList<>();
    private final List<Object> done = new CopyOnWriteArrayList<>();
    /**
     * The folder the 4C package unzips into; after a successful download it holds 19 files.
     */
    private final File folder = new File(Constants.externalFilesDir, "com.dssdk.android/4C");

    @After
    public void removePackage() {
        // listFiles returns null when the folder doesn't exist, as after a failed download, so the
        // loop falls back to an empty array.
        for (File file : folder.listFiles() == null ? new File[0] : folder.listFiles()) {
            file.delete();
        }
        // Deleting a directory only succeeds once it is empty, which is why its files are removed
        // first.
        folder.delete();
    }

    /** The package the backend lists for a car model (appfile/select-file), as the home gate asks. */
    private String packageOf(String saleSubmodelId) {
        // TreeMap keeps the parameters in sorted key order for ParameterUtils' header and body.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("saleSubmodelId", saleSubmodelId);
        map.put("downloadType", "0");
        YckzZipEntity entity = NetInstance.getEventsService()
                .picDownload(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map)).blockingFirst();
        assertEquals("00000", entity.getCode());
        // The test requires code 00000. An empty result list means the model has no package, which
        // is returned as null.
        return entity.getResult().isEmpty() ? null : entity.getResult().get(0).getDownloadPath();
    }

    /** Downloads a package as DownPicUtils does: the service bound with the URL, its broadcasts heard. */
    private void download(String url) {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("android.intent.action.progress");
        filter.addAction("android.intent.action.stop");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions feed the same list: a stop is recorded as "stop", and progress as
                // its pro extra, which is "100" at the end.
                progress.add(intent.getAction().endsWith("stop") ? "stop" : intent.getStringExtra("pro"));
            }
        }, filter);
        Intent intent = new Intent(app, DownloadZipService.class).putExtra("zipurl", url);
        // Android's part: the service created and bound with the intent
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class, intent).create().get();
        // Robolectric binds only to a service registered for the intent, so the created service's
        // own binder is registered before bindService is called.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadZipService.class), service.onBind(intent));
        // The listener is attached once the connection is made, and the result it reports goes
        // into done.
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ((DownloadZipService.Binder) binder).getService().setUpdateProgressListner((what, result) -> done.add(result));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private RemoteControlActivity openRemote() {
        ApplicationProvider.vehicleType = "2";
        RemoteControlActivity a = openRemote("0");
        // The remote screen counts as loaded once tv_km shows 320km.
        waitFor(() -> text(a, R.id.tv_km).equals("320km"));
        return a;
    }

    @Test
    public void theDownloadedImagesShowOnTheCar() {
        String url = packageOf("4C01");
        download(url);
        waitFor(() -> !done.isEmpty() && progress.contains("100"));
        // The first completion result is the unzip folder. It holds 19 files, including the
        // left-front image.
        assertEquals(folder.getAbsolutePath(), done.get(0));
        assertEquals(19, folder.listFiles().length);
        assertTrue(new File(folder, "4C01_leftfrontclose_max.png").isFile());

        RemoteControlActivity a = openRemote();
        ImageView door = a.findViewById(R.id.img_zuoqian);
        // The wait is for the door to show a BitmapDrawable, which is how the package image is
        // loaded.
        waitFor(() -> door.getDrawable() instanceof BitmapDrawable);
        // the package's image (the stand-in's are 24 px), not the built-in one
        assertEquals(24, ((BitmapDrawable) door.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aFailedDownloadLeavesTheBuiltInImages() {
        // Pointing the URL at 4D.zip instead makes the download stop, which shows up as "stop" in
        // progress.
        String url = packageOf("4C01").replace("4C.zip", "4D.zip");
        download(url);
        waitFor(() -> progress.contains("stop"));
        assertTrue(done.isEmpty());
        // Either the 4D folder doesn't exist or it is empty.
        assertFalse(new File(Constants.externalFilesDir, "com.dssdk.android/4D").exists()
                && new File(Constants.externalFilesDir, "com.dssdk.android/4D").list().length > 0);

        RemoteControlActivity a = openRemote();
        // The door keeps the built-in mipmap resource.
        assertEquals(R.mipmap.imgrc_zuoqian_close, shadowOf(((ImageView) a.findViewById(R.id.img_zuoqian)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aModelWithoutAPackageHasNone() {
        // Model 4C99 gets an empty result, so packageOf returns null.
        assertEquals(null, packageOf("4C99"));
    }
}
