/*
 * Serves a WebView file chooser with a photo from the camera or the gallery. The caller stores the
 * pending callback in mUploadMessage (one Uri) or mUploadCallbackAboveL (an array) and then calls
 * showOptions. The camera path writes to a new timestamped JPEG whose Uri is kept in fileUri. The
 * host activity has to pass its results to onActivityResult, which answers whichever callback is
 * set and clears it; a dialog cancel or a camera failure answers both with null. All this state
 * lives in the single instance, so one chooser request can be pending at a time.
 */
package com.peldarix.d2clibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.peldarix.d2clibrary.modules.mall.weixin.Constants;

import java.io.File;
import java.io.IOException;

public class WebCameraHelper {

    /**
     * Request codes: TYPE_CAMERA and TYPE_GALLERY come back through onActivityResult, and
     * TYPE_REQUEST_PERMISSION is used for the camera permission request.
     */
    public static final int TYPE_CAMERA = 0x01;
    public static final int TYPE_GALLERY = 0x02;
    public static final int TYPE_REQUEST_PERMISSION = 0x03;

    /**
     * Set from outside; each is set to null right after it is answered, so it is never answered
     * twice.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    public Uri fileUri;
    private String SAVE_PATH;
    private File imageFile;
    private static final int PHOTO_REQUEST = 0x64;

    /**
     * The holder class builds the instance on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        static final WebCameraHelper INSTANCE = new WebCameraHelper();
    }

    public static WebCameraHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void showOptions(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        // Dismissing the dialog without a choice answers the pending callbacks with null.
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择");
        builder.setItems(new CharSequence[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Without camera permission, only the permission request is made. The camera
                    // is not opened here, and the callbacks stay set until something else answers
                    // them.
                    if (ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    } else {
                        toCamera(act);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // ACTION_PICK on the image store; the chosen Uri comes back in the result
                    // intent's data.
                    act.startActivityForResult(i, TYPE_GALLERY);
                }
            }
        });
        builder.show();
    }
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    public void toCamera(Activity act) {
        try {
            if (hasSdcard()) {
                // The photo goes under the app's external files directory while storage is
                // mounted, and under the system data directory otherwise.
                SAVE_PATH = Constants.externalFilesDir.getAbsolutePath()+"/dpca/";
            } else {
                SAVE_PATH = Environment.getDataDirectory() + "/dpca/";
            }
        /* 创建目录 */
            File folder = new File(SAVE_PATH);
            if (!folder.exists()) {
                folder.mkdirs();

            }
            // The file is named by the millisecond clock, for example 1000.jpg, so each shot gets
            // a new file.
            imageFile = new File(SAVE_PATH, System.currentTimeMillis() + ".jpg");
        /* 判断文件是否存在 */
            try {
                // A leftover file with the same name is replaced by an empty one. An IOException
                // here is printed, and the capture still goes ahead.
                if (imageFile.exists()) {
                    imageFile.delete();
                    imageFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= 24) {
                // 自 Android 7.0 开始，直接使用本地真实路径的 Uri 会抛出 FileUriExposedException 异常，需通过 FileProvider 将 File 转化为 Uri
                fileUri = FileProvider.getUriForFile(act, "com.peldarix.d2clibrary.fileprovider", imageFile);

            } else {
                // Below API 24, the plain file Uri is handed to the camera app.
                fileUri = Uri.fromFile(imageFile);
            }
            // EXTRA_OUTPUT tells the camera app to write the image to fileUri, so onActivityResult
            // answers with fileUri rather than reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            act.startActivityForResult(intent, TYPE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            // Called with null, which the listener does not read, so the pending callbacks still
            // get answered when the camera cannot start.
            new ReOnCancelListener().onCancel(null);
        }
    }

    /**
     * Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TYPE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{fileUri});
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(fileUri);
                    mUploadMessage = null;
                }
            } else {
                if (mUploadCallbackAboveL != null) {
                    // parseResult turns the result code and intent into Uris, giving null for a
                    // cancelled result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == TYPE_GALLERY) {
            if (mUploadCallbackAboveL != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                // A missing intent or a non-OK result gives null; otherwise the callback gets the
                // picked image's Uri.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * An inner class, so it can clear the outer instance's callbacks; either or both may be set,
     * and each one that is set gets null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }


        }


    }

}
