/*
 * Base for MVP activities: it passes the subclass's layout, presenter and page setup into the
 * XActivity hooks, applies window and status bar settings, and keeps one reusable loading dialog.
 * Two flags set by subclasses add lifecycle work. eventBusstate makes onCreate register the
 * activity on the default EventBus and onDestroy unregister it. servicestate makes onDestroy stop
 * the GetLocalInfoService that startLocalService launched. Retrofit network failures become one
 * shared error toast.
 */
package com.peldarix.d2clibrary.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.service.GetLocalInfoService;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.StatusBarUtil;
import com.peldarix.d2clibrary.utils.T;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public abstract class BaseActivity<XP extends XPresent> extends XActivity<XP> {
    private static final String TAG = "BaseActivity";
    /**
     * Holds at most one dialog; loading, loadingWithText and loadingComplete create, replace or
     * clear it, and onDestroy dismisses it if it is still showing.
     */
    public Dialog mLoadingDialog;
    private View mErrorView;
    private boolean eventBusstate;
    private boolean servicestate;
    public static final String BUNDLE_IS_FROM_OTHER = "bundle_is_from_other";
    /**
     * Set in initData from the BUNDLE_IS_FROM_OTHER intent extra, false when the extra is absent.
     */
    protected boolean mIsFromOther = false;
    private long endTime;
    private long startTime;
    private long currentTime = 0;

    protected abstract int getLayout();

    protected String getLocalVin() {
        return null;
    }

    protected abstract String getPageTitle();

    protected String getTitleText() {
        return null;
    }

    protected boolean isTActivity() {
        return false;
    }

    protected abstract void initPageData();

    protected abstract XP newPresenter();

    protected Boolean isRegisterEventBus() {
        return this.eventBusstate;
    }

    protected void setEventBus(boolean state) {
        this.eventBusstate = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because a window feature must be requested before any
        // content is added to the window.
        supportRequestWindowFeature(1);
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        getStatusColor();
        StatusBarUtil.clearStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_background);
        // The flag is read after super.onCreate, so setEventBus must run before this point;
        // onDestroy reads it again, so changing it later leaves register and unregister unmatched.
        if (isRegisterEventBus().booleanValue()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return getLayout();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mIsFromOther = getIntent().getBooleanExtra(BUNDLE_IS_FROM_OTHER, false);
        // Runs after mIsFromOther is set, so subclasses can read it in initPageData.
        initPageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.mLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }
        if (isRegisterEventBus().booleanValue()) {
            // removeAllStickyEvents clears sticky events of every type on the default bus, not
            // only the ones this activity received.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        // True only if the last startLocalService call passed true.
        if (this.servicestate) {
            Intent intent = new Intent(this, GetLocalInfoService.class);
            stopService(intent);
        }
    }

    public void loading(String msg) {
        Dialog dialog = this.mLoadingDialog;
        // When a dialog is kept, msg is not applied and the old dialog is shown again with its old
        // text.
        if (dialog == null) {
            this.mLoadingDialog = DialogUtil.loading(this, msg);
        } else {
            dialog.show();
        }
    }

    /** Shows the loading dialog with this message, also when one was kept from before. */
    public void loadingWithText(String msg) {
        // loadingComplete clears the field only while the dialog is showing, so a hidden kept
        // dialog is simply replaced here.
        loadingComplete();
        this.mLoadingDialog = DialogUtil.loading(this, msg);
    }

    public void loadingComplete() {
        Dialog dialog = this.mLoadingDialog;
        // A dialog that is not showing stays referenced, so the next loading call re-shows it
        // instead of building a new one.
        if (dialog != null && dialog.isShowing()) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }
    }

    /**
     * All three network failure types show the same toast; any other Throwable shows nothing.
     */
    public void dealHttpError(Throwable error) {
        if (error instanceof HttpException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
            return;
        }
        if (error instanceof ConnectException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
            return;
        }
        if (error instanceof SocketTimeoutException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
            return;
        }
    }

    @Override
    public void finish() {
        // Routing through closeThisActivity gives one place to change how the activity closes;
        // that method calls super.finish directly, so there is no recursion.
        closeThisActivity();
    }

    public void closeThisActivity() {
        super.finish();
    }

    @Override
    public XP newP() {
        return newPresenter();
    }

    public void reLoad() {
        // Re-applies the view held in the inherited contentView field.
        setContentView(this.contentView);
    }

    public Activity mContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startTime is recorded only for pages whose getPageTitle passes the Kits.Empty.check test
        // as not empty.
        if (!Kits.Empty.check(getPageTitle())) {
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected int getStatusColor() {
        return 0;
    }

    protected boolean getNeedSetDarkStatusText() {
        return true;
    }

    protected void startLocalService(boolean state) {
        // Stored before starting so onDestroy knows whether to stop the service; a later call with
        // false means onDestroy will not stop a service that is already running.
        this.servicestate = state;
        if (state) {
            Intent intent = new Intent(this, GetLocalInfoService.class);
            startService(intent);
        }
    }

    protected boolean isMainActivityTop(Class clas) {
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        // getRunningTasks(1) returns at most one task, and get(0) throws if the list is empty. The
        // match uses fully qualified names: passing a class named a.b.MainActivity matches only a
        // top activity named exactly a.b.MainActivity.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        ComponentName cn = tasks.get(0).topActivity;
        return cn.getClassName().equals(clas.getName());
    }
}
