/*
 * Icon-less prompt with a cancel key; all its behaviour, including hiding views for empty texts,
 * comes unchanged from BasicDialog.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;

import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * 基础的dialog提示框，没有图标显示，含有取消键 (DialogPPWUtils.showBasicDialogs).
 */
public class BasicPPWDialogs extends BasicDialog {

    public BasicPPWDialogs(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }
}
