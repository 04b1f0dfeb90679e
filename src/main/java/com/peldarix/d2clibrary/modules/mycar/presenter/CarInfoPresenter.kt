/*
 * Fetches and updates vehicle information for CarInfoActivity through two RxJava requests, both
 * built from the same sorted parameter map that ParameterUtils turns into a header and a JSON
 * body. Each request runs on the IO scheduler and delivers on the main thread. Each one registers
 * its Disposable with the presenter and shows a loading message until it completes or fails.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter

import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.mycar.CarInfoActivity
import com.peldarix.d2clibrary.modules.mycar.bean.CarInfo
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.SortedMap

class CarInfoPresenter : XPresent<CarInfoActivity>() {

    /**
     * On a response code of "00000" the view receives the CarInfo through bindResult(true, ...).
     * Any other code shows the server message as an error toast without calling bindResult.
     */
    fun getCarInfo(sortedMap: SortedMap<String, Any>) {
        getV().loading("正在获取...")
        NetInstance.getloginService()
            .vehicleInfo(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CarInfo> {
                override fun onSubscribe(d: Disposable) {
                    // Hands the subscription to the presenter through addDisposable so it can be
                    // disposed from there.
                    addDisposable(d)
                }

                override fun onNext(carInfo: CarInfo) {
                    if (carInfo.code == "00000") {
                        getV().bindResult(true,carInfo)
                    } else {
                        T.showToastSafeError(carInfo.message)
                    }

                }

                // A network or parse failure ends the request here instead of in onComplete.
                // Loading is therefore closed in this branch too, before the error is handled and
                // the view gets bindResult(false, null).
                override fun onError(e: Throwable) {
                    getV().loadingComplete()
                    getV().dealHttpError(e)
                    getV().bindResult(false,null)
                }

                override fun onComplete() {
                    getV().loadingComplete()
                }

            })
    }

    /**
     * 车辆信息更新
     * */
    fun updateCarInfo(sortedMap: SortedMap<String, Any>) {
        // Unlike getCarInfo, a successful update only toasts the server message and never calls
        // bindResult. bindResult(false, null) is reached only through onError.
        getV().loading("正在更新...")
        NetInstance.getloginService()
            .vehicleInfoUpdate(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getJsonBody(sortedMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CarInfo> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(carInfo : CarInfo) {
                    if (carInfo.code == "00000") {
                        T.showToastSafe(carInfo.message)
                    } else {
                        T.showToastSafeError(carInfo.message)
                    }

                }

                override fun onError(e: Throwable) {
                    getV().loadingComplete()
                    getV().dealHttpError(e)
                    getV().bindResult(false,null)
                }

                override fun onComplete() {
                    getV().loadingComplete()
                }

            })
    }

}
