package com.peldarix.d2clibrary;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host app of the tests and the start (robolectric.properties). Android creates the
 * manifest's content providers when an app starts; Robolectric does not, so this does it. The
 * device's external storage is mounted, as on a phone. The SDK's requests run where they are
 * made (RxJava's io scheduler runs in place), so each answer is back, in order, before the main
 * looper runs its callbacks.
 */
public class HostApplication extends Application {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // A new process starts with FileProvider's static cache of roots empty; Robolectric
            // keeps the class (and the first test's directories in it) from test to test.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
