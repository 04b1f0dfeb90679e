/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * TakePhoto for an activity. The picture comes from the documents app (ACTION_GET_CONTENT) or
 * the camera app (ACTION_IMAGE_CAPTURE into a file of the app's FileProvider,
 * "&lt;package&gt;.fileprovider"); it is then cut to the crop's aspect ratio around its centre,
 * scaled down to the compression's longer side and saved as a JPEG of at most its size, in the
 * output file.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int PICK_FROM_DOCUMENTS = 1006;
    private static final int PICK_FROM_CAPTURE = 1007;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri captureUri;
    private int aspectX = 1;
    private int aspectY = 1;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        setTarget(outPutUri, options);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, PICK_FROM_DOCUMENTS);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        setTarget(outPutUri, options);
        File file = new File(activity.getExternalFilesDir(null), "takephoto/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        captureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, PICK_FROM_CAPTURE);
    }

    /** The progress dialog is not drawn: the picture is compressed at once. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            captureUri = savedInstanceState.getParcelable("captureUri");
            aspectX = savedInstanceState.getInt("aspectX", 1);
            aspectY = savedInstanceState.getInt("aspectY", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("captureUri", captureUri);
        outState.putInt("aspectX", aspectX);
        outState.putInt("aspectY", aspectY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_DOCUMENTS && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == PICK_FROM_CAPTURE ? captureUri : data == null ? null : data.getData();
        TResult result = TResult.of(TImage.of(outPutUri.getPath()));
        Bitmap picture = null;
        if (source != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                picture = null;
            }
        }
        if (picture == null) {
            listener.takeFail(result, "图片读取失败");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(outPutUri.getPath())) {
            out.write(compress(crop(picture)));
        } catch (IOException e) {
            listener.takeFail(result, "图片保存失败");
            return;
        }
        listener.takeSuccess(result);
    }

    private void setTarget(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        aspectX = options.getAspectX();
        aspectY = options.getAspectY();
    }

    /** The largest part of the picture with the crop's aspect ratio, around its centre. */
    private Bitmap crop(Bitmap picture) {
        // The library opens a crop screen where the user chooses the area. This stub picks the
        // area without asking. For example, with a 4000×3000 picture and a 1:1 crop, 4000·1 >
        // 3000·1, so width becomes 3000 and the 3000×3000 part starting at x 500 is kept.
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
    }

    /** JPEG bytes within the compression's limits (none set: the picture as it is, quality 90). */
    private byte[] compress(Bitmap picture) {
        if (compressConfig != null) {
            int longer = Math.max(picture.getWidth(), picture.getHeight());
            if (longer > compressConfig.getMaxPixel()) {
                float scale = (float) compressConfig.getMaxPixel() / longer;
                picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                        Math.max(1, Math.round(picture.getHeight() * scale)), true);
            }
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        return bytes.toByteArray();
    }
}
