package com.peldarix.d2clibrary.bean;

/**
 * An MQTT push: content is the JSON text of a RemoteControlEvent.
 */
public class NotifyMessageBean {
    private String content;

    public String getContent() {
        return content;
    }
}
