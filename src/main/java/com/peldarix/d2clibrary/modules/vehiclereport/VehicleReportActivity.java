/*
 * Shows a vehicle health-check report: initView builds the list, two popups and their listeners,
 * then asks the presenter for the report by the "vin" intent extra. showViewData turns the result
 * into a warning level, one list row per checked system plus up to two maintenance rows, and popup
 * rows for each fault. It then plays a timed entry sequence: the car slides in at 100 ms, the
 * score and list appear at 1200 ms, and at 3000 ms red or yellow results open the first-view
 * popup. The adapter's list, the level in type_dengji and the static mHandler/mRunnable pair are
 * shared by these steps. While a popup is open the list, the image button and back are disabled,
 * and they are enabled again 600 ms after it closes.
 */
package com.peldarix.d2clibrary.modules.vehiclereport;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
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
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.cartrack.MessageDialog;
import com.peldarix.d2clibrary.utils.StatusBarUtil;
import com.peldarix.d2clibrary.modules.vehiclereport.adapter.CKBGAdapter;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGBean;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGNetEntity;
import com.peldarix.d2clibrary.modules.vehiclereport.presenter.VehicleReportPresenter;
import com.peldarix.d2clibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**体检报告
 */

public class VehicleReportActivity extends BaseActivity<VehicleReportPresenter> implements View.OnClickListener {


    private ImageView back_layout;
    /**
     * Shows one row per entry in list through the adapter; showViewData fills list and then calls
     * notifyDataSetChanged.
     */
    ListView lv;
    CKBGAdapter adapter;
    private ImageView ll_dialog_close;
    /**
     * Container inside the detail popup; showViewData appends a title row for each system with
     * faults and one row per fault, and does not clear it first.
     */
    LinearLayout lin_dialog;
    TextView tv_jianxiu;
    ImageView img_jk;
    LinearLayout img_yyby;
    TextView img_yyby2;
    /**
     * Scratch reference reassigned for every row built in showViewData; each list entry is a new
     * instance.
     */
    CKBGBean ckbgBean;
    TextView tv_time;
    ProgressBar progress_ckbg;
    ProgressBar progress_ckbg2;
    ProgressBar progress_ckbg3;
    LayoutInflater inflater;
    /**
     * Popup area whose height is fixed to 450dp when more than six faults are counted.
     */
    LinearLayout ll_dialog_height;
    /**
     * Detail popup opened from a list row; while it shows, dispatchTouchEvent drops touches on the
     * activity window.
     */
    PopupWindow ppw;
    View ppwView;
    ImageView img_jingbao;
    TextView tv_jingbao;

    private ImageView imgPopupFirst;
    private TextView tvPopupFirst;
    private TextView tv_popup_first_title;
    private ImageView img_ckbg_car;
    private TextView tv_number;
    LinearLayout ll_jingbao;
    /**
     * First-view warning popup, opened 3000 ms into the entry sequence for red and yellow levels.
     */
    PopupWindow ppw1;
    View ppwView1;
    private RelativeLayout llYjwbFirst;
    private RelativeLayout rllCloseFirst;
    LayoutInflater inflater1;
    /**
     * Backing list handed to CKBGAdapter; it is changed in place, so the adapter sees updates only
     * after notifyDataSetChanged.
     */
    List<CKBGBean> list = new ArrayList<>();

    /**
     * Screen width in pixels from Display.getSize; runcar uses it for the car's final horizontal
     * offset.
     */
    int x = 0;
    /**
     * Screen height in pixels; runcar halves it into a value it does not go on to use.
     */
    int y = 0;

    /**
     * Warning level set by showViewData: "1" red, "2" yellow, "3" score of 60 or more, "4" lower
     * score; "0" means no report has been applied yet.
     */
    String type_dengji = "0";

    /**
     * Static, so every instance of this activity shares it; each scheduling step replaces both
     * fields, and they keep only the latest Handler and Runnable.
     */
    static Handler mHandler;
    static Runnable mRunnable;

    @Override
    protected boolean isTActivity() {
        // Returns true to BaseActivity, whose use of the flag lives in the base class.
        return true;
    }

    @Override
    protected String getPageTitle() {
        // A null title is handed to BaseActivity.
        return null;
    }

    @Override
    protected int getLayout() {
        // Layout resource returned to BaseActivity.
        return R.layout.dssdk_activity_ckbg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks its views up with findViewById, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initPageData() {

    }


    private void initView() {

        // Makes the status bar transparent before the views are bound.
        StatusBarUtil.transparencyBar(this);

        img_ckbg_car = findViewById(R.id.img_ckbg_car);
        tv_number = findViewById(R.id.tv_number);
        ll_jingbao = findViewById(R.id.ll_jingbao);
        tv_jingbao = findViewById(R.id.tv_jingbao);
        img_jingbao = findViewById(R.id.img_jingbao);

        back_layout=findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

            img_yyby= findViewById(R.id.img_yyby);
            img_yyby.setOnClickListener(this);
        img_yyby2 = findViewById(R.id.img_yy2);

        progress_ckbg = findViewById(R.id.progress_ckbg);
        progress_ckbg2 = findViewById(R.id.progress_ckbg2);
        progress_ckbg3 = findViewById(R.id.progress_ckbg3);
        img_jk = findViewById(R.id.img_jk);
        tv_time = findViewById(R.id.tv_time);

        lv = findViewById(R.id.lv);
        adapter = new CKBGAdapter(list, this);

        lv.setAdapter(adapter);
        // Reads the screen size once; x and y are not updated if the window size changes later.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        x = size.x;
        y = size.y;

         // Both popups are built up front so that showViewData can write into their child views.
         inflater = LayoutInflater.from(context);
        ppwView = inflater.inflate(R.layout.popupwindow_ckbg, null);
        ppw = new PopupWindow(ppwView, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);//触摸外面可关闭Popupwindow
        // Gives the popup a transparent oval background, so the drawable itself shows no color.
        ppw.setBackgroundDrawable(getDrawable());
        lin_dialog = ppwView.findViewById(R.id.lin_dialog);
        tv_jianxiu = ppwView.findViewById(R.id.tv_jianxiu);
        ll_dialog_height = ppwView.findViewById(R.id.ll_dialog_height);
        ll_dialog_close = ppwView.findViewById(R.id.ll_dialog_close);
        ll_dialog_close.setOnClickListener(this);





        // Rows of type "1" (a system with no faults, or a maintenance item whose flag is set) open
        // nothing. Any other row dims the window and shows the detail popup. That popup holds the
        // faults of every system, not only the tapped row's, and the list, image button and back
        // stay disabled until it closes.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            if (list != null && list.get(position).getType().equals("1")) {
                return;
            }

            backgroundAlpha(0.3f,context);
            // Centers the popup and lifts it 50 px above the center of the screen.
            ppw.showAtLocation(ll_dialog_close, Gravity.CENTER, 0, -50);
            ppw.setFocusable(true);
            lv.setEnabled(false);
            img_yyby.setEnabled(false);
            back_layout.setEnabled(false);

        });
        // Runs for every way the popup closes, including the close icon and an outside touch, so
        // the dimming is always undone here.
        ppw.setOnDismissListener(() -> {
            backgroundAlpha(1f,context);
            ppw.dismiss();
            ppw.setFocusable(false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(mRunnable);
            }
            // A new Handler replaces the shared one; the controls are enabled again 600 ms after
            // the popup closes, so touches in that window do not reach them.
            mHandler = new Handler();
            mRunnable = () -> {

                lv.setEnabled(true);
                img_yyby.setEnabled(true);
                back_layout.setEnabled(true);

            };
            mHandler.postDelayed(mRunnable, 600);

        });

        inflater1 = LayoutInflater.from(context);
        ppwView1 = inflater1.inflate(R.layout.popupwindow_ckbg_first, null);
        ppw1 = new PopupWindow(ppwView1, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ppw1.setFocusable(true);
        ppw1.setOutsideTouchable(true);//触摸外面可关闭Popupwindow
        ppw1.setBackgroundDrawable(getDrawable());

        imgPopupFirst = ppwView1.findViewById(R.id.img_popup_first);
        tvPopupFirst = ppwView1.findViewById(R.id.tv_popup_first);
        tv_popup_first_title = ppwView1.findViewById(R.id.tv_popup_first_title);
        llYjwbFirst = ppwView1.findViewById(R.id.ll_yjwb_first);
        rllCloseFirst = ppwView1.findViewById(R.id.rll_close_first);
        llYjwbFirst.setOnClickListener(this);
        rllCloseFirst.setOnClickListener(this);
        // Same pattern as the detail popup, but controls come back only for levels "1" and "2".
        // Those are the levels that open this popup and for which showViewData disabled back and
        // the image button.
        ppw1.setOnDismissListener(() -> {
            backgroundAlpha(1f,context);
            ppw1.dismiss();
            ppw1.setFocusable(false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(mRunnable);
            }
            mHandler = new Handler();
            mRunnable = () -> {
                if (type_dengji.equals("1")) {
                    lv.setEnabled(true);
                    img_yyby.setEnabled(true);
                    back_layout.setEnabled(true);

                } else if (type_dengji.equals("2")) {
                    lv.setEnabled(true);
                    img_yyby.setEnabled(true);
                    back_layout.setEnabled(true);

                }


            };
            mHandler.postDelayed(mRunnable, 600);

        });

        // A missing extra gives a null vin, which is passed to the presenter unchanged.
        String vin = getIntent().getStringExtra("vin");
        // Issued last, after the adapter, both popups and their child views exist, because
        // showViewData writes into all of them.
        getP().getVehicleReportData(vin);

        //当设备类型为ATB跟过期标识为真时提醒用户充值
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType) && ApplicationProvider.contractExpiredFlag) {

            // The dialog is shown at once, independent of the report request. Calling equals on
            // the literal means a null device type just fails the check.
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.build("服务已到期，请前往商城续费", "", "好的", true);
            messageDialog.show();

        }




    }

    /**
     * Returns a new ShapeDrawable each call; the transparent paint means the popup's own layout
     * supplies all visible drawing.
     */
    private Drawable getDrawable() {
        // 创建透明背景
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        // The transparent color is read from the platform's resources.
        shape.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shape;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While the detail popup shows, no touch reaches the activity's views; the popup's own
        // window still gets its events. The first-view popup is not checked here.
        if (ppw != null && ppw.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }
    /**
     * Animates a progress bar from 0 to contents over 1500 ms; for example, contents 80 steps the
     * bar through 0..80. With contents 0 the bar stays at 0.
     */
    public void jindutiao(final ProgressBar jindu,final int contents) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, contents).setDuration(1500);

        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int animatedValue = (int) valueAnimator1.getAnimatedValue();
            jindu.setProgress(animatedValue);
        });
        valueAnimator.start();
    }

    /**
     *车图片动画
     */
    public void runcar() {
        // Only the class fields x and y and the dp20 dimension shape the motion; the other two
        // dimensions and centerY are read but not used in the animation.
        float carHeightWithMargin = getResources().getDimension(R.dimen.supersdk_dimen_value_dp500);
        int centerY = y / 2;//屏幕中心
        float canInScreenCenterHeight = getResources().getDimension(R.dimen.supersdk_dimen_value_dp100);
        ObjectAnimator oa;
        ObjectAnimator oa1;
        img_ckbg_car.setVisibility(View.VISIBLE);


         // Phase one moves the car up from 1000 px below its layout position over 400 ms, with
         // translationX held at 0.
         oa = new ObjectAnimator();
        oa = ObjectAnimator.ofFloat(img_ckbg_car, "translationX", 0, 0);

         oa1 = new ObjectAnimator();
        oa1 = ObjectAnimator.ofFloat(img_ckbg_car, "translationY", 1000, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa, oa1);
        animatorSet.setDuration(400);
        animatorSet.start();
        // Overwrites the shared static handler fields, replacing whatever showViewData stored
        // there last.
        mHandler = new Handler();
        mRunnable = () -> {
            ObjectAnimator oa2 = new ObjectAnimator();
            // Phase two starts 500 ms after runcar is called and shifts the car right by half the
            // screen width minus 20dp. For example, x 1080 and 20dp = 60 px give 480 px over 400
            // ms.
            oa2 = ObjectAnimator.ofFloat(img_ckbg_car, "translationX", 0, x / 2f - getResources().getDimension(R.dimen.supersdk_dimen_value_dp20));
            ObjectAnimator oa3 = new ObjectAnimator();

            oa3 = ObjectAnimator.ofFloat(img_ckbg_car, "translationY", 0, 0);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(oa2,oa3);
            animatorSet1.setDuration(400);
            animatorSet1.start();
        };

        mHandler.postDelayed(mRunnable,500);


    }


    /**
     * 图片移动
     */
    public void runImg() {
        // Slides img_yyby2 left by 100dp over 800 ms; setFillAfter keeps it drawn at the end
        // point, but as a view animation its layout position and touch area stay put.
        float x1 = getResources().getDimension(R.dimen.supersdk_dimen_value_dp100);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -x1,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f
        );
        animation.setDuration(800);//设置动画持续时间
        animation.setRepeatCount(0);
        animation.setFillAfter(true);

//给图片添加动画
        img_yyby2.startAnimation(animation);

    }

    /**
     * 分数及进度条平移动画
     */
    public void runNumber() {
        // One Animation instance is started on all five views, so they move 50dp left in step over
        // 1000 ms and stay drawn at the end because of setFillAfter.
        float x1 = getResources().getDimension(R.dimen.supersdk_dimen_value_dp50);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -x1,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f
        );
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(0);
        animation.setFillAfter(true);

        tv_number.startAnimation(animation);
        progress_ckbg.startAnimation(animation);
        progress_ckbg2.startAnimation(animation);
        img_jk.startAnimation(animation);
        progress_ckbg3.startAnimation(animation);
    }

    private void runInt(int int1) {

        // Counts the score text up from 0 to int1 over 1500 ms; for int1 85 the text runs "0"
        // through "85". A value below 0 counts down instead.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, int1);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(valueAnimator1 -> tv_number.setText(valueAnimator1.getAnimatedValue().toString()));
        valueAnimator.start();

    }

    private void runJK(int int1) {
        //设置浮点值
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1000);
        //设置时长
        valueAnimator.setDuration(1000);
        valueAnimator.start();
        //添加监听
        valueAnimator.addUpdateListener(animation -> img_jk.setTranslationX(ScreenUtil.dip2px(this, int1 * 180 / 100f)));
        // Replaces the shared handler fields; the marker becomes visible 1500 ms later.
        mHandler = new Handler();
        mRunnable = () -> img_jk.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mRunnable, 1500);

    }

    @Override
    protected VehicleReportPresenter newPresenter() {
        // Creates the presenter that BaseActivity hands back through getP().
        return new VehicleReportPresenter();
    }

    /**
     * 数据显示
     */
    public void showViewData(CKBGNetEntity.ResultBean result) {
        Log.i("test", "showViewData: 分数"+(result != null ? result.getTotalScoreStr() : null));
        // Clearing first means a repeated call rebuilds the list rows instead of adding a second
        // set. A null result leaves the list empty and schedules no animation.
        list.clear();
        if (result != null) {
            // The advise text picks the level. Red and yellow show the score in the warning block
            // with a colored icon and fill the first-view popup, and they disable back and the
            // image button as well as the list.
            if (result.getAdvise()!=null&&result.getAdvise().equals("红色等级")) {
                img_ckbg_car.setImageResource(R.mipmap.ckbg_car1);
                tv_number.setVisibility(View.INVISIBLE);
                ll_jingbao.setVisibility(View.INVISIBLE);
                img_jingbao.setImageResource(R.mipmap.img_ckbg_red);
                tv_jingbao.setText(result.getTotalScoreStr());
                tv_jingbao.setTextColor(Color.parseColor("#D51121"));
                type_dengji = "1";

                // The first-view popup gets its icon, title and message here, but it is opened
                // only at 3000 ms.
                imgPopupFirst.setImageResource(R.mipmap.img_ckbg_red);
                tv_popup_first_title.setText("红色预警提示");
                tv_popup_first_title.setVisibility(View.VISIBLE);
                tvPopupFirst.setText("需维修\n启动车辆后请确保仪表上故障已清除，\n建议尽快联系DS授权销售服务商。");

                lv.setEnabled(false);

                img_yyby.setEnabled(false);
                back_layout.setEnabled(false);
            } else if (result.getAdvise()!=null&&result.getAdvise().equals("黄色等级")) {
                img_ckbg_car.setImageResource(R.mipmap.ckbg_car1);
                tv_number.setVisibility(View.INVISIBLE);
                ll_jingbao.setVisibility(View.INVISIBLE);
                img_jingbao.setImageResource(R.mipmap.img_ckbg_yellow);
                tv_jingbao.setText(result.getTotalScoreStr());
                tv_jingbao.setTextColor(Color.parseColor("#F8D030"));
                type_dengji = "2";

                imgPopupFirst.setImageResource(R.mipmap.img_ckbg_yellow);
                tv_popup_first_title.setText("黄色预警提示");
                tv_popup_first_title.setVisibility(View.VISIBLE);
                tvPopupFirst.setText("需检查\n请谨慎驾驶，建议尽快联系DS\n授权销售服务商");

                lv.setEnabled(false);

                img_yyby.setEnabled(false);
                back_layout.setEnabled(false);

            } else {
                // The list is disabled on this path too, until the entry sequence ends at 3000 ms.
                lv.setEnabled(false);
                // Without a red or yellow advise, the score picks the level. 60 or more (for
                // example 75) gives "3" with the score in tv_number; 59 gives "4" with the score
                // in white in the warning block.
                if (result.getTotalScore()>=60) {
                    img_ckbg_car.setImageResource(R.mipmap.ckbg_car1);
                    tv_number.setVisibility(View.INVISIBLE);
                    ll_jingbao.setVisibility(View.INVISIBLE);
                    // The score is written now but stays invisible until the 1200 ms step shows
                    // it.
                    tv_number.setText(result.getTotalScoreStr());
                    type_dengji = "3";

                }else{
                    img_ckbg_car.setImageResource(R.mipmap.ckbg_car1);
                    tv_number.setVisibility(View.INVISIBLE);
                    ll_jingbao.setVisibility(View.INVISIBLE);
                    img_jingbao.setImageResource(R.mipmap.img_ckbg_baoyang);
                    tv_jingbao.setText(result.getTotalScoreStr());
                    tv_jingbao.setTextColor(Color.parseColor("#FFFFFF"));
                    type_dengji = "4";

                }
            }
            // Totals the fault entries of five systems to size the detail popup; the tire-pressure
            // list is not included in the total.
            int hight = 0;
            if (result.getEngineGearboxSystem() != null)
                hight = hight + result.getEngineGearboxSystem().size();
            if (result.getBrakingStreeringSystem() != null)
                hight = hight + result.getBrakingStreeringSystem().size();
            if (result.getAirbagSystem() != null)
                hight = hight + result.getAirbagSystem().size();
            if (result.getLightingSystem() != null)
                hight = hight + result.getLightingSystem().size();
            if (result.getElectronicSystem() != null)
                hight = hight + result.getElectronicSystem().size();

            // For example, 3 engine, 2 braking and 2 lighting faults make 7, which is more than 6,
            // so the popup area is fixed at 450dp; 6 or fewer keeps the height from the layout.
            if (hight > 6) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_dialog_height.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.supersdk_dimen_value_dp450);
                ll_dialog_height.setLayoutParams(params);
            }

            // Each system row follows this scheme. A non-empty fault list gives type "0", adds a
            // title row to the popup and then one row per fault. An empty list gives type "1", and
            // a null list adds a type "1" row. Every system therefore gets exactly one list row.
            if (result.getEngineGearboxSystem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("发动机/变速箱系统");
                if (result.getEngineGearboxSystem() != null && result.getEngineGearboxSystem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    // The title row's score text is looked up but left as the layout has it.
                    tv_yuanyin.setText("发动机/变速箱系统");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getEngineGearboxSystem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);

                        // A fault's count shows with the "次" suffix, so 3 becomes "3次"; a null
                        // count leaves the text empty.
                        if (result.getEngineGearboxSystem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getEngineGearboxSystem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        // A null name leaves the inflated row's default text in place.
                        if (result.getEngineGearboxSystem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getEngineGearboxSystem().get(i).getName());

                        }


                        // Rows are appended in system order after the title row, so the popup
                        // reads as grouped sections.
                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                // A null fault list still adds a no-fault row, so this system keeps its place in
                // the list.
                ckbgBean = new CKBGBean();
                ckbgBean.setName("发动机/变速箱系统");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }

            // Braking/steering: same scheme as the engine block, as the second list row.
            if (result.getBrakingStreeringSystem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("制动/转向系统");
                if (result.getBrakingStreeringSystem() != null && result.getBrakingStreeringSystem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    tv_yuanyin.setText("制动/转向系统");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getBrakingStreeringSystem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);


                        if (result.getBrakingStreeringSystem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getBrakingStreeringSystem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        if (result.getBrakingStreeringSystem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getBrakingStreeringSystem().get(i).getName());

                        }


                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("制动/转向系统");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }
            // Airbag: same scheme, third list row.
            if (result.getAirbagSystem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("安全气囊系统");
                if (result.getAirbagSystem() != null && result.getAirbagSystem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    tv_yuanyin.setText("安全气囊系统");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getAirbagSystem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);


                        if (result.getAirbagSystem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getAirbagSystem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        if (result.getAirbagSystem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getAirbagSystem().get(i).getName());

                        }


                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("安全气囊系统");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }

            // Lighting: same scheme, fourth list row; its name and title carry a trailing space.
            if (result.getLightingSystem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("灯光系统 ");
                if (result.getLightingSystem() != null && result.getLightingSystem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    tv_yuanyin.setText("灯光系统 ");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getLightingSystem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);


                        if (result.getLightingSystem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getLightingSystem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        if (result.getLightingSystem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getLightingSystem().get(i).getName());

                        }


                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("灯光系统 ");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }


            // Electrical: same scheme, fifth list row.
            if (result.getElectronicSystem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("电器系统");
                if (result.getElectronicSystem() != null && result.getElectronicSystem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    tv_yuanyin.setText("电器系统");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getElectronicSystem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);


                        if (result.getElectronicSystem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getElectronicSystem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        if (result.getElectronicSystem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getElectronicSystem().get(i).getName());

                        }


                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("电器系统");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }

            // Tire pressure: same scheme, sixth list row; its faults still go into the popup even
            // though they are not counted toward the 450dp height rule.
            if (result.getTpmsSysem() != null) {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("胎压系统");
                if (result.getTpmsSysem() != null && result.getTpmsSysem().size() != 0) {
                    ckbgBean.setType("0");
                    View dialogViewTitle = null;
                    dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                    TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                    TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                    tv_yuanyin.setText("胎压系统");
                    lin_dialog.addView(dialogViewTitle);

                    for (int i = 0; i < result.getTpmsSysem().size(); i++) {
                        // 动态加载一个View
                        View dialogView = null;
                        dialogView = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_dialog, null);
                        TextView tv_gaojing = dialogView.findViewById(R.id.tv_gaojing);
                        TextView tv_dengji = dialogView.findViewById(R.id.tv_dengji);


                        if (result.getTpmsSysem().get(i).getCount() != null) {
                            tv_dengji.setText(result.getTpmsSysem().get(i).getCount() + "次");
                        } else {
                            tv_dengji.setText("");
                        }

                        if (result.getTpmsSysem().get(i).getName() != null) {
                            tv_gaojing.setText(result.getTpmsSysem().get(i).getName());

                        }


                        lin_dialog.addView(dialogView);
                    }
                } else {
                    ckbgBean.setType("1");
                }

                list.add(ckbgBean);
            } else {

                ckbgBean = new CKBGBean();
                ckbgBean.setName("胎压系统");
                ckbgBean.setType("1");
                list.add(ckbgBean);
            }


            // A maintenance row is added only when the object and its title are both present. A
            // set flag makes it type "1", so a tap is ignored; a clear flag makes it type "0",
            // which opens the detail popup.
            if (result.getMaintenanceDay() != null&&result.getMaintenanceDay().getTitle()!=null) {
                ckbgBean = new CKBGBean();
                // The row name comes straight from the server title.
                ckbgBean.setName(result.getMaintenanceDay().getTitle());
                if (result.isMaintenanceDayFlag()) {
                    if (result.isMaintenanceDayFlag()) {
                        ckbgBean.setType("1");
                    } else {
                        ckbgBean.setType("0");
                    }
                } else {
                    ckbgBean.setType("0");
                }
                View dialogViewTitle = null;
                dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                tv_yuanyin.setText(result.getMaintenanceDay().getTitle());

                list.add(ckbgBean);
            }
            // The mileage row follows the same rules as the day row and comes after it in the
            // list.
            if (result.getMaintenanceMileage() != null && result.getMaintenanceMileage().getTitle() != null) {
                ckbgBean = new CKBGBean();
                ckbgBean.setName(result.getMaintenanceMileage().getTitle());
                if (result.isMaintenanceMileageFlag()) {
                    if (result.isMaintenanceMileageFlag()) {
                        ckbgBean.setType("1");
                    } else {
                        ckbgBean.setType("0");
                    }
                } else {
                    ckbgBean.setType("0");
                }
                View dialogViewTitle = null;
                dialogViewTitle = LayoutInflater.from(VehicleReportActivity.this).inflate(R.layout.item_ckbg_popup, null);

                TextView tv_yuanyin = dialogViewTitle.findViewById(R.id.tv_yuanyin);
                TextView tv_fenshu = dialogViewTitle.findViewById(R.id.tv_fenshu);
                tv_yuanyin.setText(result.getMaintenanceMileage().getTitle());

                list.add(ckbgBean);
            }

            // The car animation starts 100 ms after the data is applied; runcar then overwrites
            // these shared fields itself.
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    runcar();
                }
            };
            mHandler.postDelayed(mRunnable, 100);


            // The adapter is refreshed before the list is made visible at 1200 ms, so the rows are
            // ready when they appear.
            adapter.notifyDataSetChanged();
            mHandler = new Handler();
            // At 1200 ms the score or the warning block is revealed to match the level: tv_number
            // for "3", and the warning block for "1", "2" and "4".
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (type_dengji.equals("1")) {

                        tv_number.setVisibility(View.INVISIBLE);
                        ll_jingbao.setVisibility(View.VISIBLE);
                    } else if (type_dengji.equals("2")) {

                        tv_number.setVisibility(View.INVISIBLE);
                        ll_jingbao.setVisibility(View.VISIBLE);
                    } else if (type_dengji.equals("3")) {

                        tv_number.setVisibility(View.VISIBLE);
                        ll_jingbao.setVisibility(View.INVISIBLE);
                    }else if (type_dengji.equals("4")) {

                        tv_number.setVisibility(View.INVISIBLE);
                        ll_jingbao.setVisibility(View.VISIBLE);
                    }

                    lv.setVisibility(View.VISIBLE);
                    runImg();
                    // The layout animation plays the next time the list lays out its children,
                    // which follows from its just becoming visible.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(VehicleReportActivity.this, R.anim.listview_anim);
                    lv.setLayoutAnimation(controller);
                    tv_time.setVisibility(View.VISIBLE);

                }
            };
            mHandler.postDelayed(mRunnable, 1200);


            // At 3000 ms the first-view popup opens for the red and yellow levels only, and the
            // other levels get their list back. The checks stop the popup from being shown over an
            // activity that is closing or already destroyed.
            mHandler = new Handler();
            mRunnable = () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (type_dengji.equals("1")) {

                    backgroundAlpha(0.3f,context);
                    ppw1.showAtLocation(rllCloseFirst, Gravity.CENTER, 0, 10);
                    ppw1.setFocusable(true);
                } else if (type_dengji.equals("2")) {

                    backgroundAlpha(0.3f,context);
                    ppw1.showAtLocation(rllCloseFirst, Gravity.CENTER, 0, 10);
                    ppw1.setFocusable(true);
                } else {
                    // Levels "3" and "4" never open the first-view popup, so the list is enabled
                    // here.
                    lv.setEnabled(true);
                }
            };
            mHandler.postDelayed(mRunnable, 3000);


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the runnable held in the shared field when the activity is destroyed, from
        // the Handler stored there at that point.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }


    }

    @Override
    public void onClick(View v) {
        // Back ends the activity; the two popup close controls dismiss their popups.
        if (v.getId() == R.id.back_layout) {

            finish();

        } else if (v.getId() == R.id.img_yyby) {

        } else if (v.getId() == R.id.ll_dialog_close) {

            backgroundAlpha(1f,context);
            // Dismissing also runs the popup's dismiss listener, which schedules the 600 ms
            // re-enable.
            ppw.dismiss();
            ppw.setFocusable(false);
        } else if (v.getId() == R.id.ll_yjwb_first) {

        } else if (v.getId() == R.id.rll_close_first) {

            backgroundAlpha(1f,context);
            // The dismiss listener of ppw1 decides whether controls come back, based on
            // type_dengji.
            ppw1.dismiss();
            ppw1.setFocusable(false);
        }
    }
    /**设置添加屏幕的背景透明度
     * @param bgAlpha  0.0 为全透明， 1.0为不透明
     * */
    public void backgroundAlpha(float bgAlpha, Activity context){
        // Changes the alpha of the whole window, so 0.3 dims the activity behind an open popup and
        // 1 restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**作用是动态设置ListView高度*/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh through getView with no recycled view, and measured
        // unconstrained by measure(0, 0).
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the row heights plus a divider between each pair; for example, 3 rows of 40
        // px with 1 px dividers give 120 + 2 = 122 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

}
