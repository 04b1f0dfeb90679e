/*
 * Base for centred dialogs: the constructor asks the subclass for a layout, inflates it and passes
 * the root view to initView, then centres the window at 80% of screen width. The dialog can be
 * cancelled by the back key or by a touch outside it. Results go back through the OnResultListener
 * set with the chainable listener().
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.peldarix.d2clibrary.R;

public abstract class CenterDialog extends Dialog {

    protected Context mContext;

    public CenterDialog(Context context) {
        this(context,0);
        mContext = context;
    }

    public CenterDialog(Context context, int themeResId) {
        super(context, R.style.basic_dialog);
        this.mContext = context;
        // initLayout and initView run inside this constructor, before subclass field initializers,
        // so they must not rely on subclass fields; returning 0 skips both inflation and initView.
        int layoutResID = initLayout();
        if (layoutResID != 0) {
            View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
            setContentView(view);
            initView(view);
        }
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        //根据屏幕大小适配宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口占父窗口的宽度  0.8
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);

        // The width is truncated to an int, so a 1080 px wide display gives 1080 × 0.8 = 864 px.
        window.setAttributes(lp);

        //是否可以被用户取消
        this.setCancelable(true);
        //点击窗口以外部分是否可以取消
        this.setCanceledOnTouchOutside(true);

    }


    protected abstract int initLayout();

    protected abstract void initView(View view);

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public interface OnResultListener {
        void onResult(String result);
    }

    public OnResultListener mListener;

    public CenterDialog listener(OnResultListener listener) {
        this.mListener = listener;
        return this;
    }
}
