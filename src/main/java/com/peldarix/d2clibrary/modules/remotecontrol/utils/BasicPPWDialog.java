/*
 * Prompt with an icon and a cancel key; its layout, button handling and listener calls all come
 * unchanged from BasicDialog.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;

import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * 基础的dialog提示框，含有图标和取消键 (DialogPPWUtils.showBasicDialog).
 */
public class BasicPPWDialog extends BasicDialog {

    public BasicPPWDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }
}
