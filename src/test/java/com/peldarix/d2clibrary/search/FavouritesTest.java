package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.NearSearchActivity;
import com.peldarix.d2clibrary.modules.search.SearchResultActivity;
import com.peldarix.d2clibrary.modules.search.SetHomeActivity;
import com.peldarix.d2clibrary.modules.search.ShouCangActivity;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItemEvent;
import com.peldarix.d2clibrary.modules.search.presenter.SearchResultPresenter;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Favourites (ShouCangActivity) and setting home or company (NearSearch, SetHomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private BackendStandIn standIn;
    private AmapStandIn amap;
    /**
     * Holds every MyPoiItemEvent in posting order for the current test, so index 0 is the first
     * pick and index 1 the second.
     */
    private final List<MyPoiItemEvent> picked = new CopyOnWriteArrayList<>();

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEvent(MyPoiItemEvent event) {
        picked.add(event);
    }

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        amap = AmapStandIn.start();
        Host.login(standIn);
        Host.amap(amap);
        Host.locationOn();
        // Screens and the presenter read the VIN from this static; the map-collect test also
        // copies it into its request.
        ApplicationProvider.vin = "EXAMPLEVIN0000000";
        // The default EventBus is process-wide, so without the unregister in tearDown this
        // instance would keep collecting events posted during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        standIn.stop();
        amap.stop();
    }

    /** The favourites screen as the travel tab opens it, with the list loaded. */
    private static ShouCangActivity openFavourites() {
        // Gives the position and city extras the screen is opened with.
        Intent intent = new Intent(ApplicationProvider.context, ShouCangActivity.class)
                .putExtra("lat", 30.5475).putExtra("lng", 114.2754).putExtra("city", "武汉市");
        ShouCangActivity activity = Robolectric.buildActivity(ShouCangActivity.class, intent).setup().get();
        // The test takes text in the home label as the sign that the favourites response has been
        // applied, so the later list assertions see loaded rows.
        Host.waitUntil(() -> !((TextView) activity.findViewById(R.id.collection_home_tv)).getText().toString().isEmpty());
        return activity;
    }

    /** The confirmation dialog on the screen (the loading dialog may show too). */
    private static Dialog confirmation() {
        // Walks from the most recently shown dialog backwards and takes the first one that is
        // still showing and has a confirm button, so a loading dialog on top is skipped and a
        // dismissed confirmation is not reused.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.tv_dialog_confirm) != null) {
                return dialogs.get(i);
            }
        }
        // An AssertionError makes a missing dialog count as a test failure rather than an error.
        throw new AssertionError("no confirmation shows");
    }

    private static String name(RecyclerView list, int position) {
        // Screens.row lays the list out first, so the view holder for the position exists before
        // its name is read.
        return ((TextView) Screens.row(list, position).findViewById(R.id.collection_name_tv)).getText().toString();
    }

    @Test
    public void theFavouritesShowAndOneIsPickedForTheHomeMap() {
        ShouCangActivity activity = openFavourites();
        assertEquals("武汉天地", ((TextView) activity.findViewById(R.id.collection_home_tv)).getText().toString());
        // No company is stored in the backend data, so the label keeps its prompt text.
        assertEquals("点击设置公司地址", ((TextView) activity.findViewById(R.id.collection_company_tv)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("汉口宾馆", name(list, 1));

        // Tapping a favourite finishes the screen and posts one event carrying the asserted type
        // 1228 and the row's coordinate as "lat,lng".
        Screens.row(list, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1228, picked.get(0).getType());
        assertEquals("30.5832,114.289", picked.get(0).getAppMapCollectionBean().getPoiCoordinate());

        // the home row picks home
        ShouCangActivity again = openFavourites();
        // Reads index 1 because the pick from the first screen is still in the list.
        again.findViewById(R.id.ll_sethome).performClick();
        assertEquals("武汉天地", picked.get(1).getAppMapCollectionBean().getPoiName());
    }

    @Test
    public void checkedFavouritesAreDeletedAfterTheConfirmation() {
        ShouCangActivity activity = openFavourites();
        activity.findViewById(R.id.tv_bottom_delete).performClick();
        assertEquals(null, standIn.last("maintenance/delete-app-map"));

        activity.findViewById(R.id.compete_collection_tv).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.compete_collection_tv)).getText().toString());
        activity.findViewById(R.id.tv_bottom_delete).performClick();
        // In edit mode with nothing checked, only the toast shows and no request is sent.
        assertEquals("请勾选要删除的收藏信息", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Clicks the row's check area rather than the row itself, which would pick the favourite
        // and finish the screen.
        Screens.row(list, 0).findViewById(R.id.check_ll).performClick();
        activity.findViewById(R.id.tv_bottom_delete).performClick();
        assertEquals("确认删除?", ((TextView) confirmation().findViewById(R.id.tv_dialog_content)).getText().toString());
        // Looks the dialog up again because confirmation() searches the shown dialogs each time it
        // is called.
        confirmation().findViewById(R.id.tv_dialog_confirm).performClick();
        // The list shrinks only after the backend answers, so the test waits for one row.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("汉口宾馆", name(list, 0));
        // The store holds home plus the two listed favourites; deleting one leaves 2, and deleting
        // the last listed one below leaves 1, which is home.
        assertEquals(2, standIn.data().getAsJsonArray("favourites").size());

        // select all, delete: only home stays, and the empty list says so
        activity.findViewById(R.id.collection_check_im).performClick();
        activity.findViewById(R.id.tv_bottom_delete).performClick();
        confirmation().findViewById(R.id.tv_dialog_confirm).performClick();
        // ll_wsj is the empty-list view; it shows once the last listed favourite is gone.
        Host.waitUntil(() -> activity.findViewById(R.id.ll_wsj).getVisibility() == View.VISIBLE);
        assertEquals(1, standIn.data().getAsJsonArray("favourites").size());
    }

    @Test
    public void aPlaceAddedFromTheMapShowsInTheList() {
        Intent intent = new Intent(ApplicationProvider.context, SearchResultActivity.class)
                .putExtra("location", "酒店").putExtra("up", "0").putExtra("vin", "EXAMPLEVIN0000000");
        SearchResultActivity map = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The fix is given after setup; the results are polled for only after that.
        Host.gps(30.55, 114.27);
        RecyclerView places = map.findViewById(R.id.recyclerView);
        Host.runUntil(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        Screens.row(places, 0).performClick();
        // Name of the place shown in the detail panel after tapping the first result; the new
        // favourite must carry it.
        String name = ((TextView) map.findViewById(R.id.tv_siteName)).getText().toString();

        // the collect button of the map adds the shown place as an "other" favourite
        SortedMap<String, Object> param = new TreeMap<>();
        param.put("vin", ApplicationProvider.vin);
        param.put("poiCategoryName", "其他收藏");
        // Category "3" goes with the "other" category name; the company test checks "2" for the
        // company.
        param.put("poiCategory", "3");
        param.put("poiId", "B0HT0003");
        param.put("poiName", name);
        param.put("poiCoordinate", "30.5555,114.2756");
        param.put("poiAddress", "武胜路63号");
        param.put("phone", "027-62345681");
        SearchResultPresenter presenter = new SearchResultPresenter();
        // The presenter is attached to the map activity as its view, so its callbacks have a
        // screen to report to.
        presenter.attachV(map);
        presenter.addshoucang(param, 0);
        // String.valueOf turns a missing toast into "null", so the check stays false instead of
        // throwing while it waits.
        Host.waitUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        RecyclerView list = openFavourites().findViewById(R.id.rv_list);
        // The two earlier favourites plus the added one make 3, with the new place at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(name, name(list, 2));
    }

    @Test
    public void theCompanyIsSearchedPickedAndSavedAndThenServed() {
        ShouCangActivity favourites = openFavourites();
        favourites.findViewById(R.id.setting_company_im).performClick();
        // Robolectric does not launch the started activity, so the test builds NearSearchActivity
        // from the recorded intent.
        Intent toNear = shadowOf(favourites).getNextStartedActivityForResult().intent;
        NearSearchActivity near = Robolectric.buildActivity(NearSearchActivity.class, toNear).setup().get();
        ((EditText) near.findViewById(R.id.search_edt)).setText("光谷软件园");
        near.findViewById(R.id.rtv_search).performClick();

        Intent toSetHome = shadowOf(near).getNextStartedActivityForResult().intent;
        SetHomeActivity setHome = Robolectric.buildActivity(SetHomeActivity.class, toSetHome).setup().get();
        // The set-home page shows the company wording, so the company type reached it through both
        // intents.
        assertEquals("设置为公司地址", ((TextView) setHome.findViewById(R.id.tv_set)).getText().toString());
        Host.gps(30.55, 114.27);
        RecyclerView list = setHome.findViewById(R.id.recyclerView);
        Host.runUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("光谷软件园", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_shopName)).getText().toString());

        Screens.row(list, 0).findViewById(R.id.ll_sethome).performClick();
        // The page finishes once the backend save has returned.
        Host.waitUntil(setHome::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", standIn.last("maintenance/update-family-company").param("poiCategory"));
        // The coordinate is sent as "lat,lng" in the set-home request's poiCategory "2" update.
        assertEquals("30.4805,114.4089", standIn.last("maintenance/update-family-company").param("poiCoordinate"));

        // the result goes back through the search page to the favourites, which load again
        shadowOf(near).receiveResult(toSetHome, shadowOf(setHome).getResultCode(), null);
        assertTrue(near.isFinishing());
        shadowOf(favourites).receiveResult(toNear, shadowOf(near).getResultCode(), null);
        TextView company = favourites.findViewById(R.id.collection_company_tv);
        Host.waitUntil(() -> company.getText().toString().equals("光谷软件园"));
    }

    @Test
    public void thePlaceOfHomeCantAlsoBeTheCompany() {
        // Opens set-home directly for the company, searching for the name that the favourites data
        // holds as home.
        Intent intent = new Intent(ApplicationProvider.context, SetHomeActivity.class)
                .putExtra("location", "武汉天地").putExtra("type", "company").putExtra("id", "5f0c2a9e4b7d4e1f8a3c6b2d9e0f1a21");
        SetHomeActivity setHome = Robolectric.buildActivity(SetHomeActivity.class, intent).setup().get();
        Host.gps(30.55, 114.27);
        RecyclerView list = setHome.findViewById(R.id.recyclerView);
        // Also waits for the user's stored places to be fetched, so home is known before the first
        // result is tapped.
        Host.runUntil(() -> list.getAdapter().getItemCount() > 0 && standIn.last("maintenance/select-user-map") != null);
        Screens.row(list, 0).findViewById(R.id.ll_sethome).performClick();
        assertEquals("相同位置无法设置", ShadowToast.getTextOfLatestToast());
        assertEquals(null, standIn.last("maintenance/update-family-company"));
        // The refused pick leaves the result as canceled, so the caller sees no change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setHome).getResultCode());
    }
}
