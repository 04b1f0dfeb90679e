/*
 * Drives the trip record list screen: it loads the list, fetches trip tracks into one of two view
 * methods, switches a setting through a press type, deletes selected trips and posts share
 * pictures. Every request goes through the events service with a header and a JSON body built from
 * a sorted parameter map. Each runs on an IO thread and calls back on the main thread, where
 * getV() updates XcjlActivity2. Subscriptions go to addDisposable, and every flow ends the view's
 * loading state on completion or error; list, track, toggle and delete failures also call
 * onLoadFail.
 */
package com.peldarix.d2clibrary.modules.travelrecord.presenter;

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.ecodriving.bean.PostDriveBean;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.travelrecord.bean.DrivingDto;
import com.peldarix.d2clibrary.modules.travelrecord.bean.GUIJIEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class XcjlPresenter2 extends XPresent<XcjlActivity2> {
    /**
     * The indicator shown here is cleared by loadingComplete in whichever of onComplete or onError
     * ends the stream.
     */
    public void getXcjlList(SortedMap<String, Object> map) {
        getV().loading("正在加载...");
        NetInstance.getEventsService().getXcjlListData(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DrivingDto>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DrivingDto drivingRecordsHistoryDto) {
                        // Both branches call onloadSucceed, so a reply with another code still
                        // counts as a finished load. Only code "00000" first delivers the result
                        // through showData.
                        if (drivingRecordsHistoryDto.getCode().equals("00000")) {
                            getV().showData(drivingRecordsHistoryDto.getResult());
                            getV().onloadSucceed();


                        } else {
                            getV().onloadSucceed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A thrown failure calls onLoadFail and then clears loading. This is the
                        // only path in the list request that reports a failed load, since onNext
                        // never does.
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();

                    }
                });
    }

    /**
     * Delivers the track to showGuiJi only on code "00000", and other codes end silently. A thrown
     * error also calls onLoadFail.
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
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();

                    }
                });
    }

    /**
     * Hits the same track endpoint as getXcjlGuiJi but sends a matching result to showGuiJi2, so
     * the screen can keep two track requests apart.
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
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * The map holds only pressType. The type string is sent unchanged and, on success, handed back
     * to the view through OpenOrOff.
     */
    public void openOrClose(String type) {
        SortedMap<String, Object> map =new TreeMap<>();

        map.put("pressType",type);
        NetInstance.getEventsService().getOpenOrClose(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult  drivingRecordsHistoryDto) {
                        // There are three outcomes: "00000" shows a success toast and calls
                        // OpenOrOff, "00123" shows a retry-later error toast, and any other code
                        // shows a generic failure toast. For example, a reply with code "00123"
                        // skips OpenOrOff entirely.
                        if (drivingRecordsHistoryDto.getCode().equals("00000")) {
                            T.showToastSafeOk("操作成功");
                            getV().OpenOrOff(type);
                        } else if (drivingRecordsHistoryDto.getCode().equals("00123")) {
                            T.showToastSafeError("操作频繁，请稍后再试");
                        }else{
                            T.showToastSafeError("操作失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Shows loading and sends the given strings as one list value under the key trips. An empty
     * list is sent as it is, since nothing here checks its size.
     */
    public void deletexcjl(List<String> list) {
        getV().loading("正在加载...");
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("trips", list);
        NetInstance.getEventsService().getdelete(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult result) {
                        if (result.getCode()
                                .equals("00000")) {
                            // On success the view is asked to refresh through getRefreshDelete.
                            // With any other code a delete-failed toast appears and
                            // getRefreshDelete is not called.
                            getV().getRefreshDelete();
                        }else{
                            T.showToastSafeError("删除失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().onLoadFail();
                        getV().loadingComplete();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
        /**
         * Works like the detail screen's share upload: the caller supplies the full map and the
         * reply is null-checked before its code is read. Only loadingComplete reaches the view on
         * either terminal event, with no onLoadFail.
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
