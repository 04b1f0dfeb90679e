/*
 * Loads one user's personal information by VIN and hands it to UserCenterActivity. selectjihuo
 * shows a loading message, then sends the VIN in both the header and the body through
 * ParameterUtils. It runs the call on an IO thread and delivers results on the main thread.
 * Loading is closed in onComplete or onError, whichever ends the stream.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mycar.UserCenterActivity;
import com.peldarix.d2clibrary.modules.mycar.bean.PersonInfoBean;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class PersoninfoPresenter  extends XPresent<UserCenterActivity> {
    public void selectjihuo(String vin) {
        getV().loading("正在加载...");
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", vin);
        NetInstance.getEventsService().personinfo(ParameterUtils.getHeaser(map),
                ParameterUtils.getJsonBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription with the presenter puts this request under
                        // its addDisposable bookkeeping.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PersonInfoBean bean) {
                     // Only a "00000" code reaches showPersonData; other codes leave the screen
                     // unchanged apart from the loading indicator closing.
                     if(bean.getCode().equals("00000")){
                         getV().showPersonData(bean);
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
