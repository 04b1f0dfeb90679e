/*
 * Takes an ID card photo with the android.hardware.Camera API. The camera opens only when the
 * preview surface exists and the CAMERA permission is granted. surfaceCreated, onResume and the
 * permission result each try openCamera, and its guard lets only a call that finds a ready surface
 * and no open camera open it. onPause releases the camera, and the JPEG callback of the shutter
 * writes the file and finishes with its path as the result.
 */
package com.peldarix.d2clibrary.widget.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.utils.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 身份证拍照: the camera's preview with the card's frame; the shutter takes the picture, keeps it
 * as a JPEG under externalFilesDir/realname/ and returns its path (result 18, extra image_path)
 * to the screen that opened it for request 17.
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Used both as the startActivityForResult code and as the permission request code.
     */
    public static final int REQUEST_CODE = 17;
    public static final int RESULT_CODE = 18;
    public static final String IMAGE_PATH = "image_path";
    private static final String TYPE = "type";

    private Camera camera;
    private SurfaceView preview;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera does nothing without it.
     */
    private boolean surfaceReady;
    /**
     * Blocks a second shutter press while a picture is being taken.
     */
    private boolean capturing;

    /** Opens the camera for a card side: 1 the front (人像面), 2 the back (国徽面). */
    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dssdk_activity_camera);
        preview = findViewById(R.id.camera_preview);
        TextView hint = findViewById(R.id.camera_hint_tv);
        // Any type other than 2, including a missing extra, shows the front-side hint.
        hint.setText(getIntent().getIntExtra(TYPE, 1) == 2 ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内");
        findViewById(R.id.camera_close_tv).setOnClickListener(v -> finish());
        findViewById(R.id.camera_take_tv).setOnClickListener(v -> takePicture());
        // The camera can preview only into a surface that exists, so it opens once it is created.
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                // onResume may run before the surface exists, so the surface callback opens the
                // camera itself when the permission is already held.
                if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer arrives in onRequestPermissionsResult. The dialog may pause and resume
            // the screen, and the guard in openCamera stops a second open.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because one permission is asked for; an empty array counts
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            T.showToastSafeError("请允许使用相机");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The camera is released on every pause and opened again in onResume. capturing is
            // reset so the shutter works with the new instance.
            camera.stopPreview();
            camera.release();
            camera = null;
            capturing = false;
        }
    }

    private void openCamera() {
        // Called from three places; only the call that finds the surface ready and no camera open
        // goes on.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            T.showToastSafeError("相机打开失败");
            finish();
        }
    }

    private void takePicture() {
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        // The third callback receives the JPEG bytes; the shutter and raw callbacks are not used.
        camera.takePicture(null, null, (data, cam) -> {
            // Files are named by capture time in milliseconds under realname/, and the folder is
            // created when needed.
            File file = new File(Constants.externalFilesDir, "realname/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                T.showToastSafeError("照片保存失败");
                return;
            }
            // The caller reads the path from the IMAGE_PATH extra when resultCode is RESULT_CODE.
            setResult(RESULT_CODE, new Intent().putExtra(IMAGE_PATH, file.getAbsolutePath()));
            finish();
        });
    }
}
