/*
 * Static values for WeChat payment and local file storage.
 */
package com.peldarix.d2clibrary.modules.mall.weixin;

import android.os.Environment;

import com.peldarix.d2clibrary.ApplicationProvider;

import java.io.File;

/**
 * 微信支付需要 微信AppID
 *
 */
public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 *  保存文件的根目录
	 */
	public static String MAIN_FILE_PATH = "/com.dssdk.android/";
	//压缩文件保存的后缀
	public final static String UXUE_TEMP_FILE_SUFFIX = ".zip";
	/**
	 * This is evaluated when the class loads, so ApplicationProvider.context must already be set
	 * by then.
	 */
	public static File externalFilesDir = ApplicationProvider.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

}
