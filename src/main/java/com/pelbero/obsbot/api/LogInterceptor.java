/*
 * OkHttp interceptor that times each call and logs its method, URL, response status and elapsed
 * milliseconds.
 */
package com.pelbero.obsbot.api;

import com.pelbero.obsbot.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method, URL, status and time through LogUtils.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        // If proceed throws, the exception propagates and no line is logged.
        Response response = chain.proceed(request);
        // Integer division truncates, so 25,300,000 ns logs as 25 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        LogUtils.logError(request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + " ms)");
        return response;
    }
}
