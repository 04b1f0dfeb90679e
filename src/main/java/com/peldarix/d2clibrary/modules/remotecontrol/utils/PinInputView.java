/*
 * PIN field whose expected length is fixed once, at construction. A text watcher drives the
 * callbacks: typing hides the error, and reaching the expected length hands the text to
 * OnFullListener. Error and ClearAll both empty the field.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;

/**
 * The PIN input of PinDialog: reports the PIN once all its digits are typed (6 for an "ATB"
 * device, else 4, as the PIN is set), shows a wrong PIN and offers "忘记PIN码".
 */
public class PinInputView extends LinearLayout {

    private final EditText mPinEdt;
    private final View mErrorTv;
    private OnFullListener mOnFullListener;
    private OnForgetListener mOnForgetListener;

    public PinInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_pin_input, this);
        mPinEdt = findViewById(R.id.et_pin);
        mErrorTv = findViewById(R.id.tv_pin_error);
        // Read only here, so the length never changes for this view's life; "ATB" gives 6, any
        // other value, null included, gives 4.
        final int length = "ATB".equals(ApplicationProvider.vehicleDeviceType) ? 6 : 4;
        // The filter caps input at the same length that triggers onFull, so the text can reach
        // that length but never pass it.
        mPinEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mPinEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text hides the error, so the setText("") inside Error fires this
                // watcher without hiding the error.
                if (s.length() > 0) {
                    mErrorTv.setVisibility(View.GONE);
                }
                // With a 4-digit PIN, typing the fourth digit calls onFull with all four; deleting
                // one and typing it again calls onFull again. With no listener set, a full PIN
                // goes nowhere.
                if (s.length() == length && mOnFullListener != null) {
                    mOnFullListener.onFull(s.toString());
                }
            }
        });
        findViewById(R.id.tv_pin_forget).setOnClickListener(v -> {
            if (mOnForgetListener != null) {
                mOnForgetListener.onForget();
            }
        });
    }

    public void setOnFullListener(OnFullListener listener) {
        this.mOnFullListener = listener;
    }

    public void setOnForgetListener(OnForgetListener listener) {
        this.mOnForgetListener = listener;
    }

    /** 清空输入 */
    public void ClearAll() {
        mPinEdt.setText("");
        mErrorTv.setVisibility(View.GONE);
    }

    /** PIN码错误: clears the input and shows the error */
    public void Error() {
        mPinEdt.setText("");
        mErrorTv.setVisibility(View.VISIBLE);
    }

    public interface OnFullListener {
        void onFull(String pin);
    }

    public interface OnForgetListener {
        void onForget();
    }
}
