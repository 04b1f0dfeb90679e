/*
 * Download prompt over BasicDialog: the title and content setters return this type so a chain can
 * go on to the progress and percentage texts. Each text goes through BasicDialog.setText, so an
 * empty text hides its view.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * 下载提示框，没有图标显示，只有一个按钮, with the progress and its percentage as texts
 * (DialogPPWUtils.showDownloadDialogs).
 */
public class BasicDownLoadDialogs extends BasicDialog {

    public BasicDownLoadDialogs(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId, listener);
    }

    @Override
    public BasicDownLoadDialogs setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public BasicDownLoadDialogs setContent(String content) {
        super.setContent(content);
        return this;
    }

    /**
     * Looks the progress view up in the dialog's content on each call; a null or empty text hides
     * it.
     */
    public BasicDownLoadDialogs setProgress_dialog(String progress) {
        setText(findViewById(R.id.tv_dialog_progress), progress);
        return this;
    }

    public BasicDownLoadDialogs setBaifenbi(String baifenbi) {
        setText(findViewById(R.id.tv_dialog_baifenbi), baifenbi);
        return this;
    }
}
