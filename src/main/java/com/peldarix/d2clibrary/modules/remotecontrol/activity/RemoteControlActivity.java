/*
 * Drives a remote-control screen for one vehicle: lock, unlock, find-car, light-flash, horn and
 * air-conditioning commands, a status query, and a live picture of doors, climate, charge and
 * range. A command button switches the layout into command mode. The user then drags a round
 * button to the screen centre, and the release either sends a request through getP() or, when
 * keyong is false, plays the outcome locally. Response handlers such as setCar start a looping
 * spinner, store the request id and arm a 150-second timeout. A RemoteControlEvent with a matching
 * id then runs the success sequence or loseVoid. The fields button_type, type_air, type_tishi and
 * keyong carry this state between callbacks.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.RequestDto;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.mqtt.MQTTService;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.VehSnaopShotDto;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.VehSnaopShotDto2;
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.RemoteControlPresenter;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.AirView;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.CustomView;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.MoveView;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.VibratorUtil;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.NetUtil;
import com.peldarix.d2clibrary.utils.ScreenUtil;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程控制页面，车身图片可从本地文件加载
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements View.OnClickListener {

    /**
     * Rows inside the top-right popup. popupWindowInitView finds them in ppwView and routes their
     * taps to onClick, which opens the remote-control settings page or the status-query dialog.
     */
    LinearLayout ll_setyckz, ll_ssck;
    private LinearLayout backLayout;
    private LinearLayout navigationUserLayout;
    private ImageView farmInputSave, img_refresh, img_refresh2, img_air_top;
    private ImageView imgSetXc;
    private ImageView imgSetSd;
    private ImageView imgSetMd;
    private ImageView imgSetSs;
    private ImageView imgSetKt;
    /**
     * Entry to ChargingActivity with request code 220. Its visibility is recomputed from
     * chargingFlag, button_type and ssuser in several places, and no shown path makes it visible
     * while ssuser is "1".
     */
    private CustomView customView;
    /**
     * Entry to ReserveACActivity with request code 451. The air button reveals it. tuichuButton
     * hides it, and so do openAir and offAir while their request runs; their failure and success
     * steps show it again.
     */
    private AirView airview;
    /**
     * ll_car1 holds the whole-car picture used for the locked, closed-unlocked and animation
     * states, and ll_car holds the per-part layers drawn by OpenOrClose. Each place that sets one
     * of them sets the other to a different state, or hides both.
     */
    private RelativeLayout ll_car1;
    private LinearLayout ll_car;
    private ImageView img_ct1;
    private LinearLayout img_rc_jiesuo;
    private LinearLayout ll_gengxintime;
    private TextView tv_gengxintime;
    private LinearLayout ll_tuichu;
    private LinearLayout ll_wenziandshuaxin;
    private ImageView img_wenzi;
    private LinearLayout ll_gengxintime2;
    private TextView tv_gengxintime2;
    private ImageView img_center_left, img_center_right;
    /**
     * The two draggable command buttons. moveView carries the left action (lock, find car, flash,
     * air on or off). moveView2 carries the right action (unlock or horn) and is only used when
     * button_type is "2" or "5".
     */
    private MoveView moveView, moveView2;
    private TextView tv_dqdlxh;
    private ImageView img_dqdlxh;
    private RelativeLayout rll_dqdlxh;
    private ImageView img_rc_jiesuo_bg;
    private ProgressBar progressBar;
    /**
     * Looping climate animation. It is started when a snapshot reports the air conditioning on or
     * when dakaiAir runs, and cancelled when a snapshot reports it off or when guanbiAir runs.
     */
    private LottieAnimationView lottieAnimationView;
    private RelativeLayout rll_top_title, rll_kt_cd;
    RelativeLayout rll_chemendonghua;
    private LinearLayout ll_bottom;
    /**
     * Icon in the middle of the progress ring naming the command in flight. It is set at release
     * and again in each response handler, and hidden when the command ends or fails.
     */
    private ImageView img_center_progress;
    /**
     * Lottie view played by find-car and horn. NoAnimation hides it before most other car pictures
     * are drawn.
     */
    LottieAnimationView img_car_xc;
    private LinearLayout img_tanchuan2, img_tanchuan;
    private LinearLayout chargingLl;//是否充电lay
    private RelativeLayout chargingPro;//充电电量
    private ImageView fastChargingIm;//是否快充
    private ProgressBar progressCkbg2, progressCkbg;//显示电量
    private TextView progressTv;//电量数值
    private TextView tvKm;//续航里程

    /**
     * Pieces of the door-opening layer rll_chemendonghua. setPictureLoading fills icon_c1 and
     * icon_c3 with the left door images and icon_c2 and icon_c4 with the right ones. runcardoor
     * applies the same split, giving the left rotation to c1 and c3 and the right rotation to c2
     * and c4.
     */
    ImageView icon_center, icon_c1, icon_c2, icon_c3, icon_c4, icon_c5;
    private ImageView img_ct, imgZuoqian, imgYouqian, imgZuohou, imgYouhou, imgHoubei;
    /**
     * Static copies of the car parts. setPictureLoading fills them from local files when each file
     * exists, and otherwise leaves them with the layout's images.
     */
    private ImageView img_ct11, img_zuoqian1, img_youqian1, img_zuohou1, img_youhou1, img_houbei1;
    private TextView tvLayerHead;
    /**
     * Rotation animations loaded by runcardoor on every call. Each instance is shared by the two
     * doors on one side, so both doors on a side move in step.
     */
    Animation anim_right_cardoor, anim_left_cardoor;
    LayoutInflater inflater;
    LayoutInflater inflater_download;
    /**
     * ppw is the top-right menu and ppw_download a progress popup. Both are built once in
     * popupWindowInitView, and ppw's open or closed state is mirrored in popupDismissed.
     */
    PopupWindow ppw;
    PopupWindow ppw_download;
    View ppwView;
    View ppwView_download;
    ProgressBar pro_download;
    TextView tv_download_pro, tv_download_cancel;
    /**
     * Frame animations read back from img_ct1 or img_rc_jiesuo_bg right after a drawable is set on
     * them. Each success sequence starts one in looping mode in an early step and stops it in a
     * later one.
     */
    AnimationDrawable animaition_deng, animaition_js, animaition_ss;
    /**
     * Bitmaps that setPictureLoading decodes from the local body image files.
     */
    Drawable draw_chetou, draw_houbeixiang_close, draw_houbeixiang_open, draw_youcheding,
            draw_youhou_close, draw_youhou_open, draw_youqian_close, draw_youqian_open,
            draw_zuohou_close, draw_zuohou_open, draw_zuoqian_close, draw_zuoqian_open;

    /**
     * Request parameters shared by every presenter call, and a TreeMap keeps the keys in sorted
     * order. Command paths clear it first. The refresh paths only put vin, so keys left by an
     * earlier command stay in the map.
     */
    private SortedMap<String, Object> sortedMap = new TreeMap<>();
    /**
     * Read from the intent in initPageData, right after initView returns. A snapshot with a
     * non-empty vin replaces it.
     */
    private String vin;
    String saleSubmodelId;
    private int lastX, lastY, lastX2, lastY2;//移动位置记录
    private int startLeft, startRight, startTop, startBottom;//移动位置记录
    private int startLeft2, startRight2, startTop2, startBottom2;//移动位置记录
    /**
     * True while the top-right menu is closed. onClick uses it to toggle ppw. The dismiss listener
     * sets it back so a close by an outside tap does not leave the flag stale.
     */
    boolean popupDismissed = true;
    /**
     * Screen width and height in pixels, read once in initView. The drag release test compares
     * against their halves, and runCar, runwenzi and runwenzi2 use y / 2.
     */
    int x = 0;
    int y = 0;
    String title, content, requestId, callBackType, type;
    /**
     * One-element arrays so the anonymous spinner runnables can change them. They step by 5 on
     * each 100 ms tick and wrap from 100 back to 0 and 5. They are not reset between commands, so
     * a new spinner resumes where the last one stopped.
     */
    int[] progressStart = {0};
    int[] progressEnd = {5};
    /**
     * Handler for the looping spinner. Each response handler replaces it with a new instance, and
     * the success, failure and timeout paths clear its callbacks to stop the loop.
     */
    static Handler handlerss;
    static Runnable runnabless;
    /**
     * The 150-second timeout. Its runnable acts only while type_tishi is still "0", and
     * getRemoteBackData clears it when it handles a result.
     */
    static Runnable runnable_230;
    static Handler handler_230;
    /**
     * Holds the most recent Handler used for delayed UI steps. Many methods replace it, and the
     * back button and onDestroy remove callbacks from the instance it holds at that moment.
     */
    Handler handler;
    /**
     * The last runnable created for the delayed steps. Methods overwrite it between posts, and a
     * runnable that has already been posted stays queued on its Handler after the field moves on.
     */
    static Runnable mRunnable;
    /**
     * Result flag. It is "0" when a command is sent and "1" once getRemoteBackData handles an
     * event, and that value makes a pending timeout runnable do nothing.
     */
    String type_tishi = "0";
    String yycd_type = "";//预约充电状态
    /**
     * Values set in the shown code: "0" idle, "1" find car, "2" lock/unlock, "3" air conditioning,
     * "4" status query and "5" flash/horn. The drag handlers, loseVoid, MyCharing and the snapshot
     * code branch on it.
     */
    String button_type = "0";//当前按钮状态
    /**
     * "0" means off and "1" means on. It is set from the snapshot and by dakaiAir and guanbiAir,
     * and it decides whether releasing the air button sends start or stop.
     */
    String type_air = "0";//空调状态
    /**
     * Copied from the charging response when non-empty. The idle-layout restore paths read it, and
     * "1" lets customView show.
     */
    String chargingFlag = "1";//车辆充电状态
    /**
     * Static reference to the live instance. initView sets it, and onDestroy clears it only when
     * it still points at that instance.
     */
    public static RemoteControlActivity mActivity;
    float move_bottom_img = 0;
    float move_tuichu = 0;
    float move_button = 0;
    float move_button_right = 0;

    /**
     * Centre of each drag button at release, in parent coordinates. The touch handlers write these
     * values.
     */
    int centerY = 0;
    int centerX = 0;
    int centerY_right = 0;
    int centerX_right = 0;
    /**
     * Request id of the latest accepted command of each kind. Its response handler stores it, and
     * getRemoteBackData and loseVoid match incoming events against it. An empty id in a response
     * leaves the older value in place.
     */
    String requestId_setCar = "", requestId_outCar = "", requestId_openAir = "", requestId_offAir = "", requestId_mingdi = "", requestId_sd = "", requestId_md = "", requestId_getMyCarMessage = "";
    /**
     * Copied from the same responses as the ids. The timeout runnables clear each one together
     * with its id.
     */
    String surplusTimes_setCar = "", surplusTimes_outCar = "", surplusTimes_openAir = "", surplusTimes_offAir = "", surplusTimes_mingdi = "", surplusTimes_sd = "", surplusTimes_md = "", surplusTimes_getMyCarMessage = "";
    VehSnaopShotDto bean;
    VehSnaopShotDto2 bean2;
    /**
     * Vehicle type copied from ApplicationProvider when the activity is built. "1" hides the
     * range, climate and charging controls; "1", "2" and "3" look for local body images; and "0"
     * or "4" force demo mode with keyong false.
     */
    String ssuser = ApplicationProvider.vehicleType;
    /**
     * Intent extra naming a command to run as soon as the screen opens: "1" unlock, "2" air on,
     * "3" find car, "4" lock, "5" flash and "6" horn. Any other non-empty value only brings the
     * title back, and in live mode it also fetches a snapshot.
     */
    String remoteControl_key = "0";
    String packages = "";
    /**
     * Taken from the REMOTECONTROL_TYPE_KEY extra, which defaults to false. False sends the screen
     * into demo mode even for a vehicle type that would otherwise be live.
     */
    boolean isTAble = true;//是否是台架
    /**
     * Starts true and is settled by the startup runnable. When false, commands skip the network
     * and play their success sequence locally, and the charging, AC and menu entries do not open
     * their pages.
     */
    boolean keyong = true;//远控功能是否可用
    private ServiceConnection sc;
    /**
     * setPictureLoading sets it true only if storage is mounted and all 19 files are readable.
     * OpenOrClose then loads those files instead of the bundled images.
     */
    boolean sdCanDo = false;//本地车身图片是否全部可用
    /**
     * Set by the header refresh button so the next successful snapshot passes one success text to
     * T, then cleared.
     */
    private boolean isrefresh;
    /**
     * Filled by setPictureLoading. Each path ends in the sub-model id, a part name and _max.png,
     * inside the package folder.
     */
    String path_chetou = "",
            path_chetoulight = "",
            path_houbeixiang_close = "",
            path_houbeixiang_open = "", path_wucheding = "",
            path_youcheding = "",
            path_youhou_close = "",
            path_youhou_open = "",
            path_youqian_close = "",
            path_youqian_open = "",
            path_zuohou_close = "",
            path_zuohou_open = "",
            path_zuoqian_close = "",
            path_zuoqian_open = "",
            path_zhengche_wumen = "",
            path_zuoqian_close_small = "",
            path_zuohou_close_small = "",
            path_youqian_close_small = "",
            path_youhou_close_small = "";
    /**
     * Measured sizes of the four small door icons, recorded on every window focus change.
     */
    int A1_height = 0;
    int A1_width = 0;
    int B1_height = 0;
    int B1_width = 0;
    int C1_height = 0;
    int C1_width = 0;
    int D1_height = 0;
    int D1_width = 0;

    /**
     * Binds views and listeners, reads the intent extras, and shows only the buttons named in
     * ApplicationProvider.rcFunctionlist. It wires the two drag gestures, looks for local images,
     * and schedules the startup runnable (800 ms, posted in popupWindowInitView) and the car slide
     * runCar (1000 ms). It returns before initPageData assigns vin, which the scheduled work reads
     * later.
     */
    private void initView() {
        mActivity = this;
        setEventBus(true);
        // the commands' results come by MQTT, on the user's topic
        startService(new Intent(this, MQTTService.class).putExtra("userid", ApplicationProvider.userId));
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        progressCkbg2 = findViewById(R.id.progress_ckbg2);
        progressCkbg = findViewById(R.id.progress_ckbg);
        tvKm = findViewById(R.id.tv_km);
        imgSetXc = findViewById(R.id.img_set_xc);
        imgSetSd = findViewById(R.id.img_set_sd);
        imgSetMd = findViewById(R.id.img_set_md);
        imgSetSs = findViewById(R.id.img_set_ss);
        imgSetKt = findViewById(R.id.img_set_kt);
        customView = findViewById(R.id.custom);
        airview = findViewById(R.id.airview);
        ll_car1 = findViewById(R.id.ll_car1);
        ll_car = findViewById(R.id.ll_car);
        img_ct1 = findViewById(R.id.img_ct1);
        img_rc_jiesuo = findViewById(R.id.img_rc_jiesuo);
        img_rc_jiesuo_bg = findViewById(R.id.img_rc_jiesuo_bg);
        img_tanchuan = findViewById(R.id.img_tanchuan);
        ll_gengxintime = findViewById(R.id.ll_gengxintime);
        tv_gengxintime = findViewById(R.id.tv_gengxintime);
        img_refresh = findViewById(R.id.img_refresh);
        ll_tuichu = findViewById(R.id.ll_tuichu);
        ll_wenziandshuaxin = findViewById(R.id.ll_wenziandshuaxin);
        img_wenzi = findViewById(R.id.img_wenzi);
        img_tanchuan2 = findViewById(R.id.img_tanchuan2);
        ll_gengxintime2 = findViewById(R.id.ll_gengxintime2);
        tv_gengxintime2 = findViewById(R.id.tv_gengxintime2);
        img_refresh2 = findViewById(R.id.img_refresh2);
        img_center_left = findViewById(R.id.img_center_left);
        img_center_right = findViewById(R.id.img_center_right);
        img_ct = findViewById(R.id.img_ct);
        imgZuoqian = findViewById(R.id.img_zuoqian);
        imgYouqian = findViewById(R.id.img_youqian);
        imgZuohou = findViewById(R.id.img_zuohou);
        imgYouhou = findViewById(R.id.img_youhou);
        imgHoubei = findViewById(R.id.img_houbei);
        moveView = findViewById(R.id.moveView);
        moveView2 = findViewById(R.id.moveView2);
        rll_top_title = findViewById(R.id.rll_top_title);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_dqdlxh = findViewById(R.id.tv_dqdlxh);
        img_dqdlxh = findViewById(R.id.img_dqdlxh);
        rll_dqdlxh = findViewById(R.id.rll_dqdlxh);
        progressBar = findViewById(R.id.progressBar);
        img_center_progress = findViewById(R.id.img_center_progress);
        lottieAnimationView = findViewById(R.id.img_car);
        img_car_xc = findViewById(R.id.img_car_xc);
        rll_kt_cd = findViewById(R.id.rll_kt_cd);
        img_air_top = findViewById(R.id.img_air_top);
        rll_chemendonghua = findViewById(R.id.rll_chemendonghua);
        icon_center = findViewById(R.id.icon_center);
        icon_c1 = findViewById(R.id.icon_c1);
        icon_c2 = findViewById(R.id.icon_c2);
        icon_c3 = findViewById(R.id.icon_c3);
        icon_c4 = findViewById(R.id.icon_c4);
        icon_c5 = findViewById(R.id.icon_c5);
        chargingLl = findViewById(R.id.chargingLl);
        chargingPro = findViewById(R.id.chargingPro_layout);
        fastChargingIm = findViewById(R.id.fastChargingIm);
        progressTv = findViewById(R.id.progressTv);
        img_ct11 = findViewById(R.id.img_ct11);
        img_zuoqian1 = findViewById(R.id.img_zuoqian1);
        img_youqian1 = findViewById(R.id.img_youqian1);
        img_zuohou1 = findViewById(R.id.img_zuohou1);
        img_youhou1 = findViewById(R.id.img_youhou1);
        img_houbei1 = findViewById(R.id.img_houbei1);
        // Every registered tap goes to onClick, which switches on the view id.
        img_refresh.setOnClickListener(this);
        img_refresh2.setOnClickListener(this);
        img_tanchuan.setOnClickListener(this);
        img_tanchuan2.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        navigationUserLayout.setOnClickListener(this);
        customView.setOnClickListener(this);
        airview.setOnClickListener(this);

        imgSetXc.setOnClickListener(this);
        imgSetSd.setOnClickListener(this);
        imgSetMd.setOnClickListener(this);
        imgSetSs.setOnClickListener(this);
        imgSetKt.setOnClickListener(this);

        ll_tuichu.setOnClickListener(this);
        moveView.setOnClickListener(this);
        moveView2.setOnClickListener(this);
        // Hides the find-car Lottie view before any car state is drawn.
        NoAnimation();
        // These extras feed setPictureLoading and the startup runnable further down, so they are
        // read before either uses them.
        remoteControl_key = getIntent().getStringExtra("remoteControl_key");
        saleSubmodelId = getIntent().getStringExtra("saleSubmodelId");
        // getBooleanExtra defaults to false, so a launch without this extra ends up in demo mode
        // when the vehicle type is non-empty.
        isTAble = getIntent().getBooleanExtra("REMOTECONTROL_TYPE_KEY", false);
        packages = getIntent().getStringExtra("package");

        //获得屏幕宽高
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getSize fills the point with the usable display size in pixels. The drag test uses half
        // of each value as its reference centre.
        defaultDisplay.getSize(point);
        x = point.x;
        y = point.y;

        //设置按钮的显示
        for (HomePageBean.ResultDTO.FunctionItem item : ApplicationProvider.rcFunctionlist) {
            // Labels are matched exactly. Both the lock and the unlock label reveal the single
            // lock button, and a label that matches none of these is ignored.
            if (item.getLabel().equals("寻车")) {
                imgSetXc.setVisibility(View.VISIBLE);
            } else if (item.getLabel().equals("闪灯")) {
                imgSetSd.setVisibility(View.VISIBLE);
            } else if (item.getLabel().equals("鸣笛")) {
                imgSetMd.setVisibility(View.VISIBLE);
            } else if (item.getLabel().equals("锁车")) {
                imgSetSs.setVisibility(View.VISIBLE);
            } else if (item.getLabel().equals("开锁")) {
                imgSetSs.setVisibility(View.VISIBLE);
            } else if (item.getLabel().equals("开启空调")) {
                imgSetKt.setVisibility(View.VISIBLE);
            }
        }
        // This runs after the label loop, so vehicle type "1" hides the range readout, the AC
        // button and the charging entry even when the function list enabled the AC button.
        if (ssuser.equals("1")) {
            tv_dqdlxh.setVisibility(View.GONE);
            img_dqdlxh.setVisibility(View.GONE);
            rll_dqdlxh.setVisibility(View.GONE);
            imgSetKt.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
        }


        //针对atb 寻车隐藏
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
            // Runs after the label loop, so this device type loses the find-car button even when
            // its label was present.
            imgSetXc.setVisibility(View.GONE);
        }

        // Drag gesture for the left button. DOWN records the start frame and dims the window, MOVE
        // shifts the view by the finger delta, and UP either fires the current mode's left command
        // when released near the centre or snaps the view back. Returning false leaves the view's
        // own touch handling in place.
        moveView.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();//获取Touch事件
            int touchX = (int) motionEvent.getX();//触摸点在组件内的横坐标
            int touchY = (int) motionEvent.getY();//触摸点在组件内的纵坐标

            switch (action) {
                case MotionEvent.ACTION_DOWN://点击
                    img_center_left.setVisibility(View.VISIBLE);
                    // In the two-button modes, the right button and the two header icons hide
                    // while the left one is held, and they come back on a release away from the
                    // centre.
                    if (button_type.equals("2") || button_type.equals("5")) {
                        moveView2.setVisibility(View.GONE);
                        img_refresh2.setVisibility(View.INVISIBLE);
                        img_tanchuan2.setVisibility(View.INVISIBLE);
                    }
                    // Inside the lambda, this is the activity, so the whole window dims to 0.6
                    // while the finger is down.
                    RemoteControlActivity.this.backgroundAlpha(0.6f, this);
                    //按下的时候获取各个点的值
                    startLeft = view.getLeft();
                    startRight = view.getRight();
                    startTop = view.getTop();
                    startBottom = view.getBottom();
                    lastX = touchX;
                    lastY = touchY;
                    break;
                case MotionEvent.ACTION_UP://抬起
                    img_center_left.setVisibility(View.INVISIBLE);
                    RemoteControlActivity.this.backgroundAlpha(1f, this);
                    int top = view.getTop();//上
                    int left = view.getLeft();//左
                    int right = view.getRight();//右
                    int bottom = view.getBottom();//下
                    // width and height hold half of the view's size, so centerX and centerY mark
                    // its middle.
                    int width = (right - left) / 2;
                    int height = (bottom - top) / 2;
                    centerY = top + height;
                    centerX = left + width;
                    //以该值作为中心点+-范围
                    int d60 = (ScreenUtil.dip2px(this, getResources().getDimension(R.dimen.supersdk_dimen_value_dp60)));
                    // The release point must fall within d60 of a spot lying half the view's width
                    // right of and half its height below the screen centre. Example: a 1080x2160
                    // screen and a 120x120 button give a target of (600, 1140). A release at (620,
                    // 1150) gives xx = 20 and yy = 10, which passes for any d60 above 20.
                    float xx = Math.abs(motionEvent.getRawX() - (x / 2) - width);
                    float yy = Math.abs(motionEvent.getRawY() - (y / 2) - height);
                    if (xx < d60 && yy < d60) {
                        VibratorUtil.Vibrate(RemoteControlActivity.this, 1000); //震动1000ms
                        ll_tuichu.setVisibility(View.GONE);
                        // Find-car mode. With keyong true the request goes through getP(), and
                        // with keyong false xunche plays the local success sequence straight away.
                        if (button_type.equals("1")) {//寻车
                            img_center_progress.setImageResource(R.mipmap.img_yckzn_xc_start);
                            if (keyong) {
                                // A NetUtil state of 1 takes the path that hands the connect-first
                                // text to T. The exit bar slides in and the button returns to the
                                // frame saved on DOWN, so nothing is sent.
                                if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                    T.showToastSafeError("请联网后操作");
                                    runtuichu();
                                    view.layout(startLeft, startTop, startRight, startBottom);
                                } else {
                                    // type_tishi goes back to "0" so that the timeout armed by the
                                    // response handler stays live until a result event arrives.
                                    type_tishi = "0";
                                    sortedMap.clear();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("duration", 5);//灯闪的时长
                                    sortedMap.put("nbHorn", 2);//鸣笛的次数
                                    getP().remoteControlTurnLightPlusHorn(sortedMap);
                                }
                            } else {
                                xunche();
                            }
                        } else if (button_type.equals("5")) {//闪灯鸣笛
                            img_center_progress.setImageResource(R.mipmap.ds_car_sg);
                            if (keyong) {
                                if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                    T.showToastSafeError("请联网后操作");
                                    runtuichu();
                                    view.layout(startLeft, startTop, startRight, startBottom);
                                    moveView2.setVisibility(View.VISIBLE);
                                    // Re-laying out moveView2 at its own current bounds reapplies
                                    // its frame after it had been hidden during the drag.
                                    moveView2.layout(moveView2.getLeft(), moveView2.getTop(), moveView2.getRight(), moveView2.getBottom());
                                } else {
                                    type_tishi = "0";
                                    sortedMap.clear();
                                    sortedMap.put("vin", vin);
                                    getP().remoteControlSignalLight(sortedMap);
                                }
                            } else {
                                sd();
                            }
                        } else if (button_type.equals("2")) {//锁车
                            img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
                            if (keyong) {
                                if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                    T.showToastSafeError("请联网后操作");
                                    runtuichu();
                                    view.layout(startLeft, startTop, startRight, startBottom);
                                    moveView2.setVisibility(View.VISIBLE);
                                    moveView2.layout(moveView2.getLeft(), moveView2.getTop(), moveView2.getRight(), moveView2.getBottom());
                                } else {
                                    type_tishi = "0";
                                    sortedMap.clear();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("doorLock", "LOCKING");
                                    getP().remoteControlDoors(sortedMap, "0");
                                }
                            } else {
                                shangsuoCar();
                            }
                        } else if (button_type.equals("3")) {
                            // The map is cleared before either air branch. type_air picks between
                            // start with "0" and stop with "1", the same pairs the startup
                            // runnable uses.
                            sortedMap.clear();
                            if (type_air.equals("0")) {//开空调
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_start);
                                if (keyong) {
                                    if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                        T.showToastSafeError("请联网后操作");
                                        runtuichu();
                                        view.layout(startLeft, startTop, startRight, startBottom);
                                    } else {
                                        type_tishi = "0";
                                        sortedMap.put("vin", vin);
                                        sortedMap.put("status", "start");
                                        getP().remoteControlAir(sortedMap, "0");
                                    }
                                } else {
                                    dakaiAir();
                                }
                            } else {//关空调
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_stop);
                                if (keyong) {
                                    if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                        T.showToastSafeError("请联网后操作");
                                        runtuichu();
                                        view.layout(startLeft, startTop, startRight, startBottom);
                                    } else {
                                        type_tishi = "0";
                                        sortedMap.put("vin", vin);
                                        sortedMap.put("status", "stop");
                                        getP().remoteControlAir(sortedMap, "1");
                                    }
                                } else {
                                    guanbiAir();
                                }
                            }
                        }
                    } else {
                        view.layout(startLeft, startTop, startRight, startBottom);
                        if (button_type.equals("2") || button_type.equals("5")) {
                            moveView2.setVisibility(View.VISIBLE);
                            img_refresh2.setVisibility(View.VISIBLE);
                            img_tanchuan2.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastX and lastY stay at the DOWN point. This works because getX is measured
                    // from the view, and the view follows the finger, so each offset is only the
                    // slip since the last layout.
                    int offsetX = touchX - lastX;
                    int offsetY = touchY - lastY;
                    view.layout(view.getLeft() + offsetX, view.getTop() + offsetY, view.getRight() + offsetX, view.getBottom() + offsetY);
                    break;
            }
            return false;
        });
        // Same gesture for the right button. It sends unlock in lock mode and horn in flash/horn
        // mode, and it hides the left button and header icons while held.
        moveView2.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();//获取Touch事件
            int touchX = (int) motionEvent.getX();//触摸点在组件内的横坐标
            int touchY = (int) motionEvent.getY();//触摸点在组件内的纵坐标

            switch (action) {
                case MotionEvent.ACTION_DOWN://点击
                    img_center_right.setVisibility(View.VISIBLE);
                    RemoteControlActivity.this.backgroundAlpha(0.6f, this);
                    moveView.setVisibility(View.GONE);
                    img_refresh2.setVisibility(View.INVISIBLE);
                    img_tanchuan2.setVisibility(View.INVISIBLE);
                    //按下的时候获取各个点的值
                    startLeft2 = view.getLeft();
                    startRight2 = view.getRight();
                    startTop2 = view.getTop();
                    startBottom2 = view.getBottom();
                    lastX2 = touchX;
                    lastY2 = touchY;
                    break;
                case MotionEvent.ACTION_UP://抬起
                    img_center_right.setVisibility(View.INVISIBLE);
                    RemoteControlActivity.this.backgroundAlpha(1f, this);
                    int top = view.getTop();//上
                    int left = view.getLeft();//左
                    int right = view.getRight();//右
                    int bottom = view.getBottom();//下
                    int width = (right - left) / 2;
                    int height = (bottom - top) / 2;
                    centerX_right = left + width;
                    centerY_right = top + height;
                    //以该值作为中心点+-范围
                    int d60 = (ScreenUtil.dip2px(this, getResources().getDimension(R.dimen.supersdk_dimen_value_dp60)));
                    Log.d("jjj", "范围为中心点的: " + d60);
                    float xx = Math.abs(motionEvent.getRawX() - (x / 2) - width);
                    float yy = Math.abs(motionEvent.getRawY() - (y / 2) - height);
                    if (xx < d60 && yy < d60) {
                        VibratorUtil.Vibrate(RemoteControlActivity.this, 1000); //震动1000ms
                        ll_tuichu.setVisibility(View.GONE);
                        // Flash/horn mode: the right button sends the horn command. On the offline
                        // path it restores the left button that DOWN had hidden.
                        if (button_type.equals("5")) {//鸣笛
                            img_center_progress.setImageResource(R.mipmap.ds_car_md);
                            if (keyong) {
                                if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                    T.showToastSafeError("请联网后操作");
                                    runtuichu();
                                    view.layout(startLeft2, startTop2, startRight2, startBottom2);
                                    moveView.setVisibility(View.VISIBLE);
                                    moveView.layout(moveView.getLeft(), moveView.getTop(), moveView.getRight(), moveView.getBottom());
                                } else {
                                    type_tishi = "0";
                                    sortedMap.clear();
                                    sortedMap.put("vin", vin);
                                    getP().remoteControlWhistle(sortedMap);
                                }
                            } else {
                                md();
                            }
                        } else if (button_type.equals("2")) {//开锁
                            img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_start);
                            if (keyong) {
                                if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                                    T.showToastSafeError("请联网后操作");
                                    runtuichu();
                                    view.layout(startLeft2, startTop2, startRight2, startBottom2);
                                    moveView.setVisibility(View.VISIBLE);
                                    moveView.layout(moveView.getLeft(), moveView.getTop(), moveView.getRight(), moveView.getBottom());
                                } else {
                                    type_tishi = "0";
                                    sortedMap.clear();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("doorLock", "UNLOCKING");
                                    getP().remoteControlDoors(sortedMap, "1");
                                }
                            } else {
                                jiesuoCar();
                            }
                        }
                    } else {
                        // Released away from the centre: the button snaps back, and the left
                        // button and header icons hidden on DOWN reappear.
                        view.layout(startLeft2, startTop2, startRight2, startBottom2);
                        moveView.setVisibility(View.VISIBLE);
                        img_refresh2.setVisibility(View.VISIBLE);
                        img_tanchuan2.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetX = touchX - lastX2;
                    int offsetY = touchY - lastY2;
                    view.layout(view.getLeft() + offsetX, view.getTop() + offsetY, view.getRight() + offsetX, view.getBottom() + offsetY);
                    break;
            }
            return false;
        });
        // Local body images are looked up only for vehicle types "1", "2" and "3". Other types
        // keep the bundled pictures because sdCanDo stays false.
        if (!Kits.Empty.check(ssuser)) {
            if (ssuser.equals("1") || ssuser.equals("2") || ssuser.equals("3")) {
                setPictureLoading();
            }
        }
        // Builds the popups and posts the 800 ms startup runnable on its own Handler. The runCar
        // post below uses a second Handler on the same main looper, so both posts stay queued.
        popupWindowInitView();
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                runCar();
            }
        };
        // The car layers slide 1000 ms after start, 200 ms after the startup runnable has run.
        handler.postDelayed(mRunnable, 1000);
    }

    /**
     * Creates the top-right menu and the download-progress popup. It then schedules the startup
     * runnable, which chooses between live and demo mode and runs any command named by
     * remoteControl_key.
     */
    private void popupWindowInitView() {
        inflater = LayoutInflater.from(context);
        ppwView = inflater.inflate(R.layout.popup_yckz_righttop, null);
        // The popup is focusable, and setOutsideTouchable with a background drawable lets a tap
        // outside close it.
        ppw = new PopupWindow(ppwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ppw.setBackgroundDrawable(getDrawable());
        ll_setyckz = ppwView.findViewById(R.id.ll_setyckz);
        ll_ssck = ppwView.findViewById(R.id.ll_ssck);
        ll_setyckz.setOnClickListener(this);
        ll_ssck.setOnClickListener(this);
        // Runs on every dismissal, including outside taps, and keeps popupDismissed in step with
        // the toggle in onClick.
        ppw.setOnDismissListener(() -> {
            ppw.dismiss();
            ppw.setFocusable(false);
            popupDismissed = true;
        });

        inflater_download = LayoutInflater.from(context);
        ppwView_download = inflater_download.inflate(R.layout.progress_download, null);
        ppw_download = new PopupWindow(ppwView_download, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ppw_download.setFocusable(true);
        ppw_download.setOutsideTouchable(true);
        ppw_download.setBackgroundDrawable(getDrawable());
        pro_download = ppwView_download.findViewById(R.id.pro_download);
        tv_download_pro = ppwView_download.findViewById(R.id.tv_download_pro);
        tv_download_cancel = ppwView_download.findViewById(R.id.tv_download_cancel);
        // The cancel link and the dismiss listener of the download popup both close it and drop
        // its focus. pro_download and tv_download_pro are its progress views.
        tv_download_cancel.setOnClickListener(v -> {
            ppw_download.dismiss();
            ppw_download.setFocusable(false);
        });
        ppw_download.setOnDismissListener(() -> {
            ppw_download.dismiss();
            ppw_download.setFocusable(false);
        });
        // The format and the time are captured here, so the demo-mode update text shows the moment
        // the popups were built, not the moment the runnable runs.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        final Date date = new Date(System.currentTimeMillis());
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty vehicle type skips everything and leaves keyong at its default of true.
                // Types "0" and "4" go to demo mode, and so does any other type launched without
                // the bench flag.
                if (!Kits.Empty.check(ssuser)) {
                    if (!ssuser.equals("0") && !ssuser.equals("4")) {
                        if (isTAble) {
                            keyong = true;
                            // Live mode. Each key sets button_type, swaps in the button images,
                            // slides the caption and buttons in, and sends the command at once. It
                            // then requests charging data with the same map, which still holds the
                            // command keys. An empty key sends nothing at all.
                            if (!Kits.Empty.check(remoteControl_key)) {
                                sortedMap.clear();
                                if (remoteControl_key.equals("1")) {//车门的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "2";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);
                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);
                                    runbuttonleft();
                                    runbuttonright();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("doorLock", "UNLOCKING");
                                    // Unlock is sent straight away with the same arguments as the
                                    // right-hand drag release in lock mode.
                                    getP().remoteControlDoors(sortedMap, "1");
                                    getP().getMyCharging(sortedMap);
                                } else if (remoteControl_key.equals("2")) {//空调的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "3";
                                    // type_air becomes "1" before the start command is sent, so a
                                    // later release of the air button takes the stop branch.
                                    type_air = "1";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_kt_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
                                    runbuttonleft();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("status", "start");
                                    getP().remoteControlAir(sortedMap, "0");
                                    getP().getMyCharging(sortedMap);
                                } else if (remoteControl_key.equals("3")) {//寻车的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "1";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_xc_start);
                                    runbuttonleft();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("duration", 5);//灯闪的时长
                                    sortedMap.put("nbHorn", 2);//鸣笛的次数
                                    getP().remoteControlTurnLightPlusHorn(sortedMap);
                                    getP().getMyCharging(sortedMap);
                                } else if (remoteControl_key.equals("5")) {//双闪灯光的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "5";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.ds_car_sg);
                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.ds_car_md);
                                    runbuttonleft();
                                    runbuttonright();
                                    sortedMap.put("vin", vin);
                                    getP().remoteControlSignalLight(sortedMap);
                                    getP().getMyCharging(sortedMap);
                                } else if (remoteControl_key.equals("6")) {//鸣笛的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "5";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.ds_car_sg);
                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.ds_car_md);
                                    runbuttonleft();
                                    runbuttonright();
                                    sortedMap.put("vin", vin);
                                    getP().remoteControlWhistle(sortedMap);
                                    getP().getMyCharging(sortedMap);
                                } else if (remoteControl_key.equals("4")) {//锁车回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "2";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);
                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);
                                    runbuttonleft();
                                    runbuttonright();
                                    sortedMap.put("vin", vin);
                                    sortedMap.put("doorLock", "LOCKING");
                                    getP().remoteControlDoors(sortedMap, "0");
                                    getP().getMyCharging(sortedMap);
                                } else {
                                    // Any other key brings the title back 800 ms later through
                                    // firstTitle and requests a snapshot and charging data.
                                    firstTitle();
                                    sortedMap.put("vin", vin);
                                    getP().getMyRemoteControlCar(sortedMap);
                                    getP().getMyCharging(sortedMap);
                                }
                            }
                        } else {
                            // Demo mode inside a non-empty vehicle type. keyong is false, the
                            // range and the charge ring get fixed values, and each keyed command
                            // plays its local success sequence instead of a request.
                            keyong = false;
                            tvKm.setText("58km");//续航里程
                            progressCkbg.setProgress(80);//设置圆环进度
                            tv_gengxintime.setText("最后更新:" + dateFormat.format(date));
                            tv_gengxintime2.setText("最后更新:" + dateFormat.format(date));

                            if (!Kits.Empty.check(remoteControl_key)) {
                                if (remoteControl_key.equals("1")) {//车门的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "2";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                    img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);

                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);

                                    runbuttonleft();
                                    runbuttonright();
                                    jiesuoCar();

                                } else if (remoteControl_key.equals("2")) {//空调的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "3";
                                    type_air = "1";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_kt_wz);
                                    img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_start);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);

                                    runbuttonleft();
                                    dakaiAir();

                                } else if (remoteControl_key.equals("3")) {//寻车的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "1";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    img_center_progress.setImageResource(R.mipmap.img_yckzn_xc_start);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_xc_start);

                                    runbuttonleft();
                                    xunche();

                                } else if (remoteControl_key.equals("5")) {//双闪.灯光的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "5";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    img_center_progress.setImageResource(R.mipmap.ds_car_sg);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.ds_car_sg);

                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.ds_car_md);

                                    runbuttonleft();
                                    runbuttonright();
                                    sd();

                                } else if (remoteControl_key.equals("6")) {//鸣笛的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "5";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                    img_center_progress.setImageResource(R.mipmap.ds_car_md);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.ds_car_sg);

                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.ds_car_md);

                                    runbuttonleft();
                                    runbuttonright();
                                    md();

                                } else if (remoteControl_key.equals("4")) {//锁车的回调
                                    ll_gengxintime2.setVisibility(View.INVISIBLE);
                                    button_type = "2";
                                    img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                    img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
                                    runwenzi();
                                    moveView.setVisibility(View.INVISIBLE);
                                    moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);

                                    moveView2.setVisibility(View.INVISIBLE);
                                    moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);

                                    runbuttonleft();
                                    runbuttonright();
                                    shangsuoCar();
                                } else {
                                    // Vehicle type "1" keeps the charging entry hidden, matching
                                    // the hiding done in initView.
                                    if (ssuser.equals("1")) {
                                        customView.setVisibility(View.GONE);
                                    } else {
                                        customView.setVisibility(View.VISIBLE);
                                    }
                                    runtitle();
                                }
                            }
                        }
                    } else {
                        // Types "0" and "4" take the same demo path as a launch without the bench
                        // flag. The only difference is the last branch, which shows customView
                        // without checking the vehicle type.
                        keyong = false;
                        tvKm.setText("58km");//续航里程
                        progressCkbg.setProgress(80);//设置圆环进度
                        tv_gengxintime.setText("最后更新:" + dateFormat.format(date));
                        tv_gengxintime2.setText("最后更新:" + dateFormat.format(date));

                        if (!Kits.Empty.check(remoteControl_key)) {
                            if (remoteControl_key.equals("1")) {//车门的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "2";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);
                                moveView2.setVisibility(View.INVISIBLE);
                                moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);
                                runbuttonleft();
                                runbuttonright();
                                jiesuoCar();
                            } else if (remoteControl_key.equals("2")) {//空调的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "3";
                                type_air = "1";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_kt_wz);
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_start);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
                                runbuttonleft();
                                dakaiAir();
                            } else if (remoteControl_key.equals("3")) {//寻车的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "1";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_xc_start);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.img_yckzn_xc_start);
                                runbuttonleft();
                                xunche();
                            } else if (remoteControl_key.equals("5")) {//双闪的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "5";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                img_center_progress.setImageResource(R.mipmap.ds_car_sg);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.ds_car_sg);
                                moveView2.setVisibility(View.INVISIBLE);
                                moveView2.setBackgroundResource(R.mipmap.ds_car_md);
                                runbuttonleft();
                                runbuttonright();
                                sd();
                            } else if (remoteControl_key.equals("6")) {//鸣笛的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "5";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                                img_center_progress.setImageResource(R.mipmap.ds_car_md);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.ds_car_sg);
                                moveView2.setVisibility(View.INVISIBLE);
                                moveView2.setBackgroundResource(R.mipmap.ds_car_md);
                                runbuttonleft();
                                runbuttonright();
                                md();
                            } else if (remoteControl_key.equals("4")) {//锁车的回调
                                ll_gengxintime2.setVisibility(View.INVISIBLE);
                                button_type = "2";
                                img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
                                img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
                                runwenzi();
                                moveView.setVisibility(View.INVISIBLE);
                                moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);
                                moveView2.setVisibility(View.INVISIBLE);
                                moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);
                                runbuttonleft();
                                runbuttonright();
                                shangsuoCar();
                            } else {
                                // Here the type is "0" or "4", so the type-"1" check used
                                // elsewhere is not needed.
                                customView.setVisibility(View.VISIBLE);
                                runtitle();
                            }
                        }
                    }
                }
            }
        };
        // The runnable runs after initPageData has returned, so vin has been assigned when the
        // requests read it.
        handler.postDelayed(mRunnable, 800);
    }

    /**
     * EventBus delivers on the main thread. An event is ignored unless isMainActivityTop reports
     * this class, so results arriving while another screen is on top are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoteControlEvent remoteControlEvent) {
        if (isMainActivityTop(RemoteControlActivity.class)) {
            getRemoteBackData(remoteControlEvent);
        }
    }

    /**
     * Copies the event fields into the activity and routes on them. A "0000" title with a known
     * request id runs that command's success sequence, and any other non-empty outcome runs
     * loseVoid. Each handled case sets type_tishi to "1" and clears the pending 150-second
     * timeout.
     */
    public void getRemoteBackData(RemoteControlEvent remoteControlEvent) {
        type = remoteControlEvent.getType();
        title = remoteControlEvent.getTitle();
        content = remoteControlEvent.getContent();
        requestId = remoteControlEvent.getRequestId();
        callBackType = remoteControlEvent.getCallBackType();

        // An empty title goes to loseVoid. A "0000" title with an empty request id matches no
        // branch, so the spinner and the timeout keep running.
        if (!Kits.Empty.check(title)) {
            if (title.equals("0000")) {
                if (!Kits.Empty.check(requestId)) {
                    if (requestId.equals(requestId_setCar)) {//锁车成功
                        type_tishi = "1";
                        shangsuoCar();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else if (requestId.equals(requestId_outCar)) {//解锁成功
                        type_tishi = "1";
                        jiesuoCar();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else if (requestId.equals(requestId_openAir)) {//空调开启
                        // Air results count only when callBackType is "1". Other callback types
                        // are dropped without touching type_tishi or the timeout.
                        if (callBackType.equals("1")) {
                            type_tishi = "1";
                            dakaiAir();
                            if (handler_230 != null) {
                                handler_230.removeCallbacksAndMessages(null);
                            }
                        }
                    } else if (requestId.equals(requestId_offAir)) {//空调关闭
                        if (callBackType.equals("1")) {
                            type_tishi = "1";
                            guanbiAir();
                            if (handler_230 != null) {
                                handler_230.removeCallbacksAndMessages(null);
                            }
                        }
                    } else if (requestId.equals(requestId_mingdi)) {//寻车
                        type_tishi = "1";
                        xunche();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else if (requestId.equals(requestId_sd)) {//闪灯
                        type_tishi = "1";
                        sd();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else if (requestId.equals(requestId_md)) {//鸣笛
                        type_tishi = "1";
                        md();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else if (requestId.equals(requestId_getMyCarMessage)) {//实时状况
                        type_tishi = "1";
                        shishichekuang();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    } else {//内部小错误
                        type_tishi = "1";
                        loseVoid();
                        if (handler_230 != null) {
                            handler_230.removeCallbacksAndMessages(null);
                        }
                    }
                }
            } else {//内部小错误
                type_tishi = "1";
                loseVoid();
                if (handler_230 != null) {
                    handler_230.removeCallbacksAndMessages(null);
                }
            }
        } else {//内部错误
            type_tishi = "1";
            loseVoid();
            if (handler_230 != null) {
                handler_230.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Brings the title and the bottom bar back after 800 ms, using a new Handler stored in the
     * shared field.
     */
    public void firstTitle() {
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                runtitle();
            }
        };
        handler.postDelayed(mRunnable, 800);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_yckz;
    }

    /**
     * initView only binds views and schedules work, and vin is assigned here before any scheduled
     * runnable reads it.
     */
    @Override
    protected void initPageData() {
        initView();
        vin = getIntent().getStringExtra("vin");
    }

    @Override
    protected RemoteControlPresenter newPresenter() {
        return new RemoteControlPresenter();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Dispatches every registered view: back, the charging and AC pages, the menu toggle and its
     * two rows, the four command buttons that switch into command mode, the exit bar, the two
     * refresh icons and the two info icons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back removes pending callbacks from the three current handlers before finishing, so
        // their queued animation steps and timeout do not run against a closing screen.
        if (id == R.id.back_layout) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerss != null) {
                handlerss.removeCallbacksAndMessages(null);
            }
            if (handler_230 != null) {
                handler_230.removeCallbacksAndMessages(null);
            }
            finish();
        } else if (id == R.id.custom) {
            // The charging page opens only in live mode, and its result returns with request code
            // 220. In demo mode the hint text goes to T instead.
            if (keyong) {
                Intent i = new Intent(RemoteControlActivity.this, ChargingActivity.class);
                i.putExtra("type", yycd_type);
                i.putExtra("vin", vin);
                startActivityForResult(i, 220);
            } else {
                T.showToastSafeError("更多功能，开通远控服务，等你发现");
            }
        } else if (id == R.id.airview) {
            // The charging bar is hidden first. The AC reservation page uses request code 451,
            // which onActivityResult checks.
            chargingLl.setVisibility(View.INVISIBLE);
            if (keyong) {
                Intent i = new Intent(RemoteControlActivity.this, ReserveACActivity.class);
                i.putExtra("vin", vin);
                startActivityForResult(i, 451);
            } else {
                T.showToastSafeError("更多功能，开通远控服务，等你发现");
            }
        } else if (id == R.id.navigation_user_layout) {
            if (keyong) {
                // Toggles the menu using popupDismissed and anchors it at the top-right corner,
                // offset by 30 dp and 65 dp.
                if (popupDismissed) {
                    ScreenUtil.getScreenWidth(this);
                    UIUtils.dip2px((int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp100));
                    ppw.showAtLocation(navigationUserLayout, Gravity.TOP | Gravity.RIGHT,
                            UIUtils.dip2px(30), UIUtils.dip2px(65));
                    ppw.setFocusable(true);
                    popupDismissed = false;
                } else {
                    ppw.dismiss();
                    ppw.setFocusable(false);
                    popupDismissed = true;
                }
            } else {
                T.showToastSafeError("更多功能，开通远控服务，等你发现");
            }
        } else if (id == R.id.ll_setyckz) {
            ppw.dismiss();
            ppw.setFocusable(false);
            popupDismissed = true;
            startActivity(new Intent(context, RemoteControlSettingActivity.class));
        } else if (id == R.id.ll_ssck) {
            ppw.dismiss();
            ppw.setFocusable(false);
            popupDismissed = true;
            // button_type becomes "4" before the dialog appears, so it stays "4" even if the user
            // cancels. loseVoid and MyCharing use that value to restore the idle layout.
            button_type = "4";
            // On confirm in live mode, the header slides away and the status request goes out. In
            // demo mode, shishichekuang plays the local result.
            DialogPPWUtils.showBasicDialogs(context, "提示", "查询车辆当前状态", "取消", "查询", (dialog, confirm) -> {
                if (confirm) {
                    customView.setVisibility(View.GONE);
                    if (keyong) {
                        if (NetUtil.getNetWorkStart(RemoteControlActivity.this) == 1) {
                            T.showToastSafeError("请联网后操作");
                            return;
                        } else {
                            runtitle2();
                            type_tishi = "0";
                            sortedMap.clear();
                            sortedMap.put("vin", vin);
                            getP().getMyCarMessage(sortedMap);
                        }
                    } else {
                        shishichekuang();
                    }
                }
                dialog.dismiss();
            });
        } else if (id == R.id.img_set_xc) {
            // Each command button sets button_type, hides the idle widgets, and picks the drag
            // button images and hint. It then slides the header out, the caption up, the exit bar
            // in and the buttons in.
            button_type = "1";
            ll_gengxintime2.setVisibility(View.INVISIBLE);
            chargingLl.setVisibility(View.INVISIBLE);
            customView.setVisibility(View.GONE);
            moveView.setVisibility(View.VISIBLE);
            moveView.setBackgroundResource(R.mipmap.img_yckzn_xc_start);
            moveView2.setVisibility(View.GONE);
            img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
            img_center_left.setImageResource(R.mipmap.img_yckzn_xc_xx);
            runtitle2();
            runwenzi();
            runtuichu();
            runbuttonleft();
        } else if (id == R.id.img_set_sd || id == R.id.img_set_md) {
            // Flash and horn share one mode with two buttons: the left one sends the light command
            // and the right one the horn.
            button_type = "5";
            ll_gengxintime2.setVisibility(View.INVISIBLE);
            chargingLl.setVisibility(View.INVISIBLE);
            customView.setVisibility(View.GONE);
            moveView.setVisibility(View.VISIBLE);
            moveView.setBackgroundResource(R.mipmap.ds_car_sg);
            moveView2.setVisibility(View.VISIBLE);
            moveView2.setBackgroundResource(R.mipmap.ds_car_md);
            img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
            img_center_left.setImageResource(R.mipmap.img_yckzn_sd_xx);
            img_center_right.setImageResource(R.mipmap.img_yckzn_md_xx);
            runtitle2();
            runwenzi();
            runtuichu();
            runbuttonleft();
            runbuttonright();
        } else if (id == R.id.img_set_ss) {
            button_type = "2";
            ll_gengxintime2.setVisibility(View.INVISIBLE);
            chargingLl.setVisibility(View.INVISIBLE);
            customView.setVisibility(View.GONE);
            moveView.setVisibility(View.VISIBLE);
            moveView.setBackgroundResource(R.mipmap.img_yckzn_ss_stop);
            moveView2.setVisibility(View.VISIBLE);
            moveView2.setBackgroundResource(R.mipmap.img_yckzn_ss_start);
            img_wenzi.setImageResource(R.mipmap.img_yckzn_ss_wz);
            img_center_left.setImageResource(R.mipmap.img_yckzn_ss_xx);
            img_center_right.setImageResource(R.mipmap.img_yckzn_js_xx);
            runtitle2();
            runwenzi();
            runtuichu();
            runbuttonleft();
            runbuttonright();
        } else if (id == R.id.img_set_kt) {
            button_type = "3";
            ll_gengxintime2.setVisibility(View.INVISIBLE);
            chargingLl.setVisibility(View.INVISIBLE);
            customView.setVisibility(View.GONE);
            airview.setVisibility(View.VISIBLE);
            img_wenzi.setImageResource(R.mipmap.img_yckzn_kt_wz);
            moveView.setVisibility(View.VISIBLE);
            moveView2.setVisibility(View.GONE);
            // The left button's image follows type_air, the same value that decides whether
            // release sends start or stop.
            if (type_air.equals("0")) {
                img_center_left.setImageResource(R.mipmap.img_yckzn_kkt_xx);
                moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
            } else {
                img_center_left.setImageResource(R.mipmap.img_yckzn_gkt_xx);
                moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_stop);
            }
            runtitle2();
            runwenzi();
            runtuichu();
            runbuttonleft();
        } else if (id == R.id.ll_tuichu) {
            tuichuButton();
        } else if (id == R.id.img_refresh) {//车头刷新按钮
            // isrefresh makes the next successful snapshot report success for this tap. The second
            // refresh icon does not set it.
            isrefresh = true;
            if (keyong) {
                sortedMap.put("vin", vin);
                getP().getMyRemoteControlCar(sortedMap);
            } else {
                // Demo mode has no snapshot to fetch, so only the update lines are rewritten with
                // the current time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                final Date date = new Date(System.currentTimeMillis());
                tv_gengxintime.setText("最后更新:" + dateFormat.format(date));
                tv_gengxintime2.setText("最后更新:" + dateFormat.format(date));
            }
        } else if (id == R.id.img_refresh2) {//4个按钮刷新按钮
            if (keyong) {
                sortedMap.put("vin", vin);
                getP().getMyRemoteControlCar(sortedMap);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                final Date date = new Date(System.currentTimeMillis());
                tv_gengxintime.setText("最后更新:" + dateFormat.format(date));
                tv_gengxintime2.setText("最后更新:" + dateFormat.format(date));
            }
        } else if (id == R.id.img_tanchuan) {
            // Both info icons open the same one-button dialog. Its text says the car picture
            // reflects the last state the vehicle reported successfully.
            DialogPPWUtils.showOneButtonDialogs(context, "", "车图对应车辆最近一次上报成功的状态", "知道了", (dialog, confirm) -> {
                if (confirm) {
                    dialog.dismiss();
                }

            });
        } else if (id == R.id.img_tanchuan2) {
            DialogPPWUtils.showOneButtonDialogs(context, "", "车图对应车辆最近一次上报成功的状态", "知道了", (dialog, confirm) -> {
                if (confirm) {
                    dialog.dismiss();
                }

            });
        }
    }

    /**
     * Leaves command mode. It hides the progress, slides the caption, exit bar and buttons back
     * out, restores the charging entry, brings the title back after 800 ms, resets button_type to
     * "0", and refreshes the snapshot in live mode. Every command timeout except the status
     * query's ends here.
     */
    public void tuichuButton() {
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runwenzi2();
        runtuichu2();
        runbuttonleft2();
        img_center_left.setVisibility(View.INVISIBLE);
        img_center_right.setVisibility(View.INVISIBLE);
        // In live mode the charging entry also needs chargingFlag "1". In demo mode only vehicle
        // type "1" hides it.
        if (keyong) {
            if (chargingFlag.equals("1")) {
                if (ssuser.equals("1")) {
                    customView.setVisibility(View.GONE);
                } else {
                    customView.setVisibility(View.VISIBLE);
                }
            } else {
                customView.setVisibility(View.GONE);
            }
        } else {
            if (ssuser.equals("1")) {
                customView.setVisibility(View.GONE);
            } else {
                customView.setVisibility(View.VISIBLE);
            }
        }
        airview.setVisibility(View.GONE);
        // The right button only slid in for modes "2" and "5", so only those modes slide it out
        // again.
        if (button_type.equals("2") || button_type.equals("5")) {
            runbuttonright2();
        } else if (button_type.equals("3")) {
            airview.setVisibility(View.GONE);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                runtitle();
            }
        };
        handler.postDelayed(mRunnable, 800);
        // The reset comes after the checks above, which still need the old mode.
        button_type = "0";
        if (keyong) {
            sortedMap.put("vin", vin);
            getP().getMyRemoteControlCar(sortedMap);
        }
    }

    /**
     * Timeout path for the status query. It restores the header and the charging entry, shows the
     * refresh and info icons, and refreshes the snapshot, without the caption and button
     * animations of tuichuButton.
     */
    public void shishichekuangchaoshi() {
        runtitle();
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        if (chargingFlag.equals("1")) {
            if (ssuser.equals("1")) {
                customView.setVisibility(View.GONE);
            } else {
                customView.setVisibility(View.VISIBLE);
            }
        } else {
            customView.setVisibility(View.GONE);
        }
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (keyong) {
            sortedMap.put("vin", vin);
            getP().getMyRemoteControlCar(sortedMap);
        }
    }

    /**
     * Slides the four car layers up together over 1000 ms by y_revised = -(y/2 - d160), where d160
     * = 390 minus the dip2px value of the dp430 dimension. Example: with y = 2000 and a 600 px
     * result, d160 = -210 and the layers move by -(1000 + 210) = -1210 px.
     */
    private void runCar() {
        int d160 = (int) (390 - ScreenUtil.dip2px(this, getResources().getDimension(R.dimen.supersdk_dimen_value_dp430)));
        int yshu = y / 2;
        float y_revised = -(yshu - d160);
        // The X animations run from 0 to 0, so only the vertical move has a visible effect.
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ll_car1, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ll_car1, "translationY", new float[]{0, y_revised});
        AnimatorSet animSetXY3 = new AnimatorSet();
        animSetXY3.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY3.setDuration(1000);
        animSetXY3.start();

        ObjectAnimator objectAnimatorX6 = ObjectAnimator.ofFloat(rll_kt_cd, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY6 = ObjectAnimator.ofFloat(rll_kt_cd, "translationY", new float[]{0, y_revised});
        AnimatorSet animSetXY7 = new AnimatorSet();
        animSetXY7.playTogether(objectAnimatorX6, objectAnimatorY6);
        animSetXY7.setDuration(1000);
        animSetXY7.start();

        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(ll_car, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(ll_car, "translationY", new float[]{0, y_revised});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(objectAnimatorX1, objectAnimatorY1);
        animSetXY.setDuration(1000);
        animSetXY.start();

        ObjectAnimator objectAnimatorX5 = ObjectAnimator.ofFloat(rll_chemendonghua, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY5 = ObjectAnimator.ofFloat(rll_chemendonghua, "translationY", new float[]{0, y_revised});
        AnimatorSet animSetXY4 = new AnimatorSet();
        animSetXY4.playTogether(objectAnimatorX5, objectAnimatorY5);
        animSetXY4.setDuration(1000);
        animSetXY4.start();
    }

    /**
     * Shows the update line, moves the header down by the dp20 size, and moves the bottom bar up
     * by the dp30 size, over 500 ms. Both animations start from 0, so each call first snaps the
     * view back to its untranslated spot.
     */
    private void runtitle() {
        ll_gengxintime.setVisibility(View.VISIBLE);
        tv_gengxintime.setVisibility(View.VISIBLE);

        // The value is cut to an int before it becomes a float, so fractional pixels are dropped.
        float d20 = (int) (UIUtils.dip2px((int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp20)));
        ObjectAnimator objectAnimatorX3 = ObjectAnimator.ofFloat(rll_top_title, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(rll_top_title, "translationY", new float[]{0, d20});
        AnimatorSet animSetXY2 = new AnimatorSet();
        animSetXY2.playTogether(objectAnimatorX3, objectAnimatorY3);
        animSetXY2.setDuration(500);
        animSetXY2.start();

        float d30 = (int) (UIUtils.dip2px((int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp30)));
        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(ll_bottom, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(ll_bottom, "translationY", new float[]{0, -d30});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(objectAnimatorX1, objectAnimatorY1);
        animSetXY.setDuration(500);
        animSetXY.start();
    }

    /**
     * Counterpart of runtitle for command mode. It hides the update and charging lines, lifts the
     * header by the dp50 size, and drops the bottom bar by the dp100 size.
     */
    private void runtitle2() {
        ll_gengxintime.setVisibility(View.INVISIBLE);
        tv_gengxintime.setVisibility(View.INVISIBLE);
        chargingLl.setVisibility(View.INVISIBLE);

        float d50 = (int) (UIUtils.dip2px((int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp50)));
        ObjectAnimator objectAnimatorX3 = ObjectAnimator.ofFloat(rll_top_title, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(rll_top_title, "translationY", new float[]{0, -d50});
        AnimatorSet animSetXY2 = new AnimatorSet();
        animSetXY2.playTogether(objectAnimatorX3, objectAnimatorY3);
        animSetXY2.setDuration(500);
        animSetXY2.start();

        float d100 = (int) (UIUtils.dip2px((int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp100)));
        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(ll_bottom, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(ll_bottom, "translationY", new float[]{0, d100});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(objectAnimatorX1, objectAnimatorY1);
        animSetXY.setDuration(500);
        animSetXY.start();
    }

    /**
     * Demo-mode progress. It shows the ring and the centre icon, hides the drag buttons and header
     * icons, and fills the ring from start to end in 800 ms, the delay most success sequences use
     * for their first step.
     */
    public void jindutiao(final ProgressBar view, int start, int end) {
        progressBar.setVisibility(View.VISIBLE);
        img_center_progress.setVisibility(View.VISIBLE);

        moveView.setVisibility(View.GONE);
        moveView2.setVisibility(View.GONE);
        img_refresh2.setVisibility(View.INVISIBLE);
        img_tanchuan2.setVisibility(View.INVISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(800);//传入起始和结束进度值
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((Integer) animation.getAnimatedValue());//将当前动画值赋给进度条
            }
        });
        valueAnimator.start();//启动动画
    }

    /**
     * One spinner tick: a 100 ms fill of a 5-point slice. It is called inside the looping runnable
     * just before that runnable reposts itself, so clearing handlerss here drops any extra queued
     * copy and leaves only the one posted next on that handler.
     */
    public void jindutiao2(final ProgressBar view, int start, int end) {
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(100);//传入起始和结束进度值
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((Integer) animation.getAnimatedValue());//将当前动画值赋给进度条
            }
        });
        valueAnimator.start();//启动动画
    }

    /**
     * Shows the exit bar and slides it down by the dp50 size after dip2px, over 800 ms. The
     * distance is stored in move_tuichu so that runtuichu2 starts from the same place.
     */
    public void runtuichu() {

        ll_tuichu.setVisibility(View.VISIBLE);
        move_tuichu = (int) (ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp50)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ll_tuichu, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ll_tuichu, "translationY", new float[]{0, move_tuichu});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Slides the exit bar from move_tuichu up to minus the dp100 size after dip2px. Before any
     * runtuichu call, move_tuichu is 0, so the slide then starts at the resting spot.
     */
    public void runtuichu2() {

        float move_tuichu2 = (int) (ScreenUtil.dip2px(this, getResources().getDimension(R.dimen.supersdk_dimen_value_dp100)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ll_tuichu, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ll_tuichu, "translationY", new float[]{move_tuichu, -move_tuichu2});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Hides the status line and the charging bar, then slides the caption block up 500 px.
     * move_bottom_img is computed here but is not used by the slide.
     */
    public void runwenzi() {

        ll_gengxintime.setVisibility(View.INVISIBLE);
        tv_gengxintime.setVisibility(View.INVISIBLE);
        chargingLl.setVisibility(View.INVISIBLE);

        float d10 = (int) (79 - ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp20)));
        int yshu = y / 2;
        move_bottom_img = -(yshu - d10) + ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp130));

        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ll_wenziandshuaxin, "translationX", new float[]{0, 0});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ll_wenziandshuaxin, "translationY", new float[]{0, -500});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();

    }

    /**
     * Moves the caption from its current offset to move_bottom_img2 = y/2 - d10 - the dp140 size,
     * where d10 = (int)(79 - the dp100 size). Example: y = 2000 with sizes of 300 and 420 px gives
     * d10 = -221 and a target of 1000 + 221 - 420 = 801 px.
     */
    public void runwenzi2() {

        float d10 = (int) (79 - ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp100)));
        int yshu = y / 2;
        float move_bottom_img2 = yshu - d10 - ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp140));

        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ll_wenziandshuaxin, "translationX", new float[]{0, 0});
        // Starts at the caption's current offset, where runwenzi left it.
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ll_wenziandshuaxin, "translationY", new float[]{ll_wenziandshuaxin.getTranslationY(), move_bottom_img2});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();

    }

    /**
     * Slides the left button right by the dp30 size after dip2px, and keeps that distance in
     * move_button as the start point for runbuttonleft2.
     */
    public void runbuttonleft() {

        move_button = (int) (ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp30)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(moveView, "translationX", new float[]{0, move_button});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(moveView, "translationY", new float[]{0, 0});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Moves the left button from move_button out to minus the dp100 size, past its resting spot to
     * the left.
     */
    public void runbuttonleft2() {

        float move_button2 = (int) (ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp100)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(moveView, "translationX", new float[]{move_button, -move_button2});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(moveView, "translationY", new float[]{0, 0});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Mirror of runbuttonleft. move_button_right is negative, so the right button slides left into
     * view, and the value is kept for runbuttonright2.
     */
    public void runbuttonright() {

        move_button_right = -(int) (ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp30)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(moveView2, "translationX", new float[]{0, move_button_right});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(moveView2, "translationY", new float[]{0, 0});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Moves the right button from move_button_right out to plus the dp100 size, past its resting
     * spot to the right.
     */
    public void runbuttonright2() {

        float move_button2 = (int) (ScreenUtil.dip2px(this, (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp100)));
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(moveView2, "translationX", new float[]{move_button_right, move_button2});
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(moveView2, "translationY", new float[]{0, 0});
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(objectAnimatorX2, objectAnimatorY2);
        animSetXY1.setDuration(800);
        animSetXY1.start();
    }

    /**
     * Measures the four small door icons with measure(0, 0), an unspecified measure spec, so the
     * recorded sizes are the icons' preferred sizes rather than their laid-out ones. This runs on
     * every focus change, whether focus is gained or lost, and logs each pair.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        icon_c1.measure(0, 0);
        icon_c2.measure(0, 0);
        icon_c3.measure(0, 0);
        icon_c4.measure(0, 0);
        A1_height = icon_c1.getMeasuredHeight();
        A1_width = icon_c1.getMeasuredWidth();
        Log.d("sssss", "A1高度: " + A1_height + "---A1宽度" + A1_width);

        B1_height = icon_c2.getMeasuredHeight();
        B1_width = icon_c2.getMeasuredWidth();
        Log.d("sssss", "B1高度: " + B1_height + "---B1宽度" + B1_width);

        C1_height = icon_c3.getMeasuredHeight();
        C1_width = icon_c3.getMeasuredWidth();
        Log.d("sssss", "C1高度: " + C1_height + "---C1宽度" + C1_width);

        D1_height = icon_c4.getMeasuredHeight();
        D1_width = icon_c4.getMeasuredWidth();
        Log.d("sssss", "D1高度: " + D1_height + "---D1宽度" + D1_width);
    }

    /**
     * Shows the door-opening layer and starts the left rotation on icon_c1 and icon_c3 and the
     * right rotation on icon_c2 and icon_c4. It is called from the first step of jiesuoCar.
     */
    public void runcardoor() {
        rll_chemendonghua.setVisibility(View.VISIBLE);
        anim_left_cardoor = AnimationUtils.loadAnimation(this, R.anim.rotate_yckzn_cm_left2);
        icon_c1.startAnimation(anim_left_cardoor);
        icon_c3.startAnimation(anim_left_cardoor);

        anim_right_cardoor = AnimationUtils.loadAnimation(this, R.anim.rotate_yckzn_cm_right2);
        icon_c2.startAnimation(anim_right_cardoor);
        icon_c4.startAnimation(anim_right_cardoor);

        // Posts through the current handler, so the field still reaches the later steps jiesuoCar posted.
        mRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(mRunnable, 600);
    }

    /**
     * Removes pending callbacks from the three current handlers so delayed steps do not reach
     * views after destruction. The static reference is cleared only when it is still this
     * instance, so a newer instance's reference survives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        if (handler_230 != null) {
            handler_230.removeCallbacksAndMessages(null);
        }
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * A fully transparent oval, given to both popups as their background drawable.
     */
    private Drawable getDrawable() {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(getResources().getColor(
                android.R.color.transparent));
        return bgdrawable;
    }

    /**
     * Applies a snapshot response, and only code "00000" is handled. The decrypted body's "ct"
     * field is parsed into bean, and the car picture, climate animation, charging bar, fast-charge
     * icon, range, charge ring and update time are redrawn from it. Other codes change nothing.
     */
    public void getRemoteControlCar(SecretResult value) {
        if (value.getCode().equals("00000")) {
            // The success text goes out even when the body turns out empty. Clearing isrefresh
            // here keeps later automatic refreshes quiet.
            if (isrefresh) {
                isrefresh = false;
                T.showToastSafeOk("操作成功");
            }
            if (!Kits.Empty.check(value.getResult())) {
                String yfh = "";
                try {
                    yfh = HttpEncryptUtil.getResponse(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getResponse yields JSON text whose "ct" value is parsed a second time into the
                // DTO. yfh stays empty if getResponse throws.
                JSONObject json = JSON.parseObject(yfh);
                String jsonct = json.getString("ct");
                bean = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), VehSnaopShotDto.class);
                // A snapshot vin replaces the intent's vin only when it is non-empty.
                if (!Kits.Empty.check(bean.getVin())) {
                    vin = bean.getVin();
                }
                //空调
                if (bean.getAirConditioner() != null && !bean.getAirConditioner().equals("")) {
                    // Air codes: "0" means off and "1" and "8" mean on, and the button images
                    // switch to match when air mode is active. Any other non-empty value is
                    // treated as off without touching those images.
                    if (bean.getAirConditioner().equals("0")) {
                        type_air = "0";
                        NoAnimation();
                        lottieAnimationView.loop(false);
                        lottieAnimationView.cancelAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                        rll_kt_cd.setVisibility(View.GONE);
                        if (button_type.equals("3")) {//是否是空调状态的按钮
                            img_center_left.setImageResource(R.mipmap.img_yckzn_kkt_xx);
                            moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
                        }
                    } else if (bean.getAirConditioner().equals("1")) {
                        type_air = "1";
                        NoAnimation();
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        lottieAnimationView.loop(true);
                        lottieAnimationView.playAnimation();
                        rll_kt_cd.setVisibility(View.VISIBLE);
                        if (button_type.equals("3")) {
                            img_center_left.setImageResource(R.mipmap.img_yckzn_gkt_xx);
                            moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_stop);
                        }
                    } else if (bean.getAirConditioner().equals("8")) {
                        type_air = "1";
                        NoAnimation();
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        lottieAnimationView.loop(true);
                        lottieAnimationView.playAnimation();
                        rll_kt_cd.setVisibility(View.VISIBLE);
                        if (button_type.equals("3")) {
                            img_center_left.setImageResource(R.mipmap.img_yckzn_gkt_xx);
                            moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_stop);
                        }
                    } else {
                        type_air = "0";
                        NoAnimation();
                        lottieAnimationView.loop(false);
                        lottieAnimationView.cancelAnimation();
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                        rll_kt_cd.setVisibility(View.GONE);
                    }
                }
                if (bean.getAirAsap() != null && !bean.getAirAsap().equals("")) {
                    if (bean.getAirAsap().equals("true") || bean.getAirAsap().equals("Programmed")) {
                        if (bean.getAirConditionerTime() != null) {
                            bean.getAirConditionerTime().equals("");
                        }
                    }
                }
                //车门图标
                NoAnimation();
                if (bean.getCarDoor() != null && !bean.getCarDoor().equals("")) {
                    // Door "0": the whole-car layer is set up first, and then OpenOrClose reverses
                    // those two visibilities and draws each part from its own field.
                    if (bean.getCarDoor().equals("0")) {//锁车
                        ll_car.setVisibility(View.INVISIBLE);
                        ll_car1.setVisibility(View.VISIBLE);
                        img_rc_jiesuo_bg.setVisibility(View.GONE);
                        OpenOrClose();
                    } else if (bean.getCarDoor().equals("1")) {//开锁
                        //判断车门是否全关
                        if (!Kits.Empty.check(bean.getLeftBeforeDoor()) && !Kits.Empty.check(bean.getLeftAfterDoor()) && !Kits.Empty.check(bean.getRightBeforeDoor()) && !Kits.Empty.check(bean.getRightAfterDoor()) && !Kits.Empty.check(bean.getTrunk())) {
                            if (bean.getLeftBeforeDoor().equals("0") && bean.getLeftAfterDoor().equals("0") && bean.getRightBeforeDoor().equals("0") && bean.getRightAfterDoor().equals("0") && bean.getTrunk().equals("0")) {
                                ll_car.setVisibility(View.INVISIBLE);
                                ll_car1.setVisibility(View.VISIBLE);
                                img_rc_jiesuo.setVisibility(View.VISIBLE);
                                img_rc_jiesuo_bg.setVisibility(View.VISIBLE);
                                img_rc_jiesuo_bg.setImageResource(R.mipmap.img_yckzn_kaisuobg);

                            } else {
                                OpenOrClose();
                                img_rc_jiesuo_bg.setVisibility(View.GONE);
                            }
                        } else {
                            OpenOrClose();
                            img_rc_jiesuo_bg.setVisibility(View.GONE);
                        }
                    }
                }
                if (bean.getCharge() != null && !bean.getCharge().equals("")) {
                    // Charge "1" shows the charging bar after 1200 ms, unless command mode 1, 2 or
                    // 3 is active when the runnable runs. This reads button_type at that later
                    // moment, not now.
                    if (bean.getCharge().equals("1")) {
                        handler = new Handler();
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (button_type.equals("1") || button_type.equals("2") || button_type.equals("3")) {
                                    chargingLl.setVisibility(View.GONE);
                                } else {
                                    chargingLl.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        handler.postDelayed(mRunnable, 1200);
                    } else {
                        // Not charging: a non-empty booking time is stored in yycd_type, which
                        // onClick passes to ChargingActivity as the "type" extra, and the bar is
                        // hidden.
                        if (bean.getChargeTime() != null && !bean.getChargeTime().equals("")) {
                            yycd_type = bean.getChargeTime();
                            chargingLl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bean.getChargeTime() != null && !bean.getChargeTime().equals("")) {
                        yycd_type = bean.getChargeTime();
                        chargingLl.setVisibility(View.GONE);
                    }
                }
                //是否快充
                if (!Kits.Empty.check(bean.getChargingMode())) {
                    if (bean.getChargingMode().equals("1")) {
                        fastChargingIm.setVisibility(View.VISIBLE);
                    } else {
                        fastChargingIm.setVisibility(View.GONE);
                    }
                }

                if (bean.getChargeTime() != null && !bean.getChargeTime().equals("")) {
                    yycd_type = bean.getChargeTime();
                }
                if (bean.getElectricityEndurance() != null && !bean.getElectricityEndurance().equals("")) {
                    tvKm.setText(bean.getElectricityEndurance() + "km");//续航里程
                } else {
                    tvKm.setText("--km");//续航里程
                }
                if (bean.getResidualElectricity() != null && !bean.getResidualElectricity().equals("")) {
                    // The value must be an integer string, because Integer.parseInt throws
                    // otherwise. It drives both the ring and the percent text.
                    progressCkbg.setProgress(Integer.parseInt(bean.getResidualElectricity()));//设置圆环进度
                    progressTv.setText(Integer.parseInt(bean.getResidualElectricity()) + "%");
                } else {
                    progressCkbg.setProgress(0);//设置圆环进度
                    progressTv.setText("");
                }
                // Without a push time, both update lines show only the label.
                if (bean.getFinallyPushTime() != null && !bean.getFinallyPushTime().equals("")) {
                    tv_gengxintime.setText("最后更新:" + bean.getFinallyPushTime());
                    tv_gengxintime2.setText("最后更新:" + bean.getFinallyPushTime());
                } else {
                    tv_gengxintime.setText("最后更新:");
                    tv_gengxintime2.setText("最后更新:");
                }
            } else {
                Log.e("sssss", "返回的值为空");
            }
        }

    }

    /**
     * Shows the per-part layer and sets each part's image from bean, using the local files when
     * sdCanDo is true and the bundled images otherwise. "0" draws a part closed and "1" draws it
     * open, while an empty or other value keeps the previous image. bean must already hold a
     * snapshot.
     */
    public void OpenOrClose() {
        ll_car.setVisibility(View.VISIBLE);
        ll_car1.setVisibility(View.INVISIBLE);
        if (sdCanDo) {
            // The head picture is set every time. In the local branch the file path goes through
            // the ILFactory loader.
            ILFactory.getLoader().loadNet(img_ct, path_chetou);
            if (!Kits.Empty.check(bean.getLeftBeforeDoor())) {
                if (bean.getLeftBeforeDoor().equals("0")) {//左前
                    ILFactory.getLoader().loadNet(imgZuoqian, path_zuoqian_close);
                } else if (bean.getLeftBeforeDoor().equals("1")) {
                    ILFactory.getLoader().loadNet(imgZuoqian, path_zuoqian_open);
                }
            }
            if (!Kits.Empty.check(bean.getLeftAfterDoor())) {
                if (bean.getLeftAfterDoor().equals("0")) {//左后
                    ILFactory.getLoader().loadNet(imgZuohou, path_zuohou_close);
                } else if (bean.getLeftAfterDoor().equals("1")) {
                    ILFactory.getLoader().loadNet(imgZuohou, path_zuohou_open);
                }
            }
            if (!Kits.Empty.check(bean.getRightBeforeDoor())) {
                if (bean.getRightBeforeDoor().equals("0")) {//右前
                    ILFactory.getLoader().loadNet(imgYouqian, path_youqian_close);
                } else if (bean.getRightBeforeDoor().equals("1")) {
                    ILFactory.getLoader().loadNet(imgYouqian, path_youqian_open);
                }
            }
            if (!Kits.Empty.check(bean.getRightAfterDoor())) {
                if (bean.getRightAfterDoor().equals("0")) {//右后
                    ILFactory.getLoader().loadNet(imgYouhou, path_youhou_close);
                } else if (bean.getRightAfterDoor().equals("1")) {
                    ILFactory.getLoader().loadNet(imgYouhou, path_youhou_open);
                }
            }
            if (!Kits.Empty.check(bean.getTrunk())) {
                if (bean.getTrunk().equals("0")) {//后备箱
                    ILFactory.getLoader().loadNet(imgHoubei, path_houbeixiang_close);
                } else if (bean.getTrunk().equals("1")) {
                    ILFactory.getLoader().loadNet(imgHoubei, path_houbeixiang_open);
                }
            }
        } else {
            img_ct.setImageResource(R.mipmap.imgrc_chedeng_close);
            if (!Kits.Empty.check(bean.getLeftBeforeDoor())) {
                if (bean.getLeftBeforeDoor().equals("0")) {//左前
                    imgZuoqian.setImageResource(R.mipmap.imgrc_zuoqian_close);
                } else if (bean.getLeftBeforeDoor().equals("1")) {
                    imgZuoqian.setImageResource(R.mipmap.imgrc_zuoqian_open);
                }
            }
            if (!Kits.Empty.check(bean.getLeftAfterDoor())) {
                if (bean.getLeftAfterDoor().equals("0")) {//左后
                    imgZuohou.setImageResource(R.mipmap.imgrc_zuohou_close);
                } else if (bean.getLeftAfterDoor().equals("1")) {
                    imgZuohou.setImageResource(R.mipmap.imgrc_zuohou_open);
                }
            }
            if (!Kits.Empty.check(bean.getRightBeforeDoor())) {
                if (bean.getRightBeforeDoor().equals("0")) {//右前
                    imgYouqian.setImageResource(R.mipmap.imgrc_youqian_close);
                } else if (bean.getRightBeforeDoor().equals("1")) {
                    imgYouqian.setImageResource(R.mipmap.imgrc_youqian_open);
                }
            }
            if (!Kits.Empty.check(bean.getRightAfterDoor())) {
                if (bean.getRightAfterDoor().equals("0")) {//右后
                    imgYouhou.setImageResource(R.mipmap.imgrc_youhou_close);
                } else if (bean.getRightAfterDoor().equals("1")) {
                    imgYouhou.setImageResource(R.mipmap.imgrc_youhou_open);
                }
            }
            if (!Kits.Empty.check(bean.getTrunk())) {
                if (bean.getTrunk().equals("0")) {//后备箱
                    imgHoubei.setImageResource(R.mipmap.imgrc_hou_close);
                } else if (bean.getTrunk().equals("1")) {
                    imgHoubei.setImageResource(R.mipmap.imgrc_hou_open);
                }
            }
        }
    }

    /**
     * Applies the charging response. The flag is stored when non-empty and decides whether
     * customView shows: it shows only for flag "1" with the screen idle (button_type "0" or "4")
     * and a vehicle type other than "1". An empty flag shows it for every type except "1".
     */
    public void MyCharing(SecretResult value) {
        if (value.getCode().equals("00000")) {
            if (!Kits.Empty.check(value.getResult())) {
                String yfh = "";
                try {
                    yfh = HttpEncryptUtil.getResponse(value);
                    Log.d("sssss2", yfh + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject json = JSON.parseObject(yfh);
                String jsonct = json.getString("ct");
                bean2 = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), VehSnaopShotDto2.class);
                if (!Kits.Empty.check(bean2.getChargingFlag())) {
                    chargingFlag = bean2.getChargingFlag();
                    if (bean2.getChargingFlag().equals("1")) {
                        if (button_type.equals("0") || button_type.equals("4")) {
                            if (ssuser.equals("1")) {
                                customView.setVisibility(View.GONE);
                            } else {
                                customView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            customView.setVisibility(View.GONE);
                        }
                    } else {
                        customView.setVisibility(View.GONE);
                    }
                } else {
                    if (ssuser.equals("1")) {
                        customView.setVisibility(View.GONE);
                    } else {
                        customView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Log.e("sssss", "返回的值为空");
            }
        }
    }

    /**
     * Response to the lock request. On code "00000" it hides the drag controls, starts the looping
     * spinner, stores the request id for getRemoteBackData and arms the 150-second timeout. Any
     * other code hands the failure text to T and restores the controls through shangsuocarlose.
     */
    public void setCar(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            // Each tick animates a 5-point slice over 100 ms and reposts itself. After 20 ticks,
            // or 2 s, progressStart reaches 100 and wraps to 0. The loop runs until a success,
            // failure or timeout path clears handlerss.
            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);
                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_stop);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            // The body carries the request id that getRemoteBackData compares with the event's
            // requestId, plus a surplusTimes value.
            RequestDto bean_setCar = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            Log.e("收到数据", bean_setCar.getRequestId() + "10086");
            if (!Kits.Empty.check(bean_setCar.getRequestId())) {
                requestId_setCar = bean_setCar.getRequestId();
            }
            if (!Kits.Empty.check(bean_setCar.getSurplusTimes())) {
                surplusTimes_setCar = bean_setCar.getSurplusTimes();
            }
            // Fires after 150000 ms (2.5 minutes) and acts only if no result event has set
            // type_tishi to "1". It then restores the controls, forgets the id and leaves command
            // mode through tuichuButton.
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        shangsuocarlose();
                        requestId_setCar = "";
                        surplusTimes_setCar = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            shangsuocarlose();
        }
    }

    /**
     * Cleanup after a lock failure or timeout. Both drag buttons and the header icons return, the
     * spinner loop stops, and the exit bar slides back in.
     */
    public void shangsuocarlose() {
        moveView.setVisibility(View.VISIBLE);
        moveView2.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
    }

    /**
     * Lock success sequence. Live mode stops the spinner, and demo mode fills the ring. At 800 ms
     * the looping lock animation plays over the whole-car picture. At 3000 ms it stops, the
     * controls return, the snapshot refreshes in live mode and the locked text goes to T.
     */
    public void shangsuoCar() {
        if (keyong) {
            // Relies on a response handler having created handlerss before the result event
            // arrives.
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                img_rc_jiesuo_bg.setVisibility(View.VISIBLE);
                img_rc_jiesuo_bg.setImageDrawable(getResources().getDrawable(R.drawable.anim_rc_ss_new));
                // The frame animation is read back from the image view right after its drawable is
                // set, so the later step can stop that same instance.
                animaition_ss = (AnimationDrawable) img_rc_jiesuo_bg.getDrawable();
                NoAnimation();
                ll_car1.setVisibility(View.VISIBLE);
                ll_car.setVisibility(View.INVISIBLE);
                animaition_ss.start();
                animaition_ss.setOneShot(false);
            }
        };
        handler.postDelayed(mRunnable, 800);

        // Both steps are queued on the same Handler before either runs. The 3000 ms delay is
        // measured from now, so the lock animation plays for about 2200 ms.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                animaition_ss.stop();
                animaition_ss.setOneShot(true);
                img_rc_jiesuo_bg.setVisibility(View.GONE);
                img_center_left.setImageResource(R.mipmap.img_yckzn_ss_xx);
                moveView.setVisibility(View.VISIBLE);
                moveView2.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                T.showToastSafeOk("车门已上锁");
            }
        };
        handler.postDelayed(mRunnable, 3000);
    }

    /**
     * Unlock counterpart of setCar. It stores requestId_outCar and uses jiesuocarlose for failure
     * and timeout.
     */
    public void outCar(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_ss_start);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_outCar = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_outCar.getRequestId())) {
                requestId_outCar = bean_outCar.getRequestId();
            }
            if (!Kits.Empty.check(bean_outCar.getSurplusTimes())) {
                surplusTimes_outCar = bean_outCar.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        jiesuocarlose();
                        requestId_outCar = "";
                        surplusTimes_outCar = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            jiesuocarlose();
        }
    }

    /**
     * Same cleanup as shangsuocarlose, for unlock.
     */
    public void jiesuocarlose() {
        moveView.setVisibility(View.VISIBLE);
        moveView2.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
    }

    /**
     * Unlock success in three steps on one Handler. At 1000 ms both car layers hide and runcardoor
     * plays the doors. At 2100 ms the whole-car picture returns with the looping unlock animation.
     * At 4100 ms that stops, the controls return and the snapshot refreshes in live mode.
     */
    public void jiesuoCar() {
        if (keyong) {
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                ll_car1.setVisibility(View.INVISIBLE);
                ll_car.setVisibility(View.INVISIBLE);
                runcardoor();
            }
        };
        handler.postDelayed(mRunnable, 1000);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                ll_car1.setVisibility(View.VISIBLE);
                rll_chemendonghua.setVisibility(View.INVISIBLE);
                ll_car.setVisibility(View.INVISIBLE);
                // img_rc_jiesuo_bg is left visible when the last step stops the animation; the
                // next snapshot decides its state.
                img_rc_jiesuo_bg.setVisibility(View.VISIBLE);
                img_rc_jiesuo_bg.setImageDrawable(getResources().getDrawable(R.drawable.anim_rc_js_new));
                animaition_js = (AnimationDrawable) img_rc_jiesuo_bg.getDrawable();
                NoAnimation();
                animaition_js.start();
                animaition_js.setOneShot(false);
            }
        };
        handler.postDelayed(mRunnable, 2100);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                animaition_js.stop();
                animaition_js.setOneShot(true);

                moveView.setVisibility(View.VISIBLE);
                moveView2.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                T.showToastSafeOk("车门已解锁");
            }
        };
        handler.postDelayed(mRunnable, 4100);
    }

    /**
     * Air-on counterpart of setCar. It also hides airview while the request runs, and dakaiairlose
     * shows it again on failure or timeout.
     */
    public void openAir(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            airview.setVisibility(View.GONE);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_start);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_openAir = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_openAir.getRequestId())) {
                requestId_openAir = bean_openAir.getRequestId();
            }
            if (!Kits.Empty.check(bean_openAir.getSurplusTimes())) {
                surplusTimes_openAir = bean_openAir.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        dakaiairlose();
                        requestId_openAir = "";
                        surplusTimes_openAir = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            dakaiairlose();
        }
    }

    /**
     * Cleanup for an air-on failure or timeout. Only the left button returns, since air mode uses
     * just one button.
     */
    public void dakaiairlose() {
        moveView.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
        airview.setVisibility(View.VISIBLE);
    }

    /**
     * Air-on success. At 800 ms the progress hides and the climate animation loops. At 2000 ms the
     * controls and airview return and type_air becomes "1". loseVoid also calls it for title
     * 103141.
     */
    public void dakaiAir() {

        if (keyong) {
            if (handlerss != null) {
                handlerss.removeCallbacksAndMessages(null);
            }
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                NoAnimation();
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.loop(true);
                lottieAnimationView.playAnimation();
                rll_kt_cd.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(mRunnable, 800);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                airview.setVisibility(View.VISIBLE);
                T.showToastSafeOk("空调已打开");
                // type_air has just been set to "1", so the check below takes the stop-image
                // branch.
                type_air = "1";
                if (type_air.equals("0")) {
                    img_center_left.setImageResource(R.mipmap.img_yckzn_kkt_xx);
                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
                } else {
                    img_center_left.setImageResource(R.mipmap.img_yckzn_gkt_xx);
                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_stop);
                }
                moveView.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(mRunnable, 2000);
    }

    /**
     * Air-off counterpart of openAir, keyed by requestId_offAir.
     */
    public void offAir(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            airview.setVisibility(View.GONE);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_kt_stop);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_offAir = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_offAir.getRequestId())) {
                requestId_offAir = bean_offAir.getRequestId();
            }
            if (!Kits.Empty.check(bean_offAir.getSurplusTimes())) {
                surplusTimes_offAir = bean_offAir.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        guanbiairlose();
                        requestId_offAir = "";
                        surplusTimes_offAir = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            guanbiairlose();
        }
    }

    /**
     * Cleanup for an air-off failure or timeout, the same as dakaiairlose.
     */
    public void guanbiairlose() {
        moveView.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
        airview.setVisibility(View.VISIBLE);
    }

    /**
     * Air-off success. The progress hides at 800 ms. At 1500 ms type_air becomes "0", the button
     * shows the start image, and the climate animation is cancelled and hidden. loseVoid also
     * calls it for titles 103142 and 103148.
     */
    public void guanbiAir() {
        if (keyong) {
            if (handlerss != null) {
                handlerss.removeCallbacksAndMessages(null);
            }
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(mRunnable, 800);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                NoAnimation();
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                airview.setVisibility(View.VISIBLE);
                T.showToastSafeOk("空调已关闭");
                type_air = "0";
                if (type_air.equals("0")) {
                    img_center_left.setImageResource(R.mipmap.img_yckzn_kkt_xx);
                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_start);
                } else {
                    img_center_left.setImageResource(R.mipmap.img_yckzn_gkt_xx);
                    moveView.setBackgroundResource(R.mipmap.img_yckzn_kt_stop);
                }
                moveView.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                lottieAnimationView.loop(false);
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.INVISIBLE);
                rll_kt_cd.setVisibility(View.GONE);


            }
        };
        handler.postDelayed(mRunnable, 1500);
    }

    /**
     * Find-car counterpart of setCar. Its id goes to requestId_mingdi, and a matching result runs
     * xunche.
     */
    public void mingdi(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_xc_start);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_mingdi = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_mingdi.getRequestId())) {
                requestId_mingdi = bean_mingdi.getRequestId();
            }
            if (!Kits.Empty.check(bean_mingdi.getSurplusTimes())) {
                surplusTimes_mingdi = bean_mingdi.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        xunchelose();
                        requestId_mingdi = "";
                        surplusTimes_mingdi = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            xunchelose();
        }
    }

    /**
     * Find-car cleanup. Only the left button returns, since this mode uses one button.
     */
    public void xunchelose() {
        moveView.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
    }

    /**
     * Find-car success. At 800 ms the whole-car picture shows with the img_ct1 frame animation and
     * the Lottie view looping. At 2500 ms both stop, the controls return and the snapshot
     * refreshes in live mode.
     */
    public void xunche() {
        if (keyong) {
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                NoAnimation();
                ll_car.setVisibility(View.INVISIBLE);
                ll_car1.setVisibility(View.VISIBLE);
                img_ct1.setVisibility(View.VISIBLE);
                img_ct1.setImageDrawable(getResources().getDrawable(R.drawable.anim_rc_ct_new));
                animaition_deng = (AnimationDrawable) img_ct1.getDrawable();
                animaition_deng.start();
                animaition_deng.setOneShot(false);

                img_car_xc.setVisibility(View.VISIBLE);
                img_car_xc.loop(true);
                img_car_xc.playAnimation();
            }
        };
        handler.postDelayed(mRunnable, 800);


        mRunnable = new Runnable() {
            @Override
            public void run() {
                img_ct1.setVisibility(View.INVISIBLE);
                img_car_xc.setVisibility(View.INVISIBLE);
                animaition_deng.stop();
                animaition_deng.setOneShot(true);
                img_car_xc.loop(false);
                img_car_xc.cancelAnimation();
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                T.showToastSafeOk("操作成功");
                moveView.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(mRunnable, 2500);
    }

    /**
     * Flash counterpart of setCar, keyed by requestId_sd. It overloads the no-argument success
     * method sd().
     */
    public void sd(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.ds_car_sg);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_sd = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_sd.getRequestId())) {
                requestId_sd = bean_sd.getRequestId();
            }
            if (!Kits.Empty.check(bean_sd.getSurplusTimes())) {
                surplusTimes_sd = bean_sd.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        sdlose();
                        requestId_sd = "";
                        surplusTimes_sd = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            sdlose();
        }
    }

    /**
     * Flash cleanup. Both buttons return, because flash and horn share a two-button mode.
     */
    public void sdlose() {
        moveView.setVisibility(View.VISIBLE);
        moveView2.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
    }

    /**
     * Flash success. It follows xunche without the Lottie view, and its last step resets the
     * caption and both hint images for flash/horn mode.
     */
    public void sd() {
        if (keyong) {
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                NoAnimation();
                ll_car.setVisibility(View.INVISIBLE);
                ll_car1.setVisibility(View.VISIBLE);
                img_ct1.setVisibility(View.VISIBLE);
                img_ct1.setImageDrawable(getResources().getDrawable(R.drawable.anim_rc_ct_new));
                animaition_deng = (AnimationDrawable) img_ct1.getDrawable();
                animaition_deng.start();
                animaition_deng.setOneShot(false);
            }
        };
        handler.postDelayed(mRunnable, 800);


        mRunnable = new Runnable() {
            @Override
            public void run() {
                img_ct1.setVisibility(View.INVISIBLE);
                animaition_deng.stop();
                animaition_deng.setOneShot(true);
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                T.showToastSafeOk("操作成功");
                moveView.setVisibility(View.VISIBLE);
                moveView2.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                img_center_left.setImageResource(R.mipmap.img_yckzn_sd_xx);
                img_center_right.setImageResource(R.mipmap.img_yckzn_md_xx);
            }
        };
        handler.postDelayed(mRunnable, 2500);
    }

    /**
     * Horn counterpart of setCar, keyed by requestId_md. It overloads the no-argument success
     * method md().
     */
    public void md(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.ds_car_md);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_md = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_md.getRequestId())) {
                requestId_md = bean_md.getRequestId();
            }
            if (!Kits.Empty.check(bean_md.getSurplusTimes())) {
                surplusTimes_md = bean_md.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        mdlose();
                        requestId_md = "";
                        surplusTimes_md = "";
                        tuichuButton();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            mdlose();
        }
    }

    /**
     * Horn cleanup, the same as sdlose.
     */
    public void mdlose() {
        moveView.setVisibility(View.VISIBLE);
        moveView2.setVisibility(View.VISIBLE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        runtuichu();
    }

    /**
     * Horn success. Only the Lottie view plays, from 800 ms to 2500 ms, and then both buttons and
     * the flash/horn hints are restored.
     */
    public void md() {
        if (keyong) {
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                NoAnimation();
                ll_car.setVisibility(View.INVISIBLE);
                ll_car1.setVisibility(View.VISIBLE);
                img_car_xc.setVisibility(View.VISIBLE);
                img_car_xc.loop(true);
                img_car_xc.playAnimation();
            }
        };
        handler.postDelayed(mRunnable, 800);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                img_car_xc.setVisibility(View.INVISIBLE);
                img_car_xc.loop(false);
                img_car_xc.cancelAnimation();
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }
                runtuichu();
                T.showToastSafeOk("操作成功");
                moveView.setVisibility(View.VISIBLE);
                moveView2.setVisibility(View.VISIBLE);
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                img_center_left.setImageResource(R.mipmap.img_yckzn_sd_xx);
                img_center_right.setImageResource(R.mipmap.img_yckzn_md_xx);
            }
        };
        handler.postDelayed(mRunnable, 2500);
    }

    /**
     * Status-query counterpart of setCar. Its timeout calls shishichekuangchaoshi instead of
     * tuichuButton, because this query does not slide in the command caption or buttons.
     */
    public void getMyCarMessage(SecretResult value) {
        if (value.getCode().equals("00000")) {
            progressBar.setVisibility(View.VISIBLE);
            img_center_progress.setVisibility(View.VISIBLE);

            moveView.setVisibility(View.GONE);
            moveView2.setVisibility(View.GONE);
            img_refresh2.setVisibility(View.INVISIBLE);
            img_tanchuan2.setVisibility(View.INVISIBLE);

            handlerss = new Handler();
            runnabless = new Runnable() {
                @Override
                public void run() {
                    jindutiao2(progressBar, progressStart[0], progressEnd[0]);
                    progressStart[0] = progressStart[0] + 5;
                    progressEnd[0] = progressEnd[0] + 5;
                    if ((progressStart[0]) == 100) {
                        progressStart[0] = 0;
                        progressEnd[0] = 5;
                    }
                    handlerss.postDelayed(this, 100);

                }
            };
            handlerss.postDelayed(runnabless, 100);
            img_center_progress.setImageResource(R.mipmap.img_yckzn_ssck);
            img_center_progress.setVisibility(View.VISIBLE);
            String yfh = "";
            try {
                yfh = HttpEncryptUtil.getResponse(value);
                Log.e("sssss", "" + yfh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json = JSON.parseObject(yfh);
            String jsonct = json.getString("ct");
            RequestDto bean_getCarMessage = JSONObject.toJavaObject(JSON.parseObject("" + jsonct), RequestDto.class);
            if (!Kits.Empty.check(bean_getCarMessage.getRequestId())) {
                requestId_getMyCarMessage = bean_getCarMessage.getRequestId();
            }
            if (!Kits.Empty.check(bean_getCarMessage.getSurplusTimes())) {
                surplusTimes_getMyCarMessage = bean_getCarMessage.getSurplusTimes();
            }
            handler_230 = new Handler();
            runnable_230 = new Runnable() {
                @Override
                public void run() {
                    if (type_tishi.equals("0")) {
                        T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
                        shishichekuanglose();
                        requestId_getMyCarMessage = "";
                        surplusTimes_getMyCarMessage = "";
                        shishichekuangchaoshi();
                    }
                }
            };
            handler_230.postDelayed(runnable_230, 150000);
        } else {
            T.showToastSafeError("操作失败");
            shishichekuanglose();
        }
    }

    /**
     * Status-query failure cleanup: the header returns, the spinner stops and the header icons
     * show again.
     */
    public void shishichekuanglose() {
        runtitle();
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        img_center_progress.setVisibility(View.GONE);
        img_refresh2.setVisibility(View.VISIBLE);
        img_tanchuan2.setVisibility(View.VISIBLE);

    }

    /**
     * Status-query success. After 800 ms the progress hides, the exit bar slides away, the header
     * returns, the charging entry follows chargingFlag, and a fresh snapshot is requested in live
     * mode.
     */
    public void shishichekuang() {

        if (keyong) {
            handlerss.removeCallbacksAndMessages(null);
        } else {
            jindutiao(progressBar, 0, 100);
        }
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                runtuichu2();
                runtitle();
                if (chargingFlag.equals("1")) {
                    if (ssuser.equals("1")) {
                        customView.setVisibility(View.GONE);
                    } else {
                        customView.setVisibility(View.VISIBLE);
                    }
                } else {
                    customView.setVisibility(View.GONE);
                }
                img_refresh2.setVisibility(View.VISIBLE);
                img_tanchuan2.setVisibility(View.VISIBLE);
                T.showToastSafeOk("操作成功");
                if (keyong) {
                    sortedMap.put("vin", vin);
                    getP().getMyRemoteControlCar(sortedMap);
                }

            }
        };
        handler.postDelayed(mRunnable, 800);
    }

    /**
     * Handles the charging page (220) and the AC page (451). A result code equal to the request
     * code refreshes the snapshot, and for 451 it also enters air mode. Result 831 from either
     * page hands the timeout text to T, and for the AC page it also leaves command mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 220 && resultCode == 220) {
            if (keyong) {
                sortedMap.put("vin", vin);
                getP().getMyRemoteControlCar(sortedMap);
            }
        } else if (requestCode == 451 && resultCode == 451) {
            button_type = "3";
            if (keyong) {
                sortedMap.put("vin", vin);
                getP().getMyRemoteControlCar(sortedMap);
            }
        } else if (requestCode == 451 && resultCode == 831) {
            T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
            tuichuButton();
        } else if (requestCode == 220 && resultCode == 831) {
            T.showToastSafeError("网络超时，请点击“实时车况”更新车辆状态");
        }
    }

    /**
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the given activity's window. The drag gestures pass 0.6 on DOWN and
        // 1 on UP.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Hides the find-car Lottie view, and most car-picture changes call it first.
     */
    public void NoAnimation() {
        img_car_xc.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles error outcomes. It stops the spinner and then routes three title codes to the air
     * success sequences: 103141 to dakaiAir, and 103142 and 103148 to guanbiAir. Every other title
     * passes the event content to T and restores the layout for the current mode, refreshing the
     * snapshot in live mode.
     */
    public void loseVoid() {
        if (handlerss != null) {
            handlerss.removeCallbacksAndMessages(null);
        }
        if ("103141".equals(title)) {
            dakaiAir();
        } else if ("103142".equals(title)) {
            guanbiAir();
        } else if ("103148".equals(title)) {
            guanbiAir();
        } else {
            // For title 103114 the content is passed on only when the request id matches one of
            // the stored command ids. Other titles pass it on unconditionally.
            if ("103114".equals(title)) {
                if (!Kits.Empty.check(requestId)) {
                    if (requestId.equals(requestId_setCar)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_outCar)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_openAir)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_offAir)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_mingdi)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_sd)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_md)) {
                        T.showToastSafeError(content);
                    } else if (requestId.equals(requestId_getMyCarMessage)) {
                        T.showToastSafeError(content);
                    }
                }
            } else {
                T.showToastSafeError(content);
            }
            // Status-query mode restores the header and the charging entry, while command modes
            // bring back their drag buttons and exit bar.
            if (button_type.equals("4")) {
                runtitle();
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                if (chargingFlag.equals("1")) {
                    if (ssuser.equals("1")) {
                        customView.setVisibility(View.GONE);
                    } else {
                        customView.setVisibility(View.VISIBLE);
                    }
                } else {
                    customView.setVisibility(View.GONE);
                }
            } else {
                if (button_type.equals("2") || button_type.equals("5")) {
                    moveView2.setVisibility(View.VISIBLE);
                }
                moveView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                img_center_progress.setVisibility(View.GONE);
                if (button_type.equals("1") || button_type.equals("2") || button_type.equals("3") || button_type.equals("5")) {
                    runtuichu();
                }

                NoAnimation();
                if (button_type.equals("3")) {
                    airview.setVisibility(View.VISIBLE);
                }
                if (button_type.equals("5")) {
                    img_wenzi.setImageResource(R.mipmap.img_yckzn_xc_wz);
                    img_center_left.setImageResource(R.mipmap.img_yckzn_sd_xx);
                    img_center_right.setImageResource(R.mipmap.img_yckzn_md_xx);
                }
            }
            // Both header icons come back in every non-air case, whatever the mode.
            img_refresh2.setVisibility(View.VISIBLE);
            img_tanchuan2.setVisibility(View.VISIBLE);
            if (keyong) {
                sortedMap.put("vin", vin);
                getP().getMyRemoteControlCar(sortedMap);
            }
        }
    }

    /**
     * Builds 19 image paths from the external files dir, the com.dssdk.android folder, packages,
     * and saleSubmodelId plus a part suffix, then checks each file. sdCanDo ends true only when
     * external storage is mounted and every file exists and is readable. Files that are found are
     * also loaded into the static part views and the small door icons.
     */
    public void setPictureLoading() {
        path_chetou = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_head_max.png";
        path_chetoulight = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_headonlight_max.png";
        path_houbeixiang_close = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_trunkclose_max.png";
        path_houbeixiang_open = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_trunkopen_max.png";
        path_wucheding = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_topnone_max.png";
        path_youcheding = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_tophad_max.png";
        path_youhou_close = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightrearclose_max.png";
        path_youhou_open = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightrearopen_max.png";
        path_youqian_close = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightfrontclose_max.png";
        path_youqian_open = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightfrontopen_max.png";
        path_zuohou_close = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_leftrearclose_max.png";
        path_zuohou_open = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_leftrearopen_max.png";
        path_zuoqian_close = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_leftfrontclose_max.png";
        path_zuoqian_open = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_leftfrontopen_max.png";
        path_zhengche_wumen = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_bodynone_max.png";
        path_zuoqian_close_small = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_leftfrontdoorclose_max.png";
        path_zuohou_close_small = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_lefttreardoorclose_max.png";
        path_youqian_close_small = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightfrontdoorclose_max.png";
        path_youhou_close_small = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + packages + "/" + saleSubmodelId + "_rightreardoorclose_max.png";

        File path_chetou_tu = new File(path_chetou);
        File path_chetoulight_tu = new File(path_chetoulight);
        File path_houbeixiang_close_tu = new File(path_houbeixiang_close);
        File path_houbeixiang_open_tu = new File(path_houbeixiang_open);
        File path_wucheding_tu = new File(path_wucheding);
        File path_youcheding_tu = new File(path_youcheding);
        File path_youhou_close_tu = new File(path_youhou_close);
        File path_youhou_open_tu = new File(path_youhou_open);
        File path_youqian_close_tu = new File(path_youqian_close);
        File path_youqian_open_tu = new File(path_youqian_open);
        File path_zuohou_close_tu = new File(path_zuohou_close);
        File path_zuohou_open_tu = new File(path_zuohou_open);
        File path_zuoqian_close_tu = new File(path_zuoqian_close);
        File path_zuoqian_open_tu = new File(path_zuoqian_open);
        File path_zhengche_wumen_tu = new File(path_zhengche_wumen);
        File path_zuochexiajian_tu = new File(path_zuoqian_close_small);
        File path_zuohouxiajian_tu = new File(path_zuohou_close_small);
        File path_youqianxiajian_tu = new File(path_youqian_close_small);
        File path_youhouxiajian_tu = new File(path_youhou_close_small);
        // If storage is not mounted, sdCanDo keeps its earlier value, which starts false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // sdCanDo starts true here, and any missing or unreadable file turns it false. The
            // later checks still run, so the files that are present are still shown.
            sdCanDo = true;
            if (path_chetou_tu.canRead() && path_chetou_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_chetou);
                draw_chetou = new BitmapDrawable(bt);
                // Passes the file path to the ILFactory loader for the static head view.
                ILFactory.getLoader().loadNet(img_ct11, path_chetou);
            } else {
                sdCanDo = false;
            }
            if (path_chetoulight_tu.canRead() && path_chetoulight_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_chetoulight);
                Drawable drawable = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_wucheding_tu.canRead() && path_wucheding_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_wucheding);
                Drawable drawable = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_air_top, path_wucheding);
            } else {
                sdCanDo = false;
            }
            if (path_youcheding_tu.canRead() && path_youcheding_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youcheding);
                draw_youcheding = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_houbeixiang_close_tu.canRead() && path_houbeixiang_close_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_houbeixiang_close);
                draw_houbeixiang_close = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_houbei1, path_houbeixiang_close);
            } else {
                sdCanDo = false;
            }
            if (path_houbeixiang_open_tu.canRead() && path_houbeixiang_open_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_houbeixiang_open);
                draw_houbeixiang_open = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_youhou_close_tu.canRead() && path_youhou_close_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youhou_close);
                draw_youhou_close = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_youhou1, path_youhou_close);
            } else {
                sdCanDo = false;
            }
            if (path_youhou_open_tu.canRead() && path_youhou_open_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youhou_open);
                draw_youhou_open = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_youqian_close_tu.canRead() && path_youqian_close_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youqian_close);
                draw_youqian_close = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_youqian1, path_youqian_close);
            } else {
                sdCanDo = false;
            }
            if (path_youqian_open_tu.canRead() && path_youqian_open_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youqian_open);
                draw_youqian_open = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_zuohou_close_tu.canRead() && path_zuohou_close_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuohou_close);
                draw_zuohou_close = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_zuohou1, path_zuohou_close);
            } else {
                sdCanDo = false;
            }
            if (path_zuohou_open_tu.canRead() && path_zuohou_open_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuohou_open);
                draw_zuohou_open = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_zuoqian_close_tu.canRead() && path_zuoqian_close_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuoqian_close);
                draw_zuoqian_close = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(img_zuoqian1, path_zuoqian_close);
            } else {
                sdCanDo = false;
            }
            if (path_zuoqian_open_tu.canRead() && path_zuoqian_open_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuoqian_open);
                draw_zuoqian_open = new BitmapDrawable(bt);
            } else {
                sdCanDo = false;
            }
            if (path_zhengche_wumen_tu.canRead() && path_zhengche_wumen_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zhengche_wumen);
                Drawable drawable = new BitmapDrawable(bt);
                // The body image without doors goes into the centre piece of the door-opening
                // layer.
                ILFactory.getLoader().loadNet(icon_center, path_zhengche_wumen);
            } else {
                sdCanDo = false;
            }

            if (path_zuochexiajian_tu.canRead() && path_zuochexiajian_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuoqian_close_small);
                Drawable drawable = new BitmapDrawable(bt);
                // The small left-front image goes into icon_c1, which runcardoor rotates with the
                // left door animation.
                ILFactory.getLoader().loadNet(icon_c1, path_zuoqian_close_small);
            } else {
                sdCanDo = false;
            }
            if (path_zuohouxiajian_tu.canRead() && path_zuohouxiajian_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_zuohou_close_small);
                Drawable drawable = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(icon_c3, path_zuohou_close_small);
            } else {
                sdCanDo = false;
            }
            if (path_youqianxiajian_tu.canRead() && path_youqianxiajian_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youqian_close_small);
                Drawable drawable = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(icon_c2, path_youqian_close_small);
            } else {
                sdCanDo = false;
            }
            if (path_youhouxiajian_tu.canRead() && path_youhouxiajian_tu.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path_youhou_close_small);
                Drawable drawable = new BitmapDrawable(bt);
                ILFactory.getLoader().loadNet(icon_c4, path_youhou_close_small);
            } else {
                sdCanDo = false;
            }

        }
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    /**
     * Empty override, so pointer capture changes need no action here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
