/*
 * Supplies ExploreFindActivity with three independent loads: the map collection with the vehicle's
 * location, a phone number, and charging station information. Each method builds a sorted
 * parameter map, issues its call on an IO thread, handles the result on the main thread and
 * registers the subscription with the base presenter. getCollection and getPhone show a loader
 * first, and all three methods call loadingComplete on completion or error.
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import android.util.Log;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.search.ExploreFindActivity;
import com.peldarix.d2clibrary.modules.search.bean.CDZEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXPhone;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class TSFXPresenter extends XPresent<ExploreFindActivity> {

    /**
     * On a "00000" reply, the collection list and the vehicle location from the same result go to
     * showListSC in one call; any other code leaves the view unchanged.
     */
    public void getCollection(String vin) {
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
                            getV().showListSC(entityEntity.getResult().getAppMapCollection(), entityEntity.getResult().getVehLocationVo());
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

    public void getPhone() {
        getV().loading("正在加载中...");
        // The map is empty, so the request carries no business parameters, but it still goes
        // through the header and body helpers like the other calls here.
        TreeMap<String,Object> params = new TreeMap<>();
        Log.e("ssss", "请求电话开始");
        NetInstance.getEventsService().tsfxphone(ParameterUtils.getHeaser(params),ParameterUtils.getJsonBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TSFXPhone>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TSFXPhone entityEntity) {
                        // Unlike getCollection, a non-success code here has its own view callback,
                        // NoShowPhone, instead of being ignored.
                        if(entityEntity.getCode().equals("00000")){
                            getV().showPhoneNumber(entityEntity.getResult());
                        }else {
                            getV().NoShowPhone();
                        }
                        Log.d("ssss", "返回电话数据");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                        Log.d("ssss", "电话onError1: "+e);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                        Log.d("ssss", "电话完成1");
                    }
                });
        // subscribe returns as soon as the request is set up, so this log is written before any
        // response arrives, not when the request has finished.
        Log.e("ssss", "请求电话结束");
    }

    //充电桩
    public void getxiaotieshi() {
        // No loader is shown for this request, although both terminal callbacks still call
        // loadingComplete.
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();
        paramsValue.put("codetype", "CHARING_INFOMATION");
        Log.e("ssss", "请求充电桩开始");
        // This call goes to getEventsService2 rather than the service the other methods use, and
        // its only parameter is a fixed codetype value.
        NetInstance.getEventsService2().getchongdianzhuang(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDZEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CDZEntity bean) {
                        // The whole CDZEntity is passed to the view without checking its code, so
                        // how a failure code is handled is left to chongdianzhuang.
                        getV().chongdianzhuang(bean);
                        Log.d("ssss", "返回充电桩接口数据");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                        Log.d("ssss", "充电桩onError2: "+e);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                        Log.d("ssss", "充电桩完成2");
                    }
                });
    }

}
