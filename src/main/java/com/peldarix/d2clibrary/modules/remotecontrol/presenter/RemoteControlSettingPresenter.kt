/*
 * Requests a verification code using a caller-built sorted map, which supplies both the header and
 * the JSON body. The request runs on the io scheduler and its reply is observed on the Android
 * main thread. A success reply does nothing except end the loading state in onComplete. Any other
 * code passes its message to T.showToastSafeError, and stream errors go to dealHttpError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlSettingActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class RemoteControlSettingPresenter : XPresent<RemoteControlSettingActivity>() {
    fun sendVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在获取...")
        NetInstance.getRemoteControlService()
                .sendVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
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
                        // Only failure codes are handled here, because this presenter gives the
                        // activity no success callback.
                        if (t.code != "00000") {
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
