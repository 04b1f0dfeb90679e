package com.peldarix.d2clibrary.modules.search.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.peldarix.d2clibrary.modules.search.bean.LocationBean;

import java.util.List;
import java.util.Locale;

/**
 * Texts and checks of the map screens: route time and length, the system location switch, the
 * installed map apps, and the fix kept in preferences.
 */
public class MapUtil {

    /** A duration in seconds as text, e.g. 3900 gives "1小时5分钟", 300 "5分钟", 40 "40秒". */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /** A length in metres as text, e.g. 1234 gives "1.2公里", 850 "850米". */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            return String.format(Locale.CHINA, "%.1f公里", lenMeter / 1000f);
        }
        return lenMeter + "米";
    }

    /** Whether the system location switch is on. */
    public static boolean isLocationEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)
                    != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /** Whether an app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The place of an AMap fix as the SDK keeps places (LocationBean), e.g. in preferences. */
    public static LocationBean covertAMapLocationToLocation(AMapLocation aMapLocation) {
        return new LocationBean(new LocationBean.Builder(String.valueOf(aMapLocation.getLatitude()),
                String.valueOf(aMapLocation.getLongitude()), null).locationName(aMapLocation.getAddress()));
    }
}
