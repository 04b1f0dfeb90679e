/*
 * Fills a message dialog with optional text, wires its cancel and confirm buttons to report a
 * position to an optional listener and then close, and can reduce it to a single confirm button.
 * Callers chain build and setListener. The listener field is read only when a button is clicked,
 * so the two calls can come in either order before the user taps.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;

public class MessageDialog extends CenterDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_message;
    }

    @Override
    protected void initView(View rootView) {

    }

    /**
     * A null or empty text argument keeps that view's text from the layout. The listeners are set
     * again on each call, and each new listener replaces the old one instead of adding to it.
     */
    public MessageDialog build(String mess_message, String mess_cancle, String mess_confirm, boolean hide) {
        if (!TextUtils.isEmpty(mess_message)) {
            ((TextView) findViewById(R.id.tv_mess_text)).setText(mess_message);
        }
        if (!TextUtils.isEmpty(mess_cancle)) {
            ((TextView) findViewById(R.id.tv_mess_none)).setText(mess_cancle);
        }
        if (!TextUtils.isEmpty(mess_confirm)) {
            ((TextView) findViewById(R.id.tv_mess_done)).setText(mess_confirm);
        }
        // With hide set, the cancel button and its divider are removed, and neither back-press nor
        // an outside tap closes the dialog. Confirm is then the only way out.
        if (hide) {
            findViewById(R.id.tv_mess_none).setVisibility(View.GONE);
            findViewById(R.id.tv_mess_line).setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        // Cancel reports position 0 and confirm reports position 1. The listener runs before
        // dismiss.
        findViewById(R.id.tv_mess_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItem(0);
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_mess_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItem(1);
                }
                dismiss();
            }
        });

        return this;
    }

    private OnItemListener mListener;

    public MessageDialog setListener(OnItemListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnItemListener {
        void onItem(int position);
    }
}
