/*
 * Parses a JSON error reply into CuscResult and reacts to it. A status of "404" shows a generic
 * message and stops there. Six listed codes each show a message, and five of them also call
 * detailToken. detailToken blanks the stored UID, token and phone, clears the in-memory user
 * fields, and calls SchemeUtils.launchSHuPaoOfLoginService.
 */
package com.peldarix.d2clibrary.http;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.bean.CuscResult;
import com.peldarix.d2clibrary.ui.SchemeUtils;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.T;
import com.google.gson.Gson;

public class NetErrorCode {

    public static final int CODE_SUCCEED = 0;
    public static final int CODE_NEED_LOGIN = 4;

    public static void getCodeMessageShow(String msg) {
        Gson gson = new Gson();
        CuscResult userResult = gson.fromJson(msg, CuscResult.class);
        // Runs before the code switch, so a reply with status "404" never reaches the switch,
        // whatever its code is.
        if (!Kits.Empty.check(userResult.getStatus()) && userResult.getStatus().equals("404")) {
            T.showToastSafeError("服务器开小差了，请稍后再试~");
            return;
        }
        // Codes not listed show nothing and keep the stored session. "10001" only shows a message
        // and does not clear anything.
        switch (userResult.getCode()) {
            case "00006":
                T.showToastSafeError("您的账号在另一地点登录，您已被迫下线");
                detailToken();
                break;
            case "00004":
                T.showToastSafeError("当前账号在其他设备登录");
                detailToken();
                break;
            case "00005":
                T.showToastSafeError("当前账号在其他设备登录");
                detailToken();
                break;
            case "00105":
                T.showToastSafeError(userResult.getMessage());
                detailToken();
                break;
            case "00106":
                T.showToastSafeError(userResult.getMessage());
                detailToken();
                break;
            case "10001":
                T.showToastSafeError("服务器开小差了，请稍后再试~");
                break;
        }
    }

    /**
     * Synchronized on the class, so concurrent callers clear the preferences and user fields one
     * at a time. Each call still runs in full and launches again.
     */
    public synchronized static void detailToken() {
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("UID", "");
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("token", "");
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("phone", "");
        ApplicationProvider.userId = "";
        ApplicationProvider.userName = "";
        SchemeUtils.launchSHuPaoOfLoginService(ApplicationProvider.context);
    }

}
