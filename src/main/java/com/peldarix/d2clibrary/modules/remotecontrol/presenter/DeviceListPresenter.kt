/*
 * Sends a device query and an unbind request through the remote control service. Each request
 * takes one caller-built sorted map, which supplies both the header (getHeaser) and the JSON body
 * (getSecretJsonBody). Work runs on the io scheduler and replies are observed on the Android main
 * thread. Each call opens a loading state first and closes it in onComplete or onError. Code
 * "00000" leads to the activity's success method; any other code passes its message to
 * T.showToastSafeError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.DeviceListActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class DeviceListPresenter : XPresent<DeviceListActivity>() {
    fun queryDevice(sortedMap: SortedMap<String, Any>) {
        // The loading text here is an empty string, while untyingDevice passes its text to
        // loadingWithText.
        v.loading("")
        NetInstance.getRemoteControlService()
                .queryDevice(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onComplete() {
                        v.loadingComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            // The whole SecretResult is passed on, and showList extracts the list
                            // from it.
                            v.showList(t)
                        } else T.showToastSafeError(t.message)
                    }

                    override fun onError(e: Throwable) {
                        v.loadingComplete()
                        v.dealHttpError(e)
                    }
                })
    }

    //解绑设备
    fun untyingDevice(sortedMap: SortedMap<String, Any>, isCurrentDevice: Boolean) {
        // isCurrentDevice is never sent to the server. The observer captures it and passes it
        // unchanged to untyingDeviceSuccess.
        v.loadingWithText("正在解绑...")
        NetInstance.getRemoteControlService()
                .untyingDevice(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onComplete() {
                        v.loadingComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            v.untyingDeviceSuccess(isCurrentDevice)
                        } else T.showToastSafeError(t.message)
                    }

                    // onComplete does not follow onError in RxJava, so the loading state must be
                    // closed here as well.
                    override fun onError(e: Throwable) {
                        v.loadingComplete()
                        v.dealHttpError(e)
                    }
                })
    }
}
