/*
 * Registers one global-layout listener on the activity's decor view in the constructor, and on
 * each layout pass compares the window height with the bottom of the visible frame. Added
 * listeners are called only when the shown/hidden state flips, not on every layout.
 */
package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes on an activity: the visible part of its window
 * shrinking by more than a quarter of the window's height means the keyboard is up.
 */
public class KeyBordStateUtil {

    private final View rootView;
    private final List<onKeyBordStateListener> listeners = new ArrayList<>();
    /**
     * This starts false, so a first layout with the keyboard down reports nothing.
     */
    private boolean keyboardShown;

    public KeyBordStateUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int height = rootView.getHeight();
            // A 2000 px window whose visible frame ends at 1300 gives 700, which is above 2000 / 4
            // = 500, so it counts as shown.
            int keyboardHeight = height - visible.bottom;
            boolean shown = height > 0 && keyboardHeight > height / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                // Looping over a copy lets a listener add listeners during the callback.
                for (onKeyBordStateListener listener : new ArrayList<>(listeners)) {
                    if (shown) {
                        listener.onSoftKeyBoardShow(keyboardHeight);
                    } else {
                        listener.onSoftKeyBoardHide();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void addOnKeyBordStateListener(onKeyBordStateListener listener) {
        listeners.add(listener);
    }

    public interface onKeyBordStateListener {
        void onSoftKeyBoardShow(int keyboardHeight);

        void onSoftKeyBoardHide();
    }
}
