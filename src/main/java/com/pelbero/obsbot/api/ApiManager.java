/*
 * Holds one Retrofit instance for a base URL, with Gson conversion and RxJava2 call adapters over
 * the OkHttp client from ApiHttp. init must run before getInstance, which throws otherwise.
 * Calling init again replaces the instance and its service cache. Service proxies are created once
 * per interface class and then reused.
 */
package com.pelbero.obsbot.api;

import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit (Gson, RxJava2) on the camera's base URL; init once at start.
 */
public class ApiManager {

    /**
     * volatile, so getInstance on another thread sees the instance set by the synchronized init.
     */
    private static volatile ApiManager instance;

    private final Retrofit retrofit;
    private final ApiHttp apiHttp;
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ApiManager(String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, so init fails before the
        // old instance is replaced.
        HttpUrl url = HttpUrl.get(baseUrl);
        apiHttp = new ApiHttp(url.host());
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(apiHttp.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized void init(String baseUrl) {
        instance = new ApiManager(baseUrl);
    }

    public static ApiManager getInstance() {
        if (CheckNotNull.isNull(instance)) {
            throw new IllegalStateException("ApiManager.init has not been called");
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> service) {
        // Two threads may both miss here and each create a proxy; the later put wins, and both
        // proxies behave alike.
        Object api = services.get(service);
        if (CheckNotNull.isNull(api)) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    public ApiHttp getApiHttp() {
        return apiHttp;
    }
}
