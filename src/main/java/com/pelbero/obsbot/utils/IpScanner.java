/*
 * Finds devices on the phone's local subnet by sending an HTTP POST that asks for the device SSID
 * to each address from .2 to .254, then reports each hit and the end of the sweep to an
 * OnScanListener. startScan runs the sweep on a background thread. queryDeviceSsid enqueues each
 * probe on one lazily built OkHttpClient. A CountDownLatch sized to the probe count lets the sweep
 * thread wait until every callback has finished. Listener calls are posted to the HandlerManager
 * handler, and setBreakQuery(true) from another thread stops the sweep early.
 */
package com.pelbero.obsbot.utils;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.api.CameraRemoteConstants;
import com.pelbero.obsbot.api.LogInterceptor;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.StaConnectBean;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class IpScanner {

    /**
     * Built once by getOkHttpClient and shared by every probe and every scan, so cancelAll on its
     * dispatcher also drops calls still pending from an earlier scan.
     */
    private OkHttpClient mOkHttpClient;

    private OnScanListener listener;

    private static final String TAG = "IpScanner";
    /**
     * Every listener callback is posted here, so scan and scanComplete run on this handler's
     * thread, not on the sweep thread or OkHttp callback threads.
     */
    private Handler mHandler = HandlerManager.getInstance().getHandler();

    /**
     * volatile because setBreakQuery is called from another thread while the sweep loop reads the
     * flag after every probe; startScan resets it to false.
     */
    private volatile boolean isBreakQuery;

    public void setBreakQuery(boolean breakQuery) {
        isBreakQuery = breakQuery;
    }

    public void setOnScanListener(OnScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        isBreakQuery = false;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // getHostIP returns null when the lookup throws, so null and empty both mean no
                // address, and the scan ends at once with only scanComplete.
                String hostIP = getHostIP();
                if (TextUtils.isEmpty(hostIP)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CheckNotNull.isNull(listener)) {
                                listener.scanComplete();
                            }
                        }
                    });
                    return;
                }
                // Keeps everything up to and including the last dot. For example, a host of the
                // form a.b.c.d gives the prefix a.b.c., so the loop probes a.b.c.2 through
                // a.b.c.254.
                String cutIP = hostIP.substring(0, hostIP.lastIndexOf(".") + 1);
                OkHttpClient okHttpClient = getOkHttpClient();
                // Clears calls left on the shared client before this sweep starts.
                okHttpClient.dispatcher().cancelAll();
                try {
                    // 253 is the probe count for i = 2 through 254. Each probe counts down once,
                    // from onFailure or from the finally in onResponse, so await returns only when
                    // all have settled.
                    CountDownLatch countDownLatch = new CountDownLatch(253);
                    for (int i = 2; i < 255; i++) {
                        String ip = cutIP + i;
                        queryDeviceSsid(ip, "macAddress", countDownLatch);
                        // Spaces the requests out; the loop alone spends 253 × 150 ms, about 38 s,
                        // on a full sweep.
                        Thread.sleep(150);
                        // Checked after each probe, so a break request takes effect within one 150
                        // ms step.
                        if (isBreakQuery) {
                            // Cancelled calls still reach onFailure and count down; once the latch
                            // is at zero, further countDown calls have no effect.
                            okHttpClient.dispatcher().cancelAll();
                            // Release the wait: the probes not sent will never count down.
                            while (countDownLatch.getCount() > 0) {
                                countDownLatch.countDown();
                            }
                            break;
                        }
                    }
                    // Blocks the sweep thread until every sent probe has answered or failed, or
                    // until a break has drained the latch.
                    countDownLatch.await();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CheckNotNull.isNull(listener)) {
                                listener.scanComplete();
                            }
                        }
                    });
                } catch (Exception e) {
                    // An interrupt during sleep or await ends up here, and then scanComplete is
                    // not posted.
                    LogUtils.logError("IpScanner" + "startScan error =" + e.toString());
                }
            }
        });

    }

    //获取本机ip
    private String getHostIP() {
        String hostIP = null;
        try {
            hostIP = SystemUtils.queryPhoneIPString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostIP;
    }


    /**
     * Sends one asynchronous probe to port 80 of ip and counts the non-null latch down once,
     * whatever the outcome; macAddress is copied into any bean built for a hit.
     */
    private void queryDeviceSsid(String ip, String macAddress, final CountDownLatch countDownLatch) {
        OkHttpClient okHttpClient = getOkHttpClient();
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", CameraRemoteConstants.QUERY_DEVICE_SSID);
        String jsonString = gson.toJson(jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        String url = "http://" + ip;
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtils.logError("IpScanner" + url + "onFailure" + e.toString());
                //相当于完成一个Callable
                if (!CheckNotNull.isNull(countDownLatch)) {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                try {
                    ResponseBody body = response.body();
                    // Returning here still runs the finally below, so empty replies count down
                    // too.
                    if (CheckNotNull.isNull(body)) {
                        return;
                    }
                    String host = call.request().url().host();
                    String jsonString = body.string();
                    // A reply that is not a JSON object throws and lands in the catch, which only
                    // logs it.
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    if (jsonObject.containsKey("ssid")) {
                        String deviceSSId = jsonObject.getString("ssid");
                        int rval = jsonObject.getIntValue("rval");
                        // A hit needs an ssid key, rval equal to 0 and a non-empty ssid.
                        if (rval == 0) {
                            if (!TextUtils.isEmpty(deviceSSId)) {
                                StaConnectBean mStaConnectBean = new StaConnectBean();
                                mStaConnectBean.setDeviceSSID(deviceSSId);
                                mStaConnectBean.setDeviceIp(host);
                                mStaConnectBean.setDeviceMac(macAddress);
                                // The address in Constants.defaultHost is never reported as a
                                // found device.
                                if (Constants.defaultHost.equals(host)) {
                                    return;
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CheckNotNull.isNull(listener)) {
                                            listener.scan(mStaConnectBean);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    LogUtils.logError(TAG + "--jsonString =" + jsonString + "--requestHost=" + host + "-- macAddress =" + macAddress);
                } catch (Exception e) {
                    LogUtils.logError(TAG + "queryDeiveceSSId error" + e.toString());
                } finally {
                    // Runs for every response, parsed or not, so each probe counts down once.
                    if (!CheckNotNull.isNull(countDownLatch)) {
                        countDownLatch.countDown();
                    }
                }
            }
        });
    }

    /**
     * scan is posted once per device found; scanComplete is posted after the sweep ends, after a
     * break, or when no host IP is available.
     */
    public interface OnScanListener {
        void scan(StaConnectBean connectBean);

        void scanComplete();
    }

    /**
     * Builds the client on first call and returns the same instance afterwards.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, read and write each time out after 5 s, so a silent address fails instead
            // of holding the latch open.
            OkHttpClient.Builder newBuilder = builder.connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new LogInterceptor())
                    .addNetworkInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request originRequest = chain.request();
                            // Added at network level so each probe asks the device to close the
                            // connection after replying, rather than keeping it pooled.
                            Request request = originRequest.newBuilder().addHeader("Connection", "close").build();
                            return chain.proceed(request);
                        }
                    });
            mOkHttpClient = newBuilder.build();
        }
        return mOkHttpClient;
    }

}
