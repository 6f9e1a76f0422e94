/*
 * Retrofit interface whose every method returns an RxJava Observable for one request. Most POST a
 * JSON body to the relative path form/json, so the msg_id inside the body is what picks the
 * operation. The firmware and token calls take their URL through @Url, and queryDeviceSSID puts
 * its value into the {url} path.
 */
package com.pelbero.obsbot.api;

import com.pelbero.obsbot.entity.AlbumReceiveDeleteBean;
import com.pelbero.obsbot.entity.AlbumRemoteData;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Only this call asks for a JSON reply explicitly through the Accept header.
     */
    @POST("form/json")
    @Headers("Accept:application/json")
    Observable<AlbumRemoteData> queryAlbumItem(@Body RequestBody requestBody);

    @POST("form/json")
    Observable<AlbumRemoteData> queryBurstItem(@Body RequestBody requestBody);

    @POST("form/json")
    Observable<AlbumReceiveDeleteBean> deleteCameraAlbumAllData(@Body RequestBody requestBody);

    @POST("form/json")
    Observable<AlbumReceiveDeleteBean> deleteCameraAlbumList(@Body RequestBody requestBody);


    @POST("form/json")
    Observable<AlbumRemoteData> deleteBurstGroup(@Body RequestBody requestBody);

    @POST("form/json")
    Observable<ResponseBody> queryCameraRecordTime(@Body RequestBody requestBody);

    @POST()
    Observable<ResponseBody> queryLastFirmwareViersion(@Url String url);

    @POST("{url}")
    Observable<ResponseBody> queryDeviceSSID(@Path("url") String url, @Body RequestBody requestBody);

    @POST("form/json")
    Observable<ResponseBody> queryCameraMacAddress(@Body RequestBody requestBody);

    @POST
    Observable<ResponseBody> quertQiNiuToken(@Url String url);
}
