/*
 * Declares HTTP endpoints for vehicle data, Wi-Fi, data-flow, remote control, security questions,
 * trips and map favourites as a Retrofit interface. Each method maps one relative path to a GET or
 * POST and returns an RxJava Observable of the parsed reply. Every method takes a header map that
 * the caller builds for each request. GET methods put the vehicle identifier into the URL. The
 * POST methods take a prebuilt RequestBody, except one multipart variant that takes named parts.
 * Several routes are declared more than once under different names or reply types, so the method
 * the caller picks decides how the same reply is parsed.
 */
package com.peldarix.d2clibrary.http;

import com.peldarix.d2clibrary.bean.CuscResult;
import com.peldarix.d2clibrary.bean.LoginBean;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.carflow.CarFlowBean;
import com.peldarix.d2clibrary.modules.cartrack.CarTrackBean;
import com.peldarix.d2clibrary.modules.chargingrecord.CDDDEntity;
import com.peldarix.d2clibrary.modules.ecodriving.bean.DriveBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.PostDriveBean;
import com.peldarix.d2clibrary.modules.ecodriving.bean.XTSListEntity;
import com.peldarix.d2clibrary.modules.mall.weixin.PayInfoback;
import com.peldarix.d2clibrary.modules.mycar.bean.CarInfo;
import com.peldarix.d2clibrary.modules.mycar.bean.HomePageBean;
import com.peldarix.d2clibrary.modules.mycar.bean.PersonInfoBean;
import com.peldarix.d2clibrary.modules.mycar.bean.QueryCollectionBean;
import com.peldarix.d2clibrary.modules.mycar.bean.VhlStatusBean;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.LlcxVO2;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.MapDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.WifiDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YinYueDetailVO;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YuLeDetailVO;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;
import com.peldarix.d2clibrary.modules.search.bean.AddShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.CDZEntity;
import com.peldarix.d2clibrary.modules.search.bean.CarLocationBean;
import com.peldarix.d2clibrary.modules.search.bean.DeleteShouCangEntity;
import com.peldarix.d2clibrary.modules.search.bean.POISendResVO;
import com.peldarix.d2clibrary.modules.search.bean.ShouCangListEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXEntity;
import com.peldarix.d2clibrary.modules.search.bean.TSFXPhone;
import com.peldarix.d2clibrary.modules.travelrecord.bean.DrivingDto;
import com.peldarix.d2clibrary.modules.travelrecord.bean.GUIJIEntity;
import com.peldarix.d2clibrary.modules.vehiclereport.bean.CKBGNetEntity;
import com.peldarix.d2clibrary.modules.wifipwd.CarWiFiBean;
import com.peldarix.d2clibrary.modules.wifipws.WifiInfo;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation from these annotations at runtime. With its RxJava call
 * adapter, calling a method sends nothing: the request runs once per subscription, so subscribing
 * twice sends the call twice. Paths have no leading slash, so they resolve against the base URL
 * and keep any path segment it carries. A RequestBody parameter bypasses the converters and is
 * sent as-is. A non-2xx reply reaches subscribers as an error, and a 2xx reply is emitted whatever
 * its content says.
 */
public interface MainService {


    //根据vin获取SIM卡实时流量数据
    @GET("d2c/simFlow/findSimRealTimeFlowForApp/{vin}")
    Observable<CarFlowBean> getCarFlowBean(@HeaderMap Map<String, String> headers,
                                           @Path("vin") String vin);

    //根据vin获取车辆位置数据
    @GET("d2c/d2c/getSvnResponseDataByVin/{vin}")
    Observable<CarTrackBean> getCarTrackBean(@HeaderMap Map<String, String> headers,
                                             @Path("vin") String vin);

    //隐藏车辆位置接口
    @GET("d2c/d2c/hiddenSvnResponseData/{vin}")
    Observable<CarTrackBean> clearCarTrackBean(@HeaderMap Map<String, String> headers,
                                               @Path("vin") String vin);


    /**
     * Shares the wifi/info-service route and signature with getWiFiInfo. The request is identical,
     * and only the payload type inside CuscResult differs: CarWiFiBean here, WifiInfo there.
     */
    @POST("wifi/info-service")
    Observable<CuscResult<CarWiFiBean>> getCarWiFiBean(@HeaderMap Map<String, String> headers,
                                                       @Body RequestBody body);

    /**
     * Use this variant when the same reply should be read as WifiInfo instead of CarWiFiBean.
     */
    @POST("wifi/info-service")
    Observable<CuscResult<WifiInfo>> getWiFiInfo(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * Same route and signature as updateWiFiPsw. The payload comes back as a plain String inside
     * CuscResult.
     */
    @POST("change/wifi-password-service")
    Observable<CuscResult<String>> updateCarWiFiBean(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody body);

    /**
     * Identical on the wire to updateCarWiFiBean: the same headers and body produce the same
     * request.
     */
    @POST("change/wifi-password-service")
    Observable<CuscResult<String>> updateWiFiPsw(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * Takes a TreeMap rather than any Map, so Retrofit adds the headers in ascending key order. A
     * caller holding some other Map must copy it into a TreeMap before calling.
     */
    @POST("ds/login/dsLogin")
    Observable<LoginBean> loginSDK(@HeaderMap TreeMap<String, String> headers,
                                   @Body RequestBody body);

    /**
     * Posts to the secret-settings family, like getQuestion and its neighbours further down, but
     * on the getDsspQuestion route.
     */
    @POST("secret-settings/getDsspQuestion")
    Observable<SecretResult> getDsspQuestion(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody body);

    /**
     * Login on the d2c route, with the same TreeMap header rule and LoginBean reply as loginSDK.
     */
    @POST("d2c/login/d2cLogin")
    Observable<LoginBean> loginD2CSDK(@HeaderMap TreeMap<String, String> headers,
                                      @Body RequestBody body);

    /**
     * The read here and vehicleInfoUpdate both reply with CarInfo and both require TreeMap
     * headers. getVhlStatus and getHomeData below accept any Map.
     */
    @POST("ds/vehicleInfo/get")
    Observable<CarInfo> vehicleInfo(@HeaderMap TreeMap<String, String> headers,
                                    @Body RequestBody body);

    /**
     * Replies with the same CarInfo type as the read call, so both replies can go through one
     * handling path.
     */
    @POST("ds/vehicleInfo/update")
    Observable<CarInfo> vehicleInfoUpdate(@HeaderMap TreeMap<String, String> headers,
                                          @Body RequestBody body);

    /**
     * Accepts any Map, so headers are added in whatever order that map iterates.
     */
    @POST("ds/index/getVhlStatus")
    Observable<VhlStatusBean> getVhlStatus(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    /**
     * The home-page reply is parsed into HomePageBean. Any vehicle or user selector must be inside
     * the body, because this route has no path parameter.
     */
    @POST("ds/index/getIndexData")
    Observable<HomePageBean> getHomeData(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    //流量查询
    @POST("flow/traffic-query")
    Observable<LlcxVO2> llcx(@HeaderMap Map<String, String> headers,
                             @Body RequestBody body);

    //wifi流量查询
    @POST("flow/wifi-query")
    Observable<WifiDetailVO> wifidetail(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    //娱乐流量查询
    @POST("flow/recreation-query")
    Observable<YuLeDetailVO> yuledetail(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    //音乐视频流量查询
    @POST("remain/getApnOneMusicDataByPage")
    Observable<YinYueDetailVO> yinyuedetail(@HeaderMap Map<String, String> headers,
                                            @Body RequestBody body);

    //地图流量查询
    @POST("map/wifi-query")
    Observable<MapDetailVO> mapdetail(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody body);


    /**
     * Starts the app-rc group. Every method from here to setCharging POSTs a caller-built body and
     * returns SecretResult, so the request shape and reply handling are the same for binding, SMS
     * code and PIN calls.
     */
    @POST("app-rc/validate/bind")
    Observable<SecretResult> confirmDeviceBinded(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * Has no path parameters, like every app-rc call, so any device or vehicle identifier travels
     * in the body.
     */
    @POST("app-rc/query/device")
    Observable<SecretResult> queryDevice(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    /**
     * Has the same signature as bindDevice, so only the route separates unbinding from binding.
     */
    @POST("app-rc/untying/device")
    Observable<SecretResult> untyingDevice(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    /**
     * Choosing this method instead of untyingDevice sends the opposite operation with the very
     * same body.
     */
    @POST("app-rc/bind/device")
    Observable<SecretResult> bindDevice(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    /**
     * Pairs with checkVcode: the two signatures match, so the route alone tells the server which
     * step is meant.
     */
    @POST("app-rc/send/sms")
    Observable<SecretResult> sendVcode(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    /**
     * The code to verify goes in the body the caller builds. Nothing here adds it to a header or
     * path.
     */
    @POST("app-rc/verification/code")
    Observable<SecretResult> checkVcode(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    /**
     * Starts the PIN calls, which run through updatePin, checkHasPin, setPin, checkPin and
     * setPinAndQuestion. Each has its own route and the same body-and-SecretResult shape.
     */
    @POST("app-rc/update/pin")
    Observable<SecretResult> updatePin(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    /**
     * A failed check or a missing PIN still arrives as a normal emission when the HTTP status is
     * 2xx. The caller must read the outcome from SecretResult, not rely on onError.
     */
    @POST("app-rc/select/userPin")
    Observable<SecretResult> checkHasPin(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    /**
     * Shares its signature with updatePin and checkPin, so mixing them up sends a valid-looking
     * request to the wrong route.
     */
    @POST("app-rc/install/pin")
    Observable<SecretResult> setPin(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody body);

    /**
     * Same body-in, SecretResult-out shape as setPin. Only the verification route differs.
     */
    @POST("app-rc/verification/pin")
    Observable<SecretResult> checkPin(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody body);

    /**
     * Posts PIN and security-question data together on one route, separate from saveQuestion in
     * the secret-settings group.
     */
    @POST("app-rc/pin/safe-problem")
    Observable<SecretResult> setPinAndQuestion(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody body);

    /**
     * Ends the app-rc setting calls. Remote commands follow after the upload methods.
     */
    @POST("app-rc/charging-flag")
    Observable<SecretResult> setCharging(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    @Multipart
    @POST("app-rc/ocr/id-card")
    Observable<SecretResult> upLoadPic(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Each map key becomes the form-data name of one part, and each RequestBody supplies that
     * part's bytes and content type. Retrofit sends these parts with binary transfer encoding by
     * default.
     */
    @Multipart
    @POST("app-rc/ocr/id-card")
    Observable<SecretResult> upLoadPic(@HeaderMap Map<String, String> headers,
                                       @PartMap Map<String, RequestBody> map);

    /**
     * The remote-control calls from here to remoteControlAir share one shape: a body POSTed to a
     * distinct app-rc route and a SecretResult reply. Because each subscription re-sends the
     * request, adding a retry operator to these Observables re-sends the command to the car.
     */
    @POST("app-rc/vehSnapShot")
    Observable<SecretResult> setRemoteControlCar(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * Vehicle-info route of the remote-control set. The reply is SecretResult, not CarInfo as in
     * vehicleInfo above.
     */
    @POST("app-rc/remoteControlVehinfo")
    Observable<SecretResult> setMyCarMessage(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody body);

    /**
     * The door command, like the other commands, has no path parameter, so the target vehicle and
     * action must both be in the body.
     */
    @POST("app-rc/remoteControlDoors")
    Observable<SecretResult> remoteControlDoors(@HeaderMap Map<String, String> headers,
                                                @Body RequestBody body);

    /**
     * Signal-light command on its own route.
     */
    @POST("app-rc/remoteControlSignalLight")
    Observable<SecretResult> remoteControlSignalLight(@HeaderMap Map<String, String> headers,
                                                      @Body RequestBody body);

    /**
     * Horn command on its own route. remoteControlTurnLightPlusHorn below has a separate route for
     * the combined action.
     */
    @POST("app-rc/remoteControlWhistle")
    Observable<SecretResult> remoteControlWhistle(@HeaderMap Map<String, String> headers,
                                                  @Body RequestBody body);

    /**
     * Combined light-and-horn route. It is not built from the two single calls above.
     */
    @POST("app-rc/remoteControlTurnLightPlusHorn")
    Observable<SecretResult> remoteControlTurnLightPlusHorn(@HeaderMap Map<String, String> headers,
                                                            @Body RequestBody body);

    /**
     * Immediate charging command. The timed charging call, chongdian, uses
     * remoteControlChargingForTiming instead.
     */
    @POST("app-rc/remoteControlCharging")
    Observable<SecretResult> remoteControlCharging(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody body);

    /**
     * Immediate air command. The timed air calls further down share remoteControlAirForTiming.
     */
    @POST("app-rc/remoteControlAir")
    Observable<SecretResult> remoteControlAir(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody body);

    /**
     * The charging reservation: {vin, time "HH-mm"}; like the A/C reservation, the car's result
     * comes by MQTT.
     */
    @POST("app-rc/remoteControlChargingForTiming")
    Observable<SecretResult> chongdian(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    /**
     * Starts the secret-settings group: reading, looking up, checking, saving, updating and
     * deleting security questions. As in app-rc, every argument travels in the body.
     */
    @POST("secret-settings/getQuestion")
    Observable<SecretResult> getQuestion(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    /**
     * The user whose settings are looked up is identified in the body, since the route has no path
     * parameter.
     */
    @POST("secret-settings/findByUserId")
    Observable<SecretResult> findByUserId(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody body);

    /**
     * A wrong answer can still come back as a normal SecretResult emission. The caller inspects
     * the result, not onError.
     */
    @POST("secret-settings/checkAnswer")
    Observable<SecretResult> checkAnswer(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    /**
     * Posts to saveOrUpdate, a separate route from updateQuestion used by updaeQuestion.
     */
    @POST("secret-settings/saveOrUpdate")
    Observable<SecretResult> saveQuestion(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody body);

    /**
     * updaeQuestion targets secret-settings/updateQuestion, not the saveOrUpdate route of
     * saveQuestion.
     */
    @POST("secret-settings/updateQuestion")
    Observable<SecretResult> updaeQuestion(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    /**
     * Delete route of the question set, with the same shape as the others.
     */
    @POST("secret-settings/deleteQuestion")
    Observable<SecretResult> deleteQuestion(@HeaderMap Map<String, String> headers,
                                            @Body RequestBody body);


    /**
     * Replies with CarLocationBean rather than SecretResult, so the reply is parsed straight into
     * that type.
     */
    @POST("veh/find-my-car")
    Observable<CarLocationBean> dingweicar(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    /**
     * deleteAir, addAir and updateAir all post to remoteControlAirForTiming with identical
     * signatures. Only the body the caller builds decides which operation the server performs.
     */
    @POST("app-rc/remoteControlAirForTiming")
    Observable<SecretResult> deleteAir(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    /**
     * Same request as deleteAir and updateAir apart from the body contents.
     */
    @POST("app-rc/remoteControlAirForTiming")
    Observable<SecretResult> addAir(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody body);

    /**
     * Same route and signature as addAir and deleteAir.
     */
    @POST("app-rc/remoteControlAirForTiming")
    Observable<SecretResult> updateAir(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    /**
     * Lists on its own appointAirList route, not the shared timing route used by the three calls
     * above.
     */
    @POST("app-rc/appointAirList")
    Observable<SecretResult> chaxunList(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    //详情查询
    @POST("vehicle/TwithContract-TList")
    Observable<PersonInfoBean> personinfo(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody body);

    //查询POI是否已收藏
    @POST("maintenance/poi-valid-iscollected")
    Observable<QueryCollectionBean> QueryCollection(@HeaderMap Map<String, String> headers,
                                                    @Body RequestBody body);

    //获取驾驶数据
    @POST("Environment/driving-search")
    Observable<DriveBean> getDriveData(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    //发送数据
    @POST("app-sdk/logs/app/send-msg")
    Observable<PostDriveBean> sendData(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    //分享图片
    @POST("share/add-info")
    Observable<PostDriveBean> postSharePic(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    //下载图片
    @POST("appfile/select-file")
    Observable<YckzZipEntity> picDownload(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody body);

    //查询充电桩
    @POST("upcode/selectby-codetype")
    Observable<CDZEntity> getchongdianzhuang(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody body);

    //查询小贴士
    @POST("upcode/selectby-codetype")
    Observable<XTSListEntity> getxiaotieshi(@HeaderMap Map<String, String> headers,
                                            @Body RequestBody body);

    //查询行程记录
    @POST("DrivingRecord/driving-line")
    Observable<DrivingDto> getXcjlListData(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    //查询行程轨迹
    @POST("travelPath/environmentDrivingDto")
    Observable<GUIJIEntity> getXcjlGuiJi(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    //查询充电记录
    @POST("charge/get-records")
    Observable<CDDDEntity> getcdddListData(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);

    //微信支付
    @POST("pay/wx-pay")
    Observable<PayInfoback> getwxpay(@HeaderMap Map<String, String> headers,
                                     @Body RequestBody body);

    //删除行程记录
    @POST("DrivingRecord/del-trips")
    Observable<SecretResult> getdelete(@HeaderMap Map<String, String> headers,
                                       @Body RequestBody body);

    //查询健康报告
    @POST("vehicle/health-report")
    Observable<CKBGNetEntity> getCKBGNet(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    //添加收藏
    @POST("maintenance/insert-app-map")
    Observable<AddShouCangEntity> NevAddShouCang(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    //收藏取消
    @POST("maintenance/delete-app-map")
    Observable<DeleteShouCangEntity> NevcancelTCollection(@HeaderMap Map<String, String> headers,
                                                          @Body RequestBody body);

    /**
     * Same route as tsfxmap. This method parses the reply as ShouCangListEntity and tsfxmap parses
     * it as TSFXEntity, so one request can be read two ways.
     */
    @POST("maintenance/select-user-map")
    Observable<ShouCangListEntity> tsfxshoucang(@HeaderMap Map<String, String> headers,
                                                @Body RequestBody body);

    /**
     * The reply is parsed as TSFXPhone, and the query lives entirely in the body.
     */
    @POST("nev/select-phone")
    Observable<TSFXPhone> tsfxphone(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody body);

    /**
     * Posts on the Collect/send-poicollect route and parses POISendResVO.
     */
    @POST("Collect/send-poicollect")
    Observable<POISendResVO> sendcar(@HeaderMap Map<String, String> headers,
                                     @Body RequestBody body);

    /**
     * Identical request to tsfxshoucang, read as TSFXEntity instead.
     */
    @POST("maintenance/select-user-map")
    Observable<TSFXEntity> tsfxmap(@HeaderMap Map<String, String> headers,
                                   @Body RequestBody body);

    /**
     * Shares the SecretResult reply type with getdelete on the DrivingRecord routes. The trip list
     * query there returns DrivingDto instead.
     */
    @POST("DrivingRecord/trajectory-swith")
    Observable<SecretResult> getOpenOrClose(@HeaderMap Map<String, String> headers,
                                            @Body RequestBody body);

    /**
     * Reuses AddShouCangEntity, the type NevAddShouCang returns, while posting to
     * update-family-company.
     */
    @POST("maintenance/update-family-company")
    Observable<AddShouCangEntity> setHomeOrCompany(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody body);

}
