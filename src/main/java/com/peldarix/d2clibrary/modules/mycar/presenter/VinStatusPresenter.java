/*
 * Fetches a vehicle's status by VIN through the login service and passes a successful reply to
 * DSSDKHomeActivity.showAouter. The call is built like the other presenters here: a sorted one-key
 * map for header and body, an IO thread for the request and the main thread for callbacks. Unlike
 * PersoninfoPresenter it shows no loading message itself, but it still calls loadingComplete at
 * the end or on error.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.mycar.bean.VhlStatusBean;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class VinStatusPresenter extends XPresent<DSSDKHomeActivity> {

    public void getVinStatus(String vin) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", vin);
        NetInstance.getloginService().getVhlStatus(ParameterUtils.getHeaser(map),
                ParameterUtils.getJsonBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VhlStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VhlStatusBean bean) {
                        // A reply with any code other than "00000" is ignored without informing
                        // the view.
                        if (bean.getCode().equals("00000")) {
                            getV().showAouter(bean);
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
