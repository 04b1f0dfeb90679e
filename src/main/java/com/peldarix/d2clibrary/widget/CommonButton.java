package com.peldarix.d2clibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.peldarix.d2clibrary.utils.ClickUtils;

/**
 * The screens' wide action button: a text and one press action, a second tap within half a
 * second (ClickUtils) being ignored so a request is not sent twice.
 */
public class CommonButton extends AppCompatTextView {

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void click(ButtonPress press) {
        setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(getId())) {
                press.click();
            }
        });
    }

    public interface ButtonPress {
        void click();
    }
}
