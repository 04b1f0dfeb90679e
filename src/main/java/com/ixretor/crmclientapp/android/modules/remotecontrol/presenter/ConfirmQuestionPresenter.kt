/*
 * Fetches questions and checks submitted answers through the remote-control service, feeding
 * results to the ConfirmQuestionActivity view. Both methods follow one pattern. They show a
 * loading message, build the header and body from the caller's sorted map with ParameterUtils,
 * subscribe on the IO scheduler, observe on the main thread and register the Disposable with
 * addDisposable. On code "00000" the whole SecretResult goes to the view to read. Other codes show
 * the server message as an error toast.
 */
package com.ixretor.crmclientapp.android.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmQuestionActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.SortedMap

class ConfirmQuestionPresenter : XPresent<ConfirmQuestionActivity>() {

    //所有问题
    fun findByUserId(sortedMap: SortedMap<String, Any>) {
        // The caller's map is sent as given; this presenter adds no keys of its own.
        v.loading("正在加载...")
        NetInstance.getRemoteControlService().findByUserId(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }

                override fun onNext(t: SecretResult) {
                    if (t.code == "00000") {
                        v.showQuestionList(t)
                    } else {
                        T.showToastSafeError(t.message)
                    }
                }

                // onError is not followed by onComplete, so loadingComplete is called here too.
                // Unlike a non-success code, this path shows no toast of its own.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    v.dealHttpError(e)
                }

            })
    }

    //校验答案
    fun checkAnswer(paramsMap: SortedMap<String, Any>) {
        v.loading("正在校验...")
        NetInstance.getRemoteControlService().checkAnswer(ParameterUtils.getHeaser(paramsMap), ParameterUtils.getSecretJsonBody(paramsMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }

                override fun onNext(t: SecretResult) {
                    if (t.code == "00000") {
                        // The raw result is passed on unparsed, so answerRight must pull out
                        // whatever it needs.
                        v.answerRight(t)
                    } else {
                        T.showToastSafeError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    // The view stays on the question screen after an error, and nothing here
                    // retries the request.
                    v.dealHttpError(e)
                }

            })
    }

}
