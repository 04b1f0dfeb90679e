/*
 * Loads a vehicle condition report for one VIN and passes it to the activity. The VIN goes into a
 * sorted map, ParameterUtils turns it into request headers and a JSON body, the call runs on the
 * io scheduler, and the result is delivered on the main thread. Only a response whose code is
 * "00000" reaches the view.
 */
package com.peldarix.d2clibrary.modules.vehiclereport.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.vehiclereport.VehicleReportActivity;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGNetEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class VehicleReportPresenter extends XPresent<VehicleReportActivity> {


    /**
     * 获取车况报告数据
     *
     * @param vin
     */
    public void getVehicleReportData(String vin) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", vin);
        NetInstance.getEventsService()
                .getCKBGNet(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CKBGNetEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the XPresent base so that base can
                        // dispose it later.
                        addDisposable(d);
                    }


                    @Override
                    public void onNext(CKBGNetEntity resultResult) {
                        // Any other code is dropped without feedback. getCode() must be non-null,
                        // or this throws on the main thread.
                        if (resultResult.getCode().equals("00000")) {
                            getV().showViewData(resultResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
