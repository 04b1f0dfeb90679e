/*
 * Every getter shares one MainService, built by get() on first use. The build uses a 15-second
 * connect and read timeout and an interceptor that passes each answer's body to NetErrorCode.
 * get() rebuilds the service whenever ApiConstants' base URL no longer equals the one it was built
 * on. The method is synchronized, so concurrent first calls produce a single service. The four
 * public getters all return that same instance, so all callers go to the same base URL.
 */
package com.peldarix.d2clibrary.http;

import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net.RequestHandler;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net.XInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's MainService, built on ApiConstants' base URL (rebuilt when it changes). Every
 * answer is shown to NetErrorCode, which acts on the codes that end the login.
 */
public class NetInstance {

    private static MainService service;
    /**
     * serviceUrl is the base URL the cached service was built on. It is compared by value on each
     * call, so a setBaseUrl that changes the URL makes the next call build a new client and
     * service.
     */
    private static String serviceUrl;

    private static synchronized MainService get() {
        String url = ApiConstants.getBaseUrl();
        // For example, a service built on the default URL is kept while getBaseUrl still returns
        // that text. Once setBaseUrl stores a different string, equals fails and both the client
        // and the service are replaced.
        if (service == null || !url.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new XInterceptor(new RequestHandler() {
                        @Override
                        public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
                            return request;
                        }

                        @Override
                        public Response onAfterRequest(Response response, Interceptor.Chain chain) {
                            try {
                                // peekBody copies at most 1 MiB (1024 * 1024 bytes) without
                                // consuming the body, so Retrofit's converter still reads the
                                // whole answer. A longer body reaches NetErrorCode cut short.
                                NetErrorCode.getCodeMessageShow(response.peekBody(1024 * 1024).string());
                            } catch (IOException | RuntimeException e) {
                                // not an answer NetErrorCode can read (no JSON envelope)
                            }
                            return null;
                        }
                    }))
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MainService.class);
            // The URL is recorded only after Retrofit has built the service. If the builder
            // throws, for example on a malformed base URL, the next call tries again.
            serviceUrl = url;
        }
        return service;
    }

    public static MainService getEventsService() {
        return get();
    }

    public static MainService getEventsService2() {
        return get();
    }

    public static MainService getRemoteControlService() {
        return get();
    }

    public static MainService getloginService() {
        return get();
    }
}
