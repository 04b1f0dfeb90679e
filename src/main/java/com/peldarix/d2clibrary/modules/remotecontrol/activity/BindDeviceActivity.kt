/*
 * Screen that binds the current device: the user requests an SMS code and enters it, and the code
 * is checked through BindDevicePresenter before binding. Sending a code starts a 60-second
 * CountDownTimer that disables the send button and shows the seconds left; stopVcode and onDestroy
 * end it. checkVcode validates the input locally and stores it in verificationCode, which
 * confirmVcode later passes to bindDevice. bindResult ends the flow in one of three ways: result
 * code 231 after the success dialog, result code 232 when a failure carries no message, or a
 * failure dialog that keeps the screen open.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixretor.crmclientapp.android.modules.remotecontrol.presenter.BindDevicePresenter
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.constant.AppConstants
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil
import com.peldarix.d2clibrary.modules.remotecontrol.utils.Utils
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits
import com.peldarix.d2clibrary.utils.RegUtil
import com.peldarix.d2clibrary.utils.T

/**
 * 绑定设备界面
 */
class BindDeviceActivity : BaseActivity<BindDevicePresenter>() {

    var verificationCode: String = ""
    /**
     * Ticks every 1000 ms for 60000 ms. With 42300 ms left the label shows 42 seconds, since
     * integer division drops the remainder.
     */
    var timer:CountDownTimer = object :CountDownTimer(60 * 1000, 1000){
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.send_vcode_tv).text = "剩余" + millisUntilFinished / 1000 + "秒"
            findViewById<TextView>(R.id.send_vcode_tv).isEnabled = false
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.send_vcode_tv).isEnabled = true
            findViewById<TextView>(R.id.send_vcode_tv).text = "发送验证码"
        }

    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun initPageData() {
        findViewById<TextView>(R.id.tv_layer_head).text = "绑定设备"
        try {
            // Masks the characters at indices 3 to 6, so "12345678901" becomes "123****8901". A
            // name shorter than three characters makes replace throw, which falls through to the
            // toast below.
            findViewById<TextView>(R.id.bind_phone_tv).text = StringBuilder(ApplicationProvider.userName).replace(3, 7, "****")
        } catch (e: Exception) {
            T.showToastSafeError(getString(R.string.username_fail))
        }
        findViewById<TextView>(R.id.send_vcode_tv).setOnClickListener {
            val map = sortedMapOf<String, Any>()
            map["uniqueNo"] = AppConstants.getMyUUID()
            p.sendVcode(map)
            // The countdown starts as soon as the request is sent, without waiting for its result.
            timer.start()
        }

        findViewById<LinearLayout>(R.id.back_layout).setOnClickListener {//返回
            // An empty message makes bindResult finish with result 232 instead of showing a
            // dialog.
            bindResult(false,"")
        }
        findViewById<TextView>(R.id.bind_confirm_rtv).setOnClickListener {//确认绑定
            checkVcode()
        }
    }

    /**
     * Uses the code stored by checkVcode; before that call it is the empty string.
     */
    fun confirmVcode() {
        p.bindDevice(verificationCode)
    }

    /**
     * 验证验证码
     */
    private fun checkVcode() {
        verificationCode = findViewById<EditText>(R.id.bind_vcode_edt).text.toString()
        if (Kits.Empty.check(verificationCode)) {
            T.showToastSafeError("验证码不能为空")
            return
        }
        if (!RegUtil.checkSmsCode(verificationCode)) {
            T.showToastSafeError("请输入正确的验证码")
            return
        }
        val map = sortedMapOf<String, Any>()
        map["verificationCode"] = verificationCode
        p.checkVcode(map)
    }

    /**
     * 停止计时器
     */
    fun stopVcode() {
        // onFinish is called directly to re-enable the button and restore its label, then cancel
        // stops any further ticks.
        timer.onFinish()
        timer.cancel()
    }
    /**
     * 获得验证码
     */
    fun getVcodeSuggess() {
        T.showToastSafeOk("验证码发送成功")
    }

    override fun getLayout(): Int {
        return R.layout.supersdk_activity_bind_device
    }

    /**
     * 绑定结果
     */
    fun bindResult(isBindSuccess: Boolean,message:String?) {
        if (isBindSuccess) {
            Utils.setFingerStatus("3")
            showBindSuccessDialog()
        } else {
            if (Kits.Empty.check(message)){
                setResult(232)
                finish()
                return
            }
            showBindFailDialog(message)
        }
    }

    /**
     * 弹出绑定成功弹窗
    指纹密码绑定成功
     */
    private fun showBindSuccessDialog() {

        DialogUtil.showBasicDialog(this@BindDeviceActivity, "绑定成功", "确定", { dialog1, isRight ->
            dialog1?.dismiss()
            setResult(231)
            finish()
        }, R.mipmap.bind_success)
    }

    /**
     * 弹出绑定失败弹窗
     */
    private fun showBindFailDialog(message: String?) {
        DialogUtil.showBasicDialog(this@BindDeviceActivity, "绑定失败,$message", "确定",
                { dialog1, isRight ->
                    dialog1?.dismiss()
                }, R.mipmap.bind_fail)
    }

    override fun newPresenter(): BindDevicePresenter {
        return BindDevicePresenter()
    }

    override fun getPageTitle(): String {
        return "绑定设备"
    }

}
