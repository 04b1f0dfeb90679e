/*
 * Search screen for finding places near a site, or for choosing a home or company address; the
 * "sitename" intent extra picks which. onCreate reads the extras and wires the views. Tapping the
 * search button or a keyword chip sets searchType and calls Search. In home and company modes
 * Search opens SetHomeActivity for a result; otherwise it opens SearchResultActivity. When
 * SetHomeActivity returns code 1230, this screen returns the same code and closes, passing the
 * result back to its own caller.
 */
package com.peldarix.d2clibrary.modules.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.search.Util.StatusBarUtil;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchPeripheryActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private LinearLayout ll_finish, searchParentLl;
    private EditText searchEdt;
    private RoundTextView chongdianzhan, addOilRtv, toiletRtv, washCarRtv, parkingRtv, rtv_search;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private LatLonPoint latLonPoint2;
    private PoiSearch.SearchBound searchBound;
    private int juli = 100000;
    private View statusView;
    /**
     * Last keyword sent to Search. onPoiSearched reuses it, so every onClick branch sets it before
     * calling Search.
     */
    private String searchType = "";
    private String mVehicleType;
    private String mVin;

    @Override
    protected int getLayout() {
        return R.layout.spuersdk_activity_search_periphery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra is null if the caller omits it. mVin is forwarded only in company mode.
        mVehicleType = getIntent().getStringExtra("vehicleType");
        mVin = getIntent().getStringExtra("vin");
        initView();
    }

    private void initView() {
        statusView = findViewById(R.id.status_view);
        // Sets the spacer's height to the status bar height, so content sits below the transparent
        // status bar set further down.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusHeight(context);
        statusView.setLayoutParams(layoutParams);
        city = getIntent().getStringExtra("city");
        // sitename chooses the mode: "company", "home", or any other value, which is then shown in
        // the hint. It is compared with equals, so the intent must carry this extra.
        sitename = getIntent().getStringExtra("sitename");
        ll_finish = findViewById(R.id.ll_finish);
        searchEdt = findViewById(R.id.search_edt);
        searchParentLl = findViewById(R.id.search_parent_ll);
        chongdianzhan = findViewById(R.id.chongdianzhan);
        addOilRtv = findViewById(R.id.add_oil_rtv);
        toiletRtv = findViewById(R.id.toilet_rtv);
        washCarRtv = findViewById(R.id.wash_car_rtv);
        parkingRtv = findViewById(R.id.parking_rtv);
        rtv_search = findViewById(R.id.rtv_search);
        ll_finish.setOnClickListener(this);
        rtv_search.setOnClickListener(this);
        chongdianzhan.setOnClickListener(this);
        addOilRtv.setOnClickListener(this);
        toiletRtv.setOnClickListener(this);
        washCarRtv.setOnClickListener(this);
        parkingRtv.setOnClickListener(this);

        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.transparency);
        /**
         * 增加搜索地址，编辑公司等
         */
        if (sitename.equals("company")) {
            searchEdt.setHint("设置公司地址");
            // The id is kept in id_2 and forwarded unchanged to SetHomeActivity.
            id_2 = getIntent().getStringExtra("id");
            // The search button starts hidden and appears once any text change fires, so nothing
            // can be submitted before typing. The empty check in onClick still covers a field that
            // is cleared again.
            rtv_search.setVisibility(View.GONE);
            searchEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("sss", "输入文本之前的状态");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("sss", "输入文字中的状态，count是输入字符数");
                    Log.e("sss", searchEdt.getText().toString());
                    rtv_search.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("sss", "输入文字后的状态");
                    rtv_search.setVisibility(View.VISIBLE);
                }
            });
        } else if (sitename.equals("home")) {
            searchEdt.setHint("设置家庭住址");
            id_2 = getIntent().getStringExtra("id");
            rtv_search.setVisibility(View.GONE);
            searchEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("sss", "输入文本之前的状态");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("sss", "输入文字中的状态，count是输入字符数");
                    Log.e("sss", searchEdt.getText().toString());
                    rtv_search.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("sss", "输入文字后的状态");
                    rtv_search.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // For a sitename such as "X" the hint reads 搜X的周边, and the search button stays visible
            // from the start.
            searchEdt.setHint("搜" + sitename + "的周边");
        }
    }

    @Override
    protected void initPageData() {
        List<String> datas = SearchData.AddressData();
        // Appends rather than replaces, so running this twice would double every entry.
        address.addAll(datas);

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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_finish) {
            finish();
        } else if (id == R.id.rtv_search) {
            String s = searchEdt.getText().toString();
            // Blank input gets a toast and returns early, leaving searchType unchanged.
            if (Kits.Empty.check(s)) {
                ToastUtils.showShort("搜索内容不能为空");
                return;
            }
            searchType = s;
            Search(s);
        } else if (id == R.id.chongdianzhan) {
            searchType = "充电桩";
            Search("充电桩");
        } else if (id == R.id.add_oil_rtv) {
            searchType = "酒店";
            Search("酒店");
        } else if (id == R.id.toilet_rtv) {
            searchType = "卫生间";
            Search("卫生间");
        } else if (id == R.id.wash_car_rtv) {
            searchType = "便利店";
            Search("便利店");
        } else if (id == R.id.parking_rtv) {
            searchType = "停车场";
            Search("停车场");
        }
    }


    /**
     * Home and company modes start SetHomeActivity for a result with request code 1230 and forward
     * id_2; only company mode also forwards the vin. Any other mode starts SearchResultActivity
     * with "up" set to "1" and expects no result.
     */
    private void Search(String s) {
        if (sitename.equals("company")) {
            Intent h = new Intent(this, SetHomeActivity.class);
            h.putExtra("location", s);
            h.putExtra("vin", mVin);
            h.putExtra("type", "company");
            h.putExtra("id", id_2);
            startActivityForResult(h, 1230);
        } else if (sitename.equals("home")) {
            Intent h = new Intent(this, SetHomeActivity.class);
            h.putExtra("location", s);
            h.putExtra("type", "home");
            h.putExtra("id", id_2);
            startActivityForResult(h, 1230);
        } else {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("location", s);
            intent.putExtra("up", "1");

            startActivity(intent);
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        loadingComplete();
        if (i == 1000) {
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    Search(searchType);
                }
            } else {
                ToastUtils.showShort("未搜索到内容,请重新输入");
            }
        } else {
            ToastUtils.showShort(i);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    List<String> unusedStringList = new ArrayList<>();
    /**
     * These empty defaults are replaced in initView from the intent extras; id_2 is replaced only
     * in home and company modes.
     */
    String city = "";
    String sitename = "";
    String id_2 = "";
    /**
     * Filled by initPageData from SearchData.AddressData.
     */
    List<String> address = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 1230 and result 1230 is passed on. This screen then sets 1230
        // itself and closes, so the chain unwinds to the screen that asked for the address; any
        // other result leaves it open.
        if (requestCode == 1230 && resultCode == 1230) {
            setResult(1230);
            finish();
        }
    }
}
