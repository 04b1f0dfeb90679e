/*
 * Fetches the first page of detail records for a vin and hands the result list to
 * WifiDetailActivity. chaxun assembles a sorted parameter map with the stored "UID" value, the
 * vin, fixed paging values and a packageType of "3". It sends the map through the events service's
 * wifidetail call, subscribed on the IO scheduler, and observes the reply on the main thread, so
 * every view call below runs there.
 */
package com.peldarix.d2clibrary.modules.queryflow.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.activity.WifiDetailActivity;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.WifiDetailVO;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class LlcxDetailPersener_wifi extends XPresent<WifiDetailActivity> {

    public void chaxun(String vin) {
            // Because the map is sorted, the header and body see the keys in the order
            // currentPage, packageType, pageSize, userId, vin.
            SortedMap<String, Object> params = new TreeMap<>();
            String userId = PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID");
            params.put("userId", userId);
            params.put("vin", vin);
            // Paging is fixed: each call sends currentPage "1" and pageSize "30", and this method
            // asks for no other page.
            params.put("currentPage", "1");
            params.put("pageSize", "30");
            params.put("packageType","3");


            NetInstance.getEventsService().wifidetail(ParameterUtils.getHeaser(params), ParameterUtils.getJsonBody(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WifiDetailVO>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(WifiDetailVO bean) {
                            if (bean.getCode().equals("00000")) {
                                getV().showListViewData(bean.getResult());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // RxJava ends a stream with either onError or onComplete, never both,
                            // so loadingComplete runs exactly once per request, whichever way the
                            // request finishes.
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
