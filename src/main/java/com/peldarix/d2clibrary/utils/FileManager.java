package com.peldarix.d2clibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files the SDK writes.
 */
public class FileManager {

    /** A new JPEG file in the app's pictures folder, named by the time. */
    public static File getImgFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
