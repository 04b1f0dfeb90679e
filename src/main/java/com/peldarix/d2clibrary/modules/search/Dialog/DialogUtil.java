/*
 * Shortcuts for the icon-less basic prompt. Both overloads fix the cancel text to "取消" and the
 * icon to 0, and pass everything on to DialogPPWUtils.showBasicDialog.
 */
package com.peldarix.d2clibrary.modules.search.Dialog;

import android.app.Activity;
import android.app.Dialog;

import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;

/**
 * Dialog的工具类: the basic dialog with a cancel key, over DialogPPWUtils.
 */
public class DialogUtil extends com.peldarix.d2clibrary.utils.DialogUtil {

    /**
     * 基础的dialog提示框，含有取消键和确定键
     */
    public static Dialog showBasicDialog(Activity context, String title, String content,
                                         BasicDialog.OnCloseListener onCloseListener) {
        // The short form only fills in "确定" as the confirm text and goes through the longer
        // overload.
        return showBasicDialog(context, title, content, "确定", onCloseListener);
    }

    /**
     * 基础的dialog提示框，含有取消键, btnText 按钮显示的文字（确定，设置）
     */
    public static Dialog showBasicDialog(Activity context, String title, String content, String btnText,
                                         BasicDialog.OnCloseListener onCloseListener) {
        return DialogPPWUtils.showBasicDialog(context, title, 0, content, "取消", btnText, onCloseListener);
    }
}
