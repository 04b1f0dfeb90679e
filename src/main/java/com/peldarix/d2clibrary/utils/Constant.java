package com.peldarix.d2clibrary.utils;

public class Constant {
    /** Preference keys. */
    public static final String DEVICEID_KEY = "device_id";
    public static final String LOGIN_USERPIC = "login_user_pic";
    public static final String LOGIN_NICKNAME = "login_nickname";
    /** Intent extra: the title WebViewActivity shows. */
    public static final String WEBVIEW_TITLE_KEY = "webview_title";
}
