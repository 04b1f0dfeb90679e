/*
 * Fetches the map collection data for one vehicle and hands it to SearchActivity. getCollection
 * shows a loader and posts the VIN through the events service on an IO thread. The reply is
 * delivered on the Android main thread, where a success code forwards the list, together with the
 * caller's which tag, to the view.
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.search.SearchActivity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class SearchPresenter extends XPresent<SearchActivity> {
    /**
     * Only a reply whose code is exactly "00000" reaches the view, and any other code produces no
     * view update, though onComplete still hides the loader. The which argument is not sent to the
     * server; it is handed back unchanged to showListSC.
     */
    public void getCollection(String which, String vin) {
        getV().loading("正在加载...");
        // TreeMap keeps its keys in sorted order, so the header builder and the JSON body both see
        // a fixed iteration order.
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();
        paramsValue.put("vin", vin);
        NetInstance.getEventsService().tsfxmap(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TSFXEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TSFXEntity entityEntity) {
                        if (entityEntity.getCode().equals("00000")) {
                            getV().showListSC(entityEntity.getResult().getAppMapCollection(), which);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onError and onComplete are mutually exclusive terminal
                        // events, so the loader is hidden exactly once per request, whichever path
                        // ends the stream.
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
