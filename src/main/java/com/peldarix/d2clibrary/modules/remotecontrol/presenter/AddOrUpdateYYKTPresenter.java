/*
 * Sends add, update and delete requests for air entries through the remote-control service and
 * routes each reply to the AddYYKTActivity view. All three methods follow the same pattern: show a
 * loading message, build headers and a body from the same sorted parameter map via ParameterUtils,
 * run the call on the io scheduler and deliver results on the main thread. Success goes to
 * addSuss, updateSuss or deleteSuss, and errors clear the loading message and go to dealHttpError.
 * onComplete is empty in all three, so on success nothing in this presenter clears the loading
 * message.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter;

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.AddYYKTActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class AddOrUpdateYYKTPresenter extends XPresent<AddYYKTActivity> {

    /**
     * Despite its name this posts to addAir and reports to addSuss; the map supplies both the
     * request headers and the body.
     */
    public void getMyAirList(SortedMap<String, Object> map) {
        getV().loading("正在获取...");

        // subscribeOn moves the network work to the io scheduler, and observeOn brings onNext and
        // onError back to the main thread where the view can be touched.
        NetInstance.getRemoteControlService()
                .addAir(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onNext(SecretResult value) {
                        getV().addSuss(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the loading message before dealHttpError so a failed request does
                        // not leave it showing.
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable rather than
                        // being held here.
                        addDisposable(d);
                    }

                    // Left empty, so after a successful add any further UI change depends on
                    // addSuss.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getMyAirList, but it posts to updateAir and reports to updateSuss.
     */
    public void updateAirList(SortedMap<String, Object> map) {
        getV().loading("正在获取...");
        NetInstance.getRemoteControlService()
                .updateAir(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onNext(SecretResult value) {
                        getV().updateSuss(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow again, posting to deleteAir and reporting to deleteSuss;
     * ReserveACPresenter.deleteAir calls the same endpoint.
     */
    public void deleteAirList(SortedMap<String, Object> map) {
        getV().loading("正在获取...");
        NetInstance.getRemoteControlService()
                .deleteAir(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onNext(SecretResult value) {
                        getV().deleteSuss(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
