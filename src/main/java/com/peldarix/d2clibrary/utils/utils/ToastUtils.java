/*
 * Shows one short toast at a time through the static toast field, cancelling the previous toast
 * first. setGravity, setView and setBgColor store one-shot settings in static fields that the next
 * showShort applies and then resets, so the settings must be made before the show call they are
 * meant for. showShortSafe moves calls made off the main thread onto it through UIUtils.
 */
package com.peldarix.d2clibrary.utils.utils;

import android.view.View;
import android.widget.Toast;

import com.peldarix.d2clibrary.utils.UIUtils;

/**
 * Short toasts. A view, gravity or background set before a show call shapes that one toast only.
 */
public class ToastUtils {
    private static Toast toast;
    private static View customView;
    /**
     * -1 means no gravity was set, and the toast then keeps its default position.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int bgColor;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setView(View view) {
        customView = view;
    }

    public static void setBgColor(int color) {
        bgColor = color;
    }

    public static void showShort(CharSequence text) {
        // Cancelling first keeps toasts from queueing up behind one another.
        cancel();
        if (customView != null) {
            // With a custom view the text argument is not shown, so the view must carry its own
            // content.
            toast = new Toast(Utils.getContext());
            toast.setView(customView);
            // A bgColor left at 0 gives the view a fully transparent background.
            customView.setBackgroundColor(bgColor);
        } else {
            toast = Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        // Reset so the next call gets a plain toast. The offsets are kept, but they are read only
        // when gravity is set again.
        customView = null;
        gravity = -1;
        bgColor = 0;
        toast.show();
    }

    /** A number, such as a map search error code, shown as text. */
    public static void showShort(int code) {
        showShort(String.valueOf(code));
    }

    public static void showShortSafe(final CharSequence text) {
        if (UIUtils.isRunInMainThread()) {
            showShort(text);
        } else {
            // Off-main-thread callers are posted to the main thread through UIUtils.post.
            UIUtils.post(() -> showShort(text));
        }
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
