package com.peldarix.d2clibrary;

import java.util.Map;

/**
 * Hands the SDK's events to the host app (show its login page, customer service, share result).
 * The host registers its listener once; without one the events are dropped.
 */
public class EventCallBackManager {

    public interface EventCallBack {
        void onEvent(String eventName, Map<String, Object> params);
    }

    private static final EventCallBackManager INSTANCE = new EventCallBackManager();
    private EventCallBack callBack;

    public static EventCallBackManager getInstance() {
        return INSTANCE;
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        if (callBack != null) {
            callBack.onEvent(eventName, params);
        }
    }
}
