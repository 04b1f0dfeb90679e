/*
 * Loads detail data for a vin and shows the returned list in YinYueDetailActivity. chaxun puts the
 * stored "UID" value and the vin into a sorted map, and builds both the header and the JSON body
 * for the events service's yinyuedetail call from that map. The call is subscribed on an IO thread
 * and observed on the main thread. Only a reply carrying code "00000" fills the view, while either
 * terminal callback clears its loading state.
 */
package com.peldarix.d2clibrary.modules.queryflow.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.activity.YinYueDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YinYueDetailVO;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class LlcxDetailPersener_yinyue extends XPresent<YinYueDetailActivity> {

    public void chaxun(String vin) {
            SortedMap<String, Object> params = new TreeMap<>();
            // The user id is read at call time rather than cached, so each request uses whatever
            // value is stored under "UID" at that moment.
            String userId = PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID");
            params.put("userId", userId);
            params.put("vin", vin);

            NetInstance.getEventsService().yinyuedetail(ParameterUtils.getHeaser(params), ParameterUtils.getJsonBody(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<YinYueDetailVO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The Disposable reaches the presenter's addDisposable as soon as the
                            // subscription starts, before any reply arrives.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(YinYueDetailVO bean) {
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
