package com.peldarix.d2clibrary.http;

/**
 * The SDK's server settings: the backend's base URL, the H5 pages' base URL and the MQTT broker.
 * They default to this machine; the host app points them at its servers before opening a screen.
 */
public class ApiConstants {

    private static String baseUrl = "http://127.0.0.1:8080/";
    private static String h5Url = "http://127.0.0.1:8080/h5/";
    private static String mqttHost = "ssl://127.0.0.1:8883";

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The backend's base URL; MainService's paths are relative to it, so it ends with "/". */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static void setH5Url(String url) {
        h5Url = url.endsWith("/") ? url : url + "/";
    }

    public static String getMqttHost() {
        return mqttHost;
    }

    public static void setMqttHost(String host) {
        mqttHost = host;
    }

    /** Vehicle activation (real-name check) page. */
    public static String getAppActivationUrl() {
        return h5Url + "activation";
    }

    /** The mall. */
    public static String getAppTmallUrl() {
        return h5Url + "mall";
    }

    /** The mall's order list. */
    public static String getAppTmallUrlOrder() {
        return h5Url + "mall/order";
    }

    /** Software update (OTA) page. */
    public static String getAppOTAUrl() {
        return h5Url + "ota";
    }
}
