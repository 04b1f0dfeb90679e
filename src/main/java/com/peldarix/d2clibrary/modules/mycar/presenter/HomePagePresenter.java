/*
 * Asks the events service for the home-page data of one VIN and keeps only the vehicle type from
 * the reply. The request runs on an IO thread and its callbacks on the main thread, so the view
 * calls inside them happen on the UI thread. The subscription is handed to the presenter through
 * addDisposable. The attached DSSDKHomeFragment is told that loading is complete on either
 * completion or error.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter;

import android.util.Log;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeFragment;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class HomePagePresenter extends XPresent<DSSDKHomeFragment> {
    public void getHomeData(String prarm) {
        // The VIN is the only key, and the same sorted map feeds both the header builder and the
        // JSON body builder.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", prarm);
        NetInstance.getEventsService().getHomeData(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HomePageBean bean) {
                        // Only the code "00000" updates state; any other code is dropped here,
                        // though onComplete still ends loading.
                        if (bean.getCode().equals("00000")) {
                            // Stored in a static field of ApplicationProvider, so other code reads
                            // the latest type from there rather than from this presenter.
                            ApplicationProvider.vehicleType = bean.getResult().getVehicleType();
                            Log.i("test", "车辆类型: "+ApplicationProvider.vehicleType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, loading is ended first and the error is then passed to the
                        // view's dealHttpError.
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
