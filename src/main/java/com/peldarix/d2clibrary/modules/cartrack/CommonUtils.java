package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.peldarix.d2clibrary.modules.search.Util.MapUtil;
import com.peldarix.d2clibrary.utils.UIUtils;

/**
 * The main thread's handler, and the device's network and location switches, for the map screens'
 * retries.
 */
public class CommonUtils {

    public static Handler getHandler() {
        return UIUtils.getHandler();
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the system location switch is on. */
    public static boolean isLocationEnable(Context context) {
        return MapUtil.isLocationEnabled(context);
    }
}
