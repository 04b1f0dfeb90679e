/*
 * Shows the user's saved map places and lets them pick one, set home or company, or delete
 * entries. The presenter's getCollection result comes back through showListSC, which puts
 * poiCategory "1" into the home row, "2" into the company row and every other entry into the
 * shared data list behind ShouCangAdapter. Picking the home row, the company row or a list row
 * posts a MyPoiItemEvent of type 1228 on EventBus and closes the screen. Manage mode
 * (isDeleteStatus) turns row taps into check toggles, and the checked ids go to the presenter's
 * cancedCollection. Setting home or company opens NearSearchActivity, and a returning result
 * triggers a fresh fetch.
 */
package com.peldarix.d2clibrary.modules.search;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.cartrack.MyToast;
import com.peldarix.d2clibrary.modules.search.adapter.ShouCangAdapter;
import com.peldarix.d2clibrary.modules.search.bean.DeleteListEntity;
import com.peldarix.d2clibrary.modules.search.bean.LocationBean;
import com.peldarix.d2clibrary.modules.search.bean.MyPoiItemEvent;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
import com.peldarix.d2clibrary.modules.search.presenter.ShouCangPresenter;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.widget.CheckImageview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShouCangActivity extends BaseActivity<ShouCangPresenter> implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    LinearLayout backLayout;
    TextView collectionHomeTv;
    TextView collectionCompanyTv;
    RecyclerView recyclerView;
    /**
     * Only the ordinary entries (not home or company) go here; the same list instance is given to
     * the adapter, so it is changed in place and then the adapter is notified.
     */
    List<ShouCangListEntity.ResultBean.AppMapCollectionBean> data = new ArrayList<>();
    /**
     * Copy of the whole last non-empty server result, home and company entries included; cleared
     * whenever the result is empty.
     */
    List<ShouCangListEntity.ResultBean.AppMapCollectionBean> datasss = new ArrayList<>();
    ImageView sendToCarIm;
    LinearLayout settingHomeIm;
    LinearLayout settingCompanyIm;
    LinearLayout settingHomeRl;
    LinearLayout settingCompanyRl;
    ImageView sendCompanyToCarIm;
    /**
     * Index in the server list of the home or company entry, or -1 when the result has none.
     */
    int pos_jia = -1;
    int pos_company = -1;
    LinearLayout ll_sethome;
    LinearLayout ll_setcompany;
    LinearLayout navigationUserLayout;
    LinearLayout ll_wsj;
    TextView tvLayerHead;
    TextView farmInputSave;
    TextView competeCollectionTv;
    private RelativeLayout ll_bottom_delete;
    private CheckImageview collection_check_im;
    TextView tv_bottom_delete;
    TextView tv_mygdsj;
    View bottomView;

    private ShouCangAdapter mAdapter;
    /**
     * Manage mode: when true, row taps toggle checks instead of returning a place, and the home
     * and company rows are disabled.
     */
    private boolean isDeleteStatus = false;
    private boolean isNull = false;
    /**
     * Filled by onClick just before the delete request so that deleteMUltiPosition can remove the
     * same beans from data.
     */
    private List<ShouCangListEntity.ResultBean.AppMapCollectionBean> deleteData = new ArrayList<>(); // 用来保存要删除的项目

    /**
     * Passed as the "id" extra to NearSearchActivity; stays "" when no home or company entry
     * exists.
     */
    String id_jia = "";
    String id_gongsi = "";
    /**
     * Null until showListSC finds a matching category, and the home and company click handlers
     * only post an event when Kits.Empty.check reports the bean as non-empty.
     */
    private ShouCangListEntity.ResultBean.AppMapCollectionBean companybean;
    private ShouCangListEntity.ResultBean.AppMapCollectionBean jiabean;

    LocationBean locationBean;

    private Dialog mLoadingDialog;

    @Override
    public void bindEvent() {
        // getDoubleExtra falls back to 0 when the extra is missing, so absent coordinates become
        // 0,0 rather than failing.
        mylat = getIntent().getDoubleExtra("lat", 0);// 我的位置纬度
        mylng = getIntent().getDoubleExtra("lng", 0);// 我的位置经度
        city = getIntent().getStringExtra("city");
        // This position is handed to ShouCangAdapter when initPageData builds it.
        latLng = new LatLng(mylat, mylng);
        super.bindEvent();
    }

    Double mylat, mylng;
    private String city;
    private LatLng latLng;

    /**
     * Pushes the current mode into the adapter and redraws every row, then swaps the label between
     * done and manage, shows the bottom delete bar, and disables the home and company rows and
     * their edit buttons while deleting; INVISIBLE keeps the bar's layout space when hidden.
     */
    private void initTitleStatus() {
        mAdapter.setDeleteStatus(isDeleteStatus);
        mAdapter.notifyDataSetChanged();
        competeCollectionTv.setText(isDeleteStatus ? "完成" : "管理");
        ll_bottom_delete.setVisibility(isDeleteStatus ? View.VISIBLE : View.INVISIBLE);
        settingHomeRl.setEnabled(!isDeleteStatus);
        settingCompanyRl.setEnabled(!isDeleteStatus);
        ll_setcompany.setEnabled(!isDeleteStatus);
        settingCompanyIm.setEnabled(!isDeleteStatus);
        ll_sethome.setEnabled(!isDeleteStatus);
        settingHomeIm.setEnabled(!isDeleteStatus);
    }

    @Override
    protected int getLayout() {
        return R.layout.ds_activity_shoucang;
    }

    @Override
    protected ShouCangPresenter newPresenter() {
        return new ShouCangPresenter();
    }

    @Override
    protected void initPageData() {
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        sendCompanyToCarIm = findViewById(R.id.send_company_to_car_im);
        settingHomeRl = findViewById(R.id.setting_home_rl);
        settingCompanyRl = findViewById(R.id.setting_company_rl);
        ll_setcompany = findViewById(R.id.ll_setcompany);
        // 点击公司地址，选中并返回
        ll_setcompany.setOnClickListener(view -> {
            // Sends the company bean with the same event type the home row and list rows use, then
            // closes the screen.
            if (!Kits.Empty.check(companybean)) {
                MyPoiItemEvent event = new MyPoiItemEvent();
                event.setAppMapCollectionBean(companybean);
                event.setType(1228);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        tvLayerHead = findViewById(R.id.tv_layer_head);
        farmInputSave = findViewById(R.id.farm_input_save);
        farmInputSave.setOnClickListener(this);
        competeCollectionTv = findViewById(R.id.compete_collection_tv);
        competeCollectionTv.setOnClickListener(this);
        ll_bottom_delete = findViewById(R.id.ll_bottom_delete);
        collection_check_im = findViewById(R.id.collection_check_im);
        collection_check_im.setOnClickListener(this);
        tv_bottom_delete = findViewById(R.id.tv_bottom_delete);
        tv_bottom_delete.setOnClickListener(this);
        tv_mygdsj = findViewById(R.id.tv_mygdsj);
        ll_wsj = findViewById(R.id.ll_wsj);
        ll_sethome = findViewById(R.id.ll_sethome);
        // 点击家庭住址，选中并返回
        ll_sethome.setOnClickListener(view -> {
            if (!Kits.Empty.check(jiabean)) {
                MyPoiItemEvent event = new MyPoiItemEvent();
                event.setAppMapCollectionBean(jiabean);
                event.setType(1228);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        settingCompanyIm = findViewById(R.id.setting_company_im);
        // 设置公司地址
        settingCompanyIm.setOnClickListener(view -> {
            // Opens the place search with the "company" tag and the current company id; request
            // code 1230 makes onActivityResult fetch the list again.
            Intent intent = new Intent(this, NearSearchActivity.class);
            intent.putExtra("sitename", "company");
            intent.putExtra("city", city);
            intent.putExtra("id", id_gongsi);
            startActivityForResult(intent, 1230);
        });
        settingHomeIm = findViewById(R.id.setting_home_im);
        // 设置家庭住址
        settingHomeIm.setOnClickListener(view -> {
            Intent intent = new Intent(this, NearSearchActivity.class);
            intent.putExtra("sitename", "home");
            intent.putExtra("city", city);
            intent.putExtra("id", id_jia);
            startActivityForResult(intent, 1230);
        });
        sendToCarIm = findViewById(R.id.send_to_car_im);
        backLayout = findViewById(R.id.back_layout);
        collectionCompanyTv = findViewById(R.id.collection_company_tv);
        collectionHomeTv = findViewById(R.id.collection_home_tv);
        recyclerView = findViewById(R.id.rv_list);

        tvLayerHead.setText("我的收藏");
        competeCollectionTv.setText("管理");
        // data is still empty here, so this keeps the manage label visible and hides the save
        // button until entries arrive.
        checkData(data);
        navigationUserLayout.setVisibility(View.VISIBLE);

        getP().getCollection();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds the same data list that showListSC and the delete methods change.
        mAdapter = new ShouCangAdapter(data, latLng);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(this);
        // Outside manage mode a row tap returns that place through EventBus and closes; in manage
        // mode it does nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isDeleteStatus) {
                MyPoiItemEvent event = new MyPoiItemEvent();
                event.setAppMapCollectionBean(data.get(position));
                event.setType(1228);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // In manage mode tapping a row's child view flips its check, updates the select-all box
        // and redraws only that row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (isDeleteStatus) {
                data.get(position).setChecked(!data.get(position).isChecked());
                //刷新通知
                setAllSelect();
                adapter.notifyItemChanged(position);
            }
        });
        backLayout.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // Shown only when the vehicle device type is "ATB" and the contract flag is set.
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType) && ApplicationProvider.contractExpiredFlag) {
            MyToast.show("服务已到期，请前往商城续费", 50);
        }
    }

    /**
     * Makes manage mode start with nothing selected; it does not notify the adapter itself, so the
     * initTitleStatus call that follows redraws the rows.
     */
    private void clearStatus() {
        for (ShouCangListEntity.ResultBean.AppMapCollectionBean bean : data) {
            if (bean.isChecked()) {
                bean.setChecked(false);
            }
        }
        collection_check_im.setChecked(false);
    }

    /**
     * Fetches the list again; showListSC then rebuilds the list and the home and company rows.
     */
    protected void onRefresh() {
        getP().getCollection();
    }

    @Override
    public void onBackPressed() {
        if (isDeleteStatus) {
            isDeleteStatus = false;
            initTitleStatus();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    /**
     * Clears the item's collection flag, removes it and animates the removal; when the last row
     * goes (for example a one-item list with pos 0), a fresh fetch runs so showListSC switches to
     * the empty view.
     */
    public void deletePosition(int pos) {
        data.get(pos).setCollectionChecked(false);
        data.remove(pos);
        mAdapter.notifyItemRemoved(pos);
        if (data.size() == 0) {
            onRefresh();
        }
    }

    //删除多个
    public void deleteSuggessMulti() {
        onRefresh();
    }

    //删除多个
    public void deleteMUltiPosition() {
        data.removeAll(deleteData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * isNull is true for an empty list; the manage label is always made visible, and the save
     * button is only ever hidden here, never shown again.
     */
    private boolean checkData(List<ShouCangListEntity.ResultBean.AppMapCollectionBean> list) {
        isNull = Kits.Empty.check(list) || list.size() == 0;
        competeCollectionTv.setVisibility(View.VISIBLE);
        if (isNull) {
            farmInputSave.setVisibility(View.INVISIBLE);
        }
        return isNull;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the save button and the bottom delete button run this path, and only in manage
        // mode. For example, with three rows where the first and third are checked, two
        // DeleteListEntity ids are built, deleteData gets those two beans, and cancedCollection is
        // called with position -1; with nothing checked a toast asks the user to select items.
        if (id == R.id.farm_input_save || id == R.id.tv_bottom_delete) {
            if (isDeleteStatus) {
                deleteData.clear();
                List<DeleteListEntity> listEntities = new ArrayList<>();
                int i = 0;
                for (int k = 0; k < data.size(); k++) {
                    DeleteListEntity mStr = new DeleteListEntity();
                    if (data.get(k).isChecked()) {
                        mStr.setId(data.get(k).getId());
                        listEntities.add(mStr);
                        i++;
                        deleteData.add(data.get(k));
                    }
                }
                if (i > 0) {
                    getP().cancedCollection(listEntities, -1, ShouCangActivity.this);
                } else {
                    T.showToastSafeError("请勾选要删除的收藏信息");
                }
            }
        } else if (id == R.id.compete_collection_tv) {
            // Leaving manage mode needs no check, but entering it is refused with a toast when
            // there are no rows.
            if (isDeleteStatus) {
                isDeleteStatus = false;
                initTitleStatus();
            } else {
                if (Kits.Empty.check(data)) {
                    T.showToastSafeError("没有可删除的项目");
                    return;
                }
                isDeleteStatus = true;
                clearStatus();
                initTitleStatus();
            }
        } else if (id == R.id.collection_check_im) {
            // The select-all box flips its own state first, even with an empty list, and then
            // copies that state to every row.
            collection_check_im.setChecked(!collection_check_im.isChecked());
            if (Kits.Empty.check(data)) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(collection_check_im.isChecked());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The select-all box is checked only when every row is checked; for example, three rows with
     * two checked leave it unchecked. With an empty list it is left unchanged.
     */
    public void setAllSelect() {
        if (Kits.Empty.check(data)) {
            return;
        }

        boolean isAllChecked = true;
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        collection_check_im.setChecked(isAllChecked);
    }

    /**
     * 设置加载框
     */
    public void nomalLoading(String txt) {
        // The first call builds the dialog through DialogUtil.loading with txt; a later call
        // before nomalLoadingComplete only shows the existing dialog and ignores the new text.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.loading(this, txt);
        } else {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消加载框
     */
    public void nomalLoadingComplete() {
        // Dropping the reference makes the next nomalLoading build a fresh dialog with its own
        // text.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of these four request codes causes a fresh fetch whatever the resultCode; the data
        // parameter hides the field of the same name inside this method.
        if (requestCode == 1230) {
            getP().getCollection();
        } else if (requestCode == 109) {
            getP().getCollection();
        } else if (requestCode == 211) {
            getP().getCollection();
        } else if (requestCode == 212) {
            getP().getCollection();
        }
    }

    /**
     * 收藏列表
     *
     * @param entity
     */
    public void showListSC(List<ShouCangListEntity.ResultBean.AppMapCollectionBean> entity) {
        Log.i("test", "showListSC: ");
        // No result: show the empty view and reset home and company to their placeholder prompts.
        if (entity == null || entity.equals("")) {
            recyclerView.setVisibility(View.GONE);
            ll_wsj.setVisibility(View.VISIBLE);

            datasss.clear();
            data.clear();
            jiabean = null;
            companybean = null;
            pos_jia = -1;
            pos_company = -1;
            id_jia = "";
            id_gongsi = "";
            collectionHomeTv.setText("点击设置家庭住址");
            collectionCompanyTv.setText("点击设置公司地址");
        } else {
            // Each pass starts from reset home and company state, so a place that is no longer
            // returned falls back to its prompt. In the loop, when several entries share category
            // "1" or "2", the last one wins. For example, [A "1", B null, C "2"] gives home A at
            // pos 0, company C at pos 2 and data [B].
            if (entity.size() > 0) {
                datasss.clear();
                datasss.addAll(entity);
                data.clear();
                jiabean = null;
                companybean = null;
                pos_jia = -1;
                pos_company = -1;
                id_jia = "";
                id_gongsi = "";
                collectionHomeTv.setText("点击设置家庭住址");
                collectionCompanyTv.setText("点击设置公司地址");

                pos_jia = -1;
                pos_company = -1;
                id_jia = "";
                id_gongsi = "";
                collectionHomeTv.setText("点击设置家庭住址");
                collectionCompanyTv.setText("点击设置公司地址");
                Log.i("test", "entity.size()" + entity.size());
                for (int i = 0; i < entity.size(); i++) {
                    if (!Kits.Empty.check(entity.get(i).getPoiCategory()) && entity.get(i).getPoiCategory().equals("1")) {
                        // 家
                        collectionHomeTv.setText(entity.get(i).getPoiName() == null ? "" : entity.get(i).getPoiName());
                        id_jia = entity.get(i).getId() == null ? "" : entity.get(i).getId();
                        pos_jia = i;
                        jiabean = entity.get(i);
                    } else if (!Kits.Empty.check(entity.get(i).getPoiCategory()) && entity.get(i).getPoiCategory().equals("2")) {
                        // 公司
                        collectionCompanyTv.setText(entity.get(i).getPoiName() == null ? "" : entity.get(i).getPoiName());
                        id_gongsi = entity.get(i).getId() == null ? "" : entity.get(i).getId();
                        pos_company = i;
                        companybean = entity.get(i);
                    } else {
                        data.add(entity.get(i));
                    }
                }
                // The list is shown only when ordinary entries remain, so a result holding only
                // home and company still shows the empty view.
                if (!Kits.Empty.check(data)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_wsj.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ll_wsj.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty list is handled the same way as a null result.
                recyclerView.setVisibility(View.GONE);
                ll_wsj.setVisibility(View.VISIBLE);

                datasss.clear();
                data.clear();
                jiabean = null;
                companybean = null;
                pos_jia = -1;
                pos_company = -1;
                id_jia = "";
                id_gongsi = "";
                collectionHomeTv.setText("点击设置家庭住址");
                collectionCompanyTv.setText("点击设置公司地址");
            }
        }

    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return TitleToCode.TYPE83.getTitle();
    }

    @Override
    protected boolean getNeedSetDarkStatusText() {
        return false;
    }

}
