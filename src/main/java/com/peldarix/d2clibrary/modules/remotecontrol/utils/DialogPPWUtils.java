package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.app.Activity;
import android.app.Dialog;

import com.peldarix.d2clibrary.R;

/**
 * Dialog的工具类
 */
public class DialogPPWUtils {
	/**
	 * 基础的dialog提示框，含有取消键
	 * 
	 * @param dialogContext
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param imgview
	 *            图标
	 * @param content
	 *            显示的信息内容
	 * @param cancleText
	 *            取消按钮显示的文字
	 * @param btnText
	 *            按钮显示的文字（确定，设置）
	 */
	public static Dialog showBasicDialog(Activity dialogContext, String title,
			int imgview, String content, String cancleText, String btnText,
			BasicPPWDialog.OnCloseListener onCloseListener) {
		// The dialog is always built with the R.style.basic_dialog theme. Button clicks are
		// reported through onCloseListener.
		BasicPPWDialog dialog = new BasicPPWDialog(dialogContext,
				R.style.basic_dialog, onCloseListener);
		// All text and the icon are set before show(), so the dialog opens already filled in.
		dialog.setTitle(title).setImgView(imgview).setContent(content)
				.setPositiveButton(btnText).setNegativeButton(cancleText)
				.show();
		// The dialog is returned already showing, so the caller can keep it to dismiss it later.
		return dialog;
	}

	/**
	 * 基础的dialog提示框，没有图标显示，含有取消键
	 * 
	 * @param dialogContext
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param content
	 *            显示的信息内容
	 * @param cancleText
	 *            取消按钮显示的文字
	 * @param btnText
	 *            按钮显示的文字（确定，设置）
	 */
	public static Dialog showBasicDialogs(Activity dialogContext, String title,
			String content, String cancleText, String btnText,
			BasicPPWDialogs.OnCloseListener onCloseListener) {
		// This is the same as showBasicDialog but without an icon. cancleText labels the negative
		// button.
		BasicPPWDialogs dialog = new BasicPPWDialogs(dialogContext,
				R.style.basic_dialog, onCloseListener);
		dialog.setTitle(title).setContent(content)
				.setPositiveButton(btnText).setNegativeButton(cancleText)
				.show();
		return dialog;
	}
	/**
	 * 基础的dialog提示框，没有图标显示---显示一个按钮
	 * 
	 * @param dialogContext
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param content
	 *            显示的信息内容
	 * 
	 * @param btnText
	 *            按钮显示的文字（确定，设置）
	 */
	public static Dialog showOneButtonDialogs(Activity dialogContext, String title,
			String content, String btnText,
			BasicOneButtonDialogs.OnCloseListener onCloseListener) {
		// Only a positive button is set, so btnText is the one way to act on the dialog.
		BasicOneButtonDialogs dialog = new BasicOneButtonDialogs(dialogContext,
				R.style.basic_dialog, onCloseListener);
		dialog.setTitle(title).setContent(content).setPositiveButton(btnText).show();
		return dialog;
	}
	/**
	 * 下载提示框，没有图标显示---显示一个按钮
	 * 
	 * @param dialogContext
	 *            上下文对象
	 * @param title
	 *            标题
	 * @param content
	 *            显示的信息内容
	 * 
	 * @param btnText
	 *            按钮显示的文字（确定，设置）
	 * @param progress_dialog
	 *            进度
	 * @param baifenbi
	 *            百分比
	 */
	public static Dialog showDownloadDialogs(Activity dialogContext, String title,
			String content, String btnText,String progress_dialog,String baifenbi,
			BasicDownLoadDialogs.OnCloseListener onCloseListener) {
		BasicDownLoadDialogs dialog = new BasicDownLoadDialogs(dialogContext,
				R.style.basic_dialog, onCloseListener);
		// The progress and percentage text are set only once, before show(). Later progress has to
		// go through the returned dialog.
		dialog.setTitle(title).setContent(content).setProgress_dialog(progress_dialog)
				.setBaifenbi(baifenbi)
				.setPositiveButton(btnText).show();
		return dialog;
	}
}
