/*
 * Sends the two vehicle-tracking requests for CarTrackActivity. Each request runs on an IO thread,
 * delivers its reply on the main thread and registers its Disposable through addDisposable. The
 * status query forwards the data of a "200" reply to showCarTrackBean. A "200" reply to the clear
 * request tells the view to query again through showCarTrackTips.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.SortedMap;

public class CarTrackPresenter extends XPresent<CarTrackActivity> {
/*
 * @Description:  获取车辆失窃状态
*/
    public void getCarTrackBean(SortedMap<String, Object> map) {
        /**发送请求*/
         NetInstance.getloginService().getCarTrackBean(ParameterUtils.getHeaser(map),(String) map.get("vin"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CarTrackBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                    @Override
                    public void onNext(CarTrackBean bean) {
                        // A reply with any code other than "200" is dropped without notice,
                        // leaving the view unchanged.
                        if (bean.getCode().equals("200")) {
                            getV().showCarTrackBean(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both error and completion end the loading state; only the error path
                        // also shows a failure toast.
                        getV().loadingComplete();
                        ToastUtils.showShort("获取车辆失窃状态失败");
                    }
                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });


    }

    public void clearCarTrackBean(SortedMap<String, Object> map) {
        /**发送请求*/
        getV().loading("正在加载...");

        NetInstance.getloginService().clearCarTrackBean(ParameterUtils.getHeaser(map),(String) map.get("vin"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CarTrackBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                    @Override
                    public void onNext(CarTrackBean bean) {
                        if (bean.getCode().equals("200")) {
                            ToastUtils.showShort("解除异常成功");
                            // Passing 200 makes the activity run initData again and reload the
                            // status.
                            getV().showCarTrackTips(200);
                        } else {
                            // For a non-200 code the server's own message is shown as the toast.
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        ToastUtils.showShort("解除异常失败");
                    }
                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });


    }
}
