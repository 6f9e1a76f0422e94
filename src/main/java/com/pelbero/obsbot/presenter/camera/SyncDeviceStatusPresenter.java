/*
 * Sets up the communication channel with the camera and then keeps the app's device state in step
 * with it. setCommunication sends the phone's address; on an accepted reply it can call
 * syncDeviceStatus, which starts a periodic poll and fires a one-time batch of queries. A single
 * shared instance from obtain holds the scheduled task, so a new sync or
 * stopCycleQueryDeviceStatus can cancel it. The global upgrading and time-sync flags in Constants
 * decide what the poll sends.
 */
package com.pelbero.obsbot.presenter.camera;

import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;

public class SyncDeviceStatusPresenter {
    /**
     * Built lazily by obtain with double-checked locking; the volatile field makes the finished
     * object visible to other threads.
     */
    public static volatile SyncDeviceStatusPresenter mSyncDeviceStatusPresenter;
    private volatile ScheduledFuture mScheduledFuture;
    private int startDelayTime = 1000;
    private int periodTime = 2000;

    /**
     * Returns the one shared instance; the first check skips the lock once the instance exists,
     * and the second stops two racing threads from each building one.
     */
    public static SyncDeviceStatusPresenter obtain() {
        if (CheckNotNull.isNull(mSyncDeviceStatusPresenter)) {
            synchronized (SyncDeviceStatusPresenter.class) {
                if (CheckNotNull.isNull(mSyncDeviceStatusPresenter)) {
                    mSyncDeviceStatusPresenter = new SyncDeviceStatusPresenter();
                }
            }
        }
        return mSyncDeviceStatusPresenter;
    }

    private void sendTime2Camera() {
        try {
            Calendar mCalendar = Calendar.getInstance();
            // ZONE_OFFSET is in milliseconds, so the value sent is UTC plus the zone's raw offset,
            // in seconds; with an offset of 3,600,000 ms the camera gets UTC seconds plus 3600.
            int zoneOffset = mCalendar.get(Calendar.ZONE_OFFSET);
            long curTimeStamp = System.currentTimeMillis() + zoneOffset;
            // Cleared before sending, so each poll tick resends the time while the flag stays
            // false.
            Constants.isSyncTimeStatus = false;
            CameraCommands.sendTimeToCamera((int) (curTimeStamp / 1000), 0, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncDeviceStatus() {
        // Cancelling any earlier poll first means a repeated sync replaces the old poll instead of
        // adding a second one.
        stopCycleQueryDeviceStatus();
        mScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                // During an upgrade each tick sends only the upgrade state query; the peripheral,
                // battery and time requests are skipped.
                if (!Constants.isUpgrading) {
                    CameraCommandListeners.queryPeripheralStatus();
                    CameraCommandListeners.queryBatteryStatus();
                    if (!Constants.isSyncTimeStatus) {
                        sendTime2Camera();
                    }
                }
                CameraCommandListeners.queryUpgradeState();
            }
        }, startDelayTime, periodTime);

        // While upgrading, the one-time batch is skipped and only the poll runs. Otherwise the
        // batch runs once, right after the poll is scheduled, and sends the time at once rather
        // than waiting for the first tick.
        if (Constants.isUpgrading) {
            return;
        }
        CameraCommandListeners.queryGimbalScreenStatus();
        sendTime2Camera();
        CarStatusManager.getInstance().startCycleTask();
        CameraCommandListeners.queryLogVideoState();
        CameraCommandListeners.queryHorseMode();
        CameraCommandListeners.queryUsbMode();
        CameraCommandListeners.queryDelayTime();
        CameraCommandListeners.queryWiFiWorkMode();
        CameraCommandListeners.queryBigVersion();
        CameraCommandListeners.queryZoomStep();
        CameraCommandListeners.queryHandPoseList();
        CameraCommandListeners.queryPreviewResolution();
        CameraCommandListeners.querySmartAe();
        CameraCommandListeners.queryEncodeMode();
        CameraCommandListeners.queryWarningTone();
        CameraCommandListeners.queryWifiInfo(null);
        CameraCommandListeners.querySlowMotion();
        CameraCommandListeners.queryScreenRect();
        CameraCommandListeners.queryDevicesVersion();
        CameraCommandListeners.queryPeripheralStatus();
        CameraCommandListeners.queryRecordingStatus();
        CameraCommandListeners.querySharpness();
        CameraCommandListeners.queryAeLock();
        CameraCommandListeners.queryAntiFlicker();
        CameraCommandListeners.queryBurstCount();
        CameraCommandListeners.queryWorkMode();
        CameraCommandListeners.queryExposureSettings();
        CameraCommandListeners.queryHdr();
        CameraCommandListeners.queryPhotoFormat();
        CameraCommandListeners.queryPhotoQuality();
        CameraCommandListeners.queryFocusMode();
        CameraCommandListeners.queryRecordResolution();
        CameraCommandListeners.queryPalNtscMode();
        CameraCommandListeners.queryLoopPeriod();
        CameraCommandListeners.queryHistogram();
        CameraCommandListeners.queryTimerInterval();
        CameraCommandListeners.queryWhiteBalance();
        CameraCommandListeners.querySdkStatus();
        CameraCommandListeners.queryBatteryStatus();
    }

    /**
     * The lock covers only sending the request; the callback runs later, outside it. Reconnect and
     * channel-ready are set only on result code 0, while failure and timeout only log. With
     * currentNeedSync false the channel is marked ready but no polling starts.
     */
    public synchronized void setCommunication(boolean currentNeedSync) {
        CameraCommands.fetchCameraMacAddress();
        PacketSender.sendWithEndpoint(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    LogUtils.logError("setCommunication success");
                    ConnectManager.getInstance().setReconnectEnabled(true);
                    ConnectManager.getInstance().setChannelReady(true);
                    // With currentNeedSync true, an accepted reply also starts polling and the
                    // one-time query batch from inside this callback.
                    if (currentNeedSync) {
                        syncDeviceStatus();
                    }
                } else {
                    LogUtils.logError("setCommunication failed");
                }
            }

            @Override
            public void sendOutTime() {
                LogUtils.logError("setCommunication outtime");
            }
        },
                             ModeConstants.generalCommand,
                             0,
                             32,
                             1, SystemUtils.queryPhoneIP()
                , (short) 9999);
    }

    public void stopCycleQueryDeviceStatus() {

        if (!CheckNotNull.isNull(mScheduledFuture)) {
            // cancel(true) may interrupt a tick that is running; clearing the field makes a second
            // stop call do nothing.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }
}
