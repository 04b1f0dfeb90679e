package com.peldarix.d2clibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;

/**
 * A loading dialog with a message, in the given theme; the user can't close it by tapping outside.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.supersdk_dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }
}
