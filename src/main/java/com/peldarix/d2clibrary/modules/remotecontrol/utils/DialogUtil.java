package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.app.Activity;
import android.app.Dialog;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * Dialog的工具类 of remote control: the basic dialogs of search's DialogUtil, the ones with two
 * given button texts, and the PIN dialog.
 */
public class DialogUtil extends com.peldarix.d2clibrary.modules.search.Dialog.DialogUtil {

    /**
     * 基础的dialog提示框，cancelText 取消按钮显示的文字, btnText 确定按钮显示的文字; an empty text hides
     * that button
     */
    public static Dialog showBasicDialog(Activity context, String title, String content, String cancelText,
                                         String btnText, BasicDialog.OnCloseListener onCloseListener) {
        return DialogPPWUtils.showBasicDialog(context, title, 0, content, cancelText, btnText, onCloseListener);
    }

    /**
     * 带图标的dialog提示框，没有标题
     */
    public static Dialog showBasicDialog(Activity context, String content, String cancelText, String btnText,
                                         BasicDialog.OnCloseListener onCloseListener, int imgRes) {
        return DialogPPWUtils.showBasicDialog(context, "", imgRes, content, cancelText, btnText, onCloseListener);
    }

    /**
     * PIN码输入框; the listener hears the cancel key
     */
    public static PinDialog showPinDialog(Activity context, BasicDialog.OnCloseListener onCloseListener) {
        PinDialog dialog = new PinDialog(context, R.style.basic_dialog, onCloseListener);
        dialog.show();
        return dialog;
    }
}
