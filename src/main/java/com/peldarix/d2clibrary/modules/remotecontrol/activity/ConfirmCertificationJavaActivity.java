/*
 * Collects a front and a back photo of an ID card and submits their file paths for identity
 * verification. Tapping a photo slot sets the field type (0 front, 1 back) and opens a bottom
 * sheet. The picture then arrives either from CameraActivity through onActivityResult or from the
 * TakePhoto library through takeSuccess, and both paths use type to pick the ImageView and the
 * path field. The confirm button requires both paths before handing them to the presenter's
 * upLoadPic, and the presenter answers through confirmSuccess or confirmFail. TakePhoto only works
 * if the activity forwards onCreate, onSaveInstanceState, onActivityResult and permission results
 * to it.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.ConfirmCertificationJavaPresenter;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.UIUtils;
import com.peldarix.d2clibrary.widget.RotateTransformation;
import com.peldarix.d2clibrary.widget.camera.CameraActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

/**
 * 身份认证
 */
public class ConfirmCertificationJavaActivity extends BaseActivity<ConfirmCertificationJavaPresenter>
        implements TakePhoto.TakeResultListener, InvokeListener {
    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private RelativeLayout rl_take_face_im;
    private ImageView takeFaceIm;

    private RelativeLayout rl_take_back_im;
    private ImageView takeBackIm;


    /**
     * pic1 holds the front photo's file path and pic2 the back's. Both start null and are set to
     * empty strings when the user retries after a failure, and Kits.Empty.check treats either
     * state as missing.
     */
    private String pic1;
    private String pic2;

    private TextView confirmCertificationTv;


    /**
     * Created lazily by getTakePhoto. Use that method rather than this field, because the field
     * stays null until the first call.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can hand the
     * pending call back to TakePhoto.
     */
    private InvokeParam invokeParam;
    private Dialog dialog;

    /**
     * The result callbacks run later and read this field, so a returned picture always goes to
     * whichever slot was tapped last.
     */
    private int type = 0;

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_confirm_certification;

    }


    @Override
    protected String getPageTitle() {
        return "身份认证";
    }

    @Override
    protected void initPageData() {

        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        rl_take_face_im = findViewById(R.id.rl_take_face_im);
        takeFaceIm = findViewById(R.id.take_face_im);

        rl_take_back_im = findViewById(R.id.rl_take_back_im);
        takeBackIm = findViewById(R.id.take_back_im);

        confirmCertificationTv = findViewById(R.id.confirm_certification_tv);


        // Called here and again after each change to pic1 or pic2.
        checkEnable();

        tvLayerHead.setText("身份认证");
        backLayout.setOnClickListener(view -> finish());

        rl_take_face_im.setOnClickListener(view -> {

            type = 0;
            initDialog(type);
        });

        rl_take_back_im.setOnClickListener(view -> {

            type = 1;
            initDialog(type);
        });

        confirmCertificationTv.setOnClickListener(v -> {

            // The front is checked first, so when both photos are missing only the front-photo
            // toast appears.
            if (Kits.Empty.check(pic1)) {
                T.showToastSafeError("请选择身份证正面照");
                return;
            }
            if (Kits.Empty.check(pic2)) {
                T.showToastSafeError("请选择身份证背面照");
                return;
            }

            getP().upLoadPic(pic1, pic2);

        });

        setImageHeight(takeFaceIm);
        setImageHeight(takeBackIm);


    }

    @Override
    protected ConfirmCertificationJavaPresenter newPresenter() {
        return new ConfirmCertificationJavaPresenter();
    }

    /**
     * 拍照成功回调
     */
    @Override
    public void takeSuccess(TResult result) {
        // Only the first image of the result is used, here and in the switch below.
        Log.i("test", "takeSuccess" + result.getImages().get(0).getOriginalPath());


        switch (type) {
            case 0:
                String picFilePath = result.getImages().get(0).getOriginalPath();
                // The picture is rotated by 270 degrees. Skipping both the memory and disk caches
                // makes Glide decode the newly chosen file each time.
                Glide.with(this).load(picFilePath)
                        .skipMemoryCache(true)
                        .transform(new RotateTransformation(this, 270.0f))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(takeFaceIm);
                pic1 = picFilePath;
                break;
            case 1:
                picFilePath = result.getImages().get(0).getOriginalPath();
                Glide.with(this).load(picFilePath)
                        .skipMemoryCache(true)
                        .transform(new RotateTransformation(this, 270.0f))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(takeBackIm);
                pic2 = picFilePath;
                break;
            default:
                break;
        }


        checkEnable();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        T.showToastSafeError(msg);
    }


    @Override
    public void takeCancel() {
        T.showToastSafeError("取消");
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

        // This local type shadows the field type, so the field's slot selection is not touched by
        // the permission check.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The TakePhotoImpl is wrapped in a proxy bound to this activity as InvokeListener, so
            // its calls pass through invoke for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state from the bundle before the superclass's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first. After that, request code 17 with result code 18 is
        // handled here as a picture from CameraActivity.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the ID card camera page
        switch (requestCode) {
            case 17:
                if (resultCode == 18) {
                    takePhotoSuggess(data);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Reads the file path from the "image_path" extra. Unlike takeSuccess, this path applies no
     * rotation transform.
     */
    private void takePhotoSuggess(Intent data) {
        switch (type) {
            case 0:
                String picFilePath = data.getStringExtra("image_path");
                Glide.with(this).load(picFilePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(takeFaceIm);
                pic1 = picFilePath;
                break;
            case 1:
                picFilePath = data.getStringExtra("image_path");
                ILFactory.getLoader().loadNet(takeBackIm, picFilePath);
                Glide.with(this).load(picFilePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(takeBackIm);
                pic2 = picFilePath;
                break;
            default:
                break;
        }
        checkEnable();
    }


    /**
     * Fixes every preview at 120 by 90 dp (a 4:3 box), converted to pixels for the current screen
     * density.
     */
    private void setImageHeight(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        //根据手机屏幕分辨率，进行屏幕适配
        layoutParams.width = UIUtils.dip2px(120);
        layoutParams.height = UIUtils.dip2px(90);

        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Pass the saved invokeParam so a call paused in invoke can continue once permission is
        // granted.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * A new bottom sheet is built on each tap and replaces the dialog field. tv_item1 opens the
     * custom camera for the given slot, tv_item2 calls config(0), and tv_item3 only dismisses.
     */
    private void initDialog(int type) {
        dialog = new Dialog(this, R.style.BottomAnimDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        View view = View.inflate(this, R.layout.dssdk_bottom_certification_dialog_layout, null);
        TextView tvItem1 = view.findViewById(R.id.tv_item1);

        if (type == 0) {
            tvItem1.setText("拍摄身份证正面");

        } else {
            tvItem1.setText("拍摄身份证背面");
        }


        view.findViewById(R.id.tv_item1).setOnClickListener(v -> {

            // The lambda captures the parameter type, which matches the field value set just
            // before this dialog was opened.
            startActivityByType(type);
            dialog.dismiss();

        });

        view.findViewById(R.id.tv_item2).setOnClickListener(v -> {

            config(0);
            dialog.dismiss();
        });

        view.findViewById(R.id.tv_item3).setOnClickListener(v -> dialog.dismiss());
        window.setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is
        // only as tall as its content.
        window.setLayout(-1, -2);
        dialog.show();
    }

    /**
     * Type 0 opens CameraActivity with argument 1 and type 1 with argument 2. Any other value
     * starts nothing.
     */
    private void startActivityByType(int type) {

        switch (type) {
            case 0:
                CameraActivity.toCameraActivity(this, 1);
                break;
            case 1:
                CameraActivity.toCameraActivity(this, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up a TakePhoto pick with cropping, compression and a timestamped output file. A type of
     * 0 picks from documents; any other value captures from the camera.
     */
    private void config(int type) {
        TakePhoto takePhoto = getTakePhoto();

        CropOptions.Builder builder = new CropOptions.Builder();
        // Passes an aspect ratio of 800:1280, which reduces to 5:8, a portrait crop.
        builder.setAspectX(800).setAspectY(1280);

        builder.setWithOwnCrop(true);

        // The output goes to externalFilesDir/realname/<current millis>.jpg, for example
        // realname/1700000000000.jpg, so each pick writes a new file.
        File file = new File(Constants.externalFilesDir.getAbsolutePath(), "/realname/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            boolean mkdirs = file.getParentFile().mkdirs();
            // A failed mkdirs only shows a toast. The method still goes on to build the Uri and
            // start the pick.
            if (!mkdirs) {
                T.showToastSafeError("文件目录创建失败");
            }
        }
        Uri uri = Uri.fromFile(file);

        //压缩配置
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(50 * 2048)
                .setMaxPixel(400)
                .create();
        takePhoto.onEnableCompress(config, true);

        if (type == 0) {
            takePhoto.onPickFromDocumentsWithCrop(uri, builder.create());
        } else {
            takePhoto.onPickFromCaptureWithCrop(uri, builder.create());
        }

    }


    /**
     * 提交信息成功
     */
    public void confirmSuccess() {
        // With either button the activity sets result 236 and finishes. The confirm button first
        // starts SettingPinActivity for result with request code 227.
        DialogUtil.showBasicDialog(context, "提示", "身份认证成功", "暂不", "前往安全设置",
                (alertDialog, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent(context, SettingPinActivity.class);
                        startActivityForResult(intent,227);
                    }
                    setResult(236);
                    finish();
                    alertDialog.dismiss();
                });
    }


    /**
     * 提交信息失败
     */
    public void confirmFail(String msg) {
        // The confirm button clears both paths and both previews so the user can take new photos,
        // staying on this page. The cancel button sets result 236 and finishes.
        DialogUtil.showBasicDialog(context, "提示", "身份认证失败:" + msg, "取消", "重新认证",
                (alertDialog, confirm) -> {
                    if (confirm) {
                        pic1 = "";
                        pic2 = "";
                        takeFaceIm.setImageResource(0);
                        takeBackIm .setImageResource(0);
                        checkEnable();
                    } else {
                        setResult(236);
                        finish();
                    }
                    alertDialog.dismiss();
                });
    }


    /**
     * Runs after initialization and after every update to pic1 or pic2 made by takeSuccess,
     * takePhotoSuggess and confirmFail.
     */
    private void checkEnable() {
    }
}
