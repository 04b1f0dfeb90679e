/*
 * Runs the two WiFi network calls for VehicleWiFiActivity and routes each result back to it
 * through getV(). Each request builds its header and JSON body from the same sorted parameter map,
 * runs on the io scheduler and delivers results on the Android main thread, so the activity
 * callbacks may touch views. Every subscription is passed to addDisposable when it starts. Only a
 * response whose code is "00000" reaches the activity's success path.
 */
package com.peldarix.d2clibrary.modules.wifipws;

import com.peldarix.d2clibrary.bean.CuscResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class VehicleWiFiPresenter extends XPresent<VehicleWiFiActivity> {

    /**
     * 获取WIFI信息
     */
    public void getWiFiInfo(SortedMap<String, Object> mapPar) {
        NetInstance.getEventsService()
                .getWiFiInfo(ParameterUtils.getHeaser(mapPar), ParameterUtils.getJsonBody(mapPar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CuscResult<WifiInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CuscResult<WifiInfo> entity) {
                        // Any other code is dropped without notice, so the activity's wifiName
                        // stays unchanged.
                        if (entity.getCode().equals("00000")) {
                            getV().showWiFiInfo(entity.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError and onComplete are exclusive, so loadingComplete runs
                        // once per request whichever way it ends.
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param mapPar
     */
    public void updateWiFiPsw(SortedMap<String, Object> mapPar) {
        NetInstance.getEventsService()
                .updateWiFiPsw(ParameterUtils.getHeaser(mapPar), ParameterUtils.getJsonBody(mapPar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CuscResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CuscResult<String> entity) {
                        if (entity.getCode().equals("00000")) {
                            getV().onWiFiPswUpdateSuccess();
                        } else {
                            // A non-matching code and a transport error share this failure
                            // callback; the activity clears its fields only when the message is
                            // non-empty.
                            getV().onWiFiPswUpdateFailed(entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage may return null here, in which case the activity keeps the
                        // typed passwords.
                        getV().onWiFiPswUpdateFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
