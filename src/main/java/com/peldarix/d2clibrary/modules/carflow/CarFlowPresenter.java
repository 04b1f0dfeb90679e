/*
 * Fetches data usage for one VIN on an IO thread and delivers it to CarFlowActivity on the main
 * thread. A response whose code is "200" goes to showCarFlowBean, and completion calls the view's
 * loadingComplete.
 */
package com.peldarix.d2clibrary.modules.carflow;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class CarFlowPresenter extends XPresent<CarFlowActivity> {

    /**
     * The map must contain "vin", which is cast to String and sent alongside the headers built
     * from the whole map.
     */
    public void getCarFlowBean(SortedMap<String, Object> map) {
        NetInstance.getloginService().getCarFlowBean(ParameterUtils.getHeaser(map),(String)map.get("vin"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CarFlowBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base class as soon as it starts,
                        // before any result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CarFlowBean carleashBean) {
                        // Any other code is dropped without notice and leaves the screen as it
                        // was; loadingComplete still runs on completion.
                        if (carleashBean.getCode().equals("200")) {
                            getV().showCarFlowBean(carleashBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }


}
