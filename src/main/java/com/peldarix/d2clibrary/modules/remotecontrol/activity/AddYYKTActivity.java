/*
 * Lets the user add, edit or delete one scheduled air-conditioning entry in a vehicle's schedule
 * list. The screen reads the current list ("serinfo"), the mode ("type"), the vehicle id ("vin")
 * and, when editing, the entry index ("num") from the launching intent. The selected weekdays live
 * in the ints week1..week7, with matching code_/type_ flags and checkmark images; createWeek and
 * setWeek keep these in step and refresh the label and the shortcut buttons. Saving or deleting
 * rebuilds the whole list, pads it to four entries and hands it to the presenter. The reply
 * handlers store the request id and start a 150-second timer. A matching EventBus push finishes
 * the screen with result 456; if the timer fires first, it finishes with result 831.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.RequestDto;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.AddWeekBean;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.AppointAirVO;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent;
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.AddOrUpdateYYKTPresenter;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.CheckImageview;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.flyco.roundview.RoundLinearLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远控控制-添加和编辑预约空调
 */
public class AddYYKTActivity extends BaseActivity<AddOrUpdateYYKTPresenter> implements View.OnClickListener {
    /**
     * Views are looked up once in initView; every later method assumes they are non-null, so
     * initView must run before any click or result callback.
     */
    private TextView tvLayerHead, tvSettime, farmInputSave, tv_quxiao;
    private View viewTimeBg;
    private LinearLayout backLayout, navigationUserLayout, llSetTime;
    WheelView wl_left, wl_right;
    private ImageView img_fanhui, image1, image2, image3, image4, image5, image6, image7;
    private RoundLinearLayout ll_delete, ll_start;
    private CheckImageview switch_button;
    /**
     * Per-shortcut and per-day markers kept as "1" for selected and "0" for not, set alongside the
     * code_ booleans of the same name.
     */
    String type_gongzuori = "0", type_zhoumo = "0", type_meitian = "0", type_week1 = "0", type_week2 = "0", type_week3 = "0", type_week4 = "0", type_week5 = "0", type_week6 = "0", type_week7 = "0";
    /**
     * Selection flags that the click handler reads: a day button clears its day when its flag is
     * true and sets it when false, and a shortcut button does nothing while its own flag is
     * already true.
     */
    boolean code_gongzuori = false, code_zhoumo = false, code_meitian = false, code_week1 = false, code_week2 = false, code_week3 = false, code_week4 = false, code_week5 = false, code_week6 = false, code_week7 = false;
    private TextView tvGongzuori, tvZhoumo, tvMeitian, tvWeek6, tvWeek7, tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5;
    /**
     * Request parameters rebuilt for each save or delete: cleared first, then filled with "body",
     * "vin" and "status" before being passed to the presenter.
     */
    private SortedMap<String, Object> sortedMap = new TreeMap<>();
    /**
     * Current hour and minute taken from Calendar in initView; in add mode they set the starting
     * wheel positions.
     */
    int curHour = 0, curMin = 0;
    /**
     * Wheel items: list1 holds 24 two-digit hours "00".."23" and list2 holds 60 minutes
     * "00".."59", so an item's index equals its numeric value.
     */
    List<String> list1 = new ArrayList();
    List<String> list2 = new ArrayList();
    /**
     * textLeft and textRight hold the last wheel selections as strings; type is the intent mode,
     * where "0" means add and any other value means edit.
     */
    String textLeft = "", textRight = "", type = "";
    boolean aa = true;
    /**
     * Day selection, one int per day with 1 for selected and 0 for not; week1 is Monday (index 0
     * in setWeek) through week7 Sunday. An all-zero selection blocks saving with a toast.
     */
    int week1 = 0, week2 = 0, week3 = 0, week4 = 0, week5 = 0, week6 = 0, week7 = 0;
    String ssWeek = "", wwweek = "";
    List<AddWeekBean> list_add = new ArrayList<>();
    /**
     * Becomes 1 once createWeek or onActivityResult has run; while it is 0, edit saves and the day
     * picker use update_week instead of weekss.
     */
    int chooseweek = 0;
    /**
     * Seven-element day array in the order week1..week7, rebuilt by createWeek and
     * onActivityResult; add mode always writes it into the new entry.
     */
    int weekss[];
    /**
     * Request ids for the pending add, update or delete. getRemoteBackData compares a push's
     * request id against them to pick the success message; requestId_aa is also checked in the add
     * branch.
     */
    String requestId_aa = "", requestId_add, requestId_update, requestId_delete;
    String surplusTimes_add, surplusTimes_update, surplusTimes_delete;
    /**
     * type_tishi is set to "0" when a request is sent, and becomes "1" once a push event is handled.
     */
    String type_gb, title, content, requestId, type_tishi = "0", vin = "";
    /**
     * Full schedule list received from the launching screen; every save or delete sends a list
     * built from it.
     */
    List<AppointAirVO> serInfo;
    String update_num;
    /**
     * Weekday array of the entry being edited, taken from serInfo.get(num) in initView.
     */
    int[] update_week;
    /**
     * Index of the entry being edited, parsed from the "num" extra; saving and deleting skip this
     * index when copying serInfo.
     */
    int num;
    /**
     * Static, so they belong to the class rather than to one screen. Each reply handler removes
     * whatever runnable is pending before it posts a new one, and onDestroy removes it as well.
     */
    static Handler handler;
    static Runnable runnable;
    /**
     * Scratch reference reused for every entry built while assembling list_add; each entry gets a
     * fresh instance.
     */
    AddWeekBean addWeekBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_yykt;
    }

    @Override
    protected String getPageTitle() {
        return "添加预约空调";
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus flag is set before super.onCreate, presumably so the base class registers
        // this screen for RemoteControlEvent pushes during its own setup.
        setEventBus(true);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Binds views and listeners, fills both wheels, then sets up add or edit mode from the intent
     * extras. Edit mode calls setWeek, so the image views must already be bound at that point.
     */
    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        viewTimeBg = findViewById(R.id.view_time_bg);
        wl_left = findViewById(R.id.wl_left);
        wl_right = findViewById(R.id.wl_right);
        llSetTime = findViewById(R.id.ll_setTime);
        tvSettime = findViewById(R.id.tv_settime);
        ll_delete = findViewById(R.id.ll_delete);
        tv_quxiao = findViewById(R.id.tv_quxiao);
        img_fanhui = findViewById(R.id.img_fanhui);
        ll_start = findViewById(R.id.ll_start);
        switch_button = findViewById(R.id.switch_button);

        tvGongzuori = findViewById(R.id.tv_gongzuori);
        tvZhoumo = findViewById(R.id.tv_zhoumo);
        tvMeitian = findViewById(R.id.tv_meitian);
        tvWeek7 = findViewById(R.id.tv_week7);
        tvWeek1 = findViewById(R.id.tv_week1);
        tvWeek2 = findViewById(R.id.tv_week2);
        tvWeek3 = findViewById(R.id.tv_week3);
        tvWeek4 = findViewById(R.id.tv_week4);
        tvWeek5 = findViewById(R.id.tv_week5);
        tvWeek6 = findViewById(R.id.tv_week6);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        image4 = findViewById(R.id.image4);
        image5 = findViewById(R.id.image5);
        image6 = findViewById(R.id.image6);
        image7 = findViewById(R.id.image7);


        tvGongzuori.setOnClickListener(this);
        tvZhoumo.setOnClickListener(this);
        tvMeitian.setOnClickListener(this);
        tvWeek7.setOnClickListener(this);
        tvWeek1.setOnClickListener(this);
        tvWeek2.setOnClickListener(this);
        tvWeek3.setOnClickListener(this);
        tvWeek4.setOnClickListener(this);
        tvWeek5.setOnClickListener(this);
        tvWeek6.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        farmInputSave.setOnClickListener(this);
        llSetTime.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        switch_button.setOnClickListener(this);

        //遮罩层背景设置
        viewTimeBg.getBackground().setAlpha(48);

        // Zero-pads hours, for example i=5 gives "05" and i=13 gives "13", so list position 5
        // displays "05".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list1.add("0" + i);
            } else {
                list1.add("" + i);
            }
        }

        // Same padding for minutes 0..59; for example i=7 gives "07".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list2.add("0" + i);
            } else {
                list2.add("" + i);
            }
        }

        wl_left.setData(list1);
        wl_left.setSelectedItemTextColor(getResources().getColor(R.color.white));
        wl_left.setShowDivider(false); // 是否显示分割线
        wl_left.setDividerColor(getResources().getColor(R.color.color_68C1D4)); // 分割线颜色
        wl_left.setVisibleItems(5); // 可见条目数
        wl_left.setCurved(false);//是否是弧形
        wl_left.setCyclic(true);//循环滚动
        wl_left.setNormalItemTextColor(getResources().getColor(R.color.color_8B8E91));
        // Stores the chosen item as text; LeftOrRight later pads it and Integer.parseInt turns it
        // into the hour sent to the server.
        wl_left.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {   //设置滚轮滚动后选中监听回调
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int pos) {
                textLeft = data + "";
            }
        });

        wl_right.setData(list2);
        wl_right.setSelectedItemTextColor(getResources().getColor(R.color.white));
        wl_right.setShowDivider(false); // 是否显示分割线
        wl_right.setDividerColor(getResources().getColor(R.color.color_68C1D4)); // 分割线颜色
        wl_right.setVisibleItems(5); // 可见条目数
        wl_right.setCurved(false);//是否是弧形
        wl_right.setCyclic(true);//循环滚动
        wl_right.setNormalItemTextColor(getResources().getColor(R.color.color_8B8E91));
        wl_right.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {   //设置滚轮滚动后选中监听回调
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int pos) {
                textRight = data + "";
            }
        });

        //小时和分钟的默认
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY ranges 0..23 and MINUTE 0..59, matching the wheel indices, so they can be
        // passed straight to setSelectedItemPosition.
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMin = calendar.get(Calendar.MINUTE);

        // Both extras are read without a null check, and type.equals in the next branch needs
        // "type" to be present.
        type = getIntent().getStringExtra("type");
        vin = getIntent().getStringExtra("vin");

        // Unchecked cast of the serializable "serinfo" extra; the save and delete paths call
        // serInfo.size(), so a list has to be supplied in both modes.
        serInfo = (List<AppointAirVO>) getIntent().getSerializableExtra("serinfo");

        // Add mode: hides delete, starts with the switch on, points the wheels at the current time
        // and leaves the day label empty until days are chosen.
        if (type.equals("0")) {
            tvLayerHead.setText("添加预约空调");
            ll_delete.setVisibility(View.GONE);
            switch_button.setChecked(true);
            wl_left.setSelectedItemPosition(curHour);//当前小时
            wl_right.setSelectedItemPosition(curMin);//当前分钟
            tvSettime.setText("");
            tv_quxiao.setVisibility(View.VISIBLE);
            img_fanhui.setVisibility(View.GONE);
        } else {
            tvLayerHead.setText("编辑预约空调");
            ll_delete.setVisibility(View.VISIBLE);
            update_num = getIntent().getStringExtra("num");
            // Integer.parseInt throws on a missing or non-numeric "num" extra.
            num = Integer.parseInt(update_num);
            Log.e("jordan", "" + num);
            // On equal to 1 means enabled; any other value leaves the switch unchecked.
            if (serInfo.get(num).getOn() == 1) {
                switch_button.setChecked(true);
            } else {
                switch_button.setChecked(false);
            }
            wl_left.setSelectedItemPosition(serInfo.get(num).getHour());//已保存的小时
            wl_right.setSelectedItemPosition(serInfo.get(num).getMinute());//已保存的分钟
            update_week = serInfo.get(num).getWeekday();
            // setWeek marks the saved days and sets week1..week7 from update_week, so the all-zero
            // check on save sees the saved selection.
            setWeek(update_week);
            tv_quxiao.setVisibility(View.GONE);
            img_fanhui.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot run losetime on a finished screen; runnable is
        // cleared afterwards, and handler stays set.
        if (handler != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    @Override
    protected AddOrUpdateYYKTPresenter newPresenter() {
        return new AddOrUpdateYYKTPresenter();
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click by view id: back, save, day picker, delete, switch, the three
        // shortcuts and the seven day buttons.
        int id = view.getId();
        if (id == R.id.back_layout) {
            // Back finishes with result 456, the same code BeOk uses after a confirmed change.
            setResult(456);
            finish();
        } else if (id == R.id.farm_input_save) {
            //保存
            if (type.equals("1")) {
                //更新
                sortedMap.clear();
                // Edit save rebuilds the list without the edited entry, then appends the edited
                // version. For example, with num=1 and three entries, it keeps entries 0 and 2,
                // appends the edited one, then adds one placeholder to reach four.
                list_add.clear();
                // With an empty serInfo nothing is built or sent, and the click has no effect.
                if (serInfo.size() > 0) {
                    //先获取到传进来的数据，即从预约空调界面传进来的全部值
                    int size = serInfo.size();

                    //提取当前不是这一项之前的
                    if (num > 0) {
                        // Copies entries 0..num-1 field by field into fresh AddWeekBean objects.
                        for (int i = 0; i < num; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(serInfo.get(i).getWeekday());
                            addWeekBean.setOn(serInfo.get(i).getOn());
                            addWeekBean.setHour(serInfo.get(i).getHour());
                            addWeekBean.setMinute(serInfo.get(i).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }

                    //提取当前不是这一项之后的
                    if ((num + 1) < size) {
                        // Copies entries num+1..size-1; together with the loop above, every entry
                        // except index num is kept, in order.
                        for (int i = (num + 1); i < size; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(serInfo.get(i).getWeekday());
                            addWeekBean.setOn(serInfo.get(i).getOn());
                            addWeekBean.setHour(serInfo.get(i).getHour());
                            addWeekBean.setMinute(serInfo.get(i).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }

                    // chooseweek 0 means the days were never touched on this screen, so the saved
                    // update_week array is used; otherwise the weekss built by createWeek is used.
                    if (chooseweek == 0) {
                        //如果是没修改过，就用接口传进来的
                        LeftOrRight();
                        // Hour and minute come from textLeft and textRight after LeftOrRight has
                        // padded them; Integer.parseInt("07") gives 7.
                        addWeekBean = new AddWeekBean();
                        addWeekBean.setWeekday(update_week);
                        if (switch_button.isChecked()) {
                            addWeekBean.setOn(1);
                        } else {
                            addWeekBean.setOn(0);
                        }
                        // Integer.parseInt throws if textLeft is not numeric; LeftOrRight maps an
                        // empty value to "00" beforehand.
                        addWeekBean.setHour(Integer.parseInt(textLeft));
                        addWeekBean.setMinute(Integer.parseInt(textRight));
                        list_add.add(addWeekBean);
                    } else {
                        //如果是修改过，就用修改后的值
                        LeftOrRight();
                        addWeekBean = new AddWeekBean();
                        addWeekBean.setWeekday(weekss);
                        if (switch_button.isChecked()) {
                            addWeekBean.setOn(1);
                        } else {
                            addWeekBean.setOn(0);
                        }
                        addWeekBean.setHour(Integer.parseInt(textLeft));
                        addWeekBean.setMinute(Integer.parseInt(textRight));
                        list_add.add(addWeekBean);
                    }

                    // In edit mode the empty-days check runs after list_add is built, so a blocked
                    // save still leaves list_add and sortedMap cleared and partly filled.
                    if (week1 == 0 && week2 == 0 && week3 == 0 && week4 == 0 && week5 == 0 && week6 == 0 && week7 == 0) {
                        T.showToastSafeError("未选择重复周期");
                        return;
                    }

                    //不足4条时用空的占位项补齐
                    if (list_add.size() < 4) {
                        // Pads the list to exactly four entries. With 2 entries, vv=2 and the loop
                        // adds 2 placeholders; with 4 or more, nothing is added.
                        int vv = list_add.size();
                        int weekday[] = {0, 0, 0, 0, 0, 0, 0};
                        for (int i = 0; i < (4 - vv); i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(weekday);
                            addWeekBean.setOn(0);
                            // Placeholder entries use all-zero weekdays, on 0, hour 34 and minute
                            // 7, as sent in the body.
                            addWeekBean.setHour(34);
                            addWeekBean.setMinute(7);
                            list_add.add(addWeekBean);
                        }
                    }

                    // The same list_add instance is put into the map, so a later clear of list_add
                    // also empties the map's "body".
                    sortedMap.put("body", list_add);
                    sortedMap.put("vin", vin);
                    sortedMap.put("status", "start");
                    // Resetting the marker lets the timeout started by the reply handler finish
                    // the screen if no push arrives.
                    type_tishi = "0";
                    // The edit request goes to updateAirList; the add branch uses getMyAirList and
                    // the delete confirmation uses deleteAirList.
                    getP().updateAirList(sortedMap);
                }
            } else {
                //添加
                if (week1 == 0 && week2 == 0 && week3 == 0 && week4 == 0 && week5 == 0 && week6 == 0 && week7 == 0) {
                    // Add mode checks for an empty day selection before touching sortedMap or
                    // list_add.
                    T.showToastSafeError("未选择重复周期");
                    return;
                }

                // Add save sends every existing entry plus the new one, so the server receives the
                // whole list rather than just the change.
                sortedMap.clear();
                list_add.clear();

                // Copies all existing entries in order; with an empty serInfo the new entry
                // becomes the only real entry.
                if (serInfo.size() > 0) {
                    //先获取到传进来的数据，即从预约空调界面传进来的全部值
                    for (int i = 0; i < serInfo.size(); i++) {
                        addWeekBean = new AddWeekBean();
                        addWeekBean.setWeekday(serInfo.get(i).getWeekday());
                        addWeekBean.setOn(serInfo.get(i).getOn());
                        addWeekBean.setHour(serInfo.get(i).getHour());
                        addWeekBean.setMinute(serInfo.get(i).getMinute());
                        list_add.add(addWeekBean);
                    }
                }

                //将新增的一条获取到
                LeftOrRight();
                // The new entry's weekdays come from weekss. Any day tap or picker result sets
                // weekss through createWeek or onActivityResult, and the all-zero check above
                // requires one of those to have set a day.
                addWeekBean = new AddWeekBean();
                addWeekBean.setWeekday(weekss);
                if (switch_button.isChecked()) {
                    addWeekBean.setOn(1);
                } else {
                    addWeekBean.setOn(0);
                }
                // Integer.parseInt on the padded wheel text; for example "" becomes "00" and then
                // 0.
                addWeekBean.setHour(Integer.parseInt(textLeft));
                addWeekBean.setMinute(Integer.parseInt(textRight));
                list_add.add(addWeekBean);

                //不足4条时用空的占位项补齐
                if (list_add.size() < 4) {
                    int vv = list_add.size();
                    int weekday[] = {0, 0, 0, 0, 0, 0, 0};
                    for (int i = 0; i < (4 - vv); i++) {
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
                sortedMap.put("status", "start");
                type_tishi = "0";
                // Add requests go through getMyAirList with the same "body", "vin" and "status"
                // keys as edit and delete.
                getP().getMyAirList(sortedMap);
            }
        } else if (id == R.id.ll_setTime) {
            //设置时间-周期
            Intent intent = new Intent(AddYYKTActivity.this, ChooseWeekActivity.class);
            // The day picker gets the current selection: weekss once days were changed here,
            // otherwise the saved days in edit mode, or all zeros in add mode.
            Bundle bundle = new Bundle();
            // chooseweek==1 means weekss holds the latest selection, which takes priority over
            // update_week.
            if (chooseweek == 1) {
                bundle.putSerializable("serinfo", weekss);
            } else {
                if (type.equals("1")) {
                    bundle.putSerializable("serinfo", update_week);
                } else {
                    int weekday[] = {0, 0, 0, 0, 0, 0, 0};
                    bundle.putSerializable("serinfo", weekday);
                }
            }

            intent.putExtras(bundle);
            intent.putExtra("type", type);
            // Request code 451 is matched in onActivityResult, which also requires result code 451
            // before reading the days.
            startActivityForResult(intent, 451);
        } else if (id == R.id.ll_delete) {
            //删除
            DialogPPWUtils.showBasicDialogs(AddYYKTActivity.this, "提示", "删除当前预约吗?", "取消", "删除", (dialog, isConfirm) -> {
                // Delete builds the list without entry num and sends it as a full update; for
                // example, three entries with num=0 leave entries 1 and 2 plus two placeholders.
                if (isConfirm) {
                    sortedMap.clear();
                    list_add.clear();

                    // Uses num from the edit-mode intent; the delete button is only visible in
                    // edit mode.
                    int size = serInfo.size();
                    //提取当前不是这一项之前的
                    if (num > 0) {
                        for (int i = 0; i < num; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(serInfo.get(i).getWeekday());
                            addWeekBean.setOn(serInfo.get(i).getOn());
                            addWeekBean.setHour(serInfo.get(i).getHour());
                            addWeekBean.setMinute(serInfo.get(i).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }

                    //提取当前不是这一项之后的
                    if ((num + 1) < size) {
                        for (int i = (num + 1); i < size; i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(serInfo.get(i).getWeekday());
                            addWeekBean.setOn(serInfo.get(i).getOn());
                            addWeekBean.setHour(serInfo.get(i).getHour());
                            addWeekBean.setMinute(serInfo.get(i).getMinute());
                            list_add.add(addWeekBean);
                        }
                    }

                    //不足4条时用空的占位项补齐
                    if (list_add.size() < 4) {
                        int vv = list_add.size();
                        int weekday[] = {0, 0, 0, 0, 0, 0, 0};
                        for (int i = 0; i < (4 - vv); i++) {
                            addWeekBean = new AddWeekBean();
                            addWeekBean.setWeekday(weekday);
                            addWeekBean.setOn(0);
                            addWeekBean.setHour(34);
                            addWeekBean.setMinute(7);
                            list_add.add(addWeekBean);
                        }
                    }

                    // Same map layout as a save, so the server tells delete apart only by which
                    // presenter method is called.
                    sortedMap.put("body", list_add);
                    sortedMap.put("vin", vin);
                    sortedMap.put("status", "start");
                    type_tishi = "0";
                    // Called only when the user confirms; cancelling just dismisses the dialog
                    // below.
                    getP().deleteAirList(sortedMap);
                }

                // Dismisses the dialog on both confirm and cancel.
                dialog.dismiss();
            });
        } else if (id == R.id.switch_button) {
            //开关
            if (switch_button.isChecked()) {
                // The switch is toggled by hand on click: checked becomes unchecked and the
                // reverse; the save paths read isChecked to set on to 1 or 0.
                switch_button.setChecked(false);
            } else {
                switch_button.setChecked(true);
            }
        } else if (id == R.id.tv_gongzuori) {
            //工作日
            if (!code_gongzuori) {
                // Workday shortcut: clearWeek resets every day and shortcut first, then Monday to
                // Friday are set before createWeek refreshes the label. Clicking it again while
                // selected does nothing.
                clearWeek();
                tvGongzuori.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
                tvGongzuori.setTextColor(getResources().getColor(R.color.color_171717));
                code_gongzuori = true;
                type_gongzuori = "1";

                image1.setVisibility(View.VISIBLE);
                code_week1 = true;
                type_week1 = "1";
                week1 = 1;

                image2.setVisibility(View.VISIBLE);
                code_week2 = true;
                type_week2 = "1";
                week2 = 1;

                image3.setVisibility(View.VISIBLE);
                code_week3 = true;
                type_week3 = "1";
                week3 = 1;

                image4.setVisibility(View.VISIBLE);
                code_week4 = true;
                type_week4 = "1";
                week4 = 1;

                image5.setVisibility(View.VISIBLE);
                code_week5 = true;
                type_week5 = "1";
                week5 = 1;

                // createWeek rebuilds weekss from week1..week7, sets chooseweek to 1, and through
                // setWeek relabels the selection as "每个工作日".
                createWeek();
            }
        } else if (id == R.id.tv_zhoumo) {
            //周末
            if (!code_zhoumo) {
                // Weekend shortcut: clears everything, then sets only week6 and week7. Unlike the
                // weekday shortcut it also restyles the Saturday and Sunday buttons.
                clearWeek();
                tvZhoumo.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
                tvZhoumo.setTextColor(getResources().getColor(R.color.color_171717));
                code_zhoumo = true;
                type_zhoumo = "1";

                tvWeek6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek));
                tvWeek6.setTextColor(getResources().getColor(R.color.color_171717));
                code_week6 = true;
                type_week6 = "1";
                week6 = 1;

                tvWeek7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek));
                tvWeek7.setTextColor(getResources().getColor(R.color.color_171717));
                code_week7 = true;
                type_week7 = "1";
                week7 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_meitian) {
            //每天
            if (!code_meitian) {
                // Everyday shortcut: clears everything, then sets all seven days; setWeek then
                // shows "每天" and highlights this button.
                clearWeek();
                tvMeitian.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
                tvMeitian.setTextColor(getResources().getColor(R.color.color_171717));
                code_meitian = true;
                type_meitian = "1";

                image1.setVisibility(View.VISIBLE);
                code_week1 = true;
                type_week1 = "1";
                week1 = 1;

                image2.setVisibility(View.VISIBLE);
                code_week2 = true;
                type_week2 = "1";
                week2 = 1;

                image3.setVisibility(View.VISIBLE);
                code_week3 = true;
                type_week3 = "1";
                week3 = 1;

                image4.setVisibility(View.VISIBLE);
                code_week4 = true;
                type_week4 = "1";
                week4 = 1;

                image5.setVisibility(View.VISIBLE);
                code_week5 = true;
                type_week5 = "1";
                week5 = 1;

                image6.setVisibility(View.VISIBLE);
                code_week6 = true;
                type_week6 = "1";
                week6 = 1;

                image7.setVisibility(View.VISIBLE);
                code_week7 = true;
                type_week7 = "1";
                week7 = 1;

                createWeek();
            }
        } else if (id == R.id.tv_week7) {
            // Day buttons toggle by their code_ flag: a selected Sunday (code_week7 true) is
            // cleared to 0, otherwise set to 1, then createWeek syncs images, flags and label.
            if (code_week7) {
                week7 = 0;
                createWeek();
            } else {
                week7 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week1) {
            // Monday toggle, following the same pattern as the Sunday button above.
            if (code_week1) {
                week1 = 0;
                createWeek();
            } else {
                week1 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week2) {
            if (code_week2) {
                week2 = 0;
                createWeek();
            } else {
                week2 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week3) {
            if (code_week3) {
                week3 = 0;
                createWeek();
            } else {
                week3 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week4) {
            if (code_week4) {
                week4 = 0;
                createWeek();
            } else {
                week4 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week5) {
            if (code_week5) {
                week5 = 0;
                createWeek();
            } else {
                week5 = 1;
                createWeek();
            }
        } else if (id == R.id.tv_week6) {
            if (code_week6) {
                week6 = 0;
                createWeek();
            } else {
                week6 = 1;
                createWeek();
            }
        }
    }

    /**
     * Resets only the three shortcut buttons to their unselected look and flags, leaving the days
     * untouched; setWeek calls it before highlighting whichever shortcut matches.
     */
    public void clearUP() {
        //恢复上面的按钮
        tvGongzuori.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvGongzuori.setTextColor(getResources().getColor(R.color.color_171717));
        code_gongzuori = false;
        type_gongzuori = "0";

        tvZhoumo.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvZhoumo.setTextColor(getResources().getColor(R.color.color_171717));
        code_zhoumo = false;
        type_zhoumo = "0";

        tvMeitian.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvMeitian.setTextColor(getResources().getColor(R.color.color_171717));
        code_meitian = false;
        type_meitian = "0";
    }

    /**
     * Syncs every day's checkmark and flags from week1..week7 and rebuilds weekss; any unselected
     * day also clears the everyday flags. setWeek then updates the label and shortcuts.
     */
    public void createWeek() {
        //数据是1的代表开启了
        chooseweek = 1;
        // Index i of weekss matches week(i+1), so index 0 is Monday and index 6 is Sunday.
        weekss = new int[]{week1, week2, week3, week4, week5, week6, week7};
        for (int i = 0; i < weekss.length; i++) {
            if (weekss[i] == 1) {
                //周一是色的

                if (i == 0) {
                    image1.setVisibility(View.VISIBLE);
                    code_week1 = true;
                    type_week1 = "1";
                }
                //周二是色的
                if (i == 1) {
                    image2.setVisibility(View.VISIBLE);
                    code_week2 = true;
                    type_week2 = "1";
                }
                //周三是色的
                if (i == 2) {
                    image3.setVisibility(View.VISIBLE);
                    code_week3 = true;
                    type_week3 = "1";
                }
                //周四是色的
                if (i == 3) {
                    image4.setVisibility(View.VISIBLE);
                    code_week4 = true;
                    type_week4 = "1";
                }
                //周五是色的
                if (i == 4) {
                    image5.setVisibility(View.VISIBLE);
                    code_week5 = true;
                    type_week5 = "1";
                }
                //周六是色的
                if (i == 5) {
                    image6.setVisibility(View.VISIBLE);
                    code_week6 = true;
                    type_week6 = "1";
                }
                //周日是色的
                if (i == 6) {
                    image7.setVisibility(View.VISIBLE);
                    code_week7 = true;
                    type_week7 = "1";
                }
            } else {
                // Any unselected day means "every day" cannot be true, so the everyday flag drops
                // here; setWeek sets it back only when all seven are selected.
                code_meitian = false;
                type_meitian = "0";
                if (i == 0) {
                    //周一不是色的
                    image1.setVisibility(View.INVISIBLE);
                    code_week1 = false;
                    type_week1 = "0";
                }
                //周二不是色的
                if (i == 1) {
                    image2.setVisibility(View.INVISIBLE);
                    code_week2 = false;
                    type_week2 = "0";
                }
                //周三不是色的
                if (i == 2) {
                    image3.setVisibility(View.INVISIBLE);
                    code_week3 = false;
                    type_week3 = "0";
                }
                //周四不是色的
                if (i == 3) {
                    image4.setVisibility(View.INVISIBLE);
                    code_week4 = false;
                    type_week4 = "0";
                }
                //周五不是色的
                if (i == 4) {
                    image5.setVisibility(View.INVISIBLE);
                    code_week5 = false;
                    type_week5 = "0";
                }
                //周六不是色的
                if (i == 5) {
                    image6.setVisibility(View.INVISIBLE);
                    code_week6 = false;
                    type_week6 = "0";
                }
                //周日不是色的
                if (i == 6) {
                    image7.setVisibility(View.INVISIBLE);
                    code_week7 = false;
                    type_week7 = "0";
                }
            }
        }

        // setWeek sets days to 1 but never clears them, so the else branch above is where
        // unselected days are cleared.
        setWeek(weekss);
    }

    /**
     * Full reset: zeroes week1..week7, resets the three shortcut buttons and hides all seven
     * checkmarks. It does not touch weekss or chooseweek, so a createWeek call has to follow.
     */
    public void clearWeek() {
        //首先清空，然后再设置
        week1 = 0;
        week2 = 0;
        week3 = 0;
        week4 = 0;
        week5 = 0;
        week6 = 0;
        week7 = 0;

        //恢复上面的按钮
        tvGongzuori.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvGongzuori.setTextColor(getResources().getColor(R.color.color_171717));
        code_gongzuori = false;
        type_gongzuori = "0";

        tvZhoumo.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvZhoumo.setTextColor(getResources().getColor(R.color.color_171717));
        code_zhoumo = false;
        type_zhoumo = "0";

        tvMeitian.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all2));
        tvMeitian.setTextColor(getResources().getColor(R.color.color_171717));
        code_meitian = false;
        type_meitian = "0";

        //周一取消选中
        image1.setVisibility(View.INVISIBLE);
        code_week1 = false;
        type_week1 = "0";

        //周二取消选中
        image2.setVisibility(View.INVISIBLE);
        code_week2 = false;
        type_week2 = "0";

        //周三取消选中
        image3.setVisibility(View.INVISIBLE);
        code_week3 = false;
        type_week3 = "0";

        //周四取消选中
        image4.setVisibility(View.INVISIBLE);
        code_week4 = false;
        type_week4 = "0";

        //周五取消选中
        image5.setVisibility(View.INVISIBLE);
        code_week5 = false;
        type_week5 = "0";

        //周六取消选中
        image6.setVisibility(View.INVISIBLE);
        code_week6 = false;
        type_week6 = "0";

        //周日取消选中
        image7.setVisibility(View.INVISIBLE);
        code_week7 = false;
        type_week7 = "0";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 451 result from the day picker started above is handled; other results leave the
        // selection as it was.
        if (requestCode == 451 && resultCode == 451) {
            if (null != data) {
                // Each extra is parsed as an int; a missing or non-numeric "weekN" extra makes
                // Integer.parseInt throw.
                week1 = Integer.parseInt(data.getStringExtra("week1"));
                week2 = Integer.parseInt(data.getStringExtra("week2"));
                week3 = Integer.parseInt(data.getStringExtra("week3"));
                week4 = Integer.parseInt(data.getStringExtra("week4"));
                week5 = Integer.parseInt(data.getStringExtra("week5"));
                week6 = Integer.parseInt(data.getStringExtra("week6"));
                week7 = Integer.parseInt(data.getStringExtra("week7"));
                // weekss is rebuilt here and again inside createWeek from the same values.
                weekss = new int[]{week1, week2, week3, week4, week5, week6, week7};
                chooseweek = 1;

                createWeek();
            }

        }
    }

    /**
     * Success exit: result 456 tells the caller the change was confirmed, the same code the back
     * button returns.
     */
    public void BeOk() {
        setResult(456);
        finish();
    }


    /**
     * Marks each day whose value is 1, sets week1..week7 to 1 for it, and builds a "、"-joined
     * label. The label is then matched against the three shortcut patterns to choose the header
     * text and highlighted button.
     */
    public void setWeek(int[] aa) {
        //初始化选中状态显示
        ssWeek = "";
        for (int i = 0; i < aa.length; i++) {
            // Values other than 0 or 1 are ignored.
            if (aa[i] == 0) {
                Log.e("ssss", "此时没有开启的是周" + i);
            } else if (aa[i] == 1) {
                // Monday starts the label without a separator, and every later day appends "、"
                // first, so a label starts with "、" only when Monday is not selected.
                if (i == 0) {
                    ssWeek = "周一";
                    image1.setVisibility(View.VISIBLE);
                    code_week1 = true;
                    type_week1 = "1";
                    week1 = 1;
                } else if (i == 1) {
                    ssWeek = ssWeek + "、" + "周二";
                    image2.setVisibility(View.VISIBLE);
                    code_week2 = true;
                    type_week2 = "1";
                    week2 = 1;
                } else if (i == 2) {
                    ssWeek = ssWeek + "、" + "周三";
                    image3.setVisibility(View.VISIBLE);
                    code_week3 = true;
                    type_week3 = "1";
                    week3 = 1;
                } else if (i == 3) {
                    ssWeek = ssWeek + "、" + "周四";
                    image4.setVisibility(View.VISIBLE);
                    code_week4 = true;
                    type_week4 = "1";
                    week4 = 1;
                } else if (i == 4) {
                    ssWeek = ssWeek + "、" + "周五";
                    image5.setVisibility(View.VISIBLE);
                    code_week5 = true;
                    type_week5 = "1";
                    week5 = 1;
                } else if (i == 5) {
                    ssWeek = ssWeek + "、" + "周六";
                    image6.setVisibility(View.VISIBLE);
                    code_week6 = true;
                    type_week6 = "1";
                    week6 = 1;
                } else if (i == 6) {
                    ssWeek = ssWeek + "、" + "周日";
                    image7.setVisibility(View.VISIBLE);
                    code_week7 = true;
                    type_week7 = "1";
                    week7 = 1;
                }
            }
        }

        // Example: [0,0,0,0,0,1,1] builds "、周六、周日", which becomes "周六、周日". When no day is
        // set, wwweek becomes empty.
        if (!ssWeek.equals("")) {
            // Drops a leading "、"; for example "、周二、周四" becomes "周二、周四", while "周一、周三" is kept as
            // it is.
            String ee = ssWeek.substring(0, 1);
            if (ee.equals("、")) {
                ee = ssWeek.substring(1);
                wwweek = ee;
            } else {
                wwweek = ssWeek;
            }
        } else {
            wwweek = "";
        }


        //给出标头提示
        if (wwweek.equals("周一、周二、周三、周四、周五")) {
            // Exactly Monday to Friday shows the workday text and highlights the workday shortcut;
            // clearUP resets the other two shortcuts first.
            tvSettime.setText("每个工作日");
            clearUP();
            tvGongzuori.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
            tvGongzuori.setTextColor(getResources().getColor(R.color.color_171717));
            code_gongzuori = true;
            type_gongzuori = "1";
        } else if (wwweek.equals("周六、周日")) {
            tvSettime.setText("每个休息日");
            clearUP();
            tvZhoumo.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
            tvZhoumo.setTextColor(getResources().getColor(R.color.color_171717));
            code_zhoumo = true;
            type_zhoumo = "1";
        } else if (wwweek.equals("周一、周二、周三、周四、周五、周六、周日")) {
            tvSettime.setText("每天");
            clearUP();
            tvMeitian.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_chooseweek_all));
            tvMeitian.setTextColor(getResources().getColor(R.color.color_171717));
            code_meitian = true;
            type_meitian = "1";
        } else {
            // Any other combination, including an empty one, shows the plain day list and leaves
            // all three shortcuts unselected.
            tvSettime.setText(wwweek);
            clearUP();
        }
    }

    /**
     * Pads a single-digit hour or minute to two digits and maps an empty value to "00"; for
     * example "7" becomes "07". Two-digit values such as "23" match no case and pass through
     * unchanged.
     */
    public void LeftOrRight() {
        // The wheels already supply two-digit text, so in practice only the empty case changes the
        // value here.
        switch (textLeft) {
            case "0":
                textLeft = "00";
                break;
            case "":
                textLeft = "00";
                break;
            case "1":
                textLeft = "01";
                break;
            case "2":
                textLeft = "02";
                break;
            case "3":
                textLeft = "03";
                break;
            case "4":
                textLeft = "04";
                break;
            case "5":
                textLeft = "05";
                break;
            case "6":
                textLeft = "06";
                break;
            case "7":
                textLeft = "07";
                break;
            case "8":
                textLeft = "08";
                break;
            case "9":
                textLeft = "09";
                break;
        }
        // Same padding for the minute text; the save code later parses both values with
        // Integer.parseInt.
        switch (textRight) {
            case "0":
                textRight = "00";
                break;
            case "":
                textRight = "00";
                break;
            case "1":
                textRight = "01";
                break;
            case "2":
                textRight = "02";
                break;
            case "3":
                textRight = "03";
                break;
            case "4":
                textRight = "04";
                break;
            case "5":
                textRight = "05";
                break;
            case "6":
                textRight = "06";
                break;
            case "7":
                textRight = "07";
                break;
            case "8":
                textRight = "08";
                break;
            case "9":
                textRight = "09";
                break;
        }
    }

    /**
     * Handles the add reply: on code "00000" it decrypts the payload, reads the "ct" object as a
     * RequestDto and stores requestId_add and surplusTimes_add. It then starts the timeout that
     * waits for the push. Any other code ends loading and shows the server message.
     */
    public void addSuss(SecretResult secretResult) {
        //添加返回
        if (secretResult.getCode().equals("00000")) {
            // If decryption throws, data stays empty and the parse below continues with that empty
            // string.
            String data = "";
            try {
                data = HttpEncryptUtil.getResponse(secretResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "ct" field is itself JSON text, so it is parsed a second time into RequestDto.
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
            RequestDto list = com.alibaba.fastjson.JSONObject.toJavaObject(
                    com.alibaba.fastjson.JSON.parseObject("" + jsonObject.getString("ct")), RequestDto.class);

            // Only a non-empty request id is stored, so getRemoteBackData can match the later push
            // against it.
            if (!Kits.Empty.check(list.getRequestId())) {
                requestId_add = list.getRequestId();
                Log.e("远控测试后台返回-----", requestId_add);
            }

            if (!Kits.Empty.check(list.getSurplusTimes())) {
                surplusTimes_add = list.getSurplusTimes();
            }

            // Cancels any timeout still pending from an earlier request before a new one replaces
            // the static handler and runnable.
            if (handler != null) handler.removeCallbacks(runnable);
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs only if no push has been handled since the request: getRemoteBackData
                    // sets type_tishi to "1", which turns this runnable into a no-op.
                    if (type_tishi.equals("0")) {
                        loadingComplete();
                        losetime();
                        requestId_add = "";
                        surplusTimes_add = "";
                    }
                }
            };

            // 1000 * 150 ms = 150000 ms, so the screen waits 150 seconds for the push.
            handler.postDelayed(runnable, 1000 * 150);

        } else {
            // Failure code: the spinner stops and the message is shown; no timeout is started and
            // the screen stays open.
            loadingComplete();
            T.showToastSafeError(secretResult.getMessage());
        }
    }

    /**
     * Timeout exit with result 831, which the caller receives in place of the confirmed-change
     * code 456.
     */
    public void losetime() {
        setResult(831);
        finish();
    }

    /**
     * Handles the update reply in the same way as addSuss, storing requestId_update and
     * surplusTimes_update and clearing them if the 150-second timeout fires.
     */
    public void updateSuss(SecretResult secretResult) {
        //修改返回
        if (secretResult.getCode().equals("00000")) {
            String data = "";
            try {
                data = HttpEncryptUtil.getResponse(secretResult);
                Log.e("sssss", data + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
            RequestDto list = com.alibaba.fastjson.JSONObject.toJavaObject(
                    com.alibaba.fastjson.JSON.parseObject("" + jsonObject.getString("ct")), RequestDto.class);

            if (!Kits.Empty.check(list.getRequestId())) {
                requestId_update = list.getRequestId();
            }

            if (!Kits.Empty.check(list.getSurplusTimes())) {
                surplusTimes_update = list.getSurplusTimes();
            }

            // Replaces any pending timeout, because handler and runnable are static and shared by
            // all three reply handlers.
            if (handler != null) handler.removeCallbacks(runnable);
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        loadingComplete();
                        losetime();
                        requestId_update = "";
                        surplusTimes_update = "";
                    }
                }
            };

            // Same 150-second wait as the add path.
            handler.postDelayed(runnable, 1000 * 150);
        } else {
            loadingComplete();
            T.showToastSafeError(secretResult.getMessage());
        }
    }

    /**
     * Handles the delete reply in the same way, using requestId_delete and surplusTimes_delete.
     */
    public void deleteSuss(SecretResult secretResult) {
        //删除返回
        if (secretResult.getCode().equals("00000")) {
            String data = "";
            try {
                data = HttpEncryptUtil.getResponse(secretResult);
                Log.e("sssss", data + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
            RequestDto list = com.alibaba.fastjson.JSONObject.toJavaObject(
                    com.alibaba.fastjson.JSON.parseObject("" + jsonObject.getString("ct")), RequestDto.class);

            if (!Kits.Empty.check(list.getRequestId())) {
                requestId_delete = list.getRequestId();
            }

            if (!Kits.Empty.check(list.getSurplusTimes())) {
                surplusTimes_delete = list.getSurplusTimes();
            }

            // A delete reply cancels any timeout left pending by an earlier request before arming
            // its own.
            if (handler != null) handler.removeCallbacks(runnable);
            handler = new Handler();
            runnable = new Runnable() {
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

            // Same 150-second wait as the add and update paths.
            handler.postDelayed(runnable, 1000 * 150);
        } else {
            loadingComplete();
            T.showToastSafeError(secretResult.getMessage());
        }
    }

    /**
     * Delivered on the main thread, so the views and the static handler can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoteControlEvent remoteControlEvent) {
        // Pushes are handled only while this screen is on top, so an event arriving while it is
        // hidden is dropped.
        if (isMainActivityTop(AddYYKTActivity.class)) {
            getRemoteBackData(remoteControlEvent);
        }
    }

    /**
     * Title "0000" with a request id that matches a stored id counts as confirmed success and ends
     * via BeOk. Every other push shows its content as an error and keeps the screen open. Every
     * path sets type_tishi to "1", which stops the pending timeout.
     */
    private void getRemoteBackData(RemoteControlEvent addMicroEvent) {
        type_gb = addMicroEvent.getType();
        title = addMicroEvent.getTitle();
        content = addMicroEvent.getContent();
        requestId = addMicroEvent.getRequestId();
        // A missing title is treated like a failure: the push content is shown as an error.
        if (!Kits.Empty.check(title)) {
            if (title.equals("0000")) {
                if (!Kits.Empty.check(requestId)) {
                    // The add branch is checked first, then update, then delete; a push matching
                    // none of them falls to the last branch.
                    if (requestId.equals(requestId_add) || requestId.equals(requestId_aa)) {
                        //新增成功
                        type_tishi = "1";
                        T.showToastSafeOk("预约空调新增成功");
                        loadingComplete();
                        Log.e("远控测试推送返回22222", "推送返回的：" + requestId + "----后台返回的：" + requestId_add + "----自己生成的：" + requestId_aa);
                        // BeOk finishes with result 456 after the toast and the loading stop.
                        BeOk();
                    } else if (requestId.equals(requestId_update)) {
                        type_tishi = "1";
                        T.showToastSafeOk("预约空调修改成功");
                        loadingComplete();
                        BeOk();
                    } else if (requestId.equals(requestId_delete)) {
                        type_tishi = "1";
                        T.showToastSafeOk("删除成功");
                        BeOk();
                        loadingComplete();
                    } else {
                        //其它操作成功
                        type_tishi = "1";
                        // Success title but an id matching no stored request: the content is shown
                        // as an error, loading stops and the screen stays open.
                        T.showToastSafeError(content);
                        loadingComplete();
                    }
                } else {
                    //其它操作成功
                    type_tishi = "1";
                    T.showToastSafeError(content);
                    loadingComplete();
                }
            } else {
                //操作失败
                type_tishi = "1";
                // Any title other than "0000" is a failure; the content is shown and the user can
                // retry from the same screen.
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
