/*
 * Runs the network requests for the travel fragment: the vehicle home lookup, PIN and binding
 * checks, favourite place queries, adding and removing favourites, and sending a destination to
 * the vehicle. Each method builds a sorted parameter map and passes it to ParameterUtils for
 * headers and a plain or secret JSON body. It subscribes on the IO scheduler, observes on the main
 * thread, and registers the Disposable with addDisposable. isCollect, addshoucang and
 * cancleCollection all report a favourite state through the same view method, showShouCang. The
 * value "0" flows through both the query and the removal path, so the view gets one consistent
 * state. ApplicationProvider is shared static state: userId is read for requests and vehicleType
 * is written by getHomeData.
 */
package com.peldarix.d2clibrary.modules.mycar.presenter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.mycar.DSSDKNewTravelFragment;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.mycar.bean.QueryCollectionBean;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.modules.search.bean.AddShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.DeleteListEntity;
import com.peldarix.d2clibrary.modules.search.bean.DeleteShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.POISendResVO;
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;
import com.peldarix.d2clibrary.utils.DataStatisticsUtils;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.T;
import com.peldarix.d2clibrary.utils.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Presenter bound to DSSDKNewTravelFragment, which getV() returns in every callback.
 */
public class DSSDKNewTravelFragmentPresenter extends XPresent<DSSDKNewTravelFragment> {

    /**
     * Fetches home data through the events service. The only effect of a good reply is the shared
     * vehicle type; no data reaches the view.
     */
    public void getHomeData(String prarm) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("vin", prarm);
        NetInstance.getEventsService().getHomeData(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HomePageBean bean) {
                        // Only vehicleType is copied here. Device type and contract flag in
                        // ApplicationProvider keep whatever values they already had.
                        if (bean.getCode().equals("00000")) {
                            ApplicationProvider.vehicleType = bean.getResult().getVehicleType();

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
     * Sends an empty map as a secret JSON body. Whatever the reply, the view only sees
     * loadingComplete, or dealHttpError on a transport error.
     */
    public void checkHasPin() {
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
                        if (value.getCode().equals("00000")) {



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
     * The caller supplies the map. Transport errors reach the view through dealHttpError, and
     * either ending closes the loading state.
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

                        if (value.getCode().equals("00000")) {

                        } else {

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
     * This variant encodes the caller's map with getSecretJsonBody rather than the plain JSON body
     * used for picDownload elsewhere.
     */
    public void chaxun(SortedMap<String, Object> sortedMap) {
        NetInstance.getEventsService().picDownload(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getSecretJsonBody(sortedMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YckzZipEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YckzZipEntity bean) {
                        if (bean.getCode().equals("00000"))
                            if (bean.getResult() != null && bean.getResult().size() > 0)
                                ;
                            else
                                ;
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
     * Takes no tag and sends an empty map as a secret body. Only the stream endings produce view
     * calls.
     */
    public void confirmDeviceBinded() {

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
                        if (value.getCode().equals("00000")) {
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
     * Asks whether the coordinate string is among the user's saved places, opening the loading
     * indicator first. The paging values are sent as the strings "1" and "10", so only the first
     * page of up to ten entries is requested.
     */
    public void isCollect(String latlng) {
        getV().loading("正在加载...");
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", ApplicationProvider.userId);
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        map.put("poiCoordinate", latlng);
        NetInstance.getEventsService().QueryCollection(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryCollectionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(QueryCollectionBean queryCollectionBean) {
                        // Nothing reaches showShouCang unless the code is "00000". A reply with
                        // any other code just ends with loadingComplete.
                        if (queryCollectionBean.getCode().equals("00000")) {
                            // A result of exactly "0" is forwarded unchanged. This is the same
                            // value cancleCollection sends after a removal, so both paths give the
                            // view one state.
                            if (queryCollectionBean.getResult().equals("0")) {
                                getV().showShouCang(queryCollectionBean.getResult());
                            } else {
                                // When the result holds "#", only the text before the first "#" is
                                // kept. For example, "abc#def#g" splits into three parts and "abc"
                                // is shown.
                                if (queryCollectionBean.getResult().contains("#")) {
                                    String[] S = queryCollectionBean.getResult().split("#");
                                    getV().showShouCang(S[0]);
                                } else {
                                    String result = queryCollectionBean.getResult();
                                    // Math.min keeps substring inside the string. A 40-character
                                    // result is cut to its first 32 characters, while a
                                    // 10-character result is passed whole.
                                    getV().showShouCang(result.substring(0, Math.min(32, result.length())));
                                }
                            }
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
     * Adds a favourite from a map the caller builds, after showing an "adding" loading message.
     */
    public void addshoucang(SortedMap<String, Object> sortedMap) {
        getV().loading("正在添加...");
        NetInstance.getEventsService().NevAddShouCang(ParameterUtils.getHeaser(sortedMap), ParameterUtils.getJsonBody(sortedMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddShouCangEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddShouCangEntity collectionBean) {
                        if (collectionBean.getCode().equals("00000")) {

                            // Passes the server's result on to the same showShouCang used by
                            // isCollect, so the view's favourite state after adding comes from the
                            // server, not from the request.
                            getV().showShouCang(collectionBean.getResult());
                            T.showToastSafeOk("收藏成功");
                        } else {
                            // On a non-matching code the server's own message is shown through
                            // ToastUtils, and the view's favourite state is left unchanged.
                            ToastUtils.showShort(collectionBean.getMessage());
                        }

                    }

                    // This error path shows a fixed failure toast and closes loading, but does not
                    // call dealHttpError, unlike cancleCollection.
                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        T.showToastSafeError("收藏失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();
                    }
                });
    }

    /**
     * Wraps the single id in a one-element list under "appMapCollection", so removal uses the same
     * list-shaped request body a batch would use.
     */
    public void cancleCollection(String id) {
        getV().loading("正在取消...");
        ArrayList<DeleteListEntity> list = new ArrayList<>();
        DeleteListEntity entity = new DeleteListEntity();
        entity.setId(id);
        list.add(entity);
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("appMapCollection", list);
        NetInstance.getEventsService().NevcancelTCollection(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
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

                            // Sending "0" to showShouCang puts the view in the same state
                            // isCollect reports when the query result is "0".
                            getV().showShouCang("0");
                            T.showToastSafeOk("取消成功");
                        } else {
                            T.showToastSafeError("取消失败");
                        }
                    }

                    // Both a fixed toast and dealHttpError run here, so the user may see two
                    // messages for one transport failure.
                    @Override
                    public void onError(Throwable e) {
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

    /**
     * Sends a destination to the vehicle. Latitude and longitude go under separate keys, routeType
     * is always "0", and address, keyword and description are always empty strings.
     */
    public void sendcar(String vin, String name, String lat, String lng, String tel) {
        getV().loading("正在加载...");
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", ApplicationProvider.userId);
        map.put("vin", vin);
        map.put("routeType", "0");
        map.put("destinationPoiName", name);
        map.put("destinationLongitude", lng);  //目的地位置经度
        map.put("destinationLatitude", lat);   //目的地位置纬度
        map.put("tel", tel);
        map.put("address", "");
        map.put("keyword", "");
        map.put("description", "");

        // The statistics entry is recorded before the request goes out, using the TYPE13 title and
        // the current time in milliseconds as a string. It is recorded whether or not the send
        // succeeds.
        DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE13.getTitle(), System.currentTimeMillis() + "", 0));
        NetInstance.getEventsService().sendcar(ParameterUtils.getHeaser(map), ParameterUtils.getJsonBody(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<POISendResVO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(POISendResVO bean) {
                        // A matching code gives a fixed success toast. Any other code shows the
                        // server's message, so the user sees the reason for the refusal.
                        if (bean.getCode().equals("00000")) ToastUtils.showShort("发送到车成功");
                        else
                            ToastUtils.showShort(bean.getMessage());
                    }

                    // Transport failures only show a fixed toast and close loading. dealHttpError
                    // is not called on this path.
                    @Override
                    public void onError(Throwable e) {
                        getV().loadingComplete();
                        ToastUtils.showShort("发送到车失败");
                    }

                    @Override
                    public void onComplete() {
                        getV().loadingComplete();

                    }
                });
    }
}
