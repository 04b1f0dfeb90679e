package com.peldarix.d2clibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;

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
}
