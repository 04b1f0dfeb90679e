/*
 * Shows the PIN input in a dialog of its own layout. The cancel key tells the listener false and
 * then dismisses; the entered PIN reaches callers only through the OnFullListener set on
 * getPinInputView.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.app.Dialog;
import android.content.Context;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog;

/**
 * PIN码输入框: a title, the PIN input and a cancel key, which reports false and closes the dialog.
 */
public class PinDialog extends Dialog {

    private final PinInputView mPinInputView;

    public PinDialog(Context context, int themeResId, BasicDialog.OnCloseListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_pin);
        mPinInputView = findViewById(R.id.piv_pin);
        findViewById(R.id.tv_pin_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose(this, false);
            }
            dismiss();
        });
        // A tap outside does not close the dialog, but this code leaves the back key able to,
        // without calling the listener.
        setCanceledOnTouchOutside(false);
    }

    public PinInputView getPinInputView() {
        return mPinInputView;
    }
}
