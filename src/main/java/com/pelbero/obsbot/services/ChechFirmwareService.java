/*
 * Runs one network and version sync per intent as a foreground IntentService. When the device link
 * is down, it requests an internet-capable Wi-Fi or cellular network and binds the process to it.
 * It then asks a gRPC server for the latest firmware and app versions, stores the answers in
 * shared preferences, and queues a delayed message. When Wi-Fi is connected, it derives the device
 * address from the phone's IP and asks that address for a MAC over HTTP. If a MAC comes back, it
 * requests a Wi-Fi network, records it in boundNetwork and opens the UDP link. The delayed message
 * later rebinds the process to that recorded network and probes the device again.
 */
package com.pelbero.obsbot.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.core.grpc.HeaderFactory;
import com.pelbero.obsbot.entity.AppVersionBean;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.events.NewPushAppEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply;
import com.pelbero.remogrpcprotolib.grpcoutclass.ApiServiceGrpc;
import com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfo;
import com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper;
import com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply;
import com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class ChechFirmwareService extends IntentService {

    /**
     * Holds the service only through a WeakReference, so a queued delayed message does not keep
     * the service object reachable. Message 100 is the only message it acts on.
     */
    static class ServiceHandler extends Handler {
        private WeakReference<ChechFirmwareService> serviceRef;

        public ServiceHandler(ChechFirmwareService service) {
            this.serviceRef = new WeakReference<ChechFirmwareService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChechFirmwareService service = serviceRef.get();
            if (CheckNotNull.isNull(service)) return;
            if (100 == msg.what) {
                // boundNetwork is set only by requestWifiNetwork's callback. If no Wi-Fi network
                // has been recorded yet, message 100 does nothing.
                Network network = service.getBoundNetwork();
                if (!CheckNotNull.isNull(network)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) EESmartAppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (CheckNotNull.isNull(connectivityManager)) {
                        return;
                    }
                    // bindProcessToNetwork exists from API 23; older versions use the static
                    // setProcessDefaultNetwork for the same binding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }

                    // With the process now bound to Wi-Fi, the device at Constants.host is asked
                    // for its MAC. A JSON reply that contains a mac key opens the UDP connection
                    // on port 9999, unless one is already up.
                    Api.queryMacAddress("http://" + Constants.host, new SimpleCallback<ResponseBody>(null) {
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String jsonResult = responseBody.string();
                                if (!TextUtils.isEmpty(jsonResult)) {
                                    JSONObject jsonObject = JSON.parseObject(jsonResult);
                                    if (jsonObject.containsKey("mac")) {
                                        if (!ConnectManager.getInstance().isConnected()) {
                                            ConnectManager.getInstance().connect(9999, Constants.UDPADDRESS);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Written inside a ConnectivityManager callback and read by the handler on another thread,
     * hence volatile.
     */
    private volatile Network boundNetwork;
    private ServiceHandler handler;
    /**
     * The single outstanding internet-network request. It is static so that a later run of the
     * service can unregister an earlier run's callback that never fired.
     */
    private static volatile ConnectivityManager.NetworkCallback pendingInternetCallback;

    public ChechFirmwareService() {
        super("ChechFirmwareService");
    }

    /**
     * Requests any Wi-Fi network. On the first onAvailable it records and binds the network, opens
     * the UDP link when isConnect is true, and unregisters itself, so it acts only once.
     */
    private void requestWifiNetwork(boolean isConnect) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        // NetworkRequest and requestNetwork need API 21; below that the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder;
            try {
                builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        boundNetwork = network;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        if (isConnect) {
                            if (!ConnectManager.getInstance().isConnected()) {
                                ConnectManager.getInstance().connect(9999, Constants.UDPADDRESS);
                            }
                        }
                        //绑定完移除监听
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                });
            } catch (Exception e) {
                // Failures while building or registering the request are only logged, so
                // onHandleIntent carries on.
                LogUtils.logError("band wifi progress default error " + e.toString());
            }
        }
    }

    private void requestInternetNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder;
            try {
                builder = new NetworkRequest.Builder();
                //请求具备互联网能力的 WiFi 或蜂窝网络，并绑定到当前进程
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                // Listing two transports lets either match, and NET_CAPABILITY_INTERNET limits the
                // match to networks that offer internet access.
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // A request left by an earlier call is unregistered first, so at most one such
                // callback stays registered. IllegalArgumentException means that callback was
                // already gone, so it is ignored.
                ConnectivityManager.NetworkCallback previous = pendingInternetCallback;
                if (previous != null) {
                    pendingInternetCallback = null;
                    try {
                        connectivityManager.unregisterNetworkCallback(previous);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        //这里头 发起升级固件版本查询请求
                        queryDeviceFirmware();
                        //发起App升级版本查询
                        queryAppVersion();

                        // Only one message 100 is queued at a time. 2500 ms later the handler
                        // rebinds the process to the recorded Wi-Fi network and probes the device.
                        if (!CheckNotNull.isNull(handler)) {
                            if (!handler.hasMessages(100)) {
                                //间隔2.5s后进行 监听服务是否连接
                                handler.sendEmptyMessageDelayed(100, 2500);
                            }
                        }
                        //绑定完移除监听
                        if (pendingInternetCallback == this) {
                            // The shared field is cleared only while it still points at this
                            // callback, so a newer request registered in the meantime is not
                            // forgotten.
                            pendingInternetCallback = null;
                        }
                        try {
                            connectivityManager.unregisterNetworkCallback(this);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                };
                // Stored before requestNetwork, so a later call can unregister it even if
                // onAvailable never fires.
                pendingInternetCallback = callback;
                connectivityManager.requestNetwork(builder.build(), callback);
            } catch (Exception e) {
                LogUtils.logError("band wifi progress default error " + e.toString());
            }
        }
    }

    private void queryAppVersion() {
        // Each query builds its own channel, which is shut down in onError or onCompleted.
        ManagedChannel channel = buildChannel();
        ApiServiceGrpc.ApiServiceStub stub = ApiServiceGrpc.newStub(channel);
        ClientInfo clientInfo = HeaderFactory.createClientInfo(EESmartAppContext.getContext());
        ClientInfoWrapper.ClientInfoWrapperBuilder clientInfoWrapper = ClientInfoWrapper.newBuilder();
        clientInfoWrapper.setClientInfo(clientInfo);
        stub.queryAppVersion(clientInfoWrapper.build(), new StreamObserver<AppVersionReply>() {
            @Override
            public void onNext(AppVersionReply value) {
                try {
                    // Only status 200 changes anything; every other status leaves the stored bean
                    // untouched.
                    if (200 == value.getStatus().getStatus()) {
                        // The stored bean is reused, so fields not set below keep their saved
                        // values; a fresh bean is used when nothing is stored.
                        AppVersionBean appVersionBean = SPStoreManager.getInstance().getObject("App_Version_Update_Bean", AppVersionBean.class);
                        if (CheckNotNull.isNull(appVersionBean)) {
                            appVersionBean = new AppVersionBean();
                        }
                        appVersionBean.setDescribe(value.getDescribe());
                        appVersionBean.setDownloadUrl(value.getDownloadUrl());
                        appVersionBean.setOptional(value.getOptional());
                        // When the stored version is non-empty and compareVersion of the reply
                        // version against it is positive, the ignore flag is reset to false. With
                        // no stored version, the flag keeps whatever it held.
                        if (!TextUtils.isEmpty(appVersionBean.getVersion())) {
                            int compareVersion = SystemUtils.compareVersion(value.getVersion(), appVersionBean.getVersion());
                            if (compareVersion > 0) {
                                appVersionBean.setIgnore(false);
                            }
                        }
                        appVersionBean.setVersion(value.getVersion());
                        SPStoreManager.getInstance().saveObject("App_Version_Update_Bean", appVersionBean);

                        // Compares the client id from HeaderFactory with the reply version. A
                        // negative result posts a sticky NewPushAppEvent carrying the bean just
                        // saved.
                        int compareVersion = SystemUtils.compareVersion(clientInfo.getClientId(), value.getVersion());
                        if (compareVersion < 0) {
                            EventsUtils.sendStickyEvent(new NewPushAppEvent(appVersionBean));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while reading the reply or storing the bean are caught and
                    // printed, so they do not escape into the gRPC callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Either terminal callback shuts the channel down, and the isShutdown check skips
                // a second shutdown.
                if (!channel.isShutdown()) {
                    channel.shutdownNow();
                }
            }

            @Override
            public void onCompleted() {
                if (!channel.isShutdown()) {
                    channel.shutdownNow();
                }

            }
        });
    }

    /** The version server; the settings grpc.host / grpc.port / grpc.plaintext set its address and plain transport. */
    static ManagedChannel buildChannel() {
        // Without the properties, the built-in host and port 8080 are used. Boolean.getBoolean is
        // true only for the text true, in any case, so otherwise the builder keeps its default
        // transport security.
        ManagedChannelBuilder<?> builder = ManagedChannelBuilder
                .forAddress(System.getProperty("grpc.host", "api.service.example"),
                        Integer.getInteger("grpc.port", 8080));
        if (Boolean.getBoolean("grpc.plaintext")) {
            builder.usePlaintext();
        }
        return builder.build();
    }

    /**
     * Synchronized on the service instance, so two probes on the same instance do not interleave
     * their writes to the Constants hosts.
     */
    private synchronized void probeDeviceMac() {
        boolean localWiFiConnectType = SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type");
        // The probe runs only while the stored Local_WiFi_Connect_Type flag is false.
        if (!localWiFiConnectType) {
            String ipString = SystemUtils.queryPhoneIPString();
            if (CheckNotNull.isNull(ipString)) {
                return;
            }
            int lastIndexOf = ipString.lastIndexOf(".");
            Constants.host = ipString.substring(0, lastIndexOf) + ".1";
            Constants.defaultHost = ipString.substring(0, lastIndexOf) + ".1";
            // host, defaultHost and chanHost all receive the same derived address.
            Constants.chanHost(Constants.host);
            Api.queryMacAddress("http://" + Constants.host, new SimpleCallback<ResponseBody>(null) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String jsonResult = responseBody.string();
                        if (!TextUtils.isEmpty(jsonResult)) {
                            JSONObject jsonObject = JSON.parseObject(jsonResult);
                            // A mac key in the JSON reply counts as the device answering. A Wi-Fi
                            // network is then requested and bound, and the UDP link is opened.
                            if (jsonObject.containsKey("mac")) {
                                //如果接口存在，可以连接设备
                                requestWifiNetwork(true);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Read by ServiceHandler on message 100; it stays null until requestWifiNetwork's callback has
     * fired.
     */
    public Network getBoundNetwork() {
        return boundNetwork;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created during onCreate on the main thread, so the handler's messages are handled on the
        // main thread's Looper.
        this.handler = new ServiceHandler(this);
    }

    /**
     * On API 26 and up, the service moves to the foreground with notification id 1 on channel
     * Sync_Channal, the same ids ConnectService uses. Below API 26, nothing is shown.
     */
    private void startForegroundSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "Sync_Channal";
            String CHANNEL_ONE_NAME = "sync device status";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Needs a stored Devices_Version with a non-empty bigVersion. Without one, it returns before
     * any channel is built, so there is nothing to shut down.
     */
    private void queryDeviceFirmware() {
        DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
        if (CheckNotNull.isNull(devicesVersionBean)) {
            return;
        }
        String bigVersion = devicesVersionBean.getBigVersion();
        if (TextUtils.isEmpty(bigVersion)) {
            return;
        }
        ManagedChannel channel = buildChannel();
        ApiServiceGrpc.ApiServiceStub stub = ApiServiceGrpc.newStub(channel);
        FirmwareVersionRequest.FirmwareVersionRequestBuilder firmwareVersionRequestBuilder = FirmwareVersionRequest.newBuilder();
        firmwareVersionRequestBuilder.setClientInfo(HeaderFactory.createClientInfo(EESmartAppContext.getContext()));
        firmwareVersionRequestBuilder.setVersion(bigVersion);
        stub.queryFirmwareVersion(firmwareVersionRequestBuilder.build(), new StreamObserver<FirmwareVersionReply>() {
            @Override
            public void onNext(FirmwareVersionReply value) {
                // Status 200 overwrites the stored Firmware_Bean with every field of the reply,
                // and status 30002 deletes it. Any other status leaves it as it was.
                if (200 == value.getStatus().getStatus()) {

                    FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
                    if (CheckNotNull.isNull(firmwareBean)) {
                        firmwareBean = new FirmwareBean();
                    }
                    firmwareBean.setDescribe(value.getDescribe());
                    firmwareBean.setFirmeareName(value.getFirmwareName());
                    firmwareBean.setEnglishDescribe(value.getEnglishDescribe());
                    firmwareBean.setMd5(value.getMd5());
                    firmwareBean.setPackageSize(value.getPackageSize());
                    firmwareBean.setUrl(value.getUrl());
                    firmwareBean.setVersion(value.getVersion());
                    firmwareBean.setOptional(value.getOptional());

                    SPStoreManager.getInstance().saveObject("Firmware_Bean", firmwareBean);


                } else {
                    if (30002 == value.getStatus().getStatus()) {
                        SPStoreManager.getInstance().removeKey("Firmware_Bean");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!channel.isShutdown()) {
                    channel.shutdownNow();
                }
            }

            @Override
            public void onCompleted() {
                if (!channel.isShutdown()) {
                    channel.shutdownNow();
                }

            }
        });
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The foreground notification is shown before any network work starts.
        startForegroundSync();
        // The internet request is made only while the device link is down. It is asynchronous, so
        // the method goes straight on to the Wi-Fi check.
        if (!ConnectManager.getInstance().isConnected()) {
            requestInternetNetwork();
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) EESmartAppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        // The device probe runs only when the Wi-Fi network type reports CONNECTED; a null state
        // ends the method.
        NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (CheckNotNull.isNull(wifiState)) return;
        if (NetworkInfo.State.CONNECTED == wifiState) {
            probeDeviceMac();
        }
    }
}
