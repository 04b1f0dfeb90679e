/*
 * Sends four remote control requests for a PIN change: a verification code request, a lookup by
 * user, a PIN update and an answer check. sendVcode and findByUserId take a sorted map from the
 * caller. updatePin and checkAnswer build their own map and pass each PIN through MD5.GetMD5Code
 * before adding it. In every request one map supplies both the header and the JSON body; the work
 * runs on the io scheduler and results arrive on the Android main thread. Code "00000" goes to the
 * matching activity callback, other codes go to T.showToastSafeError, and stream errors go to
 * dealHttpError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingNewPinActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.MD5
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.SortedMap

class SettingNewPinPresenter : XPresent<SettingNewPinActivity>() {
    fun sendVcode(sortedMap: SortedMap<String, Any>) {
        v.loading("正在获取...")
        // The same map instance feeds both getHeaser and getSecretJsonBody, so every entry must be
        // added before this call.
        NetInstance.getRemoteControlService()
                .sendVcode(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            v.getVcodeSuggess()
                        } else T.showToastSafeError(t.message)
                    }

                    override fun onError(e: Throwable) {
                        v.loadingComplete()
                        v.dealHttpError(e)
                        // stopVcode is called only on a stream error. A reply with a failure code
                        // shows its message but does not reach this call.
                        v.stopVcode()
                    }

                    override fun onComplete() {
                        v.loadingComplete()
                    }
                })
    }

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

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            // The full SecretResult goes to showQuestionList, which extracts the
                            // questions from it.
                            v.showQuestionList(t)
                        } else T.showToastSafeError(t.message)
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

    fun updatePin(pinCode: String, verificationCode: String, newPinCode: String, changeByVcode: Boolean) {
        // Only one credential is sent. If changeByVcode is set, the raw verificationCode is sent;
        // otherwise the hashed pinCode is sent, and the other argument is ignored. For example,
        // changeByVcode = true yields the keys newPinCode, verificationCode in that sorted order.
        var map = sortedMapOf<String, Any>()
        if (changeByVcode) map["verificationCode"] = verificationCode
        else map["pinCode"] = MD5.GetMD5Code(pinCode)
        // newPinCode is hashed in both modes, so the plain new PIN never enters the map.
        map["newPinCode"] = MD5.GetMD5Code(newPinCode)
        v.loading("正在修改...")

        NetInstance.getRemoteControlService()
                .updatePin(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            // updatePin and checkAnswer both report success through dealNetResult.
                            v.dealNetResult(t)
                        } else T.showToastSafeError(t.message)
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


    fun checkAnswer(modifyPinFlag: Boolean, pin: String, secretQuestions: List<SecretQuestion>) {
        // Because the map is sorted, its keys reach getHeaser and getSecretJsonBody as
        // modifyPinFlag, pin, secretQuestions, userId, whatever order they are inserted in.
        var map = sortedMapOf<String, Any>()
        // The list of SecretQuestion objects goes in unchanged, and getSecretJsonBody turns it
        // into JSON.
        map["secretQuestions"] = secretQuestions
        map["modifyPinFlag"] = modifyPinFlag
        map["pin"] = MD5.GetMD5Code(pin)
        // userId is read from ApplicationProvider when the call is made; the caller does not
        // supply it.
        map["userId"] = ApplicationProvider.userId
        NetInstance.getRemoteControlService()
                .checkAnswer(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        if (t.code == "00000") {
                            v.dealNetResult(t)
                        } else T.showToastSafeError(t.message)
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
