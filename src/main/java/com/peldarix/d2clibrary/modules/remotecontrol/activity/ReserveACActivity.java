/*
 * Lists the scheduled air-conditioner start reservations for the vehicle whose vin arrives in the
 * launching intent, and lets the user add, edit or delete them. Loading, deleting and their
 * results pass through ReserveACPresenter, which calls back into ktList and deleteSuss with
 * encrypted responses. Adding and editing open AddYYKTActivity for a result, and any 456 result
 * from it triggers a reload. A delete sends back the remaining reservations padded to four slots,
 * then waits for a RemoteControlEvent whose requestId matches the returned one. If none arrives
 * within 150 seconds, the screen finishes with result 831.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.RequestDto;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.remotecontrol.adapter.ReserveACAdapter;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.AddWeekBean;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.AppointAirVO;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent;
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.ReserveACPresenter;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.RecyclerViewDivider;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.UIUtils;
import com.flyco.roundview.RoundLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约开启空调列表界面
 */
public class ReserveACActivity extends BaseActivity<ReserveACPresenter> implements View.OnClickListener, ReserveACAdapter.Callback {

    private LinearLayout navigationUserLayout;
    private TextView tvLayerHead;
    private LinearLayout backLayout;
    /**
     * Empty-state layout, shown by ktList when no reservation is listed; llYsj is its counterpart
     * shown when at least one is.
     */
    private LinearLayout llWsj;
    private LinearLayout llYsj;
    private RecyclerView lvYykt;
    private TextView farm_input_save;
    /**
     * Bound to the same list instance as field list, so changing list and notifying the adapter
     * redraws the rows.
     */
    ReserveACAdapter yyktAdapter;
    private RoundLinearLayout ll_yuyue;

    AppointAirVO passport;
    AddWeekBean addWeekBean;
    /**
     * Reused as the parameter map for every presenter call; the delete path clears it, so later
     * reloads put vin again before calling.
     */
    private SortedMap<String, Object> sortedMap = new TreeMap<>();
    /**
     * Reservations currently shown; the adapter reads it, and it is passed as "serinfo" to
     * AddYYKTActivity.
     */
    List<AppointAirVO> list = new ArrayList<>();
    /**
     * Scratch list that holds the four-slot schedule sent by a delete request.
     */
    List<AddWeekBean> list_add = new ArrayList<>();
    String vin = "";
    /**
     * Static delete timeout shared by all instances; deleteSuss replaces it and onDestroy cancels
     * and clears it.
     */
    static Handler handler_230;
    static Runnable runnable_230;
    /**
     * Request id returned by the last delete; only a RemoteControlEvent carrying this id counts as
     * delete success.
     */
    String requestId_delete;
    String surplusTimes_delete;

    String content, title, type_gb, requestId;
    /**
     * "0" while a delete awaits confirmation and "1" once any event has arrived; the timeout
     * runnable acts only while it is "0".
     */
    String type_tishi = "0";

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_yykt2;
    }

    @Override
    protected ReserveACPresenter newPresenter() {
        return new ReserveACPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEventBus(true);
        super.onCreate(savedInstanceState);
        vin = getIntent().getStringExtra("vin");
        initView();
    }

    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        llWsj = findViewById(R.id.ll_wsj);
        llYsj = findViewById(R.id.ll_ysj);
        lvYykt = findViewById(R.id.lv_yykt);
        ll_yuyue = findViewById(R.id.ll_yuyue);
        farm_input_save = findViewById(R.id.farm_input_save);
        farm_input_save.setVisibility(View.VISIBLE);
        farm_input_save.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        ll_yuyue.setOnClickListener(this);
        // The default display width is handed to the adapter for sizing its rows.
        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lvYykt.setLayoutManager(linearLayoutManager);
        yyktAdapter = new ReserveACAdapter(this, width, list, this);
        lvYykt.setAdapter(yyktAdapter);
        // Adds a 10dp gap in the background color between rows.
        lvYykt.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, UIUtils.dip2px(10), context.getResources().getColor(R.color.color_background)));
        // First load; vin is stored even if the intent lacked it.
        sortedMap.put("vin", vin);
        getP().getMyAirList(sortedMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delete timeout, so it cannot call losetime after the activity is gone.
        if (handler_230 != null) {
            handler_230.removeCallbacks(runnable_230);
            handler_230 = null;
            runnable_230 = null;
        }
    }
    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void initPageData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            // Back always reports result 451 to the caller.
            setResult(451);
            finish();
        } else if (id == R.id.farm_input_save) {
            // Caps the schedule at four entries, the same slot count the delete request pads to.
            if (list.size() >= 4) {
                T.showToastSafeError("您最多只能设置4条预约记录");
                return;
            }
            Intent intent = new Intent(this, AddYYKTActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vin", vin);
            // The cast holds because list is an ArrayList, which is Serializable.
            bundle.putSerializable("serinfo", (Serializable) list);
            intent.putExtras(bundle);
            intent.putExtra("type", "0");
            // Request code 456 marks an add; onActivityResult reloads when the child answers 456.
            startActivityForResult(intent, 456);
        } else if (id == R.id.ll_yuyue) {
            Intent intent1 = new Intent(this, AddYYKTActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("vin", vin);
            bundle1.putSerializable("serinfo", (Serializable) list);
            intent1.putExtras(bundle1);
            intent1.putExtra("type", "0");
            startActivityForResult(intent1, 456);
        }
    }

    /**
     * Handles the reservation list response: on code "00000" with a non-empty result it decrypts
     * the payload, reads the "ct" array and rebuilds list. Errors while parsing are caught and
     * printed, leaving list as far as it got.
     */
    public void ktList(SecretResult secretResult) {
        if (secretResult.getCode().equals("00000")) {
            if (!Kits.Empty.check(secretResult.getResult())) {
                String strData_1 = "";
                try {
                    strData_1 = HttpEncryptUtil.getResponse(secretResult);
                    //解析strData_1为明文
                    Log.e("ssss", strData_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = JSON.parseObject(strData_1);
                try {

                    JSONArray jsonArray = jsonObject.getJSONArray("ct");
                    // Cleared first so a reload replaces the rows instead of appending to them.
                    list.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject res = (JSONObject) jsonArray.get(i);
                        passport = JSONObject.toJavaObject(res, AppointAirVO.class);
                        if (passport != null) {
                            // Records with hour 34 and minute 7 are the filler slots the delete
                            // path writes; skipping them leaves only real reservations in list.
                            if (!(passport.getHour() == 34 && passport.getMinute() == 7)) {
                                list.add(passport);
                                yyktAdapter.notifyDataSetChanged();
                            }
                            Log.e("ddddd", passport.getOn() + "-------getOn()");
                            Log.e("ddddd", passport.getHour() + "-------getHour()");
                            Log.e("ddddd", passport.getMinute() + "-------getMinute()");
                            Log.e("ddddd", passport.getTime() + "-------getTime()");
                            Log.e("ddddd", passport.getWeekday() + "-------getWeekday()");
                        }
                    }
                    // Switches between the empty layout and the list layout by the number of kept
                    // entries.
                    if (list != null && !list.equals("") && list.size() != 0) {
                        llWsj.setVisibility(View.GONE);
                        llYsj.setVisibility(View.VISIBLE);
                    } else {
                        llWsj.setVisibility(View.VISIBLE);
                        llYsj.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the answer to a delete command; on code "00000" it keeps the returned requestId and
     * surplusTimes, then arms a timeout while the confirmation event is awaited. Any other code
     * just ends the loading state.
     */
    public void deleteSuss(SecretResult secretResult) {
        if (secretResult.getCode().equals("00000")) {
            String strData_1 = "";
            try {
                strData_1 = HttpEncryptUtil.getResponse(secretResult);
                Log.e("sssss", strData_1 + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject_1 = JSON.parseObject(strData_1);
            // The "ct" value is itself JSON text, so it is parsed a second time into RequestDto.
            String ct_1 = jsonObject_1.getString("ct");
            JSONObject jsonObject_1_1 = JSON.parseObject(ct_1 + "");
            RequestDto retData = JSONObject.toJavaObject(jsonObject_1_1, RequestDto.class);
            if (!Kits.Empty.check(retData.getRequestId())) {
                requestId_delete = retData.getRequestId();
            }
            if (!Kits.Empty.check(retData.getSurplusTimes())) {
                surplusTimes_delete = retData.getSurplusTimes();
            }
            // Cancels a timeout left by an earlier delete, so only the latest one can fire.
            if (handler_230 != null) {
                handler_230.removeCallbacks(runnable_230);
            }
            handler_230 = new Handler();
            // Fires only if no event has set type_tishi to "1" meanwhile; it then ends loading,
            // forgets the delete ids and leaves via losetime.
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        loadingComplete();
                        losetime();
                        requestId_delete = "";
                        surplusTimes_delete = "";
                    }
                }
            };
            // Re-arms the wait; getRemoteBackData disarms it by setting "1" rather than removing
            // the callback.
            type_tishi = "0";
            // 1000*60*2 + 1000*30 = 150000 ms, which is two and a half minutes.
            handler_230.postDelayed(runnable_230, 1000 * 60 * 2 + 1000 * 30);
        } else {
            loadingComplete();
        }
    }

    /**
     * Reports result 831 and closes; onActivityResult also calls it when a child returns 831,
     * passing that result further up.
     */
    public void losetime() {
        setResult(831);
        finish();
    }

    /**
     * Index of the row being deleted, kept so getRemoteBackData can notify its removal.
     */
    int pos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add (456) or edit (457) that returns 456 reloads the list from the server.
        if (requestCode == 456 && resultCode == 456) {
            sortedMap.put("vin", vin);
            getP().getMyAirList(sortedMap);

        } else if (requestCode == 457 && resultCode == 456) {
            sortedMap.put("vin", vin);
            getP().getMyAirList(sortedMap);
        } else if (resultCode == 831) {
            losetime();
        }
    }

    /**
     * Adapter callback; each row view's tag holds that row's index in list.
     */
    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.ll_item_msg_content) {
            Intent intent = new Intent(this, AddYYKTActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vin", vin);
            bundle.putSerializable("serinfo", (Serializable) list);
            intent.putExtras(bundle);
            // An edit passes the tapped entry's hour and minute, its index as the string "num",
            // and type "1" where an add sends "0".
            intent.putExtra("hour", list.get((Integer) (v.getTag())).getHour());
            intent.putExtra("minute", list.get((Integer) (v.getTag())).getMinute());
            intent.putExtra("num", String.valueOf(v.getTag()));
            intent.putExtra("type", "1");
            startActivityForResult(intent, 457);
        } else if (id == R.id.tv_delete) {
            // isR is true when the "删除" button is chosen; the dialog is dismissed either way.
            DialogPPWUtils.showBasicDialogs(context, "提示", "删除当前预约吗?", "取消", "删除", (v1, isR) -> {
                if (isR) {
                    // Builds the request from scratch so nothing from an earlier call leaks into
                    // it.
                    sortedMap.clear();
                    list_add.clear();
                    int lenth1 = list.size();
                    pos = (Integer) v.getTag();
                    int pos2 = (Integer) v.getTag() + 1;
                    // Copies every entry before pos and then every entry after it, leaving the
                    // deleted one out. Example: with three entries and tag 1, the first loop
                    // copies index 0 and the second copies index 2, so list_add has two items.
                    if (pos > 0) {
                        for (int i = 0; i < pos; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(list.get(i).getWeekday());
                            addWeekBean.setOn(list.get(i).getOn());
                            addWeekBean.setHour(list.get(i).getHour());
                            addWeekBean.setMinute(list.get(i).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }
                    if (pos2 < lenth1) {
                        for (int j = pos2; j < lenth1; j++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(list.get(j).getWeekday());
                            addWeekBean.setOn(list.get(j).getOn());
                            addWeekBean.setHour(list.get(j).getHour());
                            addWeekBean.setMinute(list.get(j).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }
                    //不满4条时用空记录补齐
                    if (list_add.size() < 4) {
                        int a = list_add.size();
                        int j = 4 - a;
                        // One all-zero seven-day array, shared by every filler slot added in this
                        // loop.
                        int[] weekday = {0, 0, 0, 0, 0, 0, 0};
                        for (int i = 0; i < j; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(weekday);
                            addWeekBean.setOn(0);
                            addWeekBean.setHour(34);
                            addWeekBean.setMinute(7);
                            list_add.add(addWeekBean);
                        }
                    }
                    sortedMap.put("body", list_add);
                    sortedMap.put("vin", vin);
                    // The body together with vin and status "start" is what deleteAir receives.
                    sortedMap.put("status", "start");
                    getP().deleteAir(sortedMap);
                }
                v1.dismiss();
            });
        }
    }


    /**
     * Delivered on the main thread, and handled only while this activity is the top one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoteControlEvent remoteControlEvent) {
        if (isMainActivityTop(ReserveACActivity.class)) {
            getRemoteBackData(remoteControlEvent);
        }
    }

    /**
     * Reads the event's type, title, content and requestId. Only title "0000" with a requestId
     * equal to requestId_delete counts as delete success; every other case shows content as an
     * error. Each branch sets type_tishi to "1", disarming the pending timeout.
     */
    private void getRemoteBackData(RemoteControlEvent remoteControlEvent) {
        type_gb = remoteControlEvent.getType();
        title = remoteControlEvent.getTitle();
        content = remoteControlEvent.getContent();
        requestId = remoteControlEvent.getRequestId();
        Log.e("收到数据type", String.valueOf(type_gb));
        Log.e("收到数据title", String.valueOf(title));
        Log.e("收到数据content", String.valueOf(content));
        Log.e("收到数据requestId", String.valueOf(requestId));
        if (!Kits.Empty.check(title)) {
            if (title.equals("0000")) {
                if (!Kits.Empty.check(requestId)) {
                    if (requestId.equals(requestId_delete)) {
                        type_tishi = "1";
                        T.showToastSafeOk("删除成功");
                        loadingComplete();
                        // Signals the removed row, then reloads, and ktList replaces list with the
                        // server's copy.
                        yyktAdapter.notifyItemRemoved(pos);
                        yyktAdapter.notifyDataSetChanged();
                        sortedMap.put("vin", vin);
                        getP().getMyAirList(sortedMap);
                    } else {
                        type_tishi = "1";
                        T.showToastSafeError(content);
                        loadingComplete();
                    }

                } else {
                    type_tishi = "1";
                    T.showToastSafeError(content);
                    loadingComplete();
                }
            } else {
                type_tishi = "1";
                T.showToastSafeError(content);
                loadingComplete();
            }
        } else {
            type_tishi = "1";
            T.showToastSafeError(content);
            loadingComplete();
        }

    }

}
