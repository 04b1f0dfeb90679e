/*
 * Lets the user choose a keyword, typed or from a shortcut button, and passes it on to another
 * screen, with the mode set by the "sitename" extra. For "company" or "home", the keyword and the
 * "id" extra go to SetHomeActivity for a result, and a 1230 result is passed back to this screen's
 * caller before it closes. Any other sitename opens SearchResultActivity instead. An AMap POI
 * keyword search limited to the "city" extra is also set up here; its success callback sends the
 * current searchType through the same hand-off, and poiList decides whether that search is bounded
 * by a radius around latLonPoint2.
 */
package com.peldarix.d2clibrary.modules.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

public class NearSearchActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private ImageView ll_finish, search_delect;

    private EditText searchEdt;

    private LinearLayout searchParentLl;
    private TextView addOilRtv,toiletRtv,washCarRtv,parkingRtv;
    /**
     * Radius in metres given to PoiSearch.SearchBound, so 100000 gives a 100 km circle around
     * latLonPoint2.
     */
    private int juli = 100000;
    /**
     * Last keyword sent through Search; onPoiSearched sends it again after a successful POI
     * search.
     */
    private String searchType = "";
    private TextView rtv_search;
    /**
     * The most recent query built by doSearchQuery; onPoiSearched compares the result's query with
     * it to act only on the current search.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiSearch.SearchBound searchBound;
    private LatLonPoint latLonPoint2;
    /**
     * Keywords for which doSearchQuery adds a radius bound; filled by adddata.
     */
    List<String> poiList = new ArrayList<>();
    String city = "";
    String sitename = "";
    /**
     * Only set in "company" and "home" modes, from the "id" extra, and forwarded to
     * SetHomeActivity.
     */
    String siteId = "";

    @Override
    protected int getLayout() {
        return R.layout.ds_activity_near_search;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected XPresent newPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // sitename has no default here, and every branch below and in Search compares it with
        // "company" and "home".
        city = getIntent().getStringExtra("city");
        sitename = getIntent().getStringExtra("sitename");
        ll_finish = findViewById(R.id.ll_finish);
        searchEdt = findViewById(R.id.search_edt);
        searchParentLl = findViewById(R.id.search_parent_ll);
        addOilRtv = findViewById(R.id.add_oil_rtv);
        toiletRtv = findViewById(R.id.toilet_rtv);
        washCarRtv = findViewById(R.id.wash_car_rtv);
        parkingRtv = findViewById(R.id.parking_rtv);
        rtv_search = findViewById(R.id.rtv_search);
        search_delect = findViewById(R.id.search_delect);
        search_delect.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        rtv_search.setOnClickListener(this);
        addOilRtv.setOnClickListener(this);
        toiletRtv.setOnClickListener(this);
        washCarRtv.setOnClickListener(this);
        parkingRtv.setOnClickListener(this);
        // The company and home modes change only the hint and read the id; their text watchers
        // just log the edit stages and current text.
        if (sitename.equals("company")){
            searchEdt.setHint("设置公司地址");
            siteId = getIntent().getStringExtra("id");
            searchEdt.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    Log.e("sss", "输入文字后的状态");
                }
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    Log.e("sss", "输入文本之前的状态");
                }
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.e("sss", "输入文字中的状态，count是输入字符数");
                    Log.e("sss", searchEdt.getText().toString());
                }});
        }else if (sitename.equals("home")){
            searchEdt.setHint("设置家庭住址");
            siteId = getIntent().getStringExtra("id");
            searchEdt.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    Log.e("sss", "输入文字后的状态");
                }
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    Log.e("sss", "输入文本之前的状态");
                }
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.e("sss", "输入文字中的状态，count是输入字符数");
                    Log.e("sss", searchEdt.getText().toString());
                }
            });
        }else{
            // In any other mode the sitename value itself appears inside the hint text.
            searchEdt.setHint("搜"+sitename+"的周边");
        }
        // The keyboard's search action clicks the search button, so typed searches get the same
        // empty check; returning false leaves the event to the default handling.
        searchEdt.setOnEditorActionListener((v, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                rtv_search.performClick();
                // 隐藏键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            return false;
        });

    }

    @Override
    protected void initPageData() {
        // Fills the keyword list that doSearchQuery checks before bounding a search.
        adddata();
    }

    /**
     * Only membership is checked (in doSearchQuery), so the order of entries and any repeated
     * entry have no effect.
     */
    private void adddata() {
        poiList.add("加油站");
        poiList.add("厕所");
        poiList.add("卫生间");
        poiList.add("洗手间");
        poiList.add("充电桩");
        poiList.add("洗车");
        poiList.add("停车场");
        poiList.add("美食");
        poiList.add("洗浴");
        poiList.add("网吧");
        poiList.add("商场");
        poiList.add("超市");
        poiList.add("医院");
        poiList.add("足疗");
        poiList.add("快递");
        poiList.add("药店");
        poiList.add("KTV");
        poiList.add("夜店");
        poiList.add("美容美发");
        poiList.add("电讯营业厅");
        poiList.add("电信营业厅");
        poiList.add("移动营业厅");
        poiList.add("联通营业厅");
        poiList.add("快餐");
        poiList.add("中餐");
        poiList.add("火锅");
        poiList.add("咖啡厅");
        poiList.add("咖啡店");
        poiList.add("小吃");
        poiList.add("自助餐");
        poiList.add("茶餐厅");
        poiList.add("肯德基");
        poiList.add("蛋糕店");
        poiList.add("周黑鸭");
        poiList.add("糕饼店");
        poiList.add("绝味鸭脖");
        poiList.add("日本料理");
        poiList.add("韩国料理");
        poiList.add("清真");
        poiList.add("麦当劳");
        poiList.add("海底捞");
        poiList.add("必胜客");
        poiList.add("蛋糕房");
        poiList.add("甜品店");
        poiList.add("冷饮店");
        poiList.add("奶茶店");
        poiList.add("火锅自助");
        poiList.add("星巴克");
        poiList.add("德克士");
        poiList.add("宾馆");
        poiList.add("星级酒店");
        poiList.add("酒店");
        poiList.add("快捷酒店");
        poiList.add("青年旅舍");
        poiList.add("度假公寓");
        poiList.add("招待所");
        poiList.add("钟点房");
        poiList.add("如家");
        poiList.add("汉庭");
        poiList.add("旅馆");
        poiList.add("三星级");
        poiList.add("四星级");
        poiList.add("五星级");
        poiList.add("维也纳酒店");
        poiList.add("家庭旅馆");
        poiList.add("速8");
        poiList.add("布丁");
        poiList.add("莫泰");
        poiList.add("锦江之星");
        poiList.add("7天");
        poiList.add("地铁站");
        poiList.add("公交站");
        poiList.add("公园");
        poiList.add("广场");
        poiList.add("银行");
        poiList.add("快递");
        poiList.add("诊所");
        poiList.add("理发店");
        poiList.add("学校");
        poiList.add("宠物");
        poiList.add("邮局");
        poiList.add("中通");
        poiList.add("圆通");
        poiList.add("申通");
        poiList.add("顺丰");
        poiList.add("韵达");
        poiList.add("民生银行");
        poiList.add("交通银行");
        poiList.add("招商银行");
        poiList.add("中信银行");
        poiList.add("浦发银行");
        poiList.add("平安银行");
        poiList.add("华夏银行");
        poiList.add("兴业银行");
        poiList.add("图书馆");
        poiList.add("步行街");
        poiList.add("便利店");
        poiList.add("五金店");
        poiList.add("万达");
        poiList.add("万达广场");
        poiList.add("书店");
        poiList.add("花店");
        poiList.add("沃尔玛");
        poiList.add("家乐福");
        poiList.add("大润发");
        poiList.add("物美");
        poiList.add("华润万家");
        poiList.add("眼镜店");
        poiList.add("海澜之家");
        poiList.add("文具店");
        poiList.add("家具城");
        poiList.add("菜市场");
        poiList.add("水果批发市场");
        poiList.add("批发市场");
        poiList.add("邮政储蓄");
        poiList.add("服装城");
        poiList.add("健身房");
        poiList.add("派出所");
        poiList.add("中国银行");
        poiList.add("旅行社");
        poiList.add("工商银行");
        poiList.add("农业银行");
        poiList.add("建设银行");
        poiList.add("动物园");
        poiList.add("植物园");
        poiList.add("体育馆");
        poiList.add("修车");
        poiList.add("中石化");
        poiList.add("驾校");
        poiList.add("加气站");
        poiList.add("服务区");
        poiList.add("鲁菜");
        poiList.add("川菜");
        poiList.add("粤菜");
        poiList.add("淮扬菜");
        poiList.add("闽菜");
        poiList.add("浙江菜");
        poiList.add("湘菜");
        poiList.add("徽菜");
        poiList.add("京菜");
        poiList.add("鄂菜");
        poiList.add("西北菜");
        poiList.add("海鲜");
        poiList.add("东北菜");
        poiList.add("素食");
        poiList.add("烤肉");
        poiList.add("西餐");
        poiList.add("茶艺馆");
        poiList.add("全聚德");
        poiList.add("创意菜");
        poiList.add("新疆菜");
        poiList.add("充电站");
    }

    /**
     * Independent id checks; a view has one id, so at most one branch runs per click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_finish) {
            finish();
        }
        if (view.getId() == R.id.search_delect) {
            searchEdt.setText("");
        }
        if (view.getId() == R.id.rtv_search) {
            String keywrod = searchEdt.getText().toString();
            // An empty keyword stops here with a toast, before searchType changes or any screen
            // opens.
            if (Kits.Empty.check(keywrod)) {
                T.showToastSafeError("搜索内容不能为空");
                return;
            }
            searchType = keywrod;
            Search(keywrod);
        }
        // Each shortcut below stores its fixed keyword in searchType and sends it on, exactly as a
        // typed keyword is handled.
        if (view.getId() == R.id.chongdianzhan) {
            searchType = "充电桩";
            Search("充电桩");
        }
        if (view.getId() == R.id.add_oil_rtv) {
            searchType = "酒店";
            Search("酒店");
        }
        if (view.getId() == R.id.toilet_rtv) {
            searchType = "卫生间";
            Search("卫生间");
        }
        if (view.getId() == R.id.wash_car_rtv) {
            searchType = "便利店";
            Search("便利店");
        }
        if (view.getId() == R.id.parking_rtv) {
            searchType = "停车场";
            Search("停车场");
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // The loader is closed on every outcome, whatever the code or content of the result.
        loadingComplete();
        // Only code 1000 takes the result path; any other code is passed to the toast as is.
        if (rcode == 1000) {
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                // A result for an older query is ignored; for example, with rcode 1000 and three
                // POIs for the current query, Search(searchType) sends the keyword on, and the
                // POIs themselves are not read here.
                if (poiResult.getQuery().equals(query)) {
                    Search(searchType);
                }
            } else {
                T.showToastSafeError("未搜索到内容,请重新输入");
            }
        } else {
            T.showToastSafe(rcode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {


    }

    /**
     * The parameter shadows the searchEdt field; it is the keyword, sent as the "location" extra.
     */
    private void Search(String searchEdt) {
        if (sitename.equals("company")){
            Intent intent = new Intent(this, SetHomeActivity.class);
            intent.putExtra("location", searchEdt);
            intent.putExtra("type", "company");
            intent.putExtra("id", siteId);
            // Request code 1230 is matched in onActivityResult, which closes this screen when
            // SetHomeActivity answers with 1230.
            startActivityForResult(intent,1230);
        }else if (sitename.equals("home")){
            Intent intent = new Intent(this, SetHomeActivity.class);
            intent.putExtra("location", searchEdt);
            intent.putExtra("type", "home");
            intent.putExtra("id", siteId);
            startActivityForResult(intent,1230);
        }else{
            // No result is awaited in this mode; "up" is always "1" here.
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("location", searchEdt);
            intent.putExtra("up", "1");
            startActivity(intent);
        }
    }

    private void doSearchQuery(String mPoiType) {
        // Shows the loader that onPoiSearched, or the failure branch below, closes.
        loading("正在搜索...");
        // Keyword search with an empty type string, limited to the city passed in the intent; one
        // page of up to 100 items starting at page 0.
        query = new PoiSearch.Query(mPoiType, "", city);
        query.setPageSize(100);
        query.setPageNum(0);
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            // If the search object cannot be built, the loader is closed and no request is sent.
            loadingComplete();
            return;
        }
        // The listener must be set before searchPOIAsyn so the result reaches onPoiSearched.
        poiSearch.setOnPoiSearchListener(this);
        // A bound is set only when the keyword is in poiList and latLonPoint2 is known; for
        // example, "银行" is in the list, so with a point set the search becomes a 100 km circle,
        // while a keyword not in the list, or a null point, leaves the city-only search.
        for (int i = 0; i < poiList.size(); i++) {
            if (mPoiType.equals(poiList.get(i))){
                if (latLonPoint2 != null) {
                    searchBound = new PoiSearch.SearchBound(latLonPoint2, juli);
                    poiSearch.setBound(searchBound);
                    break;
                }
            }
        }
        // The request is asynchronous; the result comes later through onPoiSearched.
        poiSearch.searchPOIAsyn();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1230; the same code is then passed up
        // and this screen closes, so the caller also learns that an address was set.
        if (requestCode == 1230) {
            if (resultCode == 1230) {
                setResult(1230);
                finish();
            }
        }
    }
}
