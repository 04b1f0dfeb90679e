/*
 * Shows short toasts that use a custom inflated layout instead of plain text. Each of the four
 * methods configures the shared ToastUtils state in the same order: gravity, then view, then
 * background color. Only after that does it ask ToastUtils to show, so the settings are in place
 * when the toast appears. The String and int overloads differ only in how the message reaches the
 * TextView, and the Safe variants differ only in their final ToastUtils call.
 */
package com.peldarix.d2clibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;
import com.peldarix.d2clibrary.utils.utils.Utils;

public class CustomToast {

    public static void showShort(String msg){
        CharSequence text = msg;
        // Pins the toast to the top edge and stretches it across the full width, with zero x and y
        // offsets.
        ToastUtils.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        LayoutInflater inflater = (LayoutInflater)Utils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout attributes on the root that depend on a parent
        // are not applied.
        View toastRoot = inflater.inflate(R.layout.supersdk_layout_toast, null);
        TextView tv = (TextView)toastRoot.findViewById(R.id.message);
        tv.setText(text);
        ToastUtils.setView(toastRoot);
        int transparent = 0xFFFFFFFF;
        ToastUtils.setBgColor(transparent);
        // The message already sits in the inflated view's TextView, so no text of its own is
        // passed to the show call.
        ToastUtils.showShort((CharSequence)null);
    }
    public static void showShort(int res){
        ToastUtils.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        LayoutInflater inflater = (LayoutInflater)Utils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.supersdk_layout_toast, null);
        TextView tv = (TextView)toastRoot.findViewById(R.id.message);
        // The int is treated as a string resource id and resolved by the TextView.
        tv.setText(res);
        ToastUtils.setView(toastRoot);
        int transparent = 0xFFFFFFFF;
        ToastUtils.setBgColor(transparent);
        ToastUtils.showShort((CharSequence)null);
    }

    public static void showShortSafe(String msg){
        CharSequence text = msg;
        ToastUtils.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        LayoutInflater inflater = (LayoutInflater)Utils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.supersdk_layout_toast, null);
        TextView tv = (TextView)toastRoot.findViewById(R.id.message);
        tv.setText(text);
        ToastUtils.setView(toastRoot);
        int transparent = 0xFFFFFFFF;
        ToastUtils.setBgColor(transparent);
        ToastUtils.showShortSafe((CharSequence)null);
    }
    public static void showShortSafe(int res){
        ToastUtils.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
        LayoutInflater inflater = (LayoutInflater)Utils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.supersdk_layout_toast, null);
        TextView tv = (TextView)toastRoot.findViewById(R.id.message);
        tv.setText(res);
        ToastUtils.setView(toastRoot);
        int transparent = 0xFFFFFFFF;
        ToastUtils.setBgColor(transparent);
        ToastUtils.showShortSafe((CharSequence)null);
    }
}
