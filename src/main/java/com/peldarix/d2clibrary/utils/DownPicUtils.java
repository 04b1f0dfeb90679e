/*
 * Shows a progress popup while a bound DownloadZipService fetches a zip of car images, and checks
 * whether those images are already on external storage. One shared instance, made by
 * getDownPicUtils, registers a local broadcast receiver. That receiver moves the popup's progress
 * bar and reports a stop as a failure to the current DownZibResult. A download runs through
 * showDownload or downloadZIP into startDownload, which builds the popup with initPop, shows it
 * and binds the service. The service's callback posts to a main-thread Handler that dismisses the
 * popup, stores a value cut from the url and reports success; any dismissal unbinds the service,
 * and cancelling also deletes the hot-update folder. needDownZip calls setPictureLoading, which
 * sets the shared sdCanDo flag from the 19 expected image files.
 */
package com.peldarix.d2clibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.mycar.DSSDKLoveCarFragment;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.CallBackListener;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.modules.remotecontrol.service.DownloadZipService;

import java.io.File;
import java.util.List;

/**
 * All state lives on one instance, but the popup views and the service connection are replaced on
 * every startDownload, so they always refer to the latest download.
 */
public class DownPicUtils {
    /**
     * Url of the current download, set by startDownload and read by the handler to derive the
     * stored value; empty until the first download starts.
     */
    String downZipUrl = "";
    /**
     * Written only by setPictureLoading, which resets it to false first, and read by needDownZip;
     * its value is stale until setPictureLoading has run.
     */
    boolean sdCanDo = false;
    /**
     * Connection from the latest startDownload; the popup's dismiss listener unbinds it.
     */
    private ServiceConnection sc;
    private LayoutInflater inflater_download;
    /**
     * Created anew by each initPop and null before the first one, which is why hideDownDialog
     * checks it for null.
     */
    private PopupWindow ppw_download;
    private View ppwView_download;
    private ProgressBar pro_download;
    private TextView tv_download_pro, tv_download_cancel;

    /**
     * Shared instance, kept in a static field once getDownPicUtils has created it.
     */
    private static DownPicUtils downPicUtils;
    /**
     * The receiver, the handler and the cancel button all read this field at the moment they fire,
     * so they report to whichever listener getDownPicUtils set last.
     */
    private DownZibResult downZibResult;
    private IntentFilter intentFilter;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Success comes after the service reports completion while the popup shows, failure comes from
     * a stop broadcast, and cancel comes from the popup's cancel button.
     */
    public interface DownZibResult{
        void downLoadSuccess();
        void downLoadFail();
        void downLoadCancel();

    }
    /**
     * Registers one receiver for the progress and stop actions; no method here unregisters it.
     */
    public DownPicUtils(Activity activity, DownZibResult result){
        this.downZibResult = result;
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.progress");
        intentFilter.addAction("android.intent.action.stop");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The progress extra must be a whole-number string: for "42" the bar is set to 42
                // and the label to "42%". A non-numeric value makes parseInt throw
                // NumberFormatException. The views exist only after initPop, so progress
                // broadcasts must not arrive before startDownload.
                if(intent.getAction().equals("android.intent.action.progress")){
                    String process = intent.getStringExtra("pro");
                    pro_download.setProgress(Integer.parseInt(process));
                    tv_download_pro.setText(process + "%");

                }else if(intent.getAction().equals("android.intent.action.stop")){
                    // A stop only reports failure; the popup stays on screen and the service stays
                    // bound until something dismisses the popup.
                    downZibResult.downLoadFail();
                }
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Only the first call builds the instance, so the receiver is registered only once; each call
     * makes its result the listener, so the callbacks go to the screen that asks now.
     */
    public static DownPicUtils getDownPicUtils(Activity activity, DownZibResult result){
        if (downPicUtils == null) {
            synchronized (DownPicUtils.class) { //加同步机制
                if(downPicUtils == null){
                    downPicUtils = new DownPicUtils(activity, result);
                }
            }

        }
        downPicUtils.downZibResult = result;
        return downPicUtils;
    }

    /**
     * Only the first entry's download path is used; an empty list throws IndexOutOfBoundsException
     * from get(0).
     */
    public  void showDownload(List<YckzZipEntity.ResultBean> zipBean, Activity activity, View rl_main) {
        String downUrl = zipBean.get(0).getDownloadPath();
        downloadZIP(downUrl, activity, rl_main);
    }

    public void downloadZIP(String downUrl,Activity activity, View rl_main) {
        String[] permissions =
                new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below Android 6.0 storage permissions are granted at install, so the download starts at
        // once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request, with code 101, is made only when both permissions are missing; if
            // either one is granted the download starts. The request branch starts no download and
            // shows no popup, so downloadZIP has to be called again after the user grants.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request missing storage permissions.
                ActivityCompat.requestPermissions(activity, permissions, 101);
            } else {
                startDownload(downUrl, activity, rl_main);
            }
        } else {
            startDownload(downUrl, activity, rl_main);
        }
    }

    public void startDownload(String downUrl, Activity activity, View rl_main) {
        // initPop builds a fresh popup each time and replaces the views the receiver updates, so
        // progress goes to the newest popup.
        initPop(activity);
        // rl_main serves only as the anchor that supplies the window token; the popup is centred
        // on screen with no offset.
        ppw_download.showAtLocation(rl_main, Gravity.CENTER,0,0);
        ppw_download.setFocusable(false);
        /**
         * 服务类和下载任务类的交互
         */
        sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast expects the service to return its own Binder from onBind; any other
                // IBinder throws ClassCastException.
                DownloadZipService.Binder myBinder = (DownloadZipService.Binder) service;
                DownloadZipService downloadService = myBinder.getService();
                downloadService.setUpdateProgressListner(new CallBackListener() {
                    @Override
                    public void CallBack(int what, Object result) {
                        // Every callback becomes a message with what set to 1, whatever its own
                        // what and result are. The handler does not read what, so each callback is
                        // treated as completion.
                        Message msg = new Message();
                        msg.what = 1;
                        handlerss.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The url travels to the service in the "zipurl" extra and is also kept in downZipUrl for
        // the handler.
        Intent intents = new Intent(activity, DownloadZipService.class);
        intents.putExtra("zipurl", downUrl);
        downZipUrl = downUrl;
        if (sc != null) {
            // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
            // later on the main thread, so the progress listener is not yet in place when this
            // returns.
            activity.bindService(intents, sc, Activity.BIND_AUTO_CREATE);
        }
    }

    /**
     * Bound to the main looper, so the popup and listener work runs on the UI thread whatever
     * thread the service calls back on.
     */
    Handler handlerss = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String href = ScreenUtil.spiltRtoL(downZipUrl) ;
            // Takes the text after the first '.' up to the first '/' of the value returned by
            // spiltRtoL: for "ab.cd/ef" it yields "cd". If there is no '/', or the '/' comes
            // before the first '.', substring throws StringIndexOutOfBoundsException.
            String result = href.substring(href.indexOf(".") + 1, href.indexOf("/"));
            Log.e("ssss", "下载完成");
            // Success is reported only while the popup is showing; once it has been dismissed or
            // cancelled, a later callback does nothing but log.
            if (ppw_download.isShowing()) {
                T.showToastSafeOk("下载完成");
                ppw_download.dismiss();
                ppw_download.setFocusable(false);
                // The cut value passes through spiltRtoL again before it reaches
                // ApplicationProvider.setDownUrl; setPictureLoading builds its folder from
                // ApplicationProvider.getDownUrl().
                ApplicationProvider.setDownUrl(ScreenUtil.spiltRtoL(result));
                ApplicationProvider.setSaleSubmodelId(ApplicationProvider.saleSubmodelId);
                downZibResult.downLoadSuccess();
            }

        }
    };


    /**
     * True for any existing path, file or directory; it never checks that the path is a directory.
     */
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when a download is needed: the hot-update folder is missing, or
     * setPictureLoading found storage unmounted or an image missing or unreadable. Each call also
     * refreshes sdCanDo as a side effect.
     */
    public  boolean needDownZip() {
        if (isFolderExists(DSSDKLoveCarFragment.BLACKTECH_HOT_UPDATE_FILE_PATH)) {
            //检索整个图片文件夹

            setPictureLoading();
            // sdCanDo is true only when storage is mounted and every image was readable.
            if (sdCanDo) {
                //需要下载新的包吗？
                return false; //  不需要下载
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * PopupWindow初始化信息
     */
    public void initPop(Activity activity) {
        inflater_download = LayoutInflater.from(activity);
        ppwView_download = inflater_download.inflate(R.layout.progress_download, null);
        ppw_download = new PopupWindow(ppwView_download,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // The popup is built focusable, then set non-focusable and not closed by outside touches,
        // so the cancel button or code has to close it.
        ppw_download.setFocusable(false);
        ppw_download.setOutsideTouchable(false);
        // A transparent oval background from getDrawable, so only the inflated layout is visible.
        ppw_download.setBackgroundDrawable(getDrawable(activity));
        pro_download = ppwView_download.findViewById(R.id.pro_download);
        tv_download_pro =ppwView_download.findViewById(R.id.tv_download_pro);
        tv_download_cancel = ppwView_download.findViewById(R.id.tv_download_cancel);
        // Order on cancel: dismiss fires the dismiss listener, which restores opacity and unbinds
        // the service. Then the screen hears downLoadCancel, and the hot-update folder is deleted.
        tv_download_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f, activity);
                ppw_download.dismiss();
                ppw_download.setFocusable(false);
                downZibResult.downLoadCancel();
                stopDownload();
            }
        });
        // Runs on every dismissal, whether from cancel, from success or from hideDownDialog: it
        // restores full window opacity and unbinds the connection from the latest startDownload.
        ppw_download.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f, activity);
                ppw_download.dismiss();
                ppw_download.setFocusable(false);
                activity.unbindService(sc);
            }
        });
    }

    /**
     * Removes the hot-update folder and everything inside it, and only when that path exists.
     */
    public void stopDownload(){
        if (isFolderExists(DSSDKLoveCarFragment.BLACKTECH_HOT_UPDATE_FILE_PATH)) {
            File file = new File(DSSDKLoveCarFragment.BLACKTECH_HOT_UPDATE_FILE_PATH);
            deleteDirWihtFile(file);
            file.delete();
        }
    }


    /**
     * 循环删除所有的文件夹
     */
    public static void deleteDirWihtFile(File dir) {
        // Returns at once for null, a missing path or a plain file; otherwise it deletes the
        // files, recurses into subfolders, then removes the emptied folder. Delete results are
        // ignored, so a file that cannot be deleted leaves its folder in place with no error
        // raised.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /*
     * 检查并加载已下载的图片
     * */
    public  void setPictureLoading() {

        // Every path follows one layout: the external files dir, "/com.dssdk.android/", the stored
        // download url, then saleSubmodelId, "_", the view name and ".png". With id 7 and url "cd"
        // the first one is .../com.dssdk.android/cd/7_head_max.png.
        String downsave_head = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "head_max" + ".png";
        String downsave_headonlight = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "headonlight_max" + ".png";

        String downsave_trunkclose = Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "trunkclose_max" + ".png";
        String downsave_trunkopen = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "trunkopen_max" + ".png";
        String downsave_topnone = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "topnone_max" + ".png";
        String downsave_tophad = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "tophad_max" + ".png";
        String downsave_rightrearclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightrearclose_max" + ".png";
        String downsave_rightrearopen = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightrearopen_max" + ".png";
        String downsave_rightfrontclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightfrontclose_max" + ".png";
        String downsave_rightfrontopen = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightfrontopen_max" + ".png";

        String downsave_leftrearclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "leftrearclose_max" + ".png";
        String downsave_leftrearopen = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "leftrearopen_max" + ".png";
        String downsave_leftfrontclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "leftfrontclose_max" + ".png";
        String downsave_leftfrontopen = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "leftfrontopen_max" + ".png";
        String downsave_bodynone = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "bodynone_max" + ".png";

        String downsave_leftfrontdoorclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "leftfrontdoorclose_max" + ".png";
        String downsave_lefttreardoorclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "lefttreardoorclose_max" + ".png";
        String downsave_rightfrontdoorclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightfrontdoorclose_max" + ".png";
        String downsave_rightreardoorclose = Constants.externalFilesDir.getAbsolutePath()+ "/com.dssdk.android/" + ApplicationProvider.getDownUrl()
                + "/" + ApplicationProvider.saleSubmodelId + "_" + "rightreardoorclose_max" + ".png";

        BitmapDrawable bd_head;
        BitmapDrawable bd_headonlight;

        BitmapDrawable bd_topnone;
        BitmapDrawable bd_bodynone;
        BitmapDrawable bd_leftfrontdoorclose;
        BitmapDrawable bd_lefttreardoorclose;
        BitmapDrawable bd_rightfrontdoorclose;
        BitmapDrawable bd_rightreardoorclose;

        // Nineteen files are checked in all, one for each path built above.
        File file_downsave_head = new File(downsave_head);
        File file_downsave_headonlight = new File(downsave_headonlight);
        File file_downsave_trunkclose = new File(downsave_trunkclose);
        File file_downsave_trunkopen = new File(downsave_trunkopen);
        File file_downsave_topnone = new File(downsave_topnone);
        File file_downsave_tophad = new File(downsave_tophad);
        File file_downsave_rightrearclose = new File(downsave_rightrearclose);
        File file_downsave_rightrearopen = new File(downsave_rightrearopen);
        File file_downsave_rightfrontclose = new File(downsave_rightfrontclose);
        File file_downsave_rightfrontopen = new File(downsave_rightfrontopen);
        File file_downsave_leftrearclose = new File(downsave_leftrearclose);
        File file_downsave_leftrearopen = new File(downsave_leftrearopen);
        File file_downsave_leftfrontclose = new File(downsave_leftfrontclose);
        File file_downsave_leftfrontopen = new File(downsave_leftfrontopen);
        File file_downsave_bodynone = new File(downsave_bodynone);
        File file_downsave_leftfrontdoorclose = new File(downsave_leftfrontdoorclose);
        File file_downsave_lefttreardoorclose = new File(downsave_lefttreardoorclose);
        File file_downsave_rightfrontdoorclose = new File(downsave_rightfrontdoorclose);
        File file_downsave_rightreardoorclose = new File(downsave_rightreardoorclose);

        // Reset before the checks, so a result from an earlier call never survives; with storage
        // unmounted it stays false.
        sdCanDo = false;
        // sdCanDo stays true only if each of the 19 files both exists and is readable. Whether
        // BitmapFactory can decode a file does not affect it, and one failed check does not stop
        // the later ones.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCanDo = true;
            //首张图    head
            if (file_downsave_head.canRead() && file_downsave_head.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_head);
                bd_head = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }
            if (file_downsave_headonlight.canRead() && file_downsave_headonlight.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_headonlight);
                bd_headonlight = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }
            if (file_downsave_topnone.canRead() && file_downsave_topnone.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_topnone);
                bd_topnone = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }
            if (file_downsave_tophad.canRead() && file_downsave_tophad.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_tophad);
            } else {
                sdCanDo = false;
            }
            if (file_downsave_trunkclose.canRead() && file_downsave_trunkclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_trunkclose);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_trunkopen.canRead() && file_downsave_trunkopen.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_trunkopen);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_rightrearclose.canRead() && file_downsave_rightrearclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightrearclose);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_rightrearopen.canRead() && file_downsave_rightrearopen.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightrearopen);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_rightfrontclose.canRead() && file_downsave_rightfrontclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightfrontclose);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_rightfrontopen.canRead() && file_downsave_rightfrontopen.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightfrontopen);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_leftrearclose.canRead() && file_downsave_leftrearclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_leftrearclose);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_leftrearopen.canRead() && file_downsave_leftrearopen.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_leftrearopen);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_leftfrontclose.canRead() && file_downsave_leftfrontclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_leftfrontclose);

            } else {
                sdCanDo = false;
            }
            if (file_downsave_leftfrontopen.canRead() && file_downsave_leftfrontopen.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_leftfrontopen);
            } else {
                sdCanDo = false;
            }
            if (file_downsave_bodynone.canRead() && file_downsave_bodynone.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_bodynone);
                bd_bodynone = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }

            if (file_downsave_leftfrontdoorclose.canRead() && file_downsave_leftfrontdoorclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_leftfrontdoorclose);
                bd_leftfrontdoorclose = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }

            if (file_downsave_lefttreardoorclose.canRead() && file_downsave_lefttreardoorclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_lefttreardoorclose);
                bd_lefttreardoorclose = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }

            if (file_downsave_rightfrontdoorclose.canRead() && file_downsave_rightfrontdoorclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightfrontdoorclose);
                bd_rightfrontdoorclose = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }

            if (file_downsave_rightreardoorclose.canRead() && file_downsave_rightreardoorclose.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(downsave_rightreardoorclose);
                bd_rightreardoorclose = new BitmapDrawable(bm);
            } else {
                sdCanDo = false;
            }
        }
    }

    /**
     * Builds a fresh ShapeDrawable on each call, painted with the platform's transparent colour.
     */
    private Drawable getDrawable(Activity activity) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        //颜色可以随意填充，Alpha值为透明，或不透明
        drawable.getPaint().setColor(activity.getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    /**
     * Does nothing before the first initPop or while the popup is already hidden; otherwise the
     * dismiss listener runs and unbinds the service.
     */
    public void hideDownDialog() {
        if (ppw_download != null) {
            if (ppw_download.isShowing()) {
                ppw_download.dismiss();
            }
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public  void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the whole activity window; every call in this class passes 1f,
        // which restores full opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0完全透明,1.0完全不透明
        context.getWindow().setAttributes(lp);
    }

    /**
     * Static form of isFolderExists for callers without an instance; it returns true for files as
     * well as directories.
     */
    public static boolean isFolderExistsOut(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            return false;
        }
        return true;
    }
}
