/*
 * Fetches a list through the chaxunList endpoint and deletes entries through deleteAir, passing
 * each reply to a ReserveACActivity method on the main thread. Both methods show a loading
 * message, build headers and a body from the caller's sorted map and run the call on the io
 * scheduler. Errors clear the loading message and go to dealHttpError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter;

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ReserveACActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class ReserveACPresenter extends XPresent<ReserveACActivity> {

    /**
     * Despite the shared name with AddOrUpdateYYKTPresenter, this queries chaxunList and passes
     * the list to ktList; onComplete then clears the loading message, so the view gets the list
     * while the message still shows.
     */
    public void getMyAirList(SortedMap<String, Object> map) {
        getV().loading("正在获取...");
        NetInstance.getRemoteControlService()
                .chaxunList(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SecretResult>() {
                    @Override
                    public void onNext(SecretResult value) {
                        getV().ktList(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered through the inherited addDisposable the moment the call is
                        // subscribed.
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Calls the same deleteAir endpoint as AddOrUpdateYYKTPresenter.deleteAirList and passes the
     * reply to deleteSuss.
     */
    public void deleteAir(SortedMap<String, Object> map) {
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

                    // Empty, so nothing here clears the loading message after a successful delete;
                    // only onError does.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
