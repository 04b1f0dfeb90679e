/*
 * Base for MVP fragments, mirroring the activity base. initData runs initPageData and then
 * optional EventBus registration, and the fragment keeps one reusable loading dialog. Show and
 * hide transactions update mVisiable and the timestamps and call the visiableLoadData hook.
 * onDestroy undoes the setup: it dismisses the dialog, unregisters from the bus, and stops
 * GetLocalInfoService if startLocalService started it. The inherited context field must be
 * non-null whenever these calls run.
 */
package com.peldarix.d2clibrary.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.peldarix.d2clibrary.modules.mycar.service.GetLocalInfoService;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XFragment;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.DialogUtil;
import com.peldarix.d2clibrary.utils.T;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Fragment counterpart of BaseActivity. It tracks show and hide for visibility timing, registers
 * itself with EventBus and routes service calls through the host context.
 */
public abstract class BaseFragment<XP extends XPresent> extends XFragment<XP> {
    private static final String TAG = "BaseFragment";
    private boolean eventBusstate;
    /**
     * At most one dialog, created by loading and dropped by loadingComplete only while it is
     * showing.
     */
    private Dialog mLoadingDialog;
    /**
     * Starts false and is changed only by onHiddenChanged: it is true after the fragment was last
     * shown and false after it was last hidden.
     */
    private boolean mVisiable;
    private boolean servicestate;
    private boolean mFirstInit = true;
    private long endTime;
    private long startTime;

    protected abstract int getLayout();

    protected String getPageTitle() {
        return null;
    }

    protected String getStatisticsTitle() {
        return null;
    }

    protected abstract void initPageData();

    @Override
    public void initData(Bundle savedInstanceState) {
        // initPageData runs before the flag is checked, so a subclass can call setEventBus(true)
        // inside it and still be registered.
        initPageData();
        if (isRegisterEventBus().booleanValue()) {
            // The subscriber registered is this fragment, and onDestroy must unregister that same
            // object.
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isTFragment() {
        return false;
    }

    protected abstract XP newPresenter();

    protected Boolean isRegisterEventBus() {
        // Boxed from the primitive flag, false until setEventBus(true) is called.
        return Boolean.valueOf(this.eventBusstate);
    }

    protected void setEventBus(boolean state) {
        this.eventBusstate = state;
    }

    @Override
    public int getLayoutId() {
        return getLayout();
    }

    /**
     * Empty hook, called only from onHiddenChanged each time the fragment is shown.
     */
    public void visiableLoadData() {
    }

    @Override
    public XP newP() {
        return newPresenter();
    }

    public void loading(String msg) {
        Dialog dialog = this.mLoadingDialog;
        // When a dialog is kept, it is re-shown with its old text and msg is ignored.
        if (dialog == null) {
            this.mLoadingDialog = DialogUtil.loading(this.context, msg);
        } else {
            dialog.show();
        }
    }

    public void loadingComplete() {
        Dialog dialog = this.mLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on hide and show transactions. For example, hide then show sets endTime, then
        // startTime, and calls visiableLoadData.
        if (!hidden) {
            this.mVisiable = true;
            this.startTime = System.currentTimeMillis();
            visiableLoadData();
            return;
        }
        this.mVisiable = false;
        this.endTime = System.currentTimeMillis();
    }

    /**
     * Same mapping as the activity base: the three network failure types give one toast, and other
     * errors give none.
     */
    public void dealHttpError(Throwable error) {
        if (error instanceof HttpException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
        } else if (error instanceof ConnectException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
        } else if (error instanceof SocketTimeoutException) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.mLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mLoadingDialog.dismiss();
            this.mLoadingDialog = null;
        }
        if (isRegisterEventBus().booleanValue()) {
            // Clears sticky events of every type on the default bus, which affects other
            // subscribers too.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        if (this.servicestate) {
            // Runs only when the last startLocalService call passed true.
            Intent intent = new Intent(this.context, GetLocalInfoService.class);
            this.context.stopService(intent);
        }
    }

    protected void startLocalService(boolean state) {
        this.servicestate = state;
        if (this.servicestate) {
            Intent intent = new Intent(this.context, GetLocalInfoService.class);
            this.context.startService(intent);
        }
    }

    protected boolean isMainActivityTop(Class clas) {
        // As in the activity base, get(0) throws if getRunningTasks(1) returns an empty list, and
        // the match is on fully qualified class names.
        ActivityManager manager = (ActivityManager) this.context.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        ComponentName cn = tasks.get(0).topActivity;
        return cn.getClassName().equals(clas.getName());
    }
}
