/*
 * Sends a vin and the stored "UID" value to the events service's yuledetail call and shows the
 * returned list in YuleDetailActivity. The parameters live in a TreeMap, so the header and the
 * JSON body are built from the same keys in sorted order. The work runs on Schedulers.io(), and
 * the callbacks are delivered on the Android main thread. Each request hands its Disposable to
 * addDisposable and ends with loadingComplete on the view.
 */
package com.peldarix.d2clibrary.modules.queryflow.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.activity.YuleDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YuLeDetailVO;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class LlcxDetailPersener_yule extends XPresent<YuleDetailActivity> {

    public void chaxun(String vin) {
            SortedMap<String, Object> params = new TreeMap<>();
            String userId = PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID");
            params.put("userId", userId);
            params.put("vin", vin);

            NetInstance.getEventsService().yuledetail(ParameterUtils.getHeaser(params), ParameterUtils.getJsonBody(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<YuLeDetailVO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(YuLeDetailVO bean) {
                            // A reply is shown only when its code equals "00000"; otherwise onNext
                            // does nothing, and the list on screen stays as it was.
                            if (bean.getCode().equals("00000")) {

                                getV().showListViewData(bean.getResult());

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // loadingComplete runs before dealHttpError, so the loading state ends
                            // on failure just as it does in onComplete.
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
