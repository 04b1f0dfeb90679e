/*
 * Manages the favourites list screen, which loads the saved places for the current vehicle and
 * deletes one or several of them after confirmation. cancedCollection asks the user first and
 * calls startCancleCollection only on confirm. startCancleCollection sends the selected entries
 * and then tells the view to drop either a single row or several. The position argument links the
 * two steps, since it selects both the dialog prompt and the view update.
 */
package com.peldarix.d2clibrary.modules.search.presenter;

import android.app.Activity;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil;
import com.peldarix.d2clibrary.modules.search.ShouCangActivity;
import com.peldarix.d2clibrary.modules.search.bean.DeleteListEntity;
import com.peldarix.d2clibrary.modules.search.bean.DeleteShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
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

public class ShouCangPresenter extends XPresent<ShouCangActivity> {
    /**
     * position doubles as a mode flag. A negative value means multi-select deletion and picks the
     * "确认删除?" prompt, while a value of 0 or more targets one row and picks the cancel-favourite
     * prompt. With a null context nothing happens at all: no dialog is shown and no request is
     * sent.
     */
    public void cancedCollection(final List<DeleteListEntity> deleteListEntities, final int position, Activity context) {
        if (context != null) {
            DialogUtil.showBasicDialog(context, "", position < 0 ? "确认删除?" : "确认取消收藏?", (dialog, isConfirm) -> {
                if (isConfirm) {
                    startCancleCollection(deleteListEntities, position);
                }
                // The dialog is dismissed after either answer, so a cancel only closes it.
                dialog.dismiss();
            });
        }
    }

    private void startCancleCollection(List<DeleteListEntity> deleteListEntities, final int position) {
        getV().loading("正在取消...");
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();
        // The whole list of entries is sent as one appMapCollection value, so a single request
        // deletes every selected item.
        paramsValue.put("appMapCollection", deleteListEntities);
        NetInstance.getEventsService().NevcancelTCollection(ParameterUtils.getHeaser(paramsValue), ParameterUtils.getJsonBody(paramsValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteShouCangEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeleteShouCangEntity collectionBean) {
                        if (collectionBean.getCode().equals("00000")) {
                            T.showToastSafeOk("删除成功");
                            // For example, position 2 removes row 2 through deletePosition, while
                            // position -1 hands the removal to deleteSuggessMulti.
                            if (position >= 0) {
                                getV().deletePosition(position);
                            } else {
                                getV().deleteSuggessMulti();
                            }
                        } else {
                            // A non-success code gets only a generic failure toast; the server's
                            // message is not shown and the list is left untouched.
                            T.showToastSafeError("删除失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error, both the failure toast and the view's
                        // dealHttpError run.
                        getV().loadingComplete();
                        T.showToastSafeError("删除失败");
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    public void getCollection() {
        SortedMap<String, Object> paramsValue = new TreeMap<String, Object>();
        // The VIN is read from the static ApplicationProvider.vin at call time rather than passed
        // in.
        paramsValue.put("vin", ApplicationProvider.vin);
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
}
