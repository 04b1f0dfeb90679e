/*
 * OkHttp interceptor that lets an optional RequestHandler rewrite each outgoing request and
 * substitute the response. With a null handler the call passes through unchanged.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class XInterceptor implements Interceptor {

    RequestHandler handler;

    public XInterceptor(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = handler != null ? handler.onBeforeRequest(request, chain) : request;
        Response response = chain.proceed(request);
        if (handler != null) {
            // A non-null result replaces the network response; null keeps the response from
            // chain.proceed.
            Response mockResponse = handler.onAfterRequest(response, chain);
            if (mockResponse != null) {
                return mockResponse;
            }
        }
        return response;
    }
}
