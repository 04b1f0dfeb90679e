/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Gets a picture from another app (documents or the camera), crops and compresses it into the
 * given file and hands it to a {@link TakeResultListener}. The activity passes its lifecycle and
 * its activity results on.
 */
public interface TakePhoto {

    /** Picks a picture from the documents app, then crops it into outPutUri (a file URI). */
    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    /** Takes a picture with the camera app, then crops it into outPutUri (a file URI). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
