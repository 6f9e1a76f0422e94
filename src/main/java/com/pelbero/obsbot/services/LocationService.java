/*
 * Runs location updates through LocationHelper as a foreground service driven by integer commands.
 * Command 20 restarts updates on a worker thread and arms a one-minute timeout. When the timeout
 * fires, LocationEvent(null, true) is posted. Command 30 stops updates and the service. This
 * service also listens for LocationEvent and sends itself command 30 when an event reports
 * isCloseLocation.
 */
package com.pelbero.obsbot.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.widget.LocationHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationService extends Service {
    private LocationHandler handler;
    private LocationHelper locationHelper;
    /**
     * Set on the calling thread and read on the worker thread. Command 30 clears it, so a start
     * task still waiting for the lock does not restart updates after the stop.
     */
    private volatile boolean updatesRequested;

    /**
     * Uses the same channel and notification id as the download service. It runs before every
     * command because startForegroundService requires it.
     */
    private void startForegroundChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("Sync_Channal", "sync device status",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            startForeground(1, new NotificationCompat.Builder(this, "Sync_Channal").setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("")
                    .setContentText("")
                    .build());
        }
    }

    /**
     * Only commands 20 and 30 change anything; any other value just starts the service in the
     * foreground.
     */
    public static void sendLocationCommand(@NonNull Context context, int command) {
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("MESSAGE_TAG", command);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new LocationHandler(this);
        EventsUtils.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so no LocationEvent is posted after the service is gone.
        handler.removeMessages(10);
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundChannel();
        if (!CheckNotNull.isNull(intent)) {
            int command = intent.getIntExtra("MESSAGE_TAG", -1);
            switch (command) {
                case 20:
                    // Post the location timeout message after one minute
                    if (!CheckNotNull.isNull(handler)) {
                        // Removing the old message first restarts the one-minute window instead of
                        // stacking timeouts. For example, command 20 at 0 s and again at 40 s
                        // gives a single timeout at 100 s.
                        handler.removeMessages(10);
                        handler.sendEmptyMessageDelayed(10, 60 * 1000);
                    }
                    // The helper is created once and then reused, and it is also the lock that
                    // serializes every start and stop call.
                    if (CheckNotNull.isNull(locationHelper)) {
                        locationHelper = new LocationHelper(getApplicationContext());
                    }
                    updatesRequested = true;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Updates are always stopped first, then restarted only if no command
                            // 30 has cleared the flag since this task was queued.
                            synchronized (locationHelper) {
                                locationHelper.stopLocationUpdates();
                                if (updatesRequested) {
                                    locationHelper.startLocationUpdates();
                                }
                            }
                        }
                    });
                    break;
                case 30:
                    // Updates are stopped when a helper exists; the service always stops.
                    updatesRequested = false;
                    if (!CheckNotNull.isNull(locationHelper)) {
                        synchronized (locationHelper) {
                            locationHelper.stopLocationUpdates();
                        }
                    }
                    // The service stops even when no helper was ever created.
                    stopSelf();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocationEvent(LocationEvent locationEvent) {
        if (locationEvent.isCloseLocation()) {
            sendLocationCommand(EESmartAppContext.getContext(), 30);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, holding the service only through a weak reference, so a pending timeout does not
     * keep a destroyed service in memory. A message arriving after the service is collected is
     * ignored. It is built in onCreate, so it uses the main looper.
     */
    static class LocationHandler extends Handler {
        private WeakReference<LocationService> weakReference;

        LocationHandler(LocationService base) {
            weakReference = new WeakReference<>(base);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationService ts = weakReference.get();
            if (!CheckNotNull.isNull(ts)) {
                switch (msg.what) {
                    case 10:
                        // Posted when no command 20 has arrived for one minute.
                        EventsUtils.sendNormalEvent(new LocationEvent(null, true));
                        break;
                }
            }
        }
    }
}
