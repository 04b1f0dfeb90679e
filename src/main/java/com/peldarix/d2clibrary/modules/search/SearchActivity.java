/*
 * Searches places by keyword and shows them in a paged list, next to a stored history of places
 * the user picked. Every search path (the search button, the keyboard's search action, the
 * category buttons, a keyword passed in the intent, and load-more) ends in Search, which builds a
 * query and runs it asynchronously; onPoiSearched then fills listss and the adapter. The shared
 * isRefresh flag decides whether a call starts again at page 1 and replaces the list or appends
 * the next page, so callers set it before calling Search. Picking a result or a history entry
 * moves it to the front of the history, saves the history as JSON in preferences, posts it as an
 * event of type 12 and closes the page.
 */
package com.peldarix.d2clibrary.modules.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.search.Dialog.DialogUtil;
import com.peldarix.d2clibrary.modules.search.Util.RecycleViewDivider;
import com.peldarix.d2clibrary.modules.search.adapter.SearchAdapter;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItemEvent;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.presenter.SearchPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.peldarix.d2clibrary.widget.CustomLoadMoreView;
import com.google.gson.Gson;
import com.yinglan.scrolllayout.content.ContentRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives clicks from every button on the page and receives the asynchronous results that Search
 * starts.
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private EditText searchEdt;
    private ImageView mSearchTv;
    private ImageView search_delect;
    private TextView searchText;
    private PoiSearch poiSearch;
    private ContentRecyclerView recyclerView;
    private TextView search_list_nodata;
    private RecyclerView historyrecyclerView;
    private TextView mSearchClearLl;

    private SearchAdapter historyAdapter;
    /**
     * History of chosen places, newest first. It is loaded from preferences in initPageData,
     * passed to historyAdapter, and rewritten to preferences after each pick.
     */
    private List<MyPoiItem> historydata = new ArrayList<>();
    private HistoryBean historyBeans;
    private String type;
    private String search;
    private PoiSearch.Query query;
    private PoiSearch.SearchBound searchBound;
    private PoiResult poiResults;
    private MyPoiItem myPoiItem;
    /**
     * Page number for the current query, from 1 (the search SDK counts pages from 1 and takes 0 as
     * 1 too). It is reset to 1 whenever isRefresh is true and advanced by one for each load-more.
     */
    private int num = 1;
    /**
     * Radius passed to SearchBound when the keyword equals an entry in aa; the no-result log in
     * onPoiSearched speaks of 100 km for this case.
     */
    private int juli = 100000;
    /**
     * Keywords from SearchData.AddressData, filled in initPageData. A search whose text equals one
     * of them is bounded to a circle around latLonPoint2.
     */
    List<String> aa = new ArrayList<>();
    String city = "";
    /**
     * When equal to "1", the page searches around a site: the title and hint change, and Search
     * takes its city and centre from ApplicationProvider.getSearchCity and getLatLonPoint instead
     * of the city field and ApplicationProvider.latitude/longitude.
     */
    private String up = "";
    private String sitename, mVin, mVehicleType;
    /**
     * Centre of the optional search bound, rebuilt by every call to Search.
     */
    private LatLonPoint latLonPoint2;
    private NestedScrollView historync;

    @Override
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVehicleType = getIntent().getStringExtra("vehicleType");
        up = getIntent().getStringExtra("up");
        if ("1".equals(up)) {
            TextView tvTitle = findViewById(R.id.tv_search);
            tvTitle.setText("搜周边");
            sitename = getIntent().getStringExtra("sitename");
            if (!Kits.Empty.check(sitename)) {
                searchEdt.setHint("在 " + sitename + " 的周边搜索");
            }
        }
        search = getIntent().getStringExtra("search");
        if (!Kits.Empty.check(search)) {
            searchEdt.setText(search);
            // A keyword passed in by the caller is searched at once. isRefresh is still false
            // here, so num keeps its value of 1.
            Search(search);
        }
        mVin = getIntent().getStringExtra("vin");
        city = getIntent().getStringExtra("city");

    }

    @Override
    protected void initPageData() {
        ImageView imgBack = findViewById(R.id.back_img);
        searchEdt = findViewById(R.id.search_edt);
        mSearchTv = findViewById(R.id.search_tv);
        search_delect = findViewById(R.id.search_delect);
        searchText = findViewById(R.id.search_text);

        recyclerView = findViewById(R.id.recyclerView);
        historync = findViewById(R.id.historync);
        historyrecyclerView = findViewById(R.id.historyrecyclerView);
        mSearchClearLl = findViewById(R.id.search_clear_ll);
        search_list_nodata = findViewById(R.id.search_list_nodata);
        TextView mParkREt = findViewById(R.id.parking_rtv);
        TextView hotelREt = findViewById(R.id.add_oil_rtv);
        TextView toiletREt = findViewById(R.id.toilet_rtv);
        TextView carWashREt = findViewById(R.id.wash_car_rtv);

        TextView chongdianzhan = findViewById(R.id.chongdianzhan);
        TextView rtv_gjdw = findViewById(R.id.rtv_gjdw);
        TextView rtv_tld = findViewById(R.id.rtv_tld);
        TextView rtv_xxcd = findViewById(R.id.rtv_xxcd);
        TextView rtv_nec = findViewById(R.id.rtv_nec);

        imgBack.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
        searchText.setOnClickListener(this);
        search_delect.setOnClickListener(this);
        mSearchClearLl.setOnClickListener(this);
        mParkREt.setOnClickListener(this);
        hotelREt.setOnClickListener(this);
        toiletREt.setOnClickListener(this);
        carWashREt.setOnClickListener(this);

        chongdianzhan.setOnClickListener(this);
        rtv_gjdw.setOnClickListener(this);
        rtv_tld.setOnClickListener(this);
        rtv_xxcd.setOnClickListener(this);
        rtv_nec.setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        city = getIntent().getStringExtra("city");

        // History is stored under this key as the JSON of a HistoryBean. Its items are copied into
        // historydata in stored order, so the newest pick stays first.
        String mapbean = PreferenceUtils.getInstance(this).getString("map_t_history_list_key");
        if (!Kits.Empty.check(mapbean)) {
            Gson gson = new Gson();
            historyBeans = gson.fromJson(mapbean, HistoryBean.class);
            if (null != historyBeans) {
                if (null != historyBeans.getListBeans() && historyBeans.getListBeans().size() > 0) {
                    for (MyPoiItem myPoiItem : historyBeans.getListBeans()) {
                        historydata.add(myPoiItem);
                    }
                }
            }
        } else {
            search_list_nodata.setText("暂无历史记录");
            search_list_nodata.setVisibility(View.VISIBLE);
        }


        // Runs after the history is loaded, so the clear button and the history panel match what
        // was read.
        isVisible();
        myHistoryRecyclerViewList();
        myRecyclerViewList();

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Strips characters that stringFilter rejects. setText fires this method again, but on
            // that pass the text already equals its filtered form, so the check stops after one
            // round. Example: typing "ab#" leaves "ab", and the cursor is then put after the last
            // kept character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String aa = searchEdt.getText().toString();
                String s1 = stringFilter(aa);
                if (!aa.equals(s1)) {
                    ToastUtils.showShort("不支持特殊字符");
                    searchEdt.setText(s1);
                    CharSequence text = searchEdt.getText();
                    if (text != null) {
                        // An EditText's text is an Editable, which is a Spannable, so this cast
                        // holds.
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key reuses the search button's click, so it also sets
                // isRefresh and checks for empty text. Returning false lets the default action
                // handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //触发按钮
                    mSearchTv.performClick();
                    //隐藏键盘
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });

        // This local list shadows the field aa; its entries are appended to the field, which
        // Search checks.
        List<String> aa = SearchData.AddressData();
        this.aa.addAll(aa);
    }


    @Override
    protected String getPageTitle() {
        return TitleToCode.TYPE79.getTitle();
    }

    /**
     * With no history, it hides the clear button and the history panel and shows the empty text.
     * With history, the history panel is shown only while listss is empty, so a visible result
     * list is left in place.
     */
    private void isVisible() {
        if (Kits.Empty.check(historydata) || historydata.size() == 0) {
            mSearchClearLl.setVisibility(View.INVISIBLE);
            search_list_nodata.setText("暂无历史记录");
            search_list_nodata.setVisibility(View.VISIBLE);
            historync.setVisibility(View.INVISIBLE);
        } else {
            if ((Kits.Empty.check(listss))) {
                recyclerView.setVisibility(View.GONE);
                mSearchClearLl.setVisibility(View.VISIBLE);
                historync.setVisibility(View.VISIBLE);
                search_list_nodata.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Removes each character outside the allowed class and keeps the rest in order. Example: "A-1
     * 中" becomes "A1中", because the hyphen and the ASCII space fall outside the class.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、中文和全角空格
        String regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5\\u3000]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    /**
     * Builds a distance-sorted query of 25 items per page for the keyword and starts it
     * asynchronously; results arrive in onPoiSearched. The query is kept in the field query so
     * that onPoiSearched can drop results that belong to an older query. If isRefresh is true the
     * page resets to 1; otherwise num stays at whatever loadMore set.
     */
    public void Search(String editable) {
        historync.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Writing the keyword into the field runs the text watcher on it, and it lets loadMore
        // read the same keyword back for the next page.
        searchEdt.setText(editable);
        // Paired with loadingComplete, which runs either when the PoiSearch cannot be built below
        // or in onPoiSearched.
        loading("正在搜索...");
        if ("1".equals(up)) {
            query = new PoiSearch.Query(editable, "", ApplicationProvider.getSearchCity());
            latLonPoint2 = new LatLonPoint(ApplicationProvider.getLatLonPoint().getLatitude(), ApplicationProvider.getLatLonPoint().getLongitude());
        } else {
            query = new PoiSearch.Query(editable, "", city);
            latLonPoint2 = new LatLonPoint(ApplicationProvider.latitude, ApplicationProvider.longitude);
        }
        query.setPageSize(25);
        if (isRefresh) {
            num = 1;
        }
        query.setPageNum(num);
        Log.i("test", "num: " + num);
        query.setDistanceSort(true);
        try {
            // If the PoiSearch cannot be created, the loading state is closed and no search runs;
            // the result list keeps its current content.
            poiSearch = new PoiSearch(SearchActivity.this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            loadingComplete();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);


        // Only a keyword that equals an entry of aa exactly gets a circular bound of radius juli
        // around latLonPoint2; any other keyword searches the whole city. Example: a keyword equal
        // to aa.get(3) is bounded, but the same word with one extra character is not.
        for (int i = 0; i < aa.size(); i++) {
            if (editable.equals(aa.get(i))) {
                if (latLonPoint2 != null) {
                    searchBound = new PoiSearch.SearchBound(latLonPoint2, juli);
                    poiSearch.setBound(searchBound);
                    break;
                }
            }
        }

        poiSearch.searchPOIAsyn();
    }

    /**
     * Holds "0" after results were shown and "1" after the empty text was shown.
     */
    private String sousuoChoose;

    /**
     * Handles the asynchronous result. On success with items for the current query, page 1
     * replaces listss and later pages are appended to it. With no items, a refresh shows the empty
     * text, while a load-more ends paging. On an error code, the code is shown in a toast and a
     * pending load-more is marked as failed.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        loadingComplete();
        if (!Kits.Empty.check(searchEdt.getText())) {
            searchEdt.setSelection(searchEdt.getText().length());
        }

        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            Log.i("test", "poiResult.getPois().size()" + poiResult.getPois().size());

            if (poiResult != null && !Kits.Empty.check(poiResult.getPois())) {
                // Results from a query that has since been replaced, for example by a new keyword
                // typed before the old search returned, fail this check and are ignored.
                if (poiResult.getQuery().equals(query)) {
                    poiResults = poiResult;
                    if (isRefresh) {
                        listss.clear();
                    }
                    for (int j = 0; j < poiResult.getPois().size(); j++) {
                        MyPoiItem bean = new MyPoiItem();
                        bean.setChecked(false);
                        bean.setPoiItem(poiResult.getPois().get(j));
                        // The index restarts at 0 on each page, so the first item of page 2 also
                        // gets 0.
                        bean.setShoucanNum(j);
                        bean.setShoucanFocus(false);
                        bean.setId(poiResult.getPois().get(j).getPoiId());
                        listss.add(bean);
                    }

                    Log.i("test", "listss.size()" + listss.size());
                    if (listss != null) {
                        // The whole of listss goes to the adapter each time, so after page 2
                        // arrives the list shows pages 1 and 2 together.
                        adapter.setNewData(listss);
                        search_list_nodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        sousuoChoose = "0";
                    } else {
                        sousuoChoose = "1";
                        ToastUtils.showShort("未找到结果!");
                        recyclerView.setVisibility(View.GONE);
                        search_list_nodata.setText("暂无数据");
                        search_list_nodata.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //没有结果
                Log.i("test", "100km内没有结果");
                // isRefresh tells a new search with no hits apart from a load-more that ran past
                // the last page.
                if (isRefresh) {
                    search_list_nodata.setText("暂无数据");
                    search_list_nodata.setVisibility(View.VISIBLE);
                    sousuoChoose = "1";
                    recyclerView.setVisibility(View.GONE);
                } else {
                    T.showToastSafe("没有更多数据啦");
                    adapter.loadMoreEnd();
                }

            }

        } else {
            T.showToastSafe(rCode);
            if (!isRefresh) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Each search button sets isRefresh before it calls Search, so its results start again from
     * page 1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            setResult(1011);
            finish();
        } else if (id == R.id.search_tv || id == R.id.search_text) {
            // Only empty text is rejected here; the text watcher has already removed the
            // characters it does not allow.
            String content_key = searchEdt.getText().toString();
            if (Kits.Empty.check(content_key)) {
                T.showToastSafe("搜索内容不能为空");
                return;
            }
            isRefresh = true;
            Search(content_key);
        } else if (id == R.id.search_delect) {
            // Clearing the text also empties listss, so isVisible then shows the history panel
            // again if there is any history.
            searchEdt.setText("");
            listss.clear();
            adapter.notifyDataSetChanged();
            isVisible();
        } else if (id == R.id.search_clear_ll) {
            // The history list and its stored copy are cleared only after confirmation, and the
            // dialog closes whichever choice is made.
            DialogUtil.showBasicDialog(this, "清空历史", "确定清空历史记录?", (dialog, confirmrLogout) -> {
                if (confirmrLogout) {
                    historydata.clear();
                    PreferenceUtils.getInstance(this).setString("map_t_history_list_key", "");
                    historyAdapter.setNewData(historydata);
                    historyAdapter.notifyDataSetChanged();
                    isVisible();
                }
                dialog.dismiss();
            });
        } else if (id == R.id.parking_rtv) {
            isRefresh = true;
            Search("停车场");
        } else if (id == R.id.add_oil_rtv) {
            isRefresh = true;
            Search("酒店");
        } else if (id == R.id.toilet_rtv) {
            isRefresh = true;
            Search("卫生间");
        } else if (id == R.id.wash_car_rtv) {
            isRefresh = true;
            Search("便利店");
        } else if (id == R.id.chongdianzhan) {
            isRefresh = true;
            Search("充电站");
        } else if (id == R.id.rtv_gjdw) {
            isRefresh = true;
            Search("国家电网");
        } else if (id == R.id.rtv_tld) {
            isRefresh = true;
            Search("特来电");
        } else if (id == R.id.rtv_xxcd) {
            isRefresh = true;
            Search("星星充电");
        } else if (id == R.id.rtv_nec) {
            isRefresh = true;
            Search("哪儿充");
        }
    }

    public void showListSC(List<TSFXEntity.ResultBean.AppMapCollectionBean> result, String type_shuaxin) {

    }

    /**
     * Binds listss to the result list. Tapping a result puts it at the front of the history, saves
     * the whole history under the key that initPageData reads, posts the item as an event of type
     * 12 and closes the page. Scrolling to the end clears isRefresh and asks loadMore for the next
     * page.
     */
    public void myRecyclerViewList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchAdapter(listss, context);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_171717)));
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // A result not yet in the history (compared by POI id) is inserted at the front. A
            // result already there is moved to the front: with history [A, B, C], tapping C gives
            // [C, A, B].
            if (!getContains(listss.get(position))) {
                historydata.add(0, listss.get(position));
            } else {
                //已经包含该点
                sortContains(listss.get(position));
            }
            HistoryBean aa = new HistoryBean();
            aa.setListBeans(historydata);
            Gson gson = new Gson();
            String historydata1 = gson.toJson(aa);
            PreferenceUtils.getInstance(this).setString("map_t_history_list_key", historydata1);
            MyPoiItem bean = listss.get(position);
            MyPoiItemEvent myPoiItemEvent = new MyPoiItemEvent();
            myPoiItemEvent.setMyPoiItem(bean);
            myPoiItemEvent.setType(12);
            EventBus.getDefault().post(myPoiItemEvent);
            finish();
        });


        adapter.setLoadMoreView(new CustomLoadMoreView());
        // isRefresh must be false before loadMore runs, because loadMore acts only then and Search
        // must then keep the advanced num.
        adapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            loadMore();
        }, recyclerView);
    }

    /**
     * Binds the history list. Tapping an entry posts it as an event of type 12, moves it to the
     * front, saves the history and closes the page.
     */
    private void myHistoryRecyclerViewList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        historyrecyclerView.setLayoutManager(layoutManager);
        historyAdapter = new SearchAdapter(historydata, context);
        historyrecyclerView.setAdapter(historyAdapter);
        historyAdapter.bindToRecyclerView(historyrecyclerView);
        historyrecyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_171717)));
        historyrecyclerView.setNestedScrollingEnabled(false);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPoiItemEvent myPoiItemEvent = new MyPoiItemEvent();
            // The entry is read before sortContains moves it, so the event carries the tapped item
            // and not whatever later sits at that position.
            myPoiItemEvent.setMyPoiItem(historydata.get(position));
            myPoiItemEvent.setType(12);
            EventBus.getDefault().post(myPoiItemEvent);
            // Example: with history [A, B, C], tapping B gives [B, A, C].
            sortContains(historydata.get(position));
            HistoryBean aa = new HistoryBean();
            aa.setListBeans(historydata);
            Gson gson = new Gson();
            String historydata1 = gson.toJson(aa);
            PreferenceUtils.getInstance(this).setString("map_t_history_list_key", historydata1);
            finish();
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    private void loadMore() {
        // The keyword is read back from the text field, so text edited after the last search
        // changes what the next page requests.
        if (!isRefresh) {
            isRefresh = false;
            // Example: after the first page (num 1), each scroll to the end requests num 2, then
            // 3, and so on.
            num++;
            Search(searchEdt.getText().toString());
        }

    }

    /**
     * When true, the next Search starts at page 1 and its result replaces listss; when false, it
     * continues the current list. The search in onCreate runs with the initial false.
     */
    protected boolean isRefresh = false;
    /**
     * All result pages loaded so far for the current keyword. It is cleared on a refresh and by
     * the delete button.
     */
    List<MyPoiItem> listss = new ArrayList<>();
    private BaseQuickAdapter adapter;

    /**
     * Scans the history for an entry with the same POI id and returns false for an empty history.
     * Two items with the same id count as the same place even if their other fields differ.
     */
    public boolean getContains(MyPoiItem bean) {
        boolean falg = false;
        if (!Kits.Empty.check(historydata)) {
            for (int i = 0; i < historydata.size(); i++) {
                if (historydata.get(i).getPoiItem().getPoiId().equals(bean.getPoiItem().getPoiId())) {
                    falg = true;
                    break;
                }
            }
        }
        return falg;
    }

    /**
     * Removes every history entry with the bean's POI id, then puts the bean at index 0. The scan
     * runs from the end so that a removal does not shift entries that are still to be checked.
     * Duplicates therefore collapse into one entry at the front: [A, B, A] with bean A becomes [A,
     * B].
     */
    public void sortContains(MyPoiItem bean) {
        if (Kits.Empty.check(historydata)) {
            historydata.add(0, bean);
        } else {
            for (int i = historydata.size() - 1; i >= 0; i--) {
                if (historydata.get(i).getPoiItem().getPoiId().equals(bean.getPoiItem().getPoiId())) {
                    historydata.remove(i);
                }
            }
            historydata.add(0, bean);
        }
    }
}
