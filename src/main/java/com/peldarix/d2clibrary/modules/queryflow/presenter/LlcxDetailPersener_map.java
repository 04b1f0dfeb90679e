/*
 * Requests detail data for a vin on behalf of MapDetailActivity and passes the result list to it.
 * chaxun builds a sorted parameter map from the stored "UID" preference and the vin, then sends it
 * through the events service's mapdetail call. The request runs on an IO thread and the reply is
 * handled on the Android main thread. The subscription's Disposable goes to the presenter's
 * addDisposable, and either terminal event ends with loadingComplete on the view.
 */
package com.peldarix.d2clibrary.modules.queryflow.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.activity.MapDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.MapDetailVO;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class LlcxDetailPersener_map extends XPresent<MapDetailActivity> {

    public void chaxun(String vin) {
            // A TreeMap keeps its keys in ascending order, so the header and the JSON body, both
            // built from this one map, see userId before vin.
            SortedMap<String, Object> params = new TreeMap<>();
            String userId = PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID");
            params.put("userId", userId);
            params.put("vin", vin);

            NetInstance.getEventsService().mapdetail(ParameterUtils.getHeaser(params), ParameterUtils.getJsonBody(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MapDetailVO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(MapDetailVO bean) {
                            // Only a reply whose code equals "00000" reaches showListViewData; any
                            // other code leaves the view's data as it was, though onComplete still
                            // calls loadingComplete.
                            if (bean.getCode().equals("00000")) {
                                getV().showListViewData(bean.getResult());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
