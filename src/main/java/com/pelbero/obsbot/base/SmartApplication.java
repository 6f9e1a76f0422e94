/*
 * An Application subclass that works only in the main process. There it sets up the crash handler,
 * the GreenDao database, the API base URL, Fresco and the RxDownload3 download engine, then
 * applies the selected language and the debug log flag. The download engine gets an OkHttp client
 * factory with fixed timeouts and two extra headers on every request.
 */
package com.pelbero.obsbot.base;

import androidx.annotation.NonNull;

import com.pelbero.kernel.exception.CrashHandler;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.api.ApiManager;
import com.pelbero.obsbot.biz.albumdownload.CustomSqliteActor;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.http.OkHttpClientFactory;

public class SmartApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // isMainProcess is set by BaseApplication.onCreate, so super.onCreate must run first.
        if (isMainProcess) {
            CrashHandler.getInstance().init(getApplicationContext());
            //GreenDao 初始化
            DatabaseManager.getInstance();
            ApiManager.init(Constants.BASE_URL);
            FrescoInitializer.getInstance().initFresco(getApplicationContext());
            // Sets one download mission at a time with one range, a database kept through
            // CustomSqliteActor, no notification and no HEAD request before downloading.
            DownloadConfig.Builder builder = DownloadConfig.Builder.Companion.create(getApplicationContext())
                    .enableDb(true)
                    .setDebug(true)
                    .setMaxMission(1)
                    .setMaxRange(1)
                    .setDefaultPath(DirectoryPath.getDefaultAlbumPath())
                    .setDbActor(new CustomSqliteActor(getApplicationContext()))
                    .enableNotification(false)
                    .setOkHttpClientFacotry(createHttpClientFactory())
                    .useHeadMethod(false);
            DownloadConfig.INSTANCE.init(builder);
            SystemUtils.checkAPPSelectLanguage(getApplicationContext());

            LogUtils.isDebug = SystemUtils.isApkInDebug(getApplicationContext());
        }
    }


    private OkHttpClientFactory createHttpClientFactory() {
        return new OkHttpClientFactory() {
            @NotNull
            @Override
            public OkHttpClient build() {
                // Connecting times out after 10 s, and reading and writing after 15 s. Failed
                // connections are retried.
                return new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .addNetworkInterceptor(new Interceptor() {
                            @NonNull
                            @Override
                            public Response intercept(@NonNull Chain chain) throws IOException {
                                // As a network interceptor, this runs on each request sent over
                                // the network. "Connection: close" asks the server to close the
                                // connection after the response.
                                Request request = chain.request();
                                Request newRequest = request.newBuilder()
                                        .addHeader("Connection", "close")
                                        .addHeader("X-Rate-Limit", "download/video")
                                        .build();
                                return chain.proceed(newRequest);
                            }
                        }).build();
            }
        };
    }

}
