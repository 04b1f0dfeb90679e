/*
 * Holds the seven values needed to start a WeChat payment, as read from the server's answer. There
 * are getters only, so each field is filled by deserialisation with its own name as the JSON key,
 * except package_str, which is mapped to "package".
 */
package com.peldarix.d2clibrary.modules.mall.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat prepay order from pay/wx-pay, the fields of WeChat's PayReq.
 */
public class PayInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /** "package" is a Java keyword. */
    @SerializedName("package")
    private String package_str;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_str() {
        return package_str;
    }

    public String getSign() {
        return sign;
    }
}
