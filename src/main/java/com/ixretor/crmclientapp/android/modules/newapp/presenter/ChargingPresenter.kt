/*
 * Runs the charging screen's network requests and reports each outcome back to the
 * ChargingActivity through v. Each public method turns a sorted parameter map into a header with
 * ParameterUtils.getHeaser and a body with getSecretJsonBody, or with getJsonBody for the tips
 * request. It sends the request on the io scheduler and handles callbacks on the Android main
 * thread. Each subscription registers its Disposable with addDisposable. A result whose code
 * equals "00000" takes the success branch, and other codes or errors go to fallback calls.
 * checkChargingStatus queries the status first and then hands its second map to
 * v.yuyuechongdianchenggong.
 */
package com.ixretor.crmclientapp.android.modules.newapp.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.ecodriving.bean.XTSListEntity
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ChargingActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.SortedMap

class ChargingPresenter : XPresent<ChargingActivity>() {

    /**
     * 获取充电状态
     */
    fun getChargingStatus(sortedMap: SortedMap<String, Any>, needLoading: Boolean) {
        // With needLoading false, a background refresh skips the indicator, but loadingComplete is
        // still called when the stream ends.
        if (needLoading) {
            v.loading("正在加载...")
        }
        // This uses the same setRemoteControlCar endpoint as checkChargingStatus, so the contents
        // of sortedMap decide what is queried.
        NetInstance.getRemoteControlService()
            .setRemoteControlCar(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // Any code other than "00000" reaches showData as null, the same as a network
                // failure in onError, so both failures arrive through one null case.
                override fun onNext(value: SecretResult) {
                    //数据请求成功
                    if (value.code == "00000") {
                        v.showData(value)
                    } else {
                        v.showData(null)
                    }

                }

                // RxJava ends the stream with onError instead of onComplete, so the indicator has
                // to be closed here as well.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    //处理网络请求异常
                    v.dealHttpError(e)
                    v.showData(null)
                }

                override fun onComplete() {
                    v.loadingComplete()
                }
            })
    }

    /**
     * 开启充电-检查预约充电状态
     */
    fun checkChargingStatus(
        sortedMap: SortedMap<String, Any>,
        sortedMap2: SortedMap<String, Any>,
        type_button: String
    ) {
        // Unlike getChargingStatus, there is no flag here, so the indicator is always shown.
        v.loading("正在预约...")
        NetInstance.getRemoteControlService()
            .setRemoteControlCar(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    //数据请求成功
                    if (value.code == "00000") {
                        // When v.checkChargingStatus returns true, the reservation is refused.
                        // Because no follow-up request is sent, the indicator is closed here, and
                        // setTimeFail is called after the toast.
                        if (v.checkChargingStatus(value)) {
                            v.loadingComplete()
                            T.showToastSafeError("充电中不能修改预约充电时间")
                            v.setTimeFail()
                        } else {
                            v.yuyuechongdianchenggong(sortedMap2, type_button)
                        }
                    } else {
                        // A non-success code from the status check does not block anything, and
                        // the reservation goes ahead just as it does when charging is not in
                        // progress.
                        v.yuyuechongdianchenggong(sortedMap2, type_button)
                    }
                }

                // On a network error the reservation step is never reached, so this handler is the
                // only place that ends the indicator.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    //处理网络请求异常
                    v.dealHttpError(e)
                }

                // The indicator is not dismissed here: the reservation that onNext sends ends it.
                override fun onComplete() {
                }
            })
    }

    /**
     * 即时充电
     */
    fun rechargeImmediately(sortedMap: SortedMap<String, Any>) {
        v.loading("正在发送...")
        NetInstance.getRemoteControlService()
            .remoteControlCharging(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // On success the indicator is not closed here, so it stays open unless
                // rechargeImmediatelySuccess closes it. On any other code it is closed, and
                // refreshData(true) reloads the state.
                override fun onNext(value: SecretResult) {
                    //数据请求成功
                    if (value.code == "00000") {
                        v.rechargeImmediatelySuccess(value)
                    } else {
                        v.loadingComplete()
                        v.refreshData(true)
                    }

                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    //处理网络请求异常
                    v.dealHttpError(e)
                }

                // Closing is done in onNext and onError, so completion has nothing left to do.
                override fun onComplete() {
                }
            })
    }

    /**
     * 预约或者取消预约
     */
    fun reservationCharging(sortedMap: SortedMap<String, Any>, type_button: String) {
        // type_button is passed unchanged to reservationChargingSuccess, so one request path
        // serves both reserving and cancelling.
        v.loading("正在预约...")
        NetInstance.getRemoteControlService()
            .chongdian(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SecretResult> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(value: SecretResult) {
                    //数据请求成功
                    if (value.code == "00000") {
                        v.reservationChargingSuccess(value, type_button)
                    } else {
                        v.loadingComplete()
                        v.refreshData(true)
                    }
                }

                override fun onError(e: Throwable) {
                    v.loadingComplete()
                    //处理网络请求异常
                    v.dealHttpError(e)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 获取小贴士
     */
    fun getxiaotieshi() {
        // The map holds a single fixed key, codetype "CHARING", and its body is built with
        // getJsonBody rather than the secret variant used by the charging calls.
        val sortedMap: SortedMap<String, Any> = sortedMapOf(
            Pair("codetype", "CHARING")
        )

        NetInstance.getEventsService()
            .getxiaotieshi(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<XTSListEntity> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // This request shows no indicator of its own, and errors only call loadingComplete
                // without dealHttpError, so a failed tips load gives no error feedback.
                override fun onError(e: Throwable) {
                    v.loadingComplete()
                }

                override fun onComplete() {
                    v.loadingComplete()
                }

                // Each emitted list is forwarded as-is to v.xiaotieshi.
                override fun onNext(bean: XTSListEntity) {
                    v.xiaotieshi(bean)
                }

            })
    }
}
