/*
 * Fetches one page of records over the network and hands it to the activity. The headers and the
 * JSON body are both built from the same TreeMap, so both see the keys in sorted order. The call
 * runs on the io scheduler and its callbacks run on the Android main thread, so they may touch
 * views.
 */
package com.peldarix.d2clibrary.modules.chargingrecord;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class CDDDPresenter extends XPresent<CDDDActivity> {
    public void getcdddList(SortedMap<String, Object> treeMap) {
        NetInstance.getEventsService()
                .getcdddListData(ParameterUtils.getHeaser(treeMap), ParameterUtils.getJsonBody(treeMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDDDEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CDDDEntity userResultBean) {
                        // Only the code "00000" passes the result to showData; any other code
                        // still calls onloadSucceed but leaves the list unchanged.
                        if (userResultBean.getCode().equals("00000")) {
                            getV().showData(userResultBean.getResult());
                            getV().onloadSucceed();
                        } else {
                            getV().onloadSucceed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so loadingComplete has to
                        // be called here as well.
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
}
