/*
 * Tests keyword search in SearchActivity: around-search paging, posting the picked place, the
 * search history kept in preferences, clearing that history, input filtering and a city text
 * search. setUp empties the history key and sets ApplicationProvider's latitude and longitude, and
 * registers the test on the default EventBus so each posted MyPoiItemEvent lands in picked. open()
 * builds a fresh SearchActivity with the same extras each time, so within one test the history
 * carries over between screens only through the preferences. Map web requests are checked with
 * amap.last by path.
 */
package com.peldarix.d2clibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.SearchActivity;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItemEvent;
import com.peldarix.d2clibrary.standin.AmapStandIn;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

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
import java.util.concurrent.CopyOnWriteArrayList;

/** Keyword search (SearchActivity) against the AMap stand-in, its paging and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendStandIn standIn;
    private AmapStandIn amap;
    /**
     * Holds every posted MyPoiItemEvent in order for the current test.
     */
    private final List<MyPoiItemEvent> picked = new CopyOnWriteArrayList<>();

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
        // Starts each test with no stored history; after clearing, the key is expected to hold the
        // same empty string.
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("map_t_history_list_key", "");
        // the travel tab keeps the device's last fix here before it opens the search
        ApplicationProvider.latitude = 30.5475;
        ApplicationProvider.longitude = 114.2754;
        // Unregistered in tearDown, since the default bus outlives the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        standIn.stop();
        amap.stop();
    }

    private static SearchActivity open() {
        Intent intent = new Intent(ApplicationProvider.context, SearchActivity.class)
                .putExtra("vin", "EXAMPLEVIN0000000").putExtra("up", "0").putExtra("city", "武汉市");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Rows of both the result list and the history list show their name in tv_tag.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.tv_tag)).getText().toString();
    }

    @Test
    public void aSearchPagesThroughThePlacesAndThePickIsPostedAndKeptInTheHistory() {
        SearchActivity activity = open();
        TextView noData = activity.findViewById(R.id.search_list_nodata);
        assertEquals("暂无历史记录", noData.getText().toString());

        ((EditText) activity.findViewById(R.id.search_edt)).setText("停车场");
        activity.findViewById(R.id.search_tv).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page fills 25 rows.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 25);
        // nearest first, within 100 km of the device's place
        assertEquals("解放大道1号停车场", row(list, 0));
        assertEquals("停车场", amap.last("/v3/place/around").get("keywords"));
        assertEquals("1", amap.last("/v3/place/around").get("page"));

        // scrolling to the end asks for the next page, which is added
        row(list, 24);
        list.scrollBy(0, 100);
        // The second page adds 5 rows, taking the count from 25 to 30.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("2", amap.last("/v3/place/around").get("page"));

        // Positions 25 to 29 are from the second page, so row 27 is a place from page 2.
        String name = row(list, 27);
        list.findViewHolderForAdapterPosition(27).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, picked.size());
        // Picking a result finishes the screen and posts one event carrying the asserted type 12
        // and the place.
        assertEquals(12, picked.get(0).getType());
        assertEquals(name, picked.get(0).getMyPoiItem().getPoiItem().getTitle());

        // the next search screen shows the pick in its history; a tap on it posts it again
        SearchActivity again = open();
        RecyclerView history = again.findViewById(R.id.historyrecyclerView);
        // The history holds exactly the one picked place.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(name, row(history, 0));
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, picked.size());
        assertEquals(name, picked.get(1).getMyPoiItem().getPoiItem().getTitle());
        // A pick from the history posts the same point as the original pick.
        assertEquals(picked.get(0).getMyPoiItem().getPoiItem().getLatLonPoint(),
                picked.get(1).getMyPoiItem().getPoiItem().getLatLonPoint());

        // clearing the history, confirmed in the dialog, empties it for good
        SearchActivity third = open();
        third.findViewById(R.id.search_clear_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // After the confirmation both the history list and the stored key are empty.
        assertEquals(0, ((RecyclerView) third.findViewById(R.id.historyrecyclerView)).getAdapter().getItemCount());
        assertEquals("", PreferenceUtils.getInstance(ApplicationProvider.context).getString("map_t_history_list_key"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndSpecialCharactersAreDropped() {
        SearchActivity activity = open();
        activity.findViewById(R.id.search_tv).performClick();
        // An empty keyword shows a toast and sends no around request.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, amap.last("/v3/place/around"));

        EditText edit = activity.findViewById(R.id.search_edt);
        // The input filter removes both the "-" and the trailing space as it receives the text,
        // and shows a toast saying special characters are not supported.
        edit.setText("加油-站 ");
        assertEquals("加油站", edit.getText().toString());
        assertEquals("不支持特殊字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeywordOutsideTheListSearchesTheCityAndNoPlaceShowsNoData() {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edt)).setText("天文台");
        // search_text, not search_tv, starts a text search limited to the city from the intent
        // rather than an around search.
        activity.findViewById(R.id.search_text).performClick();
        TextView noData = activity.findViewById(R.id.search_list_nodata);
        Host.waitUntil(() -> amap.last("/v3/place/text") != null && noData.getText().toString().equals("暂无数据"));
        assertEquals("武汉市", amap.last("/v3/place/text").get("city"));
        // A text search that finds no place shows the no-data view with "暂无数据".
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
