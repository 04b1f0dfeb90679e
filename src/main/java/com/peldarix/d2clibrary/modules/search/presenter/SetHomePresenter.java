/*
 * Backs the screen for saving favourite places and setting a home or company location.
 * addCollection and sethome send a parameter map built by the caller to two different endpoints,
 * but they handle the reply the same way: a "00000" code calls the view's addShouCang, and any
 * other code toasts the server's message. getCollection loads the vehicle's saved favourites by
 * VIN and passes them to showListSC. Every call runs on an IO thread, delivers its results on the
 * main thread and registers its subscription with the base presenter.
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.search.SetHomeActivity;
import com.peldarix.d2clibrary.modules.search.bean.AddShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class SetHomePresenter extends XPresent<SetHomeActivity> {

    /**
     * The map is used as given for both the header and the body, so the caller decides the full
     * payload, and because it is a SortedMap its iteration order is fixed.
     */
    public void addCollection(SortedMap<String, Object> paramsValue, int which) {
        getV().loading("正在添加...");
        NetInstance.getEventsService().NevAddShouCang(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddShouCangEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddShouCangEntity collectionBean) {
                        if (collectionBean.getCode().equals("00000")) {
                            // On success the view refreshes through addShouCang before the toast
                            // is shown; on failure the view is left as it is and only the server's
                            // message appears.
                            getV().addShouCang();
                            ToastUtils.showShort("成功");
                        } else {
                            ToastUtils.showShort(collectionBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        T.showToastSafeError("收藏失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Unlike the other two methods, this one does not call loading first, but it still calls
     * loadingComplete when the stream ends.
     */
    public void getCollection(String vin) {
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();
        paramsValue.put("vin", vin);
        // Uses the tsfxshoucang endpoint, which returns a ShouCangListEntity, rather than the
        // tsfxmap call that the search presenters use.
        NetInstance.getEventsService().tsfxshoucang(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouCangListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShouCangListEntity entity) {
                        if (entity.getCode().equals("00000")) {
                            getV().showListSC(entity.getResult().getAppMapCollection());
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

    /**
     * Posts the caller's map to setHomeOrCompany. The reply type is the same AddShouCangEntity as
     * a favourite add, and success also calls addShouCang, but no success toast is shown.
     */
    public void sethome(SortedMap<String, Object> paramsValue, int which) {
        getV().loading("正在添加...");
        NetInstance.getEventsService().setHomeOrCompany(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddShouCangEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddShouCangEntity collectionBean) {
                        if (collectionBean.getCode().equals("00000")) {
                        getV().addShouCang();
                        } else {
                            ToastUtils.showShort(collectionBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error shows the same failure toast text as a failed
                        // favourite add.
                        getV().loadingComplete();
                        T.showToastSafeError("收藏失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
}
