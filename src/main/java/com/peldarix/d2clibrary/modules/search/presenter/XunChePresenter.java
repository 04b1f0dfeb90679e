/*
 * Sends a VIN to the events service and hands the returned vehicle location to the SeekCarActivity
 * view. The request runs on the io scheduler and its results arrive on the Android main thread. A
 * loading indicator is shown before the call and cleared on completion or error. The subscription
 * is registered through addDisposable.
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.search.SeekCarActivity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class XunChePresenter extends XPresent<SeekCarActivity> {

    public void getCollection(String vin) {

        getV().loading("\u6b63\u5728\u52a0\u8f7d...");

        // The same sorted map feeds both ParameterUtils.getHeaser and getJsonBody, so the header
        // and the body are built from identical parameters.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", vin);

        NetInstance.getEventsService()
                .tsfxmap(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TSFXEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TSFXEntity tsfxEntity) {
                        // Only code "00000" reaches showSC; any other code updates nothing, and
                        // onComplete still clears the indicator.
                        if (tsfxEntity.getCode().equals("00000")) {
                            getV().showSC(tsfxEntity.getResult().getVehLocationVo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onError instead of onComplete, so the indicator must also
                        // be cleared here.
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });

    }

}
