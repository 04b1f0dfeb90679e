/*
 * Shows a fingerprint prompt as a dialog and runs a FingerprintManagerCompat authentication while
 * the fragment is resumed, reporting outcomes through two listeners. onResume starts a scan with a
 * new CancellationSignal and onPause cancels it, so leaving and returning to the screen restarts
 * the scan. A match calls OnDialogResultListener.success, while error code 7 and the Cancel button
 * go to the FingerPrintErrorListener. The fifth failed or help event closes the dialog without
 * calling either listener. The isSelfCancelled flag lets the error callback tell a cancel issued
 * here from an error raised by the system.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DialogFragment;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.FingerprintIdentificationUtil;
import com.peldarix.d2clibrary.utils.T;

public class FingerprintDialogForQFragment extends DialogFragment {

    /**
     * Counts failed and help events together and is not reset when a scan restarts after a resume,
     * so the limit of five spans the fragment's whole life.
     */
    private int errorCount = 0;
    private FingerprintManagerCompat mFingerprintManagerCompat;
    private CancellationSignal mCancellationSignal;
    private TextView errorMsg;
    private boolean isSelfCancelled;
    /**
     * Captured in onAttach because onCreate needs it to build the fingerprint manager.
     */
    private Activity mActivity;
    private OnDialogResultListener mOnDialogResultListener;
    /**
     * Must be set before the user can press Cancel, since both the Cancel button and error code 7
     * call it directly.
     */
    private FingerprintIdentificationUtil.Companion.FingerPrintErrorListener fingerPrintErrorListener;

    public void setFingerPrintErrorListener(FingerprintIdentificationUtil.Companion.FingerPrintErrorListener mFingerPrintErrorListener) {
        this.fingerPrintErrorListener = mFingerPrintErrorListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFingerprintManagerCompat = FingerprintManagerCompat.from(mActivity);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.supersdk_fingerprint_dialog, container, false);
        errorMsg = v.findViewById(R.id.error_msg);
        TextView cancel = v.findViewById(R.id.cancel);
        // Notifies the caller first, then dismisses and cancels the scan; stopListening sets
        // isSelfCancelled, so the error that this cancel produces leaves the text alone.
        cancel.setOnClickListener((view) -> {
            fingerPrintErrorListener.fingerCancel();
            FingerprintDialogForQFragment.this.dismiss();
            stopListening();
        });

        // Stops a stray tap outside the dialog from ending the prompt without any listener being
        // told.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    private void startListening() {
        // Cleared before the new scan so that its errors are shown again after an earlier
        // self-cancel.
        isSelfCancelled = false;
        mCancellationSignal = new CancellationSignal();
        // Passes no crypto object, flags 0 and a null handler; the callback below updates errorMsg
        // and reports to the listeners.
        mFingerprintManagerCompat.authenticate(null, 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                // Errors that follow our own cancel are ignored; other errors show their text, and
                // code 7 alone also toasts, calls fingerFail and dismisses.
                if (!isSelfCancelled) {
                    errorMsg.setText(errString);
                    if (errMsgId == 7) {
                        T.showToastSafeError(errString.toString());
                        fingerPrintErrorListener.fingerFail();
                        dismiss();
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                errorCount++;
                errorMsg.setText(helpString);
                // On the fifth counted event, e.g. three failures then two help messages, the scan
                // is cancelled and the dialog dismissed with no listener called.
                if (errorCount == 5) {
                    stopListening();
                    dismiss();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // With no success listener set, the match is ignored and the dialog stays open.
                if (mOnDialogResultListener != null) {
                    mOnDialogResultListener.success();
                    dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                errorCount++;
                errorMsg.setText("指纹认证失败，请再试一次");
                if (errorCount == 5) {
                    stopListening();
                    dismiss();
                }
            }
        }, null);
    }

    private void stopListening() {
        // The null check makes a second call harmless, such as onPause after the Cancel button,
        // and leaves isSelfCancelled as it is.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            isSelfCancelled = true;
        }
    }

    /**
     * Sets the success listener used after a match.
     */
    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.mOnDialogResultListener = onDialogResultListener;
    }

    public interface OnDialogResultListener {
        void success();
    }

}
