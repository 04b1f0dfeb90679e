/*
 * Keeps a small text file in a MyUUID folder under the app's external files directory.
 * getSDCardPath gives that folder only while external storage is mounted and "no sdcard"
 * otherwise. createSDFile and writeFile build their paths from getSDCardPath, while
 * getDefaultFilePath and readFile build the folder from Constants.externalFilesDir directly.
 * writeFile appends and readFile joins the lines back into one string. Constants.externalFilesDir
 * must already be set, as it is dereferenced without a null check.
 */
package com.peldarix.d2clibrary.utils;

import android.os.Environment;
import android.util.Log;

import com.peldarix.d2clibrary.modules.mall.weixin.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SaveMyAppID {
    /**
     * 在SD卡上创建文件
     */
    public static File createSDFile(String fileName) throws IOException {
        // Without mounted storage the prefix is "no sdcard", so this becomes a relative path. The
        // parent folder is created first.
        File file = new File(getSDCardPath()
                + "/" + fileName);


        // An existing file is returned untouched. Otherwise the parent folders are made and the
        // file is created, and any IOException from createNewFile is passed to the caller.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean isSDCardExist() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    return  sdCardExist;
    }

    /**
     * 获取SD卡的路径
     */
    public static String getSDCardPath() {
        String sdSdCardPath = "";
        if (isSDCardExist()) {
            // The path ends with "/", so createSDFile's extra "/" yields a double separator, which
            // java.io.File collapses.
            sdSdCardPath= Constants.externalFilesDir.getAbsolutePath()+"/com.dssdk.android/MyUUID/";
        } else {
            sdSdCardPath="no sdcard" ;
        }
        return sdSdCardPath;
    }


    /**
     * 获取默认文件路径--如果文件不存在，返回 "no filepath"
     */
    public static String getDefaultFilePath() {
        String MSDEFAULTPATH="";
        // Checks for Mydata.txt in the MyUUID folder without looking at the storage state. The
        // text "no filepath" is returned in place of a path, so callers must compare against it
        // before use.
        File file = new File(Constants.externalFilesDir.getAbsolutePath()+"/com.dssdk.android/MyUUID/", "Mydata.txt");
        if (file.exists()) {
            MSDEFAULTPATH = file.getAbsolutePath();
        }  else {
            MSDEFAULTPATH="no filepath" ;
        }
        return MSDEFAULTPATH;
    }

    /**
     * 向指定路径的文件写入内容
     */
    public static void writeFile(String mPath, String mContent) throws IOException {

        try {
            // mPath is resolved under the MyUUID folder, as readFile does. Errors are only printed,
            // never thrown.
            File file = new File(getSDCardPath(), mPath);
            // true: 如果已存在此文件，则在文件尾追加内容
            //没有true则会 覆盖原来数据
            BufferedWriter out = new BufferedWriter(new FileWriter(
                    file, true));
            // The finally block closes the writer even when write or flush fails; that failure is
            // then caught below.
            try {
                out.write(mContent);
                out.flush();
            } finally {
                out.close();
            }
            Log.e("writefile", "success");
            Log.e("sdFiepath is", Constants.externalFilesDir.getAbsolutePath().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lines are appended without separators, so a file holding "ab" and "cd" on two lines reads
     * back as "abcd". A missing or unreadable file is caught and gives an empty string, the same
     * result as an empty file.
     */
    public static String readFile(String mPath) {
        StringBuffer mReadBuffer = new StringBuffer();
        try {
            File file = new File(Constants.externalFilesDir.getAbsolutePath()+"/com.dssdk.android/MyUUID/", mPath);
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String tempString = null;
            try {
                while ((tempString = mBufferedReader.readLine()) != null){
                    mReadBuffer.append(tempString);
                }
            } finally {
                mBufferedReader.close();
            }
            Log.e("read", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
      return mReadBuffer.toString();
    }
}
