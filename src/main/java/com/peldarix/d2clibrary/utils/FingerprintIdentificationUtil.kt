package com.peldarix.d2clibrary.utils

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity
import com.peldarix.d2clibrary.modules.remotecontrol.fragment.FingerprintDialogForQFragment

/**
 * 指纹识别: asks for the user's fingerprint in FingerprintDialogForQFragment, on a phone with a
 * sensor and at least one enrolled finger.
 */
class FingerprintIdentificationUtil {
    companion object {

        /**
         * Shows the fingerprint dialog: a recognised finger calls fingerSuccess, the cancel button
         * fingerCancel, a locked-out sensor fingerFail. A phone without a sensor or without an
         * enrolled finger gets fingerFail at once.
         */
        fun startInit(activity: FragmentActivity, listener: FingerPrintErrorListener) {
            if (!isSupportFingerprintWithNoDialog(activity)) {
                T.showToastSafeError("您的手机不支持指纹或未录入指纹")
                listener.fingerFail()
                return
            }
            val dialog = FingerprintDialogForQFragment()
            dialog.setOnDialogResultListener { listener.fingerSuccess() }
            dialog.setFingerPrintErrorListener(listener)
            dialog.show(activity.supportFragmentManager, "fingerprint")
        }

        /** Whether the phone has a fingerprint sensor with an enrolled finger; shows nothing. */
        fun isSupportFingerprintWithNoDialog(context: Context): Boolean {
            val manager = FingerprintManagerCompat.from(context)
            return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
        }

        interface FingerPrintErrorListener {
            fun fingerSuccess()
            fun fingerFail()
            fun fingerCancel()
        }
    }
}
