/*
 * Provides the remote-control settings screen, with a back button and four items: change PIN,
 * fingerprint toggle, device management, and security-question update. initPageData registers
 * every item with one click listener and shows the fingerprint switch from Utils.checkStatus.
 * onClick dispatches by view id and ignores rapid repeat taps. The live instance is published in
 * the companion mActivity, so DeviceListActivity can finish it after the current device is
 * unbound. onDestroy clears that reference only if it still points to this instance. Returning
 * with request code 229 marks fingerprint use in preferences when the device supports it.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.RemoteControlSettingPresenter
import com.peldarix.d2clibrary.modules.remotecontrol.utils.Utils
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode
import com.peldarix.d2clibrary.utils.ClickUtils
import com.peldarix.d2clibrary.utils.FingerprintIdentificationUtil
import com.peldarix.d2clibrary.utils.PreferenceUtils
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.widget.SettingItemView

class RemoteControlSettingActivity : BaseActivity<RemoteControlSettingPresenter>(), View.OnClickListener {
    companion object {
        /**
         * Set in initPageData and cleared in onDestroy. DeviceListActivity.untyingDeviceSuccess
         * also finishes the instance and nulls this field.
         */
        var mActivity: RemoteControlSettingActivity? = null
    }

    override fun onClick(v: View) {
        // 快速点击拦截
        if (ClickUtils.isFastDoubleClick(v.id)) {
            return
        }
        when (v.id) {
            R.id.back_layout -> {
                finish()
            }
            //修改Pin码
            R.id.change_pin -> {
                val intent = Intent(this, SettingNewPinActivity::class.java)
                startActivity(intent)
            }
            //指纹开关
            R.id.open_fingerprint -> {
                //指纹识别的状态 true:开启状态 false:关闭状态
                val fingerStatus = Utils.checkStatus()
                // Enabling does not write the status immediately. Only fingerSuccess stores "1"
                // and switches the icon on, fingerFail shows an error toast, and fingerCancel
                // leaves both unchanged.
                if (!fingerStatus) {
                    FingerprintIdentificationUtil.startInit(this@RemoteControlSettingActivity, object : FingerprintIdentificationUtil.Companion.FingerPrintErrorListener {
                        override fun fingerFail() {
                            T.showToastSafeError("指纹开启失败")
                        }

                        override fun fingerSuccess() {
                            // The view is looked up again through the qualified this because the
                            // code runs inside the anonymous listener.
                            this@RemoteControlSettingActivity.findViewById<SettingItemView>(R.id.open_fingerprint).ivSettingRightIcon.setImageResource(R.mipmap.rc_setting_on)
                            Utils.setFingerStatus("1")
                        }

                        override fun fingerCancel() {

                        }
                    })


                } else {
                    // Turning the toggle off needs no verification and takes effect at once.
                    Utils.setFingerStatus("0")
                    // In this branch fingerStatus is true, so the expression always selects
                    // rc_setting_off.
                    findViewById<SettingItemView>(R.id.open_fingerprint).ivSettingRightIcon.setImageResource(if (!fingerStatus) R.mipmap.rc_setting_on else R.mipmap.rc_setting_off)
                }

            }

            //常用设备管理
            R.id.manger_devices -> {
                val intent = Intent(this, DeviceListActivity::class.java)
                startActivity(intent)
            }
            //更改问题
            R.id.update_question -> {
                val intent = Intent(this, UpdateQuestionsConfirmActivity::class.java)
                startActivity(intent)
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.dssdk_activity_remote_control_setting
    }

    override fun isTActivity(): Boolean {
        return true
    }


    override fun initPageData() {
        // The reference is published when the page initializes, before the views are bound.
        mActivity = this
        findViewById<TextView>(R.id.tv_layer_head).text = "设置"
        //指纹识别的状态 true:开启状态 false:关闭状态
        val fingerStatus = Utils.checkStatus()
        // The switch icon is taken from the stored status each time the page is created, not from
        // any earlier on-screen state.
        findViewById<SettingItemView>(R.id.open_fingerprint).ivSettingRightIcon.setImageResource(if (fingerStatus) R.mipmap.rc_setting_on else R.mipmap.rc_setting_off)

        findViewById<LinearLayout>(R.id.back_layout).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.change_pin).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.open_fingerprint).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.manger_devices).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.update_question).setOnClickListener(this)
        ApplicationProvider.setNeedShowPinDialog(true)
    }

    override fun getPageTitle(): String {
        return TitleToCode.TYPE161.title
    }

    override fun newPresenter(): RemoteControlSettingPresenter {
        return RemoteControlSettingPresenter()
    }

    override fun onDestroy() {
        // The identity check stops an older instance being destroyed from clearing a newer
        // instance that has already registered itself.
        if (mActivity === this) {
            mActivity = null
        }
        super.onDestroy()
    }

    /**
     * Activity时的返回为，设置指纹后
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so the preference and the icon depend only on
        // isSupportFingerprintWithNoDialog returning true.
        if (requestCode == 229) {//指纹识别
            if ( FingerprintIdentificationUtil.isSupportFingerprintWithNoDialog(this)) {
                PreferenceUtils.getInstance(this).setBoolean("use_fingerprint_key", true)
                findViewById<SettingItemView>(R.id.open_fingerprint).ivSettingRightIcon.setImageResource(R.mipmap.rc_setting_on)
            }
        }
    }
}
