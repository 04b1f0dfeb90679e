/*
 * Customer-service page with a call button. The button dims the window and shows a confirm popup.
 * Confirming hands a hotline number to the phone dialer; cancelling just closes the popup. While
 * the popup is up, dispatchTouchEvent swallows every touch on the activity, so only the popup's
 * two buttons can close it, and both reset the dim. callPhone and the permission helpers place the
 * call directly with ACTION_CALL once CALL_PHONE is granted.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity calls initPageData, which builds the views and the popup; newPresenter returns null
 * because this screen has no presenter.
 */
public class DczzActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private RoundLinearLayout rvCall;
    LayoutInflater inflater;
    View ppwView;
    PopupWindow ppw;
    TextView tv_cancle;
    TextView tv_sure;

    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        rvCall = findViewById(R.id.rv_call);
        backLayout.setOnClickListener(this);
        rvCall.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        ppwView = inflater.inflate(R.layout.dialog_dczz2, null);
        // The popup is built focusable and then made non-focusable and not closable by outside
        // taps. It therefore closes only through tv_sure or tv_cancle.
        ppw = new PopupWindow(ppwView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ppw.setFocusable(false);
        ppw.setOutsideTouchable(false);
        tv_sure = ppwView.findViewById(R.id.tv_sure);
        tv_cancle = ppwView.findViewById(R.id.tv_cancle);
        tv_sure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.supersdk_activity_dczz;
    }

    @Override
    protected void initPageData() {
        initView();
    }

    @Override
    protected boolean getNeedSetDarkStatusText() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected boolean isTActivity() {
        return true;
    }

    @Override
    protected XPresent newPresenter() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup is showing drops the touch before any activity view sees
        // it.
        if (ppw != null) {
            if (ppw.isShowing()) {
                return false;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.rv_call) {
            // The whole window drops to 30% opacity behind the popup; every close path restores it
            // to 1f.
            backgroundAlpha(0.3f, this);
            // The popup is centred and then shifted 100 pixels down.
            ppw.showAtLocation(tv_cancle, Gravity.CENTER, 0, 100);
        } else if (v.getId() == R.id.tv_sure) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE
            // permission is needed here.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4000000000");
            intent.setData(data);
            startActivity(intent);

            backgroundAlpha(1f, this);
            ppw.dismiss();
        } else if (v.getId() == R.id.tv_cancle) {
            backgroundAlpha(1f, this);
            ppw.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha, Activity context) {
        // Changes the alpha of the given activity's window, which affects all of its content.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * If CALL_PHONE is missing on API 23 or later, it is requested with code 1 and the call waits
     * for onRequestPermissionsResult. If it is already held, the call is placed at once.
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }
        if (!permissionList.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissionList.toArray(
                        new String[permissionList.size()]), 1);
            }
        } else {
            callPhone("4000000000");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    // Under code 1, callPhone runs once for each entry that is not denied; denied
                    // entries are skipped. Other request codes are ignored.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            String s = permissions[i];
                        } else {
                            callPhone("4000000000");
                        }
                    }
                }
                break;
            default:
        }
    }

    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly, so the method returns without doing anything
        // unless CALL_PHONE is granted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);

        // After the call starts, the dim is cleared and the popup is closed, as on the confirm
        // path.
        backgroundAlpha(1f, this);
        ppw.dismiss();
    }
}
