/*
 * Loads the security questions for editing and submits the edited answers. getQuestion chooses
 * between two service calls by ApplicationProvider.vehicleDeviceType and hands a "00000" result to
 * v.showQuestionList. updaeQuestion posts through saveQuestion and calls v.updateSuccess on
 * "00000". Both show a loading message first, subscribe on the io scheduler, observe on the main
 * thread and clear loading only in onError or onComplete. Any other result code only reaches
 * T.showToastSafeError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.UpdateQuestionActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class UpdateQuestionPresenter : XPresent<UpdateQuestionActivity>() {
    fun getQuestion(sortedMap: SortedMap<String, Any>) {
        v.loading("正在加载...")
        NetInstance.getRemoteControlService().getQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
        // Only an exact "ATB" selects getDsspQuestion. Any other value, null included, uses
        // getQuestion. Both branches receive the same header and body.
        val call = if (ApplicationProvider.vehicleDeviceType == "ATB") NetInstance.getRemoteControlService().getDsspQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap)) else NetInstance.getRemoteControlService().getQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        // v receives the full SecretResult and extracts the questions itself.
                        v.showQuestionList(value)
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
     * Calls saveQuestion on the service. Nothing is added to sortedMap here, so the caller's map
     * is passed unchanged to getHeaser and getSecretJsonBody.
     */
    fun updaeQuestion(sortedMap: SortedMap<String, Any>) {
        v.loading("正在提交...")
        NetInstance.getRemoteControlService()
            .saveQuestion(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.updateSuccess()
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    // On a transport error v.updateSuccess is never reached, and no retry is made.
                    v.dealHttpError(e)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }
}
