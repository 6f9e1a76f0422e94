package com.pelbero.obsbot.api;

import com.pelbero.obsbot.utils.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp client for the camera's HTTP API. Requests to the host the service was built with go
 * to the current Constants.host, so a host change (STA mode) needs no new service.
 */
public class ApiHttp {

    private final OkHttpClient okHttpClient;

    public ApiHttp(final String baseHost) {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        if (url.host().equals(baseHost) && !baseHost.equals(Constants.host)) {
                            request = request.newBuilder().url(url.newBuilder().host(Constants.host).build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
