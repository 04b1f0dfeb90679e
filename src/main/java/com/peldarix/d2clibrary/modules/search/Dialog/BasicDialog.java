/*
 * The prompt all the Basic*Dialog classes build on. The constructor inflates dialog_basic and
 * wires both buttons. Each setter fills a view, shows or hides it, and returns this for chaining;
 * the divider between the buttons follows their visibility each time a button text is set.
 */
package com.peldarix.d2clibrary.modules.search.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;

/**
 * 基础的dialog提示框: an icon, a title, a message, a cancel and a confirm button. An empty title
 * or button text hides that view, an icon of 0 hides the icon. Cancel reports false and closes the
 * dialog; confirm reports true and leaves closing to the listener.
 */
public class BasicDialog extends Dialog {

    private final OnCloseListener mListener;
    private final ImageView mImgView;
    private final TextView mTitle, mContent, mNegative, mPositive;
    private final View mLine;

    public BasicDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mListener = listener;
        setContentView(R.layout.dialog_basic);
        mImgView = findViewById(R.id.iv_dialog_img);
        mTitle = findViewById(R.id.tv_dialog_title);
        mContent = findViewById(R.id.tv_dialog_content);
        mNegative = findViewById(R.id.tv_dialog_cancel);
        mPositive = findViewById(R.id.tv_dialog_confirm);
        mLine = findViewById(R.id.v_dialog_line);
        // Cancel tells the listener first and only then dismisses.
        mNegative.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClose(this, false);
            }
            dismiss();
        });
        // Confirm does not dismiss: the listener must close the dialog itself, and with no
        // listener the button does nothing.
        mPositive.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClose(this, true);
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public BasicDialog setTitle(String title) {
        setText(mTitle, title);
        return this;
    }

    public BasicDialog setImgView(int imgRes) {
        mImgView.setImageResource(imgRes);
        // setImageResource(0) clears the image, and 0 also hides the view; any other id shows it.
        mImgView.setVisibility(imgRes == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public BasicDialog setContent(String content) {
        setText(mContent, content);
        return this;
    }

    public BasicDialog setPositiveButton(String text) {
        setText(mPositive, text);
        return setLine();
    }

    public BasicDialog setNegativeButton(String text) {
        setText(mNegative, text);
        return setLine();
    }

    private BasicDialog setLine() {
        // Reads the buttons' current visibility, so a button not yet set counts by its layout
        // default. For example, setPositiveButton("确定") followed by setNegativeButton("") leaves
        // only confirm shown and hides the line.
        boolean both = mPositive.getVisibility() == View.VISIBLE && mNegative.getVisibility() == View.VISIBLE;
        mLine.setVisibility(both ? View.VISIBLE : View.GONE);
        return this;
    }

    protected static void setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty is true for null as well as "", so both hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface OnCloseListener {
        void onClose(Dialog dialog, boolean confirm);
    }
}
