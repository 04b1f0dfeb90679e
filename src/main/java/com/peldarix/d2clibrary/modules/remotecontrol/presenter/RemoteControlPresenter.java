/*
 * Sends vehicle remote-control commands and queries through the remote-control service and hands
 * each reply to one RemoteControlActivity method. Every public method shows a loading message
 * ("正在获取..." for fetches, "正在设置..." for commands), builds headers and a body from the caller's
 * sorted map, runs the call on the io scheduler and delivers the reply on the main thread. Unlike
 * AddOrUpdateYYKTPresenter, every observer here clears the loading message in onComplete as well
 * as in onError, so the message also disappears after success. remoteControlAir and
 * remoteControlDoors take an extra string that picks which view method gets the reply, and that
 * string is read only when the reply arrives.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter;

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class RemoteControlPresenter extends XPresent<RemoteControlActivity> {

    /**
     * 设置车辆远程
     */
    public void getMyRemoteControlCar(SortedMap<String, Object> map) {
        // The loading message goes up before the request, so it shows even if the call fails at
        // once; onError or onComplete takes it down.
        getV().loading("正在获取...");
        // Posts to setRemoteControlCar; the reply goes to the view's getRemoteControlCar.
        NetInstance.getRemoteControlService()
                .setRemoteControlCar(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the inherited addDisposable as soon as the observer is
                        // attached, before any reply arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().getRemoteControlCar(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, never both, so this is the
                        // only place the loading message is cleared when the request fails.
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on success, so the view receives the result while the
                        // loading message still shows, and the message is removed afterwards.
                        getV().loadingComplete();
                    }
                });
    }


    /**
     * Same flow as getMyRemoteControlCar against setCharging; the reply goes to the view's
     * MyCharing.
     */
    public void getMyCharging(SortedMap<String, Object> map) {
        getV().loading("正在获取...");
        NetInstance.getRemoteControlService()
                .setCharging(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().MyCharing(value);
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
     * type selects the view callback: "0" delivers the reply to openAir and "1" to offAir. Any
     * other value still sends the request, but the reply reaches no view method and only the
     * loading message is cleared. type must not be null, since equals is called on it.
     */
    public void remoteControlAir(SortedMap<String, Object> map, String type) {
        getV().loading("正在设置...");
        NetInstance.getRemoteControlService()
                .remoteControlAir(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        // Compared with equals rather than ==, so a string built at runtime, e.g.
                        // String.valueOf(0), still matches "0".
                        if (type.equals("0")) {
                            getV().openAir(value);
                        } else if (type.equals("1")) {
                            getV().offAir(value);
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
     * Mirrors remoteControlAir for the doors endpoint: code "0" goes to setCar and "1" to outCar,
     * and any other value gets no view callback.
     */
    public void remoteControlDoors(SortedMap<String, Object> map, String code) {
        getV().loading("正在设置...");
        NetInstance.getRemoteControlService()
                .remoteControlDoors(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        if (code.equals("0")) {
                            getV().setCar(value);
                        } else if (code.equals("1")) {
                            getV().outCar(value);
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
     * Posts to remoteControlTurnLightPlusHorn and hands the reply to the view's mingdi.
     */
    public void remoteControlTurnLightPlusHorn(SortedMap<String, Object> map) {
        getV().loading("正在设置...");
        NetInstance.getRemoteControlService()
                .remoteControlTurnLightPlusHorn(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().mingdi(value);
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
     * Posts to remoteControlSignalLight; the reply goes to the view's sd.
     */
    public void remoteControlSignalLight(SortedMap<String, Object> map) {
        getV().loading("正在设置...");
        NetInstance.getRemoteControlService()
                .remoteControlSignalLight(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().sd(value);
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
     * Posts to remoteControlWhistle; the reply goes to the view's md.
     */
    public void remoteControlWhistle(SortedMap<String, Object> map) {
        getV().loading("正在设置...");
        NetInstance.getRemoteControlService()
                .remoteControlWhistle(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().md(value);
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
     * 获取车辆信息
     */
    public void getMyCarMessage(SortedMap<String, Object> map) {
        // Uses the fetching message like the other queries and posts to setMyCarMessage; the reply
        // goes to the view's getMyCarMessage, which shares this method's name but belongs to the
        // activity.
        getV().loading("正在获取...");
        NetInstance.getRemoteControlService()
                .setMyCarMessage(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SecretResult value) {
                        getV().getMyCarMessage(value);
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
