/*
 * Requests map detail for one vehicle: chaxun builds a parameter map from the stored user id, the
 * given vin and fixed paging values, then sends it through the events service. The network call
 * runs on an IO thread, and the callbacks run on the Android main thread, so the
 * TravelRecordMapActivity view methods are called from the UI thread. Error and completion both
 * end the view's loading state.
 */
package com.peldarix.d2clibrary.modules.travelrecord.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.MapDetailVO;
import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordMapActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class TravelRecordMapPresenter extends XPresent<TravelRecordMapActivity> {
    public TravelRecordMapPresenter() {
    }
    /**
     * The TreeMap keeps its keys in natural order (currentPage, packageType, pageSize, userId,
     * vin), whatever order they are put in.
     */
    public void chaxun(String vin) {
        SortedMap<String, Object> map =new TreeMap<>();
        map.put("userId", PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID"));
        map.put("vin",vin);

        // Paging is fixed at page 1 with 30 entries, both passed as strings, so every call
        // requests the same page.
        map.put("currentPage", "1");
        map.put("pageSize", "30");
        map.put("packageType", "3");
        NetInstance.getEventsService().mapdetail(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MapDetailVO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MapDetailVO bean) {
                        if (bean.getCode().equals("00000")){

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only one of onError or onComplete ends a subscription, so
                        // loadingComplete runs once per request either way. Only this error path
                        // also hands the throwable to the view.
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
