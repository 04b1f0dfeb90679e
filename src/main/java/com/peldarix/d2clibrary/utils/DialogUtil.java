package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogPPWUtils;
import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

public class DialogUtil {

    /**
     * Shows a loading dialog with the message, which the user cannot cancel by tapping outside.
     */
    public static Dialog loading(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.basic_dialog);
        View view = View.inflate(context, R.layout.supersdk_dialog_loading, null);
        TextView message = view.findViewById(R.id.tv_loading_msg);
        message.setText(msg);
        message.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 带图标、只有一个按钮的dialog提示框，没有标题
     */
    public static Dialog showBasicDialog(Activity context, String content, String btnText,
                                         BasicDialog.OnCloseListener onCloseListener, int imgRes) {
        return DialogPPWUtils.showBasicDialog(context, "", imgRes, content, "", btnText, onCloseListener);
    }
}
