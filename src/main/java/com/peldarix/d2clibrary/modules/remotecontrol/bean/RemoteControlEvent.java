package com.peldarix.d2clibrary.modules.remotecontrol.bean;

/**
 * A remote command's result as pushed over MQTT and posted on EventBus: requestId matches the id
 * the command's request answered; title "0000" is success.
 */
public class RemoteControlEvent {
    private String type;
    private String title;
    private String content;
    private String requestId;
    private String callBackType;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCallBackType() {
        return callBackType;
    }
}
