package com.pelbero.obsbot.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client for the camera's HTTP API (ApiManager builds one for each base URL).
 */
public class ApiHttp {

    private final OkHttpClient okHttpClient;

    public ApiHttp(final String baseHost) {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
