/*
 * Shows a toast with a custom icon-and-text layout, pinned to the top of the screen, stretched to
 * full width and pushed down by a dp offset. It inflates with the app-wide context in
 * ApplicationProvider, so it needs no Activity.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;

/**
 * 自定义Toast提示
 */

public class MyToast {

    /**
     * Uses the error icon when the caller gives none.
     */
    public static void show(String message, int top) {
        MyToast.show(R.mipmap.ic_toast_error, message, top);
    }

    public static void show(int resId, String message, int top) {
        MyToast.show(resId, message, top, Toast.LENGTH_SHORT);
    }

    private static void show(int resId, String message, int top, int duration) {
        Context context = ApplicationProvider.context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_my_toast, null);
        ((ImageView) itemView.findViewById(R.id.iv_toast_logo)).setImageResource(resId);
        ((TextView) itemView.findViewById(R.id.tv_toast_name)).setText(message);

        Toast toast = new Toast(context);
        // top is a dp value, and dipTopx turns it into the pixel y-offset below the top edge.
        // FILL_HORIZONTAL makes the toast span the screen width.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, DensityUtils.dipTopx(context, top));
        toast.setDuration(duration);
        toast.setView(itemView);
        toast.show();
    }

}
