package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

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

    /**
     * 列表弹窗: the adapter's rows in a popup at the bottom of the anchor's window; a tapped row goes to the listener,
     * then the popup closes.
     */
    public static PopupWindow showListPop(Activity context, View anchor, BaseQuickAdapter adapter,
                                          OnListPopItemClickListener listener) {
        View view = View.inflate(context, R.layout.dssdk_pop_list, null);
        RecyclerView list = view.findViewById(R.id.rv_pop_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(list);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        adapter.setOnItemClickListener((a, v, position) -> {
            listener.onItemClick(window, position);
            window.dismiss();
        });
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return window;
    }

    public interface OnListPopItemClickListener {
        void onItemClick(PopupWindow window, int position);
    }
}
