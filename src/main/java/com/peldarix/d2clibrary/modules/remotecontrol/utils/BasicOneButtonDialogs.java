/*
 * One-button prompt that takes its layout, the hiding of views for empty texts and its close
 * listener unchanged from BasicDialog.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;

import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * 基础的dialog提示框，没有图标显示，只有一个按钮 (DialogPPWUtils.showOneButtonDialogs).
 */
public class BasicOneButtonDialogs extends BasicDialog {

    public BasicOneButtonDialogs(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }
}
