/*
 * Opens the UDP device connection from an IntentService. start() launches the service as a
 * foreground service on API 26 and up. Each intent then shows the foreground notification, pings
 * Constants.UDPADDRESS, and connects on port 9999 only when the ping succeeds and no connection
 * exists yet.
 */
package com.pelbero.obsbot.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.SystemUtils;

public class ConnectService extends IntentService {

    public ConnectService() {
        super("ConnectService");
    }

    /**
     * Uses the same channel id and notification id 1 as ChechFirmwareService under a different
     * channel name. Creating a channel whose id already exists only updates its name.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "Sync_Channal";
            String CHANNEL_ONE_NAME = "connect device";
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
     * On API 26 and up, startForegroundService obliges the service to call startForeground soon
     * after, which onHandleIntent does before anything else.
     */
    public static void start() {
        Intent intent = new Intent(EESmartAppContext.getContext(), ConnectService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EESmartAppContext.getContext().startForegroundService(intent);
        } else {
            EESmartAppContext.getContext().startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        showForegroundNotification();
        // onHandleIntent runs on the IntentService worker thread, so the ping and the connect stay
        // off the main thread.
        if (SystemUtils.pingWiFiIp(Constants.UDPADDRESS)) {
            if (!ConnectManager.getInstance().isConnected()) {
                ConnectManager.getInstance().connect(9999, Constants.UDPADDRESS);
            }
        }
    }
}
