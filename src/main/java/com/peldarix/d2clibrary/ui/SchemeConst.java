/*
 * Holds the names used to build and read deep links. These include the cusc scheme, host, port and
 * path with the cuscPage and cuscParams query keys that SchemeUtils.getScheme writes and
 * SchemeActivity reads. It also holds page names, JSON keys for the params, and a format pattern
 * with path and query names for outgoing links. A static set of accepted cusc page names is
 * queried through containsKey.
 */
package com.peldarix.d2clibrary.ui;

import java.util.HashMap;
import java.util.Map;

public class SchemeConst {

    public static final int CUSC_O2O_PORT = 9999; // 端口号
    public static final String CUSC_O2O_SCHEME = "cusc"; // scheme
    public static final String CUSC_O2O_HOST = "o2o"; // host
    public static final String CUSC_O2O_PATH = "/O2OSchemeRoute"; // path

    public static final String CUSC_O2O_PAGE = "cuscPage"; // 目标页
    public static final String CUSC_O2O_PARAMS = "cuscParams"; // 参数

    public static final String CUSC_SCHEME_PAGE_SET_PIN = "set_pin"; // 设置PIN码
    public static final String CUSC_SCHEME_PAGE_MODIFY_SAFE_QUESTION = "modify_safe_question"; // 安全问题
    public static final String CUSC_SCHEME_PAGE_UPDATE_CAR_INFO = "update_car_info";//车辆信息
    public static final String CUSC_SCHEME_PAGE_SERVICE_DETAIL = "service_detail"; // 服务详情

    public static final String CUSC_SCHEME_PAGE_MESSAGE_MANAGE = "message_manage"; // 消息管理
    public static final String CUSC_SCHEME_PAGE_ACTIVATE_STATUS = "activate_status"; // 激活状态

    /**
     * Keys inside the cuscParams JSON, as in the sample that SchemeUtils.launchSchemeTest sends
     * with vin and carType.
     */
    public static final String CUSC_SCHEME_PARAMS_VIN = "vin"; // 参数
    public static final String CUSC_SCHEME_PARAMS_CAR_TYPE = "carType";


    //推送跳转
    public static final String CUSC_SCHEME_PAGE_PUSH = "o2o_push";

    //SHU_PAO跳转
    public static final String SHU_PAO_SCHEME = "ds://com.ds_app/%s"; // 协议


    /**
     * 登录页
     */
    public static final String SHU_PAO_SCHEME_PAGE_LOGIN_SERVICE_PATH = "NTSPToO2OLoginService";
    /**
     * 增加绑定VIN页
     */
    public static final String SHU_PAO_SCHEME_PAGE_ADD_VIN_PATH = "AddVINService";

    /**
     * 在线客服
     */
    public static final String SHU_PAO_SCHEME_PAGE_CUSTOMER_SERVICE_PATH = "CustomerService";

    /**
     * 发现页
     */
    public static final String SHU_PAO_SCHEME_PAGE_DISCOVER_PATH = "Discover";
    /**
     * PARAMS names are query keys that launchBaseShuPao appends as ?key=value after the path.
     */
    public static final String SHU_PAO_SCHEME_PAGE_DISCOVER_PARAMS = "index";

    /**
     * 商城
     */
    public static final String SHU_PAO_SCHEME_PAGE_SHOP_PATH = "TestDrive";
    /**
     * This holds the same value as the discover key, so either constant yields the same index
     * query.
     */
    public static final String SHU_PAO_SCHEME_PAGE_SHOP_PARAMS = "index";

    /**
     * 通用回复结果地址
     */
    public static final String SHU_PAO_SCHEME_PAGE_LOAD_STATUS_PATH = "LoadStatus"; // 回复
    public static final String SHU_PAO_SCHEME_PAGE_LOAD_STATUS_PARAMS = "status";

    /**
     * 分享页
     */
    public static final String SHU_PAO_SCHEME_PAGE_SHARE_PATH = "Share";
    public static final String SHU_PAO_SCHEME_PAGE_SHARE_PARAMS = "shareParams";


    /**
     * Each entry maps a page name to itself, so only the keys matter. It is filled once in the
     * static block, and page names handled only in SchemeActivity, such as EcoDriving, are not in
     * it.
     */
    private static Map<String, String> schemePages = new HashMap<>();

    static {
        schemePages.put(CUSC_SCHEME_PAGE_SET_PIN, CUSC_SCHEME_PAGE_SET_PIN);
        schemePages.put(CUSC_SCHEME_PAGE_MODIFY_SAFE_QUESTION, CUSC_SCHEME_PAGE_MODIFY_SAFE_QUESTION);
        schemePages.put(CUSC_SCHEME_PAGE_UPDATE_CAR_INFO, CUSC_SCHEME_PAGE_UPDATE_CAR_INFO);

        schemePages.put(CUSC_SCHEME_PAGE_SERVICE_DETAIL, CUSC_SCHEME_PAGE_SERVICE_DETAIL);
        schemePages.put(CUSC_SCHEME_PAGE_MESSAGE_MANAGE, CUSC_SCHEME_PAGE_MESSAGE_MANAGE);
        schemePages.put(CUSC_SCHEME_PAGE_ACTIVATE_STATUS, CUSC_SCHEME_PAGE_ACTIVATE_STATUS);

        schemePages.put(CUSC_SCHEME_PAGE_PUSH, CUSC_SCHEME_PAGE_PUSH);

    }

    /**
     * Returns false for any unregistered name, including null, since the map holds no null key.
     */
    public static boolean containsKey(String cuscPage) {
        return schemePages.containsKey(cuscPage);
    }
}
