/*
 * Runs the server calls behind the PIN-setting screen: sending and checking a verification code,
 * setting a PIN, loading security questions, and submitting PIN plus questions followed by device
 * binding. Each method calls v.loading, builds both the header and the encrypted body from the
 * same SortedMap through ParameterUtils, subscribes on the io scheduler and observes on the main
 * thread. Most callbacks route a "00000" result code to a v success method and pass any other
 * code's value.message to T.showToastSafeError. The loading indicator is cleared only in onError
 * or onComplete, never in onNext, so a non-success result still reaches onComplete and hides it
 * there. The one chained flow is setPinAndQuestion, whose successful completion starts bindDevice.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingPinActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.SystemUtil
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class SettingPinPresenter : XPresent<SettingPinActivity>() {
    /**
     * Requests a verification code. A "00000" result calls v.getVcodeSuggess. Another code only
     * shows the message and does not call v.stopVcode. Only a transport failure in onError calls
     * v.stopVcode.
     */
    fun sendVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在加载...")
        NetInstance.getRemoteControlService()
            .sendVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    // Every subscription in these presenters is handed to addDisposable as soon as
                    // it starts, before any result arrives.
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.getVcodeSuggess()
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                // RxJava delivers either onError or onComplete, never both, so each of them clears
                // the indicator itself. The order here puts loadingComplete before the error
                // handling.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                    v.stopVcode()
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    /**
     * Verifies the entered code, and a "00000" result calls v.confirmVcode. Unlike sendVcode, a
     * failure here leaves v.stopVcode uncalled.
     */
    fun checkVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在加载...")
        NetInstance.getRemoteControlService()
            .checkVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.confirmVcode()
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    /**
     * Sets the PIN on its own and starts no binding afterwards. Compare setPinAndQuestion, which
     * chains bindDevice on success.
     */
    fun setPin(sortedMap: SortedMap<String, Any>) {
        v.loading("正在设置...")
        NetInstance.getRemoteControlService()
            .setPin(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.settingPinSuccess();
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    fun getQuestion(sortedMap: SortedMap<String, Any>) {
        v.loading("正在加载...")
        NetInstance.getRemoteControlService().getQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
        // Kotlin's == compares string contents and accepts null, so only an exact "ATB" selects
        // getDsspQuestion. Any other value, including null, falls through to getQuestion. Both
        // branches receive the same header and body built from sortedMap.
        val call = if (ApplicationProvider.vehicleDeviceType == "ATB") NetInstance.getRemoteControlService().getDsspQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap)) else NetInstance.getRemoteControlService().getQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        // The whole SecretResult goes to v.showQuestionList, so reading the
                        // question list out of it is left to v.
                        v.showQuestionList(value);
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    /**
     * Submits PIN and questions in one request. On a "00000" result it calls v.setPinSuccess at
     * once, but the binding request starts only after this stream completes.
     */
    fun setPinAndQuestion(sortedMap: SortedMap<String, Any>) {
        v.loading("正在提交...")
        NetInstance.getRemoteControlService()
            .setPinAndQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // Set only on a "00000" result. It lives inside this object expression, so each
                // setPinAndQuestion call gets its own flag and overlapping calls do not share it.
                private var bindAfterComplete = false

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.setPinSuccess()
                        // A second request starts in onComplete, which shows its own loading.
                        bindAfterComplete = true
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    // Clearing the indicator first keeps this call from running after bindDevice's
                    // own v.loading. If the stream ends in onError instead, this method never runs
                    // and bindDevice is skipped, even when v.setPinSuccess has already run.
                    v.loadingComplete()
                    if (bindAfterComplete) {
                        bindDevice()
                    }
                }
            })
    }

    /**
     * Binds the current handset and builds its own map from SystemUtil rather than taking one. The
     * map comes from sortedMapOf and is ordered by key, so it iterates as deviceName,
     * deviceTypeNo, osVersion whatever the insertion order.
     */
    fun bindDevice() {
        val sortedMap: SortedMap<String, Any> = sortedMapOf()
        sortedMap["osVersion"] = SystemUtil.getSystemVersion()
        sortedMap["deviceName"] = SystemUtil.getSystemModel()
        sortedMap["deviceTypeNo"] = SystemUtil.getOnlySystemModel()
        v.loading("正在绑定...")
        NetInstance.getRemoteControlService()
            .bindDevice(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    // Calls v.setPinAndQuestionSuccess for any emitted result without checking
                    // value.code, so a non-"00000" response still ends on the success path here.
                    v.setPinAndQuestionSuccess()
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }
}
