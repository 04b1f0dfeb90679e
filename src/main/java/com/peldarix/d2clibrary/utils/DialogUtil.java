package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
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
     * A list of choices at the bottom of the screen, over a dimmed window: a tap on a row hands
     * the row's position to the listener, then closes the list. The list restores the window when
     * it closes, unless the caller sets a dismiss listener of its own.
     */
    public static PopupWindow showListPop(Activity context, View anchor, BaseQuickAdapter<?, ?> adapter,
                                          OnListPopItemClickListener listener) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(context.getResources().getColor(R.color.color_background));
        list.setAdapter(adapter);
        PopupWindow pop = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        adapter.setOnItemClickListener((a, view, position) -> {
            listener.onItemClick(pop, position);
            pop.dismiss();
        });
        pop.setOnDismissListener(() -> setWindowAlpha(context, 1f));
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(context, 0.5f);
        return pop;
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnListPopItemClickListener {
        void onItemClick(PopupWindow pop, int position);
    }

    /**
     * An input box holding the row's value: "确定" hands the entered text to the listener, "取消"
     * closes it.
     */
    public static Dialog showEditDiglog(Activity context, SuperTextView view, OnPopEditClickListener listener) {
        EditText edit = new EditText(context);
        edit.setText(view.getRightString());
        edit.setSelection(edit.length());
        return new AlertDialog.Builder(context)
                .setView(edit)
                .setPositiveButton("确定", (dialog, which) -> listener.onClick(edit.getText().toString()))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    public interface OnPopEditClickListener {
        void onClick(String value);

        void onCancel();
    }
}
