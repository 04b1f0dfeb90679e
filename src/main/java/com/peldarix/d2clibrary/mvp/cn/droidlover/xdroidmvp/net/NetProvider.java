/*
 * Network configuration contract that supplies a RequestHandler, a log flag, connect and read
 * timeouts, interceptors, HTTPS setup on an OkHttpClient.Builder, a cookie jar, and a boolean
 * error hook for NetError.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    RequestHandler configHandler();

    boolean configLogEnable();

    long configConnectTimeoutMills();

    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    long configReadTimeoutMills();

    boolean handleError(NetError error);
}
