/*
 * Callback through which MQTTService hands each received payload string to a listener.
 */
package com.peldarix.d2clibrary.mqtt;

/**
 * 回传获取的数据
 */
public interface IGetMessageCallBack {
    public void setMessage(String message);
}
