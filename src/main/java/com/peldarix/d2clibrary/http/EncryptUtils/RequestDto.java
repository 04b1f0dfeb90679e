package com.peldarix.d2clibrary.http.EncryptUtils;

/**
 * A remote command's answer: the id its MQTT result will carry, and the commands left today.
 */
public class RequestDto {
    private String requestId;
    private String surplusTimes;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(String surplusTimes) {
        this.surplusTimes = surplusTimes;
    }
}
