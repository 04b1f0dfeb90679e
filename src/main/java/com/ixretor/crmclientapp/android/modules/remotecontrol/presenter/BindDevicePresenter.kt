/*
 * Sends three requests through the remote-control service and passes each result back to the
 * BindDeviceActivity view. Each method first shows a loading message. It then builds the header
 * and body from one sorted parameter map with ParameterUtils, runs the call on the IO scheduler
 * and handles the result on the Android main thread. Each Disposable is handed to addDisposable. A
 * response code of exactly "00000" is success. Any other code surfaces the server message, and
 * transport errors go to dealHttpError.
 */
package com.ixretor.crmclientapp.android.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.BindDeviceActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.SystemUtil
import com.peldarix.d2clibrary.utils.T

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.SortedMap

class BindDevicePresenter : XPresent<BindDeviceActivity>() {

    /**
     * The caller supplies the whole parameter map, which is sent unchanged. Success calls
     * getVcodeSuggess. A failed request also calls stopVcode after dealHttpError.
     */
    fun sendVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在获取...")
        NetInstance.getRemoteControlService().sendVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onComplete() {
                    v.loadingComplete()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: SecretResult) {
                    // Only the exact string "00000" counts as success. Any other code shows the
                    // server message as an error toast. The loading indicator is closed in
                    // onComplete, which follows onNext on a normal finish.
                    if (t.code == "00000") {
                        v.getVcodeSuggess()
                    } else {
                        T.showToastSafeError(t.message)
                    }
                }

                // onError ends the stream without calling onComplete, so the loading indicator has
                // to be closed here as well.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                    v.stopVcode()
                }

            })
    }

    /**
     * Unlike the other two methods, this builds its own map from device info and the given code.
     * sortedMapOf keeps the keys in alphabetical order: deviceName, deviceTypeNo, osVersion,
     * verificationCode.
     */
    fun bindDevice(vcode: String) {
        val map = sortedMapOf<String, Any>()
        map["osVersion"] = SystemUtil.getSystemVersion()
        map["deviceName"] = SystemUtil.getSystemModel()
        map["deviceTypeNo"] = SystemUtil.getOnlySystemModel()
        map["verificationCode"] = vcode
        v.loading("正在绑定...")
        NetInstance.getRemoteControlService().bindDevice(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onComplete() {
                    v.loadingComplete()
                }


                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: SecretResult) {
                    if (t.code == "00000") {
                        v.bindResult(true, t.message)
                    } else {
                        // Clears any visible toast before passing the server message to bindResult
                        // as a failure.
                        T.cancelToast()
                        v.bindResult(false, t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                    // A transport failure still reports a failed bind to the view, using a fixed
                    // message in place of a server one.
                    v.bindResult(false, "网络异常")
                }
            })

    }

    //校验验证码
    fun checkVcode(sortedMap: SortedMap<String, Any>) {
        // Success calls confirmVcode. Unlike sendVcode, an error here does not call stopVcode, and
        // a non-success code only shows a toast.
        v.loading("正在校验...")
        NetInstance.getRemoteControlService().checkVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onComplete() {
                    v.loadingComplete()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: SecretResult) {
                    if (t.code == "00000") {
                        v.confirmVcode()
                    } else {
                        T.showToastSafeError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

            })
    }
}
