/*
 * Sends two network requests for the SDK main screen: a login and a vehicle report query by VIN.
 * Each method builds a sorted parameter map and turns it into request headers and a JSON body
 * through ParameterUtils. It then runs the request on the RxJava io scheduler and handles the
 * reply on the Android main thread. Each subscription is passed to the presenter's addDisposable
 * as soon as it starts, and only the query reports back to the attached view.
 */
package com.peldarix.d2clibrary.modules.sdkmian.presenter;

import com.peldarix.d2clibrary.bean.LoginBean;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.sdkmian.SDKMainActivity;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGNetEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class SDKMainPresenter extends XPresent<SDKMainActivity> {

    public void login(){
        // A TreeMap keeps its keys in natural string order, so the headers and the body are built
        // from the same entries in the same order, here poneCode before userName.
        SortedMap<String,Object> maps = new TreeMap<>();
        maps.put("userName", "10000000000");
        maps.put("poneCode", "YOUR_PHONE_CODE");

       NetInstance.getEventsService().loginSDK(ParameterUtils.getHeaser(maps),ParameterUtils.getJsonBody(maps)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered here, before any reply arrives, so the
                        // presenter holds it from the moment the request starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {

                        String code =loginBean.code;

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void chaxun() {

            SortedMap<String, Object> maps = new TreeMap<String, Object>();
            maps.put("vin", "EXAMPLEVIN0000000");

            NetInstance.getEventsService().getCKBGNet(ParameterUtils.getHeaser(maps), ParameterUtils.getJsonBody(maps))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CKBGNetEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(CKBGNetEntity bean) {
                            // Only the exact code "00000" enters this branch, and any other code
                            // is passed over; in both cases loading ends later in onComplete.
                            if (bean.getCode().equals("00000")){

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both the error path and the completion path end the view's loading
                            // state, and an error is then also passed to the view's HTTP error
                            // handling.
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
