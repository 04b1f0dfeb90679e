/*
 * Queries the llcx endpoint for a vin and passes the returned list to QueryFlowActivity. queryFlow
 * sorts the stored "UID" value and the vin into a TreeMap, and builds the header and JSON body
 * from it. Replies are handled on the main thread, and only one whose code is "00000" reaches
 * showListViewData. Either terminal callback calls loadingComplete, and the subscription's
 * Disposable goes to addDisposable.
 */
package com.peldarix.d2clibrary.modules.queryflow.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.activity.QueryFlowActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.LlcxVO2;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class QueryFlowPerenter extends XPresent<QueryFlowActivity> {
    public void queryFlow(String vin) {
            SortedMap<String, Object> params = new TreeMap<>();
            String userId = PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID");
            params.put("userId", userId);
            params.put("vin", vin);
            // subscribeOn(Schedulers.io()) runs the request off the main thread, while
            // observeOn(AndroidSchedulers.mainThread()) delivers every callback below on it, so
            // the view methods run on the UI thread.
            NetInstance.getEventsService().llcx(ParameterUtils.getHeaser(params), ParameterUtils.getJsonBody(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LlcxVO2>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(LlcxVO2 bean) {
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
