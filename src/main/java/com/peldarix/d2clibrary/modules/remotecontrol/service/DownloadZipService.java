/*
 * The work runs on a thread started in onBind, off the main thread. download fetches the zip into
 * a temporary file beside the target folder, unzips it, deletes the temporary file either way, and
 * then records the folder in done. listener and done are shared between that thread and the caller
 * of setUpdateProgressListner, and both are read and written only under the service's lock, so the
 * listener is called whichever of the two runs first.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.CallBackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a car-image package: the zip at the "zipurl" the service is bound with, unzipped into
 * externalFilesDir/com.dssdk.android/&lt;the zip's name&gt;/, where the remote-control page reads
 * the car's images. The progress goes out as the local broadcast "android.intent.action.progress"
 * with "pro" the percent done; a failed download as "android.intent.action.stop". The listener is
 * told once the images are in place.
 */
public class DownloadZipService extends Service {
    private CallBackListener listener;
    /**
     * Set only after a successful unzip; it stays null after a failure, so a listener set later is
     * not called.
     */
    private File done;

    public class Binder extends android.os.Binder {
        public DownloadZipService getService() {
            return DownloadZipService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("zipurl");
        // Network access on the main thread is refused by Android, so the download gets its own
        // thread; the Binder is returned before it ends.
        new Thread(() -> download(url)).start();
        return new Binder();
    }

    /** The listener hears of the package in place, also when the download ended before it was set. */
    public void setUpdateProgressListner(CallBackListener listener) {
        File folder;
        synchronized (this) {
            this.listener = listener;
            folder = done;
        }
        // Called outside the lock, so a slow listener does not hold up the download thread waiting
        // to publish done.
        if (folder != null) {
            listener.CallBack(1, folder.getAbsolutePath());
        }
    }

    private void download(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // Strips the last extension: "model12.zip" gives "model12", and a name without a dot stays
        // whole.
        name = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
        File folder = new File(Constants.externalFilesDir, Constants.MAIN_FILE_PATH + name);
        // The temporary file sits next to the folder under the folder's name plus a suffix;
        // finally removes it whether the download worked or not.
        File zip = new File(Constants.externalFilesDir, Constants.MAIN_FILE_PATH + name + Constants.UXUE_TEMP_FILE_SUFFIX);
        HttpURLConnection connection = null;
        try {
            zip.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an IOException, so it takes the same failure path
            // as a broken connection.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length, which the percent step below treats as unknown.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int percent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    // E.g. 40960 of 204800 bytes gives 20. With no known length it stays 0, so
                    // only a single 0 is broadcast.
                    int now = total > 0 ? (int) (read * 100 / total) : 0;
                    // Broadcasts only when the whole percent changes, not once per 8 KB buffer.
                    if (now != percent) {
                        percent = now;
                        progress(percent);
                    }
                }
            }
            // An unzip failure is caught as well, so it also broadcasts stop and leaves done null.
            unzip(zip, folder);
        } catch (IOException e) {
            e.printStackTrace();
            // The return still runs finally, so the temporary zip is deleted and the connection
            // closed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("android.intent.action.stop"));
            return;
        } finally {
            zip.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
        CallBackListener told;
        // Publishes done and reads listener in one locked step, pairing with
        // setUpdateProgressListner: whichever of the two runs second makes the call.
        synchronized (this) {
            done = folder;
            told = listener;
        }
        if (told != null) {
            told.CallBack(1, folder.getAbsolutePath());
        }
    }

    private void progress(int percent) {
        Intent intent = new Intent("android.intent.action.progress");
        intent.putExtra("pro", String.valueOf(percent));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** Each file of the zip goes into the folder under its own name. */
    private static void unzip(File zip, File folder) throws IOException {
        folder.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because every file is written flat into folder.
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last part of an entry's name is used, so files from subfolders land
                // flat in folder, and a later entry with the same name replaces an earlier one.
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
