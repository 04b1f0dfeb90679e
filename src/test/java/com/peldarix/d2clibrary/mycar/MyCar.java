package com.peldarix.d2clibrary.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.mycar.adapter.NTSPMenuAdapter;
import com.peldarix.d2clibrary.modules.mycar.bean.MenuBean;
import com.peldarix.d2clibrary.standin.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen as the tests open and use it. */
class MyCar {

    static final String VIN = "EXAMPLEVIN0000000";

    /** The home screen for the data's car, as the host opens it, once its data is shown. */
    static DSSDKHomeActivity openHome(BackendStandIn standIn) {
        Intent intent = new Intent(ApplicationProvider.context, DSSDKHomeActivity.class).putExtra("vin", VIN);
        DSSDKHomeActivity home = open(DSSDKHomeActivity.class, intent);
        Host.waitUntil(() -> standIn.last("ds/index/getIndexData") != null
                && text(home, R.id.ds_tv_location).length() > 0);
        return home;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Host.waitUntil(() -> true);
        return screen;
    }

    /**
     * What outlives a test in this JVM, set back as at app start: EventBus's subscribers (the home
     * screens and tabs a test opened) and the car's state the home data set.
     */
    static void resetState() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ApplicationProvider.vin = "";
        ApplicationProvider.vehicleType = "";
        ApplicationProvider.vehicleDeviceType = "";
        ApplicationProvider.contractExpiredFlag = false;
        ApplicationProvider.rcFunctionlist = new ArrayList<>();
        ApplicationProvider.cityCode = "";
        ApplicationProvider.remoteTimer = 0;
        ApplicationProvider.setCarLatlng(null);
        ApplicationProvider.setCarAddress("");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JsonObject home(BackendStandIn standIn) {
        return standIn.data().getAsJsonObject("home");
    }

    /** The service codes of a menu row, in their order. */
    static List<String> codes(Activity activity, int row) {
        List<String> codes = new ArrayList<>();
        RecyclerView list = activity.findViewById(row);
        for (MenuBean bean : ((NTSPMenuAdapter) list.getAdapter()).getListData()) {
            codes.add(bean.getServiceCode());
        }
        return codes;
    }

    /** Taps the menu item at this place of the row, as the user does (a while after the last tap). */
    static void tapMenu(Activity activity, int row, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(row);
        list.scrollToPosition(position);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.waitUntil(() -> true);
    }

    /** Pulls the love-car tab down, as the user does to reload it. */
    static void refresh(Activity home) {
        SwipeRefreshLayout layout = home.findViewById(R.id.srl_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        Host.waitUntil(() -> true);
    }

    /** The screen the SDK opened last (the intent it started). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
