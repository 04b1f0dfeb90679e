/*
 * Loads trip track data and posts share pictures for the trip detail screen, and callers pass the
 * complete request map to each method. getXcjlGuiJi and getXcjlGuiJi2 hit the same track endpoint
 * and differ only in which view method receives the result. Each request runs on an IO thread,
 * reports back on the main thread and registers its subscription through addDisposable. On error
 * or completion it ends the view's loading state without passing the error on.
 */
package com.peldarix.d2clibrary.modules.travelrecord.presenter;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.ecodriving.bean.PostDriveBean;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlDetailActivity;
import com.peldarix.d2clibrary.modules.travelrecord.bean.GUIJIEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class XcjlDetailPresenter extends XPresent<XcjlDetailActivity> {
    /**
     * Passes the result to showGuiJi only when the reply code equals "00000". With any other code,
     * the view sees nothing but loadingComplete.
     */
    public void getXcjlGuiJi(SortedMap<String, Object> map) {
        NetInstance.getEventsService().getXcjlGuiJi(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GUIJIEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(GUIJIEntity drivingRecordsHistoryDto) {
                        if (drivingRecordsHistoryDto.getCode().equals("00000")) {
                            getV().showGuiJi(drivingRecordsHistoryDto.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is dropped here, so the view only sees loading end, the
                        // same as on success.
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Same request as getXcjlGuiJi, but a matching reply goes to showGuiJi2, so the caller picks
     * the target by method rather than by parameters.
     */
    public void getXcjlGuiJi2(SortedMap<String, Object> map) {
        NetInstance.getEventsService().getXcjlGuiJi(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GUIJIEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(GUIJIEntity drivingRecordsHistoryDto) {
                        if (drivingRecordsHistoryDto.getCode().equals("00000")) {
                            getV().showGuiJi2(drivingRecordsHistoryDto.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
    /**
     * Sends the caller's map to the share-picture endpoint. The reply is checked for null before
     * its code is read, and on either terminal event only loadingComplete reaches the view.
     */
    public void postSharePic(SortedMap<String, Object> map) {
        NetInstance.getEventsService().postSharePic(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostDriveBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PostDriveBean postDriveBean) {
                        if (postDriveBean != null) {
                            if (postDriveBean.getCode()
                                    .equals("00000")) {
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
}
