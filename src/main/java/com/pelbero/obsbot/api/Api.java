/*
 * Builds camera requests as JSON bodies tagged with a msg_id code and sends them through a
 * Retrofit ApiService fetched lazily from ApiManager, handing the resulting Observable and the
 * caller's callback to ApiObserver.subscribe. The service stays cached in a static field until
 * resetApiService clears it, after which the next request asks ApiManager again. queryMacAddress
 * instead posts straight to a given URL on the shared OkHttpClient and calls the callback itself.
 */
package com.pelbero.obsbot.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbero.obsbot.entity.AlbumDeleteBean;
import com.pelbero.obsbot.entity.AlbumReceiveDeleteBean;
import com.pelbero.obsbot.entity.AlbumRemoteData;
import com.pelbero.obsbot.entity.QueryAlbumBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class Api {
    private static ApiService apiService;

    /**
     * Throwing here keeps the class from being instantiated even by reflection, since it only
     * offers static calls.
     */
    private Api() {
        throw new AssertionError();
    }

    /**
     * Synchronized so that two threads making their first request at once still create a single
     * service.
     */
    private static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = ApiManager.getInstance().getApiService(ApiService.class);
        }
        return apiService;
    }

    /**
     * Recreates nothing; the next getApiService call fetches a new service from ApiManager.
     */
    public static void resetApiService(){
        if(!CheckNotNull.isNull(apiService)){
            apiService=null;
        }
    }



    //远程端查询专辑界面的数据
    public static void queryAlbumItem(int seekType, int posOffset, int fileNum, SimpleCallback<AlbumRemoteData> callback) {
        // Gson serializes the bean's fields into the body; seekType, posOffset and fileNum pass
        // through unchanged.
        QueryAlbumBean queryAlbumBean = new QueryAlbumBean();
        queryAlbumBean.setFileCount(fileNum);
        queryAlbumBean.setPosOffset(posOffset);
        queryAlbumBean.setSeekType(seekType);
        queryAlbumBean.setMsg_id(CameraRemoteConstants.QUERY_ALBUM_LIST);
        Gson gson = new Gson();
        String seekRemoteAlbum = gson.toJson(queryAlbumBean);
        // Each request body in this class uses this JSON media type with UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), seekRemoteAlbum);
        ApiObserver.subscribe(getApiService().queryAlbumItem(requestBody), callback);
    }

    //查询远程端的连拍数据
    public static void queryBurstItemData(String bustMainFileName, int fileCount, SimpleCallback<AlbumRemoteData> callback) {
        // For a file name "a.jpg" and a count of 5 this yields
        // {"msg_id":202,"MainFile":"a.jpg","FileCount":5}; the key spelling and case are sent
        // exactly as written.
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_BURST_LIST);
        jsonObject.addProperty("MainFile", bustMainFileName);
        jsonObject.addProperty("FileCount", fileCount);
        String queryBuyrstItem = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), queryBuyrstItem);
        ApiObserver.subscribe(getApiService().queryBurstItem(requestBody), callback);
    }

    //请求删除远程相册的全部数据
    public static void deleteRemoteCameraAlbumAllData(SimpleCallback<AlbumReceiveDeleteBean> callback) {
        // The body holds only the msg_id, with no file list.
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.DELETE_ALBUM_ALLDATA);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().deleteCameraAlbumAllData(requestBody), callback);


    }

    //请求删除远程端的数据
    public static void deleteRemoteCameraAlbumItemData(List<AlbumReceiveDeleteBean.DeletePath> deleteBeans, SimpleCallback<AlbumReceiveDeleteBean> simpleCallback) {
        // The given paths go into the bean's file list, which Gson serializes along with the
        // msg_id.
        AlbumDeleteBean albumDeleteBean = new AlbumDeleteBean();
        albumDeleteBean.setMsg_id(CameraRemoteConstants.DELETE_ALBUM_LIST);
        albumDeleteBean.setFile_list(deleteBeans);
        Gson gson = new Gson();
        String json = gson.toJson(albumDeleteBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().deleteCameraAlbumList(requestBody), simpleCallback);
    }

    /**
     * The reply comes back as a raw ResponseBody for the callback to parse.
     */
    public static void queryCameraRecordTime(SimpleCallback<ResponseBody> simpleCallback) {
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_CAMERA_RECORD_TIME);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().queryCameraRecordTime(requestBody), simpleCallback);
    }

    public static void queryFirmwareLastestVersion(String url, SimpleCallback<ResponseBody> simpleCallback) {
        ApiObserver.subscribe(getApiService().queryLastFirmwareViersion(url), simpleCallback);
    }


    public static void changeDeviceCameraAngle(SimpleCallback<ResponseBody> simpleCallback) {
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.CHANGE_DEVICE_LANDSPACE_PORTRA);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static void deleteBurstGroup(String deleteFilePath, SimpleCallback<AlbumRemoteData> simpleCallback) {
        // Deletes by a single path value sent under the "path" key.
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.DELETE_BURST_GROUP);
        jsonObject.addProperty("path", deleteFilePath);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().deleteBurstGroup(requestBody), simpleCallback);
    }

    public static void queryMacAddress(String ip, SimpleCallback<ResponseBody> simpleCallback) {
        // ip is used as the complete request URL, so it must be an absolute http or https URL, or
        // Request.Builder throws.
        OkHttpClient okHttpClient = ApiManager.getInstance().getApiHttp().getOkHttpClient();
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_CAMREA_MAC_ADDRESS);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(ip).post(requestBody).build();
        // enqueue runs both callbacks on OkHttp's background threads, and this path never calls
        // onCompleted.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                simpleCallback.onError(e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                try {
                    // The body is handed over unread, so the callback owns reading it; an
                    // exception thrown by onNext is logged and then sent to onError.
                    simpleCallback.onNext(response.body());
                } catch (Exception e) {
                    LogUtils.logError("queryDeiveceSSId error" + e.toString());
                    simpleCallback.onError(e);
                }
            }
        });

    }

    /**
     * ip fills the {url} path of ApiService, and Retrofit URL-encodes path values by default, so
     * it is resolved as a path segment under the base URL.
     */
    public static void queryDeiveceSSId(String ip, SimpleCallback<ResponseBody> simpleCallback) {
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_DEVICE_SSID);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().queryDeviceSSID(ip, requestBody), simpleCallback);
    }


    /**
     * Same msg_id as queryMacAddress, but sent to form/json under the service base URL through
     * ApiObserver.
     */
    public static void queryCameraMacAddress(SimpleCallback<ResponseBody> simpleCallback) {
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_CAMREA_MAC_ADDRESS);
        String json = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiObserver.subscribe(getApiService().queryCameraMacAddress(requestBody), simpleCallback);
    }

    public static void queryQiNiuToken(String url,SimpleCallback<ResponseBody> simpleCallback){
        ApiObserver.subscribe(getApiService().quertQiNiuToken(url),simpleCallback);
    }
}
