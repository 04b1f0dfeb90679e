/*
 * Key strings for stored app settings: a first-launch flag, the date of the last new-version
 * check, and one on/off switch for each push message category (system, car use, geofence, location
 * service, social and promotions).
 */
package com.peldarix.d2clibrary.utils;

public class SPConfig {

    public static final String APP_IS_FIRST_OPEN = "app_is_first_open";
    public static final String APP_CHECK_NEW_VERSION_DATE = "app_check_new_version_date";

    //系统消息推送开关
    public static final String SYSTEM_NOTIFY = "system_notify_on";
    //用车消息推送开关
    public static final String YY_MESSAGE = "yy_on";
    //电子围栏推送开关
    public static final String DZWL_SERVICE = "dzwl_on";
    //基于位置的服务推送开关
    public static final String ZZFW_MESSAGE = "zzfw_on";
    //交友服务推送开关
    public static final String JY_SERVICE = "jy_on";
    //优惠活动服务推送开关
    public static final String PREFERENTIAL_ACTIVITIES = "preferential_activities_on";
}
