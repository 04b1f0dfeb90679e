/*
 * Presenter for the eco-driving screen that fetches two kinds of data through NetInstance's events
 * service and pushes the results into the attached EcoDrivingActivity. Both requests follow the
 * same path: the parameter map is turned into headers and a JSON body by ParameterUtils, the call
 * runs on the io scheduler, and the result is handled on the Android main thread. Each
 * subscription is passed to addDisposable. A response counts as success only when its code equals
 * "00000".
 */
package com.peldarix.d2clibrary.modules.ecodriving.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.ecodriving.EcoDrivingActivity;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.XTSListEntity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;
import java.util.TreeMap;

public class EcoDrivingPresenter extends XPresent<EcoDrivingActivity> {

    /**
     * The caller builds the parameter map, and the same map feeds both the headers and the body.
     * This method does not show a loading indicator, but it hides one in onError and onComplete.
     */
    public void getHomeData(SortedMap<String, Object> map) {
        NetInstance.getEventsService()
                .getDriveData(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DriveBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DriveBean bean) {
                        // A null bean or any code other than "00000" is handled as a failure, so
                        // the view gets either updateViews or loadFailData, never both.
                        if (bean != null&&bean.getCode().equals("00000")){
                            getV().updateViews(bean);
                        }else{
                            getV().loadFailData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden first, then the failure view is shown,
                        // then the raw error goes to the view's dealHttpError.
                        getV().loadingComplete();
                        getV().loadFailData();
                        getV().dealHttpError(e);
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Shows the loading indicator before the request, and either onError or onComplete hides it
     * again.
     */
    public void getxiaotieshi() {
        getV().loading("正在加载...");
        SortedMap<String, Object> map = new TreeMap<>();
        // The constant is placed first in equals so that a null vehicleType falls through to FUEL.
        // For example, "2" gives TRUCK, "3" gives ELECTROMBILE, and "1" or null gives FUEL.
        if ("2".equals(ApplicationProvider.vehicleType)) {
            map.put("codetype", "TRUCK");
        }             //货车
        else if ("3".equals(ApplicationProvider.vehicleType)) {
            map.put("codetype", "ELECTROMBILE");
        }//电动车
        else {
            map.put("codetype", "FUEL");
        }//小客车
        NetInstance.getEventsService()
                .getxiaotieshi(ParameterUtils.getHeaser(map),ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<XTSListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                    @Override
                    public void onNext(XTSListEntity bean) {
                        if(bean.getCode().equals("00000")){
                            getV().xiaotieshi(bean);
                        }else{
                            // On a non-success code the view is not updated, and the server's own
                            // message is shown as a short toast.
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        // On a transport failure a fixed short toast is shown instead of passing
                        // the error to the view.
                        ToastUtils.showShort("加载失败");
                    }
                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }
}
