/*
 * Presenter for the Wi-Fi screen that makes two network calls through NetInstance. In each call
 * the sorted parameter map becomes headers and a JSON body through ParameterUtils, the work runs
 * on the io scheduler, and results come back on the main thread. getCarWiFiBean fetches the
 * current SSID, password and activation state and hands them to showCarWiFiBean. updateCarWiFiBean
 * shows a loading dialog, submits the new password and triggers the countdown on success. Both
 * calls register their subscriptions with the XPresent base and end loading on both error and
 * completion.
 */
package com.peldarix.d2clibrary.modules.wifipwd;

import com.peldarix.d2clibrary.bean.CuscResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class CarWiFiPresenter extends XPresent<CarWiFiActivity> {

    public void getCarWiFiBean(SortedMap<String, Object> map) {
        NetInstance.getEventsService()
                .getCarWiFiBean(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CuscResult<CarWiFiBean>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull CuscResult<CarWiFiBean> carWiFiBeanCuscResult) {
                        // A code other than "00000" is ignored, and the view keeps its layout
                        // defaults. getResult may still be null, which showCarWiFiBean tolerates.
                        if (carWiFiBeanCuscResult.getCode().equals("00000")) {
                            getV().showCarWiFiBean(carWiFiBeanCuscResult.getResult());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // loadingComplete is called even though this fetch never called loading().
                        getV().loadingComplete();
                        ToastUtils.showShort("加载失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs only on normal completion, because RxJava ends a stream with either
                        // onComplete or onError. After an error, onError ends loading instead.
                        getV().loadingComplete();
                    }
                });
    }

    public void updateCarWiFiBean(SortedMap<String, Object> map) {
        // The dialog shown here is dismissed by either onError or onComplete below.
        getV().loading("正在加载...");
        NetInstance.getEventsService()
                .updateCarWiFiBean(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CuscResult<String>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull CuscResult<String> stringCuscResult) {
                        // On "00000" the activity receives 200, the only code that starts its
                        // 60-second lock. Any other code shows the server's message and leaves the
                        // button enabled.
                        if (stringCuscResult.getCode().equals("00000")) {
                            ToastUtils.showShort("修改密码成功");
                            getV().showCarWiFiTips(200);
                        } else {
                            ToastUtils.showShort(stringCuscResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getV().loadingComplete();
                        // Network or parse failures end loading and show a generic failure toast.
                        // The server message is available only in onNext.
                        ToastUtils.showShort("修改密码失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
}
