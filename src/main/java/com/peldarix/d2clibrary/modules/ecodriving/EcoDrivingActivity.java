/*
 * Shows a driving report for one vehicle over a chosen week or month, and can render the report as
 * a share image. initPageData binds the views through initRv and builds the two popups. It then
 * sets the default range to the current week and builds a five-month week calendar through
 * initData. onResume and both pickers call loadingData, which sends the vin from the intent, the
 * timestamp range, the isMonth flag and the month strings to getP().getHomeData. The answer comes
 * back through updateViews or loadFailData, and tips arrive through xiaotieshi. The range fields
 * (startTime, endTime, myStartTime, myEndTime, startMonth, endMonth, isMonth) are shared by the
 * week picker, the month picker and loadingData, so whichever picker confirmed last decides the
 * next query.
 */
package com.peldarix.d2clibrary.modules.ecodriving;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.cartrack.MessageDialog;
import com.peldarix.d2clibrary.modules.cartrack.ShareSdkDialog;
import com.peldarix.d2clibrary.modules.ecodriving.adapter.DrivePopuWindowAdapter;
import com.peldarix.d2clibrary.modules.ecodriving.bean.AverageOilBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.BackPressCallBack;
import com.peldarix.d2clibrary.modules.ecodriving.bean.BargrapHBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveDateUtil;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveSelectBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.XTSListEntity;
import com.peldarix.d2clibrary.modules.ecodriving.calendar.adapter.MonthAdapter;
import com.peldarix.d2clibrary.modules.ecodriving.calendar.entity.DateEntity;
import com.peldarix.d2clibrary.modules.ecodriving.calendar.entity.MonthEntity;
import com.peldarix.d2clibrary.modules.ecodriving.presenter.EcoDrivingPresenter;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILoader;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.DateUtil;
import com.peldarix.d2clibrary.utils.DateUtils;
import com.peldarix.d2clibrary.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.StatusBarUtil;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * 用车分析报告
 */
public class EcoDrivingActivity extends BaseActivity<EcoDrivingPresenter> implements BackPressCallBack, MonthAdapter.OnMonthChildClickListener {

    /**
     * Bound in initRv; onCreate sizes the same view through a local variable of the same name.
     */
    View statusView;
    TextView pjyhtv, pjyhTitleTv, pjdhTitleTv, pjdhtv, zyhTv, zdhTv, zyhDataTv, zdhDataTv, brakeTimesTv, speedUpTimesTv;
    TextView turnTimesTv, timesTv, userNickName, weekLcData, pjdhjbtv, pjyhjbtv;
    LinearLayout datePickLl, drivePartentLl, shareTv, backLl, pjyhjbLL, pjdhLl;
    RelativeLayout shotView, bottomRl;
    ImageView driveLineIm, myCarIm, downIm, driveRightIm, pickDateIm;
    TextView dateShowTv, pickDateTv;
    TextView weekLc;
    /**
     * Week picker holding the popupwindow_week layout, created once in initRv and reused each time
     * it is opened; backPress sets it to null after dismissing it.
     */
    private PopupWindow popupWindow;
    private RecyclerView mRvCalendar;
    private MonthAdapter adapter;
    /**
     * The five calendar months shown by the week picker, oldest first once initData reverses the
     * list; the adapter, selectMonth and lastMonthSelect all index into this same list.
     */
    private List<MonthEntity> monthList = new ArrayList<>();
    private LayoutInflater inflater;
    LayoutInflater inflater_xts;
    private View ppwView;
    View ppwView_xts;
    private PopupWindow ppw;
    /**
     * Tips popup built in initPageData and shown by xiaotieshi; while it is showing,
     * dispatchTouchEvent and onBackPressed treat the screen as blocked.
     */
    PopupWindow ppw_xts;
    /**
     * Filled each time showMouttDialog opens; the month is zero-based as returned by Calendar, and
     * onTimeSelect checks picks against these values.
     */
    private int currentYear, currentMouth, currentDay;//当前年份、月份、日期

    private int year;//当前年份
    /**
     * Year shown in the week picker header; the year arrows step it by one and the scroll listener
     * resets it from the first visible month.
     */
    private int titleYear;
    /**
     * Current year as read in initData; the week picker's dismiss listener restores titleYear to
     * it.
     */
    private int originalYear;
    private int month;//当前月份
    private int day;//当前日期
    /**
     * Today's day of month, used by initData to decide which cells of the current and previous
     * month can be picked.
     */
    private int nowDay;
    private Calendar calendar;
    LinearLayout ll_xiaotieshi;
    /**
     * startTime and endTime are timestamp strings built by DateUtil.dateToStamp at midnight; a
     * monthly query sends them empty and sends startMonth and endMonth as year plus two-digit
     * month instead.
     */
    private String startTime = "";
    private String endTime = "";
    private String startMonth = "";
    private String endMonth = "";
    /**
     * Human-readable range in year-month-day form with a "-" separator, used for the header label
     * and the week picker summary; onMonthClick writes it without zero padding.
     */
    private String myStartTime = "";//周开始时间
    private String myEndTime = "";//周结束时间
    private boolean needClearDate = false;
    /**
     * "0" makes loadingData request a weekly report and "1" a monthly one; week confirm and month
     * select set it.
     */
    private String isMonth = "0";// 是否查月   0 周。1月  /查的是月
    private String mYear = "";
    private String mMouth = "";

    /**
     * True once onMonthClick has marked a week, so the next pick first clears the old highlight.
     */
    private boolean selectComplete;
    /**
     * Cell and list index of the last pick; tapping the same cell again skips re-marking, and the
     * dismiss listener resets both to -1.
     */
    private int lastDateSelect = -1;
    private int lastMonthSelect = -1;
    /**
     * List indices of months whose cells currently carry selection types 5 to 8, so
     * clearSelectWeek can reset and refresh just those rows.
     */
    private List<Integer> selectMonth = new ArrayList<>();
    /**
     * Grows by one for each cell marked in onMonthClick and is cleared at the start of each new
     * pick.
     */
    private List<Integer> selectDate = new ArrayList<>();

    /**
     * Adapter index that the year arrows move by 12 and scroll to; the scroll listener overwrites
     * it with the first visible month, and the dismiss listener puts it back to 36.
     */
    private int position = 36;
    private ImageView week_next_year_im;
    private ImageView week_previous_im;
    private TextView week_year_tv;
    private TextView week_cancel_tv;
    private TextView week_confirm_tv;
    /**
     * 190dp converted to pixels once, when the activity instance is created.
     */
    private float bargraphViewHeight = UIUtils.dip2px(190);//图表高度
    //eco驾驶评价数据
    private BargrapHBean bargrapHBean;
    private List<BargrapHBean.Data> dataList;
    //数据配置信息
    private AverageOilBean averageOilBean;
    /**
     * Screen height in pixels from the default display, read in initPageData.
     */
    private int height;

    private String userPic;
    private String nickName;
    ImageView userIcon;

    @Override
    protected boolean getNeedSetDarkStatusText() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        // 获取到状态栏
        View statusView = findViewById(R.id.status_view);
        // 获取到状态栏的高度
        int statusHeight = StatusBarUtil.getStatusHeight(this);
        // 动态的设置隐藏布局的高度
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = statusHeight;
        statusView.setLayoutParams(params);
    }

    @Override
    protected void initPageData() {
        // Must run first: every view field and the week popup used below are bound here, and
        // initData later writes to week_year_tv and mRvCalendar.
        initRv();
        // Every query is keyed by this extra; when it is missing or empty, loadingData sends
        // nothing.
        vin = getIntent().getStringExtra("vin");
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        height = point.y;
        ILFactory.getLoader().loadNet(
                downIm,
                "https://images.example/app/app_banner.jpg"
        );
        // A stored nickname equal to the empty string is replaced with a fixed placeholder name; a
        // null avatar path falls back to the launcher icon resource, otherwise the path is loaded
        // with the car drawable and launcher icon as the options' images.
        userPic = PreferenceUtils.getInstance(this).getString(Constant.LOGIN_USERPIC);
        nickName = PreferenceUtils.getInstance(this).getString(Constant.LOGIN_NICKNAME);
        if (nickName.equals(""))
            nickName = "ceshi";
        userNickName.setText(nickName);
        ILoader.Options options = new ILoader.Options(R.drawable.home_car_im, R.mipmap.ic_launcher);
        if (userPic != null) {
            ILFactory.getLoader().loadNet(userIcon, userPic, options);
        } else {
            ILFactory.getLoader().loadResource(userIcon, R.mipmap.ic_launcher, null);
        }
        // showBg picks which consumption views exist for the vehicle type, and for an unrecognised
        // type it finishes the activity.
        showBg();
        // Fresh instance for initData, which moves it back one month per calendar row it builds.
        calendar = Calendar.getInstance();
        datePickLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //弹出选择周月的dialog
                // Menu rows by index: 0 opens the week picker, 1 the month picker, 2 only closes
                // the menu.
                List<DriveSelectBean> data = new ArrayList<>();
                DriveSelectBean driveSelectBean = new DriveSelectBean();
                driveSelectBean.setText("查看周报");
                DriveSelectBean driveSelectBean1 = new DriveSelectBean();
                driveSelectBean1.setText("查看月报");
                DriveSelectBean driveSelectBean2 = new DriveSelectBean();
                driveSelectBean2.setText("取消");
                data.add(driveSelectBean);
                data.add(driveSelectBean1);
                data.add(driveSelectBean2);

                DrivePopuWindowAdapter adapter = new DrivePopuWindowAdapter(data);
                // miss tells the menu's dismiss listener whether to restore full window alpha;
                // choosing the week picker sets it false so the dim that the week popup applies is
                // not undone when the menu closes, and the listener then sets it back to true.
                DialogUtil.showListPop(context, drivePartentLl, adapter, (pop, position) -> {
                    if (position == 0) {
                        miss = false;
                        showWeekPopupWindow();
                    } else if (position == 1) {
                        miss = true;
                        showMouttDialog();
                    } else {
                        miss = true;
                    }
                }).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (miss) backgroundAlpha(1.0f, EcoDrivingActivity.this);
                        miss = true;
                    }
                });
            }
        });
        //***********小贴士弹窗
        inflater_xts = LayoutInflater.from(context);
        // The tips popup is created once here and reused; xiaotieshi fills its title and text and
        // shows it.
        ppwView_xts = inflater_xts.inflate(R.layout.popupwindow_xts, null);
        // Constructed focusable, then switched to non-focusable; the close button and
        // onBackPressed close it instead.
        ppw_xts = new PopupWindow(ppwView_xts, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ppw_xts.setFocusable(false);
        ppw_xts.setOutsideTouchable(false);
        // A transparent oval from getDrawable, so the popup's own background paints nothing behind
        // the layout.
        ppw_xts.setBackgroundDrawable(getDrawable());
        pop_title = ppwView_xts.findViewById(R.id.pop_title);
        tv_content_ts = (AlignTextView) ppwView_xts
                .findViewById(R.id.tv_content_ts);
        ll_dialog_close = ppwView_xts.findViewById(R.id.ll_dialog_close);
        // The close button and the dismiss listener both bring window alpha back to 1 after
        // xiaotieshi dimmed it to 0.3.
        ll_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_xts.dismiss();
                ppw_xts.setFocusable(false);
                backgroundAlpha(1f, context);
            }
        });
        ppw_xts.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ppw_xts.dismiss();
                ppw_xts.setFocusable(false);
                backgroundAlpha(1f, context);
            }
        });


        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //分享
        findViewById(R.id.shareLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog gets the capture area plus the back, share, date-picker and
                // tips views so it can handle them while building the share image.
                ShareSdkDialog shareSdkDialog = new ShareSdkDialog(context);
                shareSdkDialog.build(shotView, backLl, shareTv, datePickLl, ll_xiaotieshi);
                shareSdkDialog.show();
            }
        });
        //小贴士
        ll_xiaotieshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips result comes back asynchronously through xiaotieshi.
                getP().getxiaotieshi();
            }
        });
        // Default range is the current week as DriveDateUtil reports it; the header label is set
        // before the timestamps exist.
        myStartTime = DriveDateUtil.getWeekStartDay();
        myEndTime = DriveDateUtil.getWeekEdnDay();
        setStartAndEndTime();
        // Both ends are converted at midnight; if either date fails to parse, the stack trace is
        // printed and the field keeps its earlier value, which is empty on first run.
        try {
            startTime = DateUtil.dateToStamp(myStartTime + " 00:00:00") + "";
            endTime = DateUtil.dateToStamp(myEndTime + " 00:00:00") + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Builds the calendar rows; it relies on initRv having bound week_year_tv and mRvCalendar.
        initData();

        // For the one device type checked here, an expired contract flag shows a renewal notice on
        // entry.
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType) && ApplicationProvider.contractExpiredFlag) {  // 合同过期会弹框提示
            MessageDialog dialog = new MessageDialog(context);
            dialog.build("服务已到期，请前往商城续费", "", "好的", true);
            dialog.show();
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_eco_driving;
    }

    @Override
    protected EcoDrivingPresenter newPresenter() {
        return new EcoDrivingPresenter();
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    //设置事件
    private void setStartAndEndTime() {
        // Formats both ends through checkDate and swaps "/" for "." so a month part "3" shows as
        // "03", then joins them with the range separator character.
        if (myStartTime != null) {
            String s = checkDate(myStartTime).replaceAll("/", ".") + "至" + checkDate(myEndTime).replaceAll("/", ".");
            setTextviewWithNull(pickDateTv, s);
        }
    }

    private String checkDate(String date) {
        // Only an input that splits into exactly three parts on "-" is rewritten, padding
        // one-digit month and day parts with a leading zero; anything else, including an empty
        // string, comes back unchanged.
        if (!Kits.Empty.check(date)) {
            String[] split = date.split("-");
            if (!Kits.Empty.check(split) && split.length == 3) {
                if (split[1].length() == 1) {
                    date = split[0] + "/0" + split[1];
                } else {
                    date = split[0] + "/" + split[1];
                }
                if (split[2].length() == 1) {
                    date = date + "/0" + split[2];
                } else {
                    date = date + "/" + split[2];
                }
            }
        }
        return date;
    }

    /**
     * 展示选择周的弹窗
     */
    private void showWeekPopupWindow() {
        // Snapshot of the range as it was before the picker opened; onMonthClick writes the fields
        // directly while the user taps, so cancel restores these values.
        final String prevStartTime = startTime;
        final String prevEndTime = endTime;
        final String prevMyStartTime = myStartTime;
        final String prevMyEndTime = myEndTime;
        // Popup settings and listeners are set again on each opening, so each listener captures
        // this opening's snapshot.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_bottom_anim_style);//设置显示隐藏动画
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(drivePartentLl, Gravity.BOTTOM, 0, 0);
        }
        // Dims the whole window to half opacity while the picker is up; the dismiss listener
        // restores it.
        backgroundAlpha(0.5f, context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any route puts the year navigation back to the current year and
                // wipes any highlighted week, so the next opening starts clean; the range fields
                // themselves are left as they are.
                backgroundAlpha(1.0f, context);
                position = 36;
                titleYear = originalYear;
                if (!Kits.Empty.check(selectMonth) && selectMonth.size() > 0) {
                    clearSelectWeek();
                }
                lastMonthSelect = -1;
                lastDateSelect = -1;
            }
        });
        // Cancel puts back the range captured when the popup opened, undoing whatever onMonthClick
        // wrote.
        week_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                week_date_tv.setText("");
                startTime = prevStartTime;
                endTime = prevEndTime;
                myStartTime = prevMyStartTime;
                myEndTime = prevMyEndTime;
                popupWindow.dismiss();
            }
        });
        week_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range check runs after a weekly or a monthly query alike; an empty endTime
                // stops the confirm, and a parse failure lets the load go ahead.
                if (Kits.Empty.check(endTime)) {
                    T.showToastSafe("请选择查看周期");
                    return;
                }
                {
                    // Worked bounds: the end must lie between the midnight 56 days back and
                    // yesterday's midnight, so a week ending today, which onMonthClick produces
                    // for the current week, is rejected as not yet generated.
                    String resultlastDate = DateUtil.getPastDate(56);
                    String yesterday = DateUtil.getPastDate(1);
                    try {
                        if (!Kits.Empty.check(endTime)) {
                            if (Long.parseLong(endTime) < Long.parseLong(DateUtil.dateToStamp(resultlastDate + " 00:00:00"))) {
                                T.showToastSafe("仅支持查询近8周的报告");
                                return;
                            } else if (Long.parseLong(endTime) > Long.parseLong(DateUtil.dateToStamp(yesterday + " 00:00:00"))) {
                                T.showToastSafe("所选周报暂未生成，请选择其他周期");
                                return;
                            }
                        }

                    } catch (Exception e) {
                    }
                }
                // Switches the query to weekly mode and clears the month strings before loading,
                // then updates the mileage label and the header range.
                week_date_tv.setText("");
                isMonth = "0";
                startMonth = "";
                endMonth = "";
                loadingData();
                popupWindow.dismiss();
                weekLc.setText("周里程(km)");
                setStartAndEndTime();
            }
        });
        // Each arrow step jumps the list by 12 items and the header year by one;
        // setVisiableNextAndPrevious hides arrows past the ends.
        week_next_year_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = position + 12;
                setVisiableNextAndPrevious(position);
                selectYear(position);
                titleYear++;
                week_year_tv.setText(titleYear + "年");
            }
        });
        week_previous_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = position - 12;
                setVisiableNextAndPrevious(position);
                selectYear(position);
                titleYear--;
                week_year_tv.setText(titleYear + "年");
            }
        });
        mRvCalendar.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // After a scroll settles, the first visible month becomes the navigation position
                // and its year is shown in the header.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findLastVisibleItemPosition();
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    position = firstPosition;
                    week_year_tv.setText(monthList.get(position).getYear() + "年");
                    titleYear = monthList.get(position).getYear();
                }
            }
        });
    }

    /**
     * next和preivios图片是否可见
     */
    private void setVisiableNextAndPrevious(int position) {
        // Worked values: at the default 36 the next arrow is hidden and previous is shown; at 24
        // both show; below 12 previous is hidden.
        if (position <= 24) {
            week_next_year_im.setVisibility(View.VISIBLE);
        } else {
            week_next_year_im.setVisibility(View.INVISIBLE);
        }

        if (position < 12) {
            week_previous_im.setVisibility(View.INVISIBLE);
        } else {
            week_previous_im.setVisibility(View.VISIBLE);
        }
    }

    private void selectYear(int position) {
        mRvCalendar.scrollToPosition(position);
    }


    /**
     * Month report picker; opening it records today's year, zero-based month and day for the
     * checks in onTimeSelect.
     */
    public void showMouttDialog() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DATE);
        currentDay = day;
        currentMouth = month;
        currentYear = year;
        // The initial selection is the previous month, so in January it becomes December of last
        // year; the allowed range runs from January 1 of last year to today's day in December of
        // this year.
        if (month == 0) {
            selectedDate.set(year - 1, 11, day);
            minDate.set(year - 1, 0, 1);
            maxDate.set(year, 11, day);
        } else {
            selectedDate.set(year, month - 1, day);
            minDate.set(year - 1, 0, 1);
            maxDate.set(year, 11, day);
        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { //选中事件回调
                // The chosen month is turned into a one-based number and a
                // year-plus-two-digit-month string for both startMonth and endMonth, e.g. month
                // index 2 gives "03".
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(date);
                String monthStr = "" + (selectedCalendar.get(Calendar.MONTH) + 1);
                String year = "" + selectedCalendar.get(Calendar.YEAR);
                startMonth = year + (monthStr.length() < 2 ? "0" + monthStr : monthStr);
                endMonth = year + (monthStr.length() < 2 ? "0" + monthStr : monthStr);
                // In this year the current or a later month is rejected as not yet generated; when
                // the current month index is above 6, a month more than six back is also rejected,
                // e.g. current 9 rejects 2 (2+6 < 9) and accepts 3. For last year, 12 minus the
                // chosen index plus the current index must not exceed 6, so current 1 accepts 8
                // (5) and rejects 6 (7).
                if (selectedCalendar.get(Calendar.YEAR) == currentYear) {//更新时间在当前时间年份之内
                    if (selectedCalendar.get(Calendar.MONTH) == currentMouth) {
                        T.showToastSafe("所选月报暂未生成，请选择其他周期");
                        return;
                    } else if (selectedCalendar.get(Calendar.MONTH) > currentMouth) {
                        T.showToastSafe("所选月报暂未生成，请选择其他周期");
                        return;
                    } else if (currentMouth > 6 && (selectedCalendar.get(Calendar.MONTH) + 6) < currentMouth) {
                        T.showToastSafe("仅支持查询近6月的报告");
                        return;
                    }
                } else if (selectedCalendar.get(Calendar.YEAR) < currentYear && (12 - selectedCalendar.get(Calendar.MONTH) + currentMouth) > 6) {
                    T.showToastSafe("仅支持查询近6月的报告");
                    return;
                }
                Calendar nowCalendar = Calendar.getInstance();
                String todayMouth = "";
                if ((nowCalendar.get(Calendar.MONTH) + 1) < 10) {
                    todayMouth = "0" + (nowCalendar.get(Calendar.MONTH) + 1);
                } else {
                    todayMouth = "" + (nowCalendar.get(Calendar.MONTH) + 1);
                }
                //选择当前月取当前的月初到当前的日期
                if (year.equals("" + nowCalendar.get(Calendar.YEAR)) && monthStr.equals(todayMouth)) {
                    myEndTime = year + "-" + (monthStr.length() > 1 ? monthStr : "0" + monthStr) + "-" + nowCalendar.get(Calendar.DATE);
                } else {//选择之前的月取选择月初到选择月末的时间
                    // The range ends on the month's last day from DriveDateUtil and starts on the
                    // 1st.
                    myEndTime = DriveDateUtil.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(monthStr));
                }
                myStartTime = year + "-" + (monthStr.length() <= 1 ? "0" + monthStr : monthStr) + "-01";

                // Monthly mode: the timestamp fields are cleared so the month strings drive the
                // query, and the picked range is shown in the header.
                isMonth = "1";
                startTime = "";
                endTime = "";
                loadingData();
                setStartAndEndTime();
                weekLc.setText("月里程(km)");
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择查看周期")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.parseColor("#FFFFFF"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#C6B8AE"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#D1D1D1"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#303131"))//标题背景颜色 Night mode
                .setBgColor(Color.parseColor("#303131"))//滚轮背景颜色 Night mode
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTextColorCenter(Color.parseColor("#C6B8AE"))//设置选中项文字
                .setTextColorOut(Color.parseColor("#BDBABA"))//设置没有被选中项文字
                .setDividerColor(Color.parseColor("#A3A4A4"))
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setDate(selectedDate)//当前日期
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Built fresh on every call; picks go through onTimeSelect, which does nothing further
        // when a check fails.
        pvTime.show();
    }


    //开始加载数据
    private String vin;

    private void loadingData() {
        // No request is made when no vin was passed in.
        if (Kits.Empty.check(vin)) {
            return;
        }
        // A sorted map, so the six keys are handed over in ascending key order; every key is
        // always present, with an empty string for an unused field.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("vin", vin);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("isMonth", isMonth);
        params.put("startMonth", startMonth);
        params.put("endMonth", endMonth);
        getP().getHomeData(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initPageData on first display and again on every return to the screen,
        // re-querying whatever range the fields currently hold.
        loadingData();
    }

    /**
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */

    public void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the given activity's whole window: 0.5 behind the week picker, 0.3
        // behind the tips popup, and 1 to restore.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * 选择弹窗消失时是否恢复背景透明度
     */
    private boolean miss = true;

    LinearLayout ll_dialog_close;
    AlignTextView tv_content_ts;
    TextView pop_title;

    /**
     * Each call rebuilds the chart and average beans from scratch and then fills the text views; a
     * missing result, missing fuel data or empty level list gives ten zero bars and a progress of
     * -1.
     */
    public void updateViews(DriveBean driveBean) {
        averageOilBean = new AverageOilBean();
        bargrapHBean = new BargrapHBean();
        dataList = new ArrayList<>();
        if (Kits.Empty.check(driveBean) || Kits.Empty.check(driveBean.getResult()) ||
                Kits.Empty.check(driveBean.getResult().getOilWear()) || Kits.Empty.check(driveBean.getResult().getOilWear().getLevelList())) {
            for (int i = 0; i < 10; i++) {
                BargrapHBean.Data data = new BargrapHBean.Data();
                bargrapHBean.setCurrentItem(0);
                data.setMile("0");
                data.setData(0);
                data.setPrecentage("0");
                dataList.add(data);
            }
            bargrapHBean.setNeedReDraw(false);
            bargrapHBean.setDataList(dataList);
            //eco设置
            averageOilBean.setPercentage("0%");
            averageOilBean.setOilNum("0");
            averageOilBean.setProgress(-1);
        } else {
            // One bar per level in the list; the bar whose level equals the vehicle's level
            // becomes the current item and alone carries the mileage, and if no level matches the
            // current item is never set here.
            for (int i = 0; i < driveBean.getResult().getOilWear().getLevelList().size(); i++) {
                BargrapHBean.Data data = new BargrapHBean.Data();
                if (driveBean.getResult().getOilWear().getVehicleLevel().equals(driveBean.getResult().getOilWear().getLevelList().get(i).getLevel())) {
                    bargrapHBean.setCurrentItem(i);
                    data.setMile(driveBean.getResult().getMileage());
                }
                data.setData(driveBean.getResult().getOilWear().getLevelList().get(i).getLevelPercent());
                data.setPrecentage(driveBean.getResult().getOilWear().getLevelList().get(i).getLevelPercent() + "");
                dataList.add(data);
            }
            bargrapHBean.setNeedReDraw(false);
            bargrapHBean.setDataList(dataList);
            //eco设置
            String oilPercent = driveBean.getResult().getOilWear().getOilPercent();
            double percentage = Kits.Empty.check(oilPercent) ? 0 : Double.parseDouble(oilPercent);
            averageOilBean.setPercentage(percentage + "%");
            averageOilBean.setOilNum(driveBean.getResult().getAverageFuelConsumed());
            // Progress is the share expressed in degrees of a full circle, so 25% gives 90; 0%
            // gives -1, as in the empty case. An empty or null oilPercent counts as 0;
            // parseDouble throws on a non-numeric one.
            averageOilBean.setProgress(percentage != 0 ? (float) (percentage * 360 / 100d) : -1);
        }
        // Any present result fills the texts even when the level list was empty; setSivWithNull
        // turns each empty or null value into "--", and the four event counts get the "次" suffix.
        if (driveBean != null && driveBean.getResult() != null) {
            setSivWithNull(brakeTimesTv, driveBean.getResult().getHarshDecelerationTimes(), "次");
            setSivWithNull(speedUpTimesTv, driveBean.getResult().getHarshAccelerationTimes(), "次");
            setSivWithNull(turnTimesTv, driveBean.getResult().getHarshTurnTimes(), "次");
            setSivWithNull(timesTv, driveBean.getResult().getDriverAttentionTimes(), "次");
            DriveBean.ResultBean resultBean = driveBean.getResult();
            setSivWithNull(weekLcData, resultBean.getMileage(), "");
            setSivWithNull(zyhDataTv, resultBean.getTotalFuelConsumed(), "");
            setSivWithNull(zdhDataTv, resultBean.getTotalSocConsumed(), "");
            // A missing fuel block gives a null percentage, which both percentage views show as
            // "--".
            String oilPercent = resultBean.getOilWear() != null ? resultBean.getOilWear().getOilPercent() : null;
            setSivWithNull(pjyhjbtv, oilPercent, "");
            setSivWithNull(pjyhtv, resultBean.getAverageFuelConsumed(), "");
            setSivWithNull(pjdhjbtv, oilPercent, "");
            setSivWithNull(pjdhtv, resultBean.getAverageSocConsumed(), "");
            setSivWithNull((TextView) findViewById(R.id.brake_times_tv), resultBean.getHarshDecelerationTimes(), "");
            setSivWithNull((TextView) findViewById(R.id.speed_up_times_tv), resultBean.getHarshAccelerationTimes(), "");
            setSivWithNull((TextView) findViewById(R.id.drive_idle), resultBean.getIdleDuration(), "");
            setSivWithNull((TextView) findViewById(R.id.drive_eco), resultBean.getEcoSpeedDuration(), "");
            setSivWithNull((TextView) findViewById(R.id.drive_low), resultBean.getLowSpeedDuration(), "");
        } else {
            // Without a result, every value view shows "--".
            setSivWithNull(weekLcData, "--", "");
            setSivWithNull(zyhDataTv, "--", "");
            setSivWithNull(zdhDataTv, "--", "");
            setSivWithNull(pjyhjbtv, "--", "");
            setSivWithNull(pjyhtv, "--", "");
            setSivWithNull(pjdhjbtv, "--", "");
            setSivWithNull(pjdhtv, "--", "");
            setSivWithNull((TextView) findViewById(R.id.brake_times_tv), "--", "");
            setSivWithNull((TextView) findViewById(R.id.speed_up_times_tv), "--", "");
            setSivWithNull((TextView) findViewById(R.id.drive_idle), "--", "");
            setSivWithNull((TextView) findViewById(R.id.drive_eco), "--", "");
            setSivWithNull((TextView) findViewById(R.id.drive_low), "--", "");
        }
    }

    /**
     * Called when the query fails: the counts show zero, the beans are reset the same way as the
     * empty case in updateViews, and the value views show "--".
     */
    public void loadFailData() {
        setSivWithNull(brakeTimesTv, "0", "次");
        setSivWithNull(speedUpTimesTv, "0", "次");
        setSivWithNull(turnTimesTv, "0", "次");
        setSivWithNull(timesTv, "0", "次");

        averageOilBean = new AverageOilBean();
        bargrapHBean = new BargrapHBean();
        dataList = new ArrayList<>();
        // Ten placeholder bars with zero mileage and zero percentage.
        for (int i = 0; i < 10; i++) {
            BargrapHBean.Data data = new BargrapHBean.Data();
            bargrapHBean.setCurrentItem(0);
            data.setMile("0");
            data.setPrecentage("0");
            dataList.add(data);
        }
        bargrapHBean.setNeedReDraw(false);
        bargrapHBean.setDataList(dataList);
        //eco设置
        averageOilBean.setPercentage("0%");
        averageOilBean.setOilNum("0");
        averageOilBean.setProgress(-1);
        //周里程
        setSivWithNull(weekLcData, "--", "");
        //燃油耗   电耗
        setSivWithNull(zyhDataTv, "--", "");
        setSivWithNull(zdhDataTv, "--", "");
        //评价-燃油耗
        setSivWithNull(pjyhjbtv, "--", "");
        setSivWithNull(pjyhtv, "--", "");
        //评价-电耗
        setSivWithNull(pjdhjbtv, "--", "");
        setSivWithNull(pjdhtv, "--", "");
        setSivWithNull((TextView) findViewById(R.id.brake_times_tv), "--", "");
        setSivWithNull((TextView) findViewById(R.id.speed_up_times_tv), "--", "");
        setSivWithNull((TextView) findViewById(R.id.drive_idle), "--", "");
        setSivWithNull((TextView) findViewById(R.id.drive_eco), "--", "");
        setSivWithNull((TextView) findViewById(R.id.drive_low), "--", "");
    }


    /**
     * 设置字符串
     *
     * @param v
     * @param str
     */
    private void setTextviewWithNull(TextView v, String str) {
        // Empty or null per Kits.Empty.check shows "--", otherwise the string as given.
        if (!Kits.Empty.check(str)) {
            v.setText(str);
        } else {
            v.setText("--");
        }
    }

    /**
     * 设置带单位字符串
     *
     * @param v
     * @param str
     * @param info
     */
    private void setSivWithNull(TextView v, String str, String info) {
        // The unit is appended only to a non-empty value, e.g. ("12", "次") gives "12次", while an
        // empty value shows "--" with no unit.
        if (!Kits.Empty.check(str)) {
            v.setText(str + info);
        } else {
            v.setText("--");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first cancels an open week picker, restoring the earlier range, then closes an open
        // tips popup, and only when neither is showing leaves the screen.
        if (popupWindow != null && popupWindow.isShowing())
            week_cancel_tv.performClick();
        else if (ppw_xts != null && ppw_xts.isShowing())
            ppw_xts.dismiss();
        else
            super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the tips popup is up, touches sent to this activity's window are dropped, so the
        // report behind it cannot be used.
        if (ppw_xts != null && ppw_xts.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean backPress() {
        // Dismisses and drops the week picker and returns false when it was showing; returns true
        // otherwise.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return false;
        }
        return true;
    }

    private void showBg() {
        // Layout per vehicle type: "1" keeps the zyh and pjyh views and hides the zdh and pjdh
        // ones, "2" shows both sets, "3" does the reverse of "1" and shifts the zdh views left;
        // any other value closes the screen.
        switch (ApplicationProvider.vehicleType) {
            case "1":
                zyhTv.setVisibility(View.VISIBLE);
                zyhDataTv.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zyhTv.getLayoutParams();
                // The kept view is moved to a 350dp top margin to fill the space of the hidden
                // one.
                layoutParams.topMargin = DensityUtils.dipTopx(context, 350);
                zyhTv.setLayoutParams(layoutParams);

                zdhTv.setVisibility(View.GONE);
                zdhDataTv.setVisibility(View.GONE);

                pjyhjbLL.setVisibility(View.VISIBLE);
                pjyhTitleTv.setVisibility(View.VISIBLE);
                pjyhtv.setVisibility(View.VISIBLE);

                pjdhLl.setVisibility(View.GONE);
                pjdhTitleTv.setVisibility(View.GONE);
                pjdhtv.setVisibility(View.GONE);
                break;
            case "2":
                zyhTv.setVisibility(View.VISIBLE);
                zyhDataTv.setVisibility(View.VISIBLE);
                zdhTv.setVisibility(View.VISIBLE);
                zdhDataTv.setVisibility(View.VISIBLE);

                pjyhjbLL.setVisibility(View.VISIBLE);
                pjyhTitleTv.setVisibility(View.VISIBLE);
                pjyhtv.setVisibility(View.VISIBLE);

                pjdhLl.setVisibility(View.VISIBLE);
                pjdhTitleTv.setVisibility(View.VISIBLE);
                pjdhtv.setVisibility(View.VISIBLE);
                break;
            case "3":
                zyhTv.setVisibility(View.GONE);
                zyhDataTv.setVisibility(View.GONE);

                zdhTv.setVisibility(View.VISIBLE);
                zdhDataTv.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) zdhTv.getLayoutParams();
                layoutParams1.leftMargin = DensityUtils.dipTopx(context, 48);
                layoutParams1.topMargin = DensityUtils.dipTopx(context, 350);
                zdhTv.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) zdhDataTv.getLayoutParams();
                layoutParams2.leftMargin = DensityUtils.dipTopx(context, 48);
                zdhDataTv.setLayoutParams(layoutParams2);

                pjyhjbLL.setVisibility(View.GONE);
                pjyhTitleTv.setVisibility(View.GONE);
                pjyhtv.setVisibility(View.GONE);

                pjdhLl.setVisibility(View.VISIBLE);
                pjdhTitleTv.setVisibility(View.VISIBLE);
                pjdhtv.setVisibility(View.VISIBLE);
                break;
            default:
                finish();
                break;
        }

    }


    private void initData() {
        // Reads today's date and seeds both header years; month is zero-based here, and the
        // calendar is then set to the 1st of this month.
        year = titleYear = originalYear = calendar.get(Calendar.YEAR);
        week_year_tv.setText(originalYear + "年");
        month = calendar.get(Calendar.MONTH);
        nowDay = day = calendar.get(Calendar.DAY_OF_MONTH);
        //配置当前日期
        calendar.set(year, month, 1);

        // 当前月第一行的空白天数，供上一个月使用
        int preDay = 0;
        // Builds five months, starting with the current one and stepping back one month per pass,
        // so the calendar field ends five months before today's month.
        for (int idx = 0; idx < 5; idx++) {
            //循环按月添加数据
            List<DateEntity> dateList = new ArrayList<>();
            MonthEntity monthEntity = new MonthEntity();
            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Converts Calendar's Sunday-first day numbers into a Monday-first count of leading
            // blanks: Monday gives 0, Wednesday 2, Sunday 6; the blanks get type 1.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == 1) {
                dayOfWeek = 6;
            } else {
                dayOfWeek -= 2;
            }
            for (int dayIdx = 0; dayIdx < dayOfWeek; dayIdx++) {
                DateEntity dateEntity = new DateEntity();
                dateEntity.setType(1);
                dateList.add(dateEntity);
            }

            // Number of blank cells before the 1st, used below to see whether today still falls in
            // the first grid row.
            int selectableDays = dateList.size();

            for (int dateIdx = 1; dateIdx <= daysInMonth; dateIdx++) {

                DateEntity dateEntity = new DateEntity();
                if (idx == 0) {
                    // Current month: when today plus the blanks fits in the first row (e.g. 3
                    // blanks and today is the 4th: 7), every day of the month is type 4; otherwise
                    // days after today are type 4 and the rest type 0.
                    if (nowDay + selectableDays <= 7) {
                        //同一行的情况
                        dateEntity.setType(4);
                    } else if ((nowDay + selectableDays) % 7 == 0) {
                        //特定情况
                        dateEntity.setType(dateIdx > nowDay ? 4 : 0);
                    } else {
                        // 今天之后的日期都不可选
                        dateEntity.setType(dateIdx > nowDay ? 4 : 0);
                    }
                    // Keeps the current month's blank count for the previous month's pass.
                    preDay = dayOfWeek;
                } else if (idx == 1) {
                    //上一个月，这里要考虑一下当前月第一行的部分
                    if (nowDay + preDay < 7) {
                        // Previous month: when today is in the current month's first row (nowDay +
                        // preDay < 7), its last preDay days, which share that row, are type 4;
                        // every older day is type 0.
                        if (dateIdx > daysInMonth - preDay) {
                            dateEntity.setType(4);
                        } else {
                            dateEntity.setType(0);
                        }
                    } else {
                        dateEntity.setType(0);
                    }
                } else {
                    dateEntity.setType(0);
                }
                // Only the current month's cell for today is flagged, which onMonthClick uses to
                // end the current week on today.
                if (idx == 0 && nowDay == dateIdx) {
                    dateEntity.setDate(dateIdx);
                    dateEntity.setToday(true);
                } else {
                    dateEntity.setDate(dateIdx);
                }
                dateEntity.setParentPos(idx);
                dateList.add(dateEntity);
            }
            // Stores the one-based month; the title is year, "年", month, "月".
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            monthEntity.setTitle(year + "年" + month + "月");
            monthEntity.setYear(year);
            monthEntity.setMonth(month);
            monthEntity.setList(dateList);
            monthList.add(monthEntity);
            calendar.add(Calendar.MONTH, -1);


        }
        // Reversed so the oldest month is first, then scrolled to the last item, the current
        // month.
        Collections.reverse(monthList);
        mRvCalendar.scrollToPosition(monthList.size() - 1);
    }

    /**
     * 初始化
     */
    private void initRv() {
        // Binds every view used by the screen; all later setup reads these fields.
        statusView = findViewById(R.id.status_view);
        pickDateTv = findViewById(R.id.pick_date_tv);
        datePickLl = findViewById(R.id.date_pick_ll);
        brakeTimesTv = findViewById(R.id.brake_times_tv);
        speedUpTimesTv = findViewById(R.id.speed_up_times_tv);
        turnTimesTv = findViewById(R.id.turn_times_tv);
        timesTv = findViewById(R.id.times_tv);
        drivePartentLl = findViewById(R.id.drive_partent_ll);
        shareTv = findViewById(R.id.shareLl);
        shotView = findViewById(R.id.shot_view);
        backLl = findViewById(R.id.back_ll);
        driveLineIm = findViewById(R.id.driveLineIm);
        weekLc = findViewById(R.id.weekLc);
        weekLcData = findViewById(R.id.weekLcData);
        zyhTv = findViewById(R.id.zyhTv);
        zyhDataTv = findViewById(R.id.zyhDataTv);
        zdhTv = findViewById(R.id.zdhTv);
        zdhDataTv = findViewById(R.id.zdhDataTv);
        pjyhtv = findViewById(R.id.pjyhtv);
        pjyhTitleTv = findViewById(R.id.pjyhTitleTv);
        pjyhjbtv = findViewById(R.id.pjyhjbtv);
        pjyhjbLL = findViewById(R.id.pjyhjbLL);
        pjdhtv = findViewById(R.id.pjdhtv);
        pjdhTitleTv = findViewById(R.id.pjdhTitleTv);
        pjdhjbtv = findViewById(R.id.pjdhjbtv);
        pjdhLl = findViewById(R.id.pjdhLl);
        dateShowTv = findViewById(R.id.dateShowTv);
        userIcon = findViewById(R.id.userIcon);
        userNickName = findViewById(R.id.userNickName);
        pickDateIm = findViewById(R.id.pickDateIm);
        driveRightIm = findViewById(R.id.drive_right_im);
        downIm = findViewById(R.id.downIm);
        bottomRl = findViewById(R.id.bottomRl);
        myCarIm = findViewById(R.id.myCarIm);
        ll_xiaotieshi = findViewById(R.id.ll_xiaotieshi);

        // The week picker layout is inflated once here and wrapped in popupWindow.
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_week, null);
        mRvCalendar = inflate.findViewById(R.id.rv_calendar);
        week_cancel_tv = inflate.findViewById(R.id.week_cancel_tv);
        week_confirm_tv = inflate.findViewById(R.id.week_confirm_tv);
        week_next_year_im = inflate.findViewById(R.id.week_next_year_im);
        week_previous_im = inflate.findViewById(R.id.week_previous_im);
        week_year_tv = inflate.findViewById(R.id.week_year_tv);
        week_date_tv = inflate.findViewById(R.id.week_date_tv);
        // originalYear is still 0 at this point; initData overwrites this text with the real year.
        week_year_tv.setText(originalYear + "年");
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvCalendar.setLayoutManager(layoutManager);
        // The adapter holds the same monthList instance that initData fills afterwards.
        adapter = new MonthAdapter(context, monthList);
        adapter.setChildClickListener(this);
        mRvCalendar.setAdapter(adapter);
    }

    private TextView week_date_tv;

    @Override
    public void onMonthClick(int parentPos, int pos) {

        // The adapter reports positions in build order (0 = current month), which is the reverse
        // of the list, so index parentPos - 1 here is size - 1 - original; with five months, 0
        // maps to index 4.
        parentPos = monthList.size() - parentPos;
        /*当前选择的子条目是否可以选择*/
        if (monthList.get(parentPos - 1).getList().get(pos).getType() == 4) {
            if (monthList.get(parentPos - 1).getList().get(pos).getDate() >= DateUtils.getCurrentMonday()) {
                if (DateUtils.getPreviousSunday() >= 7) {
                    DateUtils.getPreviousSunday();
                }
            }
            // Cells of type 4 end here, leaving the selection and range unchanged.
            return;
        }
        // A second tap on the same cell only refreshes the summary text at the end.
        if (parentPos - 1 == lastMonthSelect && pos == lastDateSelect) {

        } else {
            // Clears the previous highlight, then finds the first cell of the tapped row (pos 10
            // gives 7) and how many cells sit in the month's last partial row (mod).
            selectDate.clear();
            if (selectComplete) {
                clearSelectWeek();
            }
            //判断选择的周是否跨月
            //同一行
            int sameLine = pos / 7 * 7;
            int mod = monthList.get(parentPos - 1).getList().size() % 7;
            // A blank first cell means this row starts in the previous month; with no earlier
            // month loaded, the tap is ignored.
            if (monthList.get(parentPos - 1).getList().get(sameLine).getType() == 1) {
                //如果是第一条进行跨越选择
                int preMonth = parentPos - 1 - 1;
                if (preMonth < 0) {
                    return;
                }
                int temp = sameLine;
                // Counts the blank cells of this row and marks the rest: 7 for the 1st, 5 for
                // middle days, and at the last cell 6, or 8 when six blanks leave that cell alone;
                // the last cell's date becomes the end of the range.
                int crossNum = 0;
                while (temp < 7) {
                    MonthEntity needCrossMonth = monthList.get(parentPos - 1);
                    if (needCrossMonth.getList().get(temp).getType() == 1) {
                        crossNum++;
                    } else {
                        if (temp == 6) {
                            try {
                                myEndTime = needCrossMonth.getYear() + "-" + needCrossMonth.getMonth() + "-" + needCrossMonth.getList().get(temp).getDate();
                                endTime = DateUtil.dateToStamp(needCrossMonth.getYear() + "-" + needCrossMonth.getMonth() + "-" + needCrossMonth.getList().get(temp).getDate() + " 00:00:00") + "";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (crossNum == 6) {
                                monthList.get(parentPos - 1).getList().get(temp).setType(8);
                            } else {
                                monthList.get(parentPos - 1).getList().get(temp).setType(6);
                            }
                            selectDate.add(1);
                        } else {
                            if (monthList.get(parentPos - 1).getList().get(temp).getDate() == 1) {
                                monthList.get(parentPos - 1).getList().get(temp).setType(7);
                            } else {
                                monthList.get(parentPos - 1).getList().get(temp).setType(5);
                            }
                            selectDate.add(1);
                        }
                    }
                    temp++;
                }
                adapter.notifyItemChanged(parentPos - 1);
                selectMonth.add(parentPos - 1);
                //选中上一个月末尾的日期
                MonthEntity preMonthData = monthList.get(preMonth);
                // The previous month's last crossNum cells fill this row's blanks; e.g. a month
                // starting on Wednesday has 2 blanks, so the previous month's last two days are
                // picked.
                int maxCount = preMonthData.getList().size();
                int startPos = maxCount - crossNum;
                while (startPos < maxCount) {
                    MonthEntity fuckPreMonth = monthList.get(preMonth);
                    // The first of those cells starts the range and gets 7, or 8 when it is the
                    // only one; the last gets 6 and any in between 5.
                    if (startPos == maxCount - crossNum) {
                        if (crossNum == 1) {
                            fuckPreMonth.getList().get(startPos).setType(8);
                        } else {
                            fuckPreMonth.getList().get(startPos).setType(7);
                        }
                        try {
                            myStartTime = fuckPreMonth.getYear() + "-" + fuckPreMonth.getMonth() + "-" + fuckPreMonth.getList().get(startPos).getDate();
                            startTime = DateUtil.dateToStamp(fuckPreMonth.getYear() + "-" + fuckPreMonth.getMonth() + "-" + fuckPreMonth.getList().get(startPos).getDate() + " 00:00:00") + "";
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        selectDate.add(1);
                    } else {
                        if (startPos == maxCount - 1) {
                            fuckPreMonth.getList().get(startPos).setType(6);
                        } else {
                            fuckPreMonth.getList().get(startPos).setType(5);
                        }
                        selectDate.add(1);
                    }
                    startPos++;
                }
                adapter.notifyItemChanged(preMonth);
                selectMonth.add(preMonth);
            } else {
                // Rows that lie fully inside the month: the row's first cell starts the range with
                // type 7.
                if (mod == 0 || pos < monthList.get(parentPos - 1).getList().size() - mod) {//说明被完整分割过,不跨月
                    monthList.get(parentPos - 1).getList().get(sameLine).setType(7);
                    try {
                        myStartTime = monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(sameLine).getDate();
                        startTime = DateUtil.dateToStamp(monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(sameLine).getDate() + " 00:00:00") + "";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    selectDate.add(1);
                    int lastCur = sameLine + 1;
                    /*看今天在不在这周,在则以今天作为结束日期*/
                    int todayIndex = lastCur;
                    // Looks for today in the rest of the row; when found it ends the range there
                    // with type 6, otherwise the row's seventh cell does.
                    boolean find = false;
                    while (todayIndex < sameLine + 7) {
                        if (monthList.get(parentPos - 1).getList().get(todayIndex).isToday()) {
                            monthList.get(parentPos - 1).getList().get(todayIndex).setType(6);
                            find = true;
                            break;
                        }
                        todayIndex++;
                    }
                    if (!find) {
                        monthList.get(parentPos - 1).getList().get(sameLine + 6).setType(6);
                    }
                    try {
                        myEndTime = monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(find ? todayIndex : sameLine + 6).getDate();
                        endTime = DateUtil.dateToStamp(monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(find ? todayIndex : sameLine + 6).getDate() + " 00:00:00") + "";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    selectDate.add(1);
                    // Every cell between the start and the chosen end gets the middle type 5.
                    while (lastCur < (find ? todayIndex : sameLine + 6)) {
                        monthList.get(parentPos - 1).getList().get(lastCur).setType(5);
                        selectDate.add(1);
                        lastCur++;
                    }
                    adapter.notifyItemChanged(parentPos - 1);
                    selectMonth.add(parentPos - 1);

                } else {//跨月
                    // The last, partial row of the current month has no following month in the
                    // list, so it is not marked.
                    if (parentPos - 1 == monthList.size() - 1) {//当前月没有下一个月，不处理
                    } else {//选中跨到下一个月的一周
                        int curMaxCount = monthList.get(parentPos - 1).getList().size();
                        // Cells needed to complete the last row; e.g. 33 cells gives 35 - 33 = 2,
                        // so the row starts at cell 28 and this month supplies 5 cells.
                        int crossNext = (curMaxCount / 7 * 7 + 7) - curMaxCount;
                        int selectStart = curMaxCount - (7 - crossNext);
                        while (selectStart < curMaxCount) {/*选当前月*/
                            // The first of this month's cells starts the range with type 7; if it
                            // is also the month's last cell it gets 8 when crossNext is 6,
                            // otherwise 6. The month's last cell gets 6 and the ones between 5.
                            if (selectStart == (curMaxCount - (7 - crossNext))) {
                                if (selectStart == curMaxCount - 1) {
                                    if (crossNext == 6) {
                                        monthList.get(parentPos - 1).getList().get(selectStart).setType(8);
                                    } else {
                                        monthList.get(parentPos - 1).getList().get(selectStart).setType(6);
                                    }
                                } else {
                                    monthList.get(parentPos - 1).getList().get(selectStart).setType(7);
                                }
                                try {
                                    myStartTime = monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(selectStart).getDate();
                                    startTime = DateUtil.dateToStamp(monthList.get(parentPos - 1).getYear() + "-" + monthList.get(parentPos - 1).getMonth() + "-" + monthList.get(parentPos - 1).getList().get(selectStart).getDate() + " 00:00:00") + "";
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                selectDate.add(1);
                            } else { //中间
                                if (selectStart == curMaxCount - 1) {
                                    monthList.get(parentPos - 1).getList().get(selectStart).setType(6);
                                } else {
                                    monthList.get(parentPos - 1).getList().get(selectStart).setType(5);
                                }
                                selectDate.add(1);
                            }
                            selectStart++;
                        }
                        adapter.notifyItemChanged(parentPos - 1);
                        selectMonth.add(parentPos - 1);

                        int temp = 0;
                        // Completes the week in the next month's first row: its blank cells are
                        // skipped, the 1st gets 7, and the seventh cell ends the range with 8 when
                        // crossNext is 1, otherwise 6.
                        while (temp < 7) { //选择下月
                            if (temp == 6) {
                                if (crossNext == 1) {
                                    monthList.get(parentPos - 1 + 1).getList().get(temp).setType(8);
                                } else {
                                    monthList.get(parentPos - 1 + 1).getList().get(temp).setType(6);
                                }
                                //当前选择结束日期
                                try {
                                    myEndTime = monthList.get(parentPos - 1 + 1).getYear() + "-" + monthList.get(parentPos - 1 + 1).getMonth() + "-" + monthList.get(parentPos - 1 + 1).getList().get(temp).getDate();
                                    endTime = DateUtil.dateToStamp(monthList.get(parentPos - 1 + 1).getYear() + "-" + monthList.get(parentPos - 1 + 1).getMonth() + "-" + monthList.get(parentPos - 1 + 1).getList().get(temp).getDate() + " 00:00:00") + "";
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                selectDate.add(1);
                            } else {
                                if (monthList.get(parentPos - 1 + 1).getList().get(temp).getType() != 1) {
                                    if (monthList.get(parentPos - 1 + 1).getList().get(temp).getDate() == 1) {
                                        monthList.get(parentPos - 1 + 1).getList().get(temp).setType(7);
                                    } else {
                                        monthList.get(parentPos - 1 + 1).getList().get(temp).setType(5);
                                    }
                                    selectDate.add(1);
                                }
                            }
                            temp++;
                        }
                        adapter.notifyItemChanged(parentPos - 1 + 1);
                        selectMonth.add(parentPos - 1 + 1);


                    }
                }
            }

            // Recorded only after a pick that marked cells, so a repeated tap on the same cell is
            // skipped next time.
            lastMonthSelect = parentPos - 1;
            lastDateSelect = pos;
            selectComplete = true;
        }

        // Shows both ends through formatDate, which gives an empty string for a part it cannot
        // parse.
        week_date_tv.setText(String.format("%s" + "-" + "%s", formatDate(myStartTime), formatDate(myEndTime)));
    }

    /**
     * Fresh formatter instances on each call with the default locale; the lenient parse also
     * accepts zero-padded parts.
     */
    public static String formatDate(String oldTime) {
        // 例如将"2017-3-27"变成"3月27日"
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日");
        try {
            Date date = sdf1.parse(oldTime);
            return sdf2.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Resets only selection types 5 to 8 back to 0 in the months listed in selectMonth, leaving
     * blanks and type 4 cells as they were, then refreshes those rows and empties the list.
     */
    private void clearSelectWeek() {
        int size = selectMonth.size();
        for (int idx = 0; idx < size; idx++) {
            List<DateEntity> list = monthList.get(selectMonth.get(idx)).getList();
            int innerSize = list.size();
            for (int innerPos = 0; innerPos < innerSize; innerPos++) {
                DateEntity dateEntity = list.get(innerPos);
                if (dateEntity.getType() == 5 || dateEntity.getType() == 6 || dateEntity.getType() == 7 || dateEntity.getType() == 8) {
                    dateEntity.setType(0);
                }
            }
            adapter.notifyItemChanged(selectMonth.get(idx));
        }
        selectMonth.clear();
    }

    /**
     * ScrollView转bitmap方法
     *
     * @param scrollView
     * @return
     */
    public static Bitmap getBitmapByView(NestedScrollView scrollView) {
        // Bitmap height is the sum of the scroll view's child heights and width is the view's own;
        // RGB_565 stores no alpha, and Bitmap.createBitmap throws when either side is zero.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * activity转换成bitmap
     */
    public static Bitmap shotActivity(Activity ac) {
        // 获取windows中最顶层的view
        View view = ac.getWindow().getDecorView();
        // Copies the decor view's drawing cache at its measured size, then turns the cache off and
        // frees it.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
                view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bmp;
    }

    public Bitmap getViewBp(View v) {

        // A null view returns null before any visibility change is made.
        if (null == v) {
            return null;

        }

        // The share-only views are shown and the controls hidden before capturing, so the image
        // carries the date, avatar and footer without the buttons.
        this.changeVisibleStatus(true);//分享图片时,显示需要截图的view

        v.setDrawingCacheEnabled(true);

        v.buildDrawingCache();

        //先生成一个图

        v.measure(

                View.MeasureSpec.makeMeasureSpec(v.getWidth(),

                        View.MeasureSpec.EXACTLY),

                View.MeasureSpec.makeMeasureSpec(v.getHeight(),

                        View.MeasureSpec.EXACTLY));

        // The view is measured at its current size and laid out at its current position before its
        // cache is copied.
        v.layout((int) v.getX(), (int) v.getY(),

                (int) v.getX() + v.getMeasuredWidth(),

                (int) v.getY() + v.getMeasuredHeight());

        Bitmap bitmap_one = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,


                v.getMeasuredWidth(), v.getMeasuredHeight());

        //这样就得到了第一个图(view的内容的）


        //现在又生成一个底部图

        bottomRl.setDrawingCacheEnabled(true);

        bottomRl.buildDrawingCache();

        // The footer is measured to the main view's width and its own height so the two images
        // line up when stacked.
        bottomRl.measure(

                View.MeasureSpec.makeMeasureSpec(v.getWidth(),

                        View.MeasureSpec.EXACTLY),

                View.MeasureSpec.makeMeasureSpec(bottomRl.getHeight(),

                        View.MeasureSpec.EXACTLY));

        bottomRl.layout((int) bottomRl.getX(), (int) bottomRl.getY(),

                (int) bottomRl.getX() + bottomRl.getMeasuredWidth(),

                (int) bottomRl.getY() + bottomRl.getMeasuredHeight());

        Bitmap bitmap_two = Bitmap.createBitmap(bottomRl.getDrawingCache(), 0, 0,


                bottomRl.getMeasuredWidth(), bottomRl.getMeasuredHeight());


        // The composite is as wide as the main image and as tall as both; the background colour is
        // filled first, then the main image at the top and the footer directly below it.
        int bmp1_height = bitmap_one.getHeight();


        //现在对两个图进行拼图

        Bitmap newb = Bitmap.createBitmap(bitmap_one.getWidth(), bitmap_one.getHeight()
                + bitmap_two.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(newb);

        canvas.drawColor(getResources().getColor(R.color.color_1d1e24));

        canvas.drawBitmap(bitmap_one, 0, 0, null);

        canvas.drawBitmap(bitmap_two, 0, bmp1_height, null);


        // Caches are released and the normal layout restored after the composite is drawn.
        v.setDrawingCacheEnabled(false);

        v.destroyDrawingCache();

        bottomRl.setDrawingCacheEnabled(false);

        bottomRl.destroyDrawingCache();

        this.changeVisibleStatus(false);//截图完成,恢复原来的显示状态


        return newb;
    }

    /**
     * 小贴士
     */
    public void xiaotieshi(XTSListEntity xtsListEntity) {
        // Shown only when the response code equals the literal compared here and the result list
        // is non-empty; the first entry fills the popup, and a null name or value leaves the
        // earlier text in place.
        if (xtsListEntity != null && xtsListEntity.getCode().equals("00000")) {
            if (xtsListEntity.getResult().size() > 0) {
                if (xtsListEntity.getResult().get(0).getCodeValue() != null) {
                    tv_content_ts.setText(xtsListEntity.getResult().get(0)
                            .getCodeValue() + "");
                }
                if (xtsListEntity.getResult().get(0).getCodeName() != null) {
                    pop_title.setText(xtsListEntity.getResult().get(0)
                            .getCodeName());
                }
                // Centered over the window, which is dimmed to 0.3; closing the popup restores
                // full alpha.
                ppw_xts.showAtLocation(backLl, Gravity.CENTER, 0, 0);
                ppw_xts.setFocusable(false);
                backgroundAlpha(0.3f, context);
            }
        }
    }

    /**
     * An oval drawable painted in the transparent colour, used as the tips popup background.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * true switches to the share-image layout: date, avatar, nickname and footer shown, navigation
     * and picker controls hidden, tips made invisible so it keeps its space; false reverses each
     * of these.
     */
    private void changeVisibleStatus(boolean isShot) {
        if (isShot) {
            dateShowTv.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.VISIBLE);
            userNickName.setVisibility(View.VISIBLE);
            bottomRl.setVisibility(View.VISIBLE);
            backLl.setVisibility(View.GONE);
            shareTv.setVisibility(View.GONE);
            driveRightIm.setVisibility(View.GONE);
            pickDateIm.setVisibility(View.GONE);
            ll_xiaotieshi.setVisibility(View.INVISIBLE);
        } else {
            dateShowTv.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            userNickName.setVisibility(View.GONE);
            bottomRl.setVisibility(View.GONE);
            backLl.setVisibility(View.VISIBLE);
            shareTv.setVisibility(View.VISIBLE);
            driveRightIm.setVisibility(View.VISIBLE);
            pickDateIm.setVisibility(View.VISIBLE);
            ll_xiaotieshi.setVisibility(View.VISIBLE);
        }

    }

}
