/*
 * Opens other screens by deep link or event. Discover, shop, add-VIN and load-status go through
 * launchBaseShuPao, which formats SHU_PAO_SCHEME with a path and an optional single query pair,
 * then fires an ACTION_VIEW Intent in a new task. Customer service, login and share instead send
 * named events through EventCallBackManager. getScheme builds the inbound cusc link that
 * SchemeActivity parses, and launchSchemeTest opens one such link for update_car_info.
 */
package com.peldarix.d2clibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peldarix.d2clibrary.EventCallBackManager;
import com.peldarix.d2clibrary.utils.CustomToast;
import com.peldarix.d2clibrary.utils.utils.LogUtils;
import com.peldarix.d2clibrary.utils.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * schme协议跳转
 */

public class SchemeUtils {

    /**
     * 跳转树袍发现页
     */
    public static void launchSHuPaoOfDiscover(Context context) {
        launchBaseShuPao(context, SchemeConst.SHU_PAO_SCHEME_PAGE_DISCOVER_PATH,
                SchemeConst.SHU_PAO_SCHEME_PAGE_SHOP_PARAMS, "0", true);
    }


    /**
     * 跳转树袍商城
     */
    public static void launchSHuPaoOfShop(Context context) {
        launchBaseShuPao(context, SchemeConst.SHU_PAO_SCHEME_PAGE_SHOP_PATH,
                SchemeConst.SHU_PAO_SCHEME_PAGE_DISCOVER_PARAMS, "2", true);
    }

    /**
     * 跳转树袍客服中心
     */
    public static void launchSHuPaoOfCustomerService(Context context) {
        Map<String, Object> map= new HashMap<>();
        map.put("msg","客服");
        // The map carries only a msg entry; no link is built for this page.
        EventCallBackManager.getInstance().sendEvent("EventCustomerService",map);
    }

    /**
     * 跳转树袍登录中心
     */
    public static void launchSHuPaoOfLoginService(Context context) {
        HashMap<String, Object> map= new HashMap<>();
        EventCallBackManager.getInstance().sendEvent("EventShowLoginPage",map);
    }

    /**
     * 跳转增加绑定VIN页
     */
    public static void launchSHuPaoOfAddVinService(Context context) {
        launchBaseShuPao(context, SchemeConst.SHU_PAO_SCHEME_PAGE_ADD_VIN_PATH,
                null, null, true);
    }

    /**
     * 初始化回调
     *
     * @param result  是否成功 0，否，1，是
     */
    public static void launchSHuPaoOfInitTokenCallBack(Context context, boolean result) {
        // true sends status=1 and false sends status=0; showException is false, so a failed launch
        // is only logged.
        launchBaseShuPao(context, SchemeConst.SHU_PAO_SCHEME_PAGE_LOAD_STATUS_PATH,
                SchemeConst.SHU_PAO_SCHEME_PAGE_LOAD_STATUS_PARAMS, result ? "1" : "0", false);
    }

    /**
     * 分享回调
     *
     * @param params  分享参数的jsonString
     */
    public static void launchSHuPaoOfShareCallBack(Context context, String params) {
        HashMap<String, Object> map= new HashMap<>();
        EventCallBackManager.getInstance().sendEvent("EventShareCallBack",map);
    }

    /**
     * 跳转树袍某一个页面（Scheme 协议）
     */
    private static void launchBaseShuPao(Context context, String path,
                                         String params, String value, boolean showException) {
        // An empty path shows a toast and returns before any Intent is built.
        if (StringUtils.isEmpty(path)) {
            CustomToast.showShort("跳转路径不存在");
            return;
        }

        try {
            String schemeUrl = String.format(SchemeConst.SHU_PAO_SCHEME, path);
            if (!StringUtils.isEmpty(params)) {
                // The pair is appended without URL encoding, and only when params is non-empty.
                schemeUrl += ("?" + params + "=" + value);
            }
            LogUtils.i("SchemeUtils.launchBaseShuPao->" + schemeUrl);
            Uri uri = Uri.parse(schemeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets a non-Activity Context, such as the application, start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("Scheme协议跳转异常：" + e.getMessage());
            if (showException) {
                CustomToast.showShort("该跳转路径不正确或页面不存在");
            }
        }
    }

    public static void launchSchemeTest(Context context) {
        try {
            // The JSON is placed raw into the query, and SchemeActivity reads vin and carType from
            // it.
            String schemeUrl = getScheme("update_car_info","{\"vin\":\"TESTRCC0000019894\",\"carType\":\"1\"}");
            LogUtils.i("SchemeUtils.launchSchemeTest->" + schemeUrl);
            Uri uri = Uri.parse(schemeUrl);
            // Without NEW_TASK, a non-Activity Context makes startActivity throw into the catch
            // below.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("Scheme协议跳转异常：" + e.getMessage());
            CustomToast.showShort("该跳转路径不正确或页面不存在");
        }
    }


    /**
     * 获取一个scheme
     */
    public static String getScheme(String page, String params) {
        StringBuffer sb = new StringBuffer();
        sb.append(SchemeConst.CUSC_O2O_SCHEME);
        sb.append("://");
        sb.append(SchemeConst.CUSC_O2O_HOST);
        sb.append(":");
        sb.append(SchemeConst.CUSC_O2O_PORT);
        sb.append(SchemeConst.CUSC_O2O_PATH);
        sb.append("?");
        sb.append(SchemeConst.CUSC_O2O_PAGE);
        sb.append("=");
        sb.append(page);
        sb.append("&");
        sb.append(SchemeConst.CUSC_O2O_PARAMS);
        sb.append("=");
        sb.append(params);
        return sb.toString();
    }

}
