/*
 * Drives the search result screen, which sends a chosen destination to a vehicle, saves a place as
 * a favourite and loads the vehicle's map collection. Each method gives one parameter map to
 * ParameterUtils, which builds both the headers and the JSON body from it. The call runs on an IO
 * thread and the reply is handled on the main thread. A loader shown at the start is hidden by
 * whichever terminal callback fires, and a reply counts as successful only when its code equals
 * "00000".
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.search.SearchResultActivity;
import com.peldarix.d2clibrary.modules.search.bean.AddShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.POISendResVO;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class SearchResultPresenter extends XPresent<SearchResultActivity> {

    /**
     * Sends a destination POI to the car identified by vin. The coordinates arrive as strings and
     * go into the map unchanged, and the user id is read from the static
     * ApplicationProvider.userId at call time.
     */
    public void sendcar(String vin,String name,String lat,String lng,String tel) {
        getV().loading("正在下发...");
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();

        paramsValue.put("userId", ApplicationProvider.userId);
        paramsValue.put("vin", vin);
        // routeType is fixed to "0", and address, keyword and description are always sent as empty
        // strings, so only the name, coordinates and tel vary from call to call.
        paramsValue.put("routeType", "0");
        paramsValue.put("destinationPoiName", name);
        paramsValue.put("destinationLongitude", lng);
        paramsValue.put("destinationLatitude",lat );
        paramsValue.put("tel",  tel);
        paramsValue.put("address",  "");
        paramsValue.put("keyword", "");
        paramsValue.put("description", "");
        // The statistics event is recorded before the request is issued, so it is counted whether
        // the send later succeeds, returns a failure code or errors.
        DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("",
                TitleToCode.TYPE13.getTitle(),
                System.currentTimeMillis()+"",0));
        NetInstance.getEventsService().sendcar(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<POISendResVO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(POISendResVO bean) {
                        // A non-success code is not treated as an error: the server's own message
                        // is toasted and onComplete still clears the loader.
                        if (bean.getCode().equals("00000")) {
                            ToastUtils.showShort("下发成功");
                        }else{
                            ToastUtils.showShort(bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows a fixed failure toast here instead of going
                        // through the view's dealHttpError.
                        getV().loadingComplete();
                        ToastUtils.showShort("下发失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * The caller supplies the complete parameter map, so its keys and values go to the server
     * exactly as given.
     */
    public void addshoucang(SortedMap<String, Object> paramsValue, int which) {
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
                        // Both branches call ListShowShouCang, so the view refreshes its
                        // favourites state whether or not the server accepted the add; only the
                        // toast differs.
                        if (collectionBean.getCode().equals("00000")) {
                            getV().ListShowShouCang();
                            ToastUtils.showShort("收藏成功");
                        } else {
                            ToastUtils.showShort(collectionBean.getMessage());
                            getV().ListShowShouCang();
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
     * Same request and handling as SearchPresenter.getCollection. The VIN goes out, and only a
     * "00000" reply passes the collection list plus the caller's which tag to the view.
     */
    public void getCollection(String which, String vin) {
        getV().loading("正在加载...");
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
