/*
 * Offers v two verification routes: a verification code (sendVcode, then checkVcode) or answers to
 * stored questions (findByUserId, then checkAnswer). Both checkVcode and checkAnswer end in
 * v.confirmVcode on a "00000" result, so v moves on the same way whichever route was taken. Each
 * call shows its own loading message, subscribes on the io scheduler, observes on the main thread
 * and hands its subscription to addDisposable. Loading is cleared only in onError or onComplete,
 * never in onNext. Apart from findByUserId, a non-"00000" result only passes value.message to
 * T.showToastSafeError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.UpdateQuestionsConfirmActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class UpdateQuestionsConfirmPresenter : XPresent<UpdateQuestionsConfirmActivity>() {
    /**
     * Same flow as the PIN screen's sendVcode: v.stopVcode runs only on a transport error, not
     * when the server returns another code.
     */
    fun sendVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在获取...")
        NetInstance.getRemoteControlService()
            .sendVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    if (value.code == "00000") {
                        v.getVcodeSuggess()
                    } else {
                        T.showToastSafeError(value.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                    // stopVcode comes after dealHttpError, so the error is handled before v is
                    // told the code request ended.
                    v.stopVcode()
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    /**
     * Checks the entered code, and a "00000" result calls v.confirmVcode. A failure does not call
     * v.stopVcode.
     */
    fun checkVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在校验...")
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
     * Fetches the stored questions. onNext passes every result to v.showQuestionList without
     * checking value.code, so v receives non-"00000" payloads too and must handle them itself.
     */
    fun findByUserId(sortedMap: SortedMap<String, Any>) {
        v.loading("正在加载...")
        NetInstance.getRemoteControlService()
            .findByUserId(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    v.showQuestionList(value);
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
     * Sends the answers in paramsMap. A "00000" result reuses v.confirmVcode, the same success
     * callback as checkVcode.
     */
    fun checkAnswer(paramsMap: SortedMap<String, Any>) {
        v.loading("正在校验...")
        NetInstance.getRemoteControlService()
            .checkAnswer(ParameterUtils.getHeaser(paramsMap), ParameterUtils.getSecretJsonBody(paramsMap))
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

                // A transport error only clears loading and calls dealHttpError. v.confirmVcode is
                // never reached and no retry is made.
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
