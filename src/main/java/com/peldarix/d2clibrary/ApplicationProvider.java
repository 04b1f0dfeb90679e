/*
 * Static fields hold the state that every part of the SDK reads and writes. This covers the
 * logged-in user, the current car and its home-page data, the location and map-search picks, and a
 * few screen flags. onCreate stores the application context once, at provider start-up. The query,
 * getType, insert, delete and update overrides return null or 0, so the provider serves no data
 * through a ContentResolver. Each value is a plain static, so a reader sees whatever was set last,
 * from any screen.
 */
package com.peldarix.d2clibrary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state. Declared in the manifest as a provider, so Android creates it when the
 * host app starts, before any screen of the SDK, and it keeps the application context for the
 * whole SDK. The String values go into request headers and bodies, so none of them is null.
 */
public class ApplicationProvider extends ContentProvider {

    /**
     * It holds the application context rather than an activity, so keeping it in a static ties no
     * screen to it. It stays null until onCreate has run.
     */
    public static Context context;

    /** Set by the host's login. */
    public static String userId = "";
    public static String userName = "";

    public static String vin = "";
    /** From the home data (ds/index/getIndexData). */
    public static String vehicleType = "";
    public static String vehicleDeviceType = "";
    public static boolean contractExpiredFlag;
    /**
     * It starts as an empty list rather than null, so code can iterate it before any home data has
     * been stored. Its elements are the home-page answer's function items.
     */
    public static List<HomePageBean.ResultDTO.FunctionItem> rcFunctionlist = new ArrayList<>();

    public static String saleSubmodelId = "";
    public static String city = "";
    public static String cityCode = "";
    /**
     * latitude and longitude stay 0.0 until something assigns them, so a zero pair means "not yet
     * known" as much as a real position.
     */
    public static double latitude;
    public static double longitude;
    public static String KEY_ifopenCEA = "";
    public static long remoteTimer;
    public static int pageType;
    /**
     * It is read from Constants.APP_ID when the class loads. Being non-final, it can still be
     * replaced at run time.
     */
    public static String APP_ID = Constants.APP_ID;

    private static String downUrl = "";
    /**
     * carLatlng, latLonPoint and seatchLatlng start as null, and their getters return null until
     * the matching setter has run.
     */
    private static LatLng carLatlng;
    private static String carAddress = "";
    private static LatLonPoint latLonPoint;
    private static LatLng seatchLatlng;
    private static String searchCity = "";
    private static boolean needShowPinDialog;
    private static boolean checkGuiJi;
    private static boolean checkDelete;
    private static Handler mainThreadHandler;

    @Override
    public boolean onCreate() {
        // Taking getApplicationContext rather than the provider's own context gives a value that
        // lives as long as the process.
        context = getContext().getApplicationContext();
        // Returning true tells Android the provider loaded.
        return true;
    }

    public static Handler getMainThreadHandler() {
        // The handler is made on the first call and reused after that. It is bound to the main
        // Looper, so anything posted through it runs on the UI thread, whichever thread asked for
        // it.
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    public static String getDownUrl() {
        return downUrl;
    }

    public static void setDownUrl(String downUrl) {
        ApplicationProvider.downUrl = downUrl;
    }

    public static void setSaleSubmodelId(String saleSubmodelId) {
        ApplicationProvider.saleSubmodelId = saleSubmodelId;
    }

    public static LatLng getCarLatlng() {
        return carLatlng;
    }

    public static void setCarLatlng(LatLng carLatlng) {
        ApplicationProvider.carLatlng = carLatlng;
    }

    public static String getCarAddress() {
        return carAddress;
    }

    public static void setCarAddress(String carAddress) {
        ApplicationProvider.carAddress = carAddress;
    }

    public static LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public static void setLatLonPoint(LatLonPoint latLonPoint) {
        ApplicationProvider.latLonPoint = latLonPoint;
    }

    public static LatLng getSeatchLatlng() {
        return seatchLatlng;
    }

    public static void setSeatchLatlng(LatLng seatchLatlng) {
        ApplicationProvider.seatchLatlng = seatchLatlng;
    }

    public static String getSearchCity() {
        return searchCity;
    }

    public static void setSearchCity(String searchCity) {
        ApplicationProvider.searchCity = searchCity;
    }

    public static void setNeedShowPinDialog(boolean needShowPinDialog) {
        ApplicationProvider.needShowPinDialog = needShowPinDialog;
    }

    public static boolean isCheckGuiJi() {
        return checkGuiJi;
    }

    public static void setCheckGuiJi(boolean checkGuiJi) {
        ApplicationProvider.checkGuiJi = checkGuiJi;
    }

    public static boolean isCheckDelete() {
        return checkDelete;
    }

    public static void setCheckDelete(boolean checkDelete) {
        ApplicationProvider.checkDelete = checkDelete;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The provider exposes no data, so every ContentResolver query on it gets null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
