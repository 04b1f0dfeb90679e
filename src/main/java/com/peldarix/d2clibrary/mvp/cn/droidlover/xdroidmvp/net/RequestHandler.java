/*
 * Hooks around an OkHttp call: XInterceptor sends whatever onBeforeRequest returns, and uses a
 * non-null onAfterRequest result in place of the real response.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);

}
