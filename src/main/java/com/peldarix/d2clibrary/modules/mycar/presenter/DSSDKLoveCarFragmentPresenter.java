/*
 * Runs the network requests behind the car home fragment and passes their results to that
 * fragment. Each public method builds a sorted parameter map and turns it into headers and a body
 * through ParameterUtils. It runs the request on the IO scheduler, delivers the callbacks on the
 * Android main thread, registers the subscription through addDisposable, and reports back through
 * getV(). getHomeData also writes vehicle fields into static ApplicationProvider state that other
 * code can read. checkHasPin opens the loading indicator itself, while the other requests expect
 * the caller to have done so; every request closes it when it ends.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter;

import android.util.Log;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mycar.DSSDKLoveCarFragment;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.T;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Presenter bound to DSSDKLoveCarFragment, which getV() returns in every callback below.
 */
public class DSSDKLoveCarFragmentPresenter extends XPresent<DSSDKLoveCarFragment> {


    /**
     * Requests home page data for one vehicle by sending the given value under the key "vin" in a
     * plain JSON body.
     */
    public void getHomeData(String prarm) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", prarm);
        // The request runs on an IO thread, but the results are observed on the main thread, so
        // the view methods called below always run on the UI thread.
        NetInstance.getloginService().getHomeData(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passing the Disposable on at subscription time registers it before
                        // RxJava can call onNext, onError or onComplete.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HomePageBean bean) {
                        // The static fields and the view change only when the code is exactly
                        // "00000". Any other code is dropped without notice, and the view only
                        // sees its loading state closed in onComplete.
                        if (bean.getCode().equals("00000")) {
                            // The three static fields are set before showData runs, so the view
                            // and any code reading ApplicationProvider already see the new vehicle
                            // type, device type and contract flag while the data is shown.
                            ApplicationProvider.vehicleType = bean.getResult().getVehicleType();
                            ApplicationProvider.vehicleDeviceType = bean.getResult().getVehicleDeviceType();//车辆设备类型
                            ApplicationProvider.contractExpiredFlag=bean.getResult().isContractExpiredFlag();
                            getV().showData(bean);
                            Log.i("test", "车辆类型: " + ApplicationProvider.vehicleType);
                        }
                    }

                    // RxJava ends a stream with either onError or onComplete, never both. So each
                    // ending must close both the loading indicator and the refresh state by
                    // itself.
                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                        getV().closedRefreshLoading();
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                        getV().closedRefreshLoading();
                    }
                });
    }

    /**
     * Unlike the other requests here, this one opens the loading indicator before sending. It
     * sends an empty map through the secret JSON body.
     */
    public void checkHasPin() {
        getV().loading("正在加载...");
        TreeMap<String, Object> map = new TreeMap<>();
        NetInstance.getRemoteControlService().checkHasPin(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {

                        // The early return keeps the server message toast from also firing on a
                        // match.
                        if (value.getCode().equals("00000")) {
                            getV().showCheckHasSettingPin(value);
                            return;
                        }
                        T.showToastSafeError(value.getMessage());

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
     * The caller builds the map and opens any loading state. This method only closes it through
     * loadingComplete when the stream ends.
     */
    public void checkPin(SortedMap<String, Object> sortedMap) {

        NetInstance.getRemoteControlService().checkPin(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {

                        // Only a server reply can reach pinCheckFail. Transport failures go to
                        // onError and dealHttpError instead, so the view gets exactly one of the
                        // three results.
                        if (value.getCode().equals("00000")) {
                            getV().pinCheckSuccess();
                        } else {
                            getV().pinCheckFail();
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
     * Calls picDownload with a plain JSON body built from the caller's map.
     */
    public void chaxun(SortedMap<String, Object> sortedMap) {
        NetInstance.getEventsService().picDownload(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getJsonBody(sortedMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YckzZipEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YckzZipEntity bean) {
                        // All three tests must pass before showDownload runs. For example, code
                        // "00000" with an empty list goes to downZipFail. A null result stops the
                        // && chain before size() is called.
                        if (bean.getCode().equals("00000") && bean.getResult() != null && bean.getResult().size() > 0)
                            getV().showDownload(bean.getResult());
                        else
                            getV().downZipFail();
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
     * tag is never sent to the server. The observer keeps it and passes it back unchanged with the
     * result, so the view can match the reply to the call that started it.
     */
    public void confirmDeviceBinded(int tag) {

        TreeMap<String, Object> map = new TreeMap<>();
        NetInstance.getRemoteControlService().confirmDeviceBinded(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        // When the code is not "00000", dealBindDevice is not called and the view
                        // only gets loadingComplete.
                        if (value.getCode().equals("00000")) {
                            getV().dealBindDevice(value, tag);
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
