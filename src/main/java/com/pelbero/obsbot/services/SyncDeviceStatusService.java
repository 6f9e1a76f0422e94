/*
 * Foreground Android service that takes parsed device packets from the event bus and turns them
 * into updates of camera, battery, gimbal and config singletons, plus follow-up events posted back
 * on the bus. onCreate registers with the bus and builds the shared error event. onStartCommand
 * puts the service in the foreground and registers a connectivity receiver once, and onDestroy
 * undoes both. syncReceivePacket switches on the packet's command descriptor; body fields start at
 * byte 12, right after the 12-byte header, and multi-byte values are little-endian as PacketBuffer
 * reads them. The subscriber is synchronized, so the error and record events shared across packets
 * are touched by one packet at a time.
 */
package com.pelbero.obsbot.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.broadcast.CheckNetWorkReceiver;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraSettings;
import com.pelbero.obsbot.events.CameraEvent;
import com.pelbero.obsbot.events.CameraFileEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.RobberDataEvent;
import com.pelbero.obsbot.events.ShowDelayTimeEvent;
import com.pelbero.obsbot.events.SystemErrorEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncDeviceStatusService extends Service {
    /**
     * Single error event created in onCreate and reused: each failing status bit overwrites its
     * error resource and posts the same instance again.
     */
    private SystemErrorEvent errorEvent;
    private CheckNetWorkReceiver networkReceiver;
    /**
     * Last recording or storing state posted from handleStatusPacket; it is created on the first
     * status packet and compared against, so a state is posted only when it changes.
     */
    private NormalRecordEvent recordEvent;

    /**
     * Only on Android O and later is a channel created and the service promoted with notification
     * id 1; on older versions nothing here runs and the service stays a plain started service. It
     * is called on every onStartCommand, so the channel is created again each time with the same
     * id and values.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Sync_Channal", "sync device status", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "Sync_Channal")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }
    }

    private void handleStatusPacket(AbstractPacket packet) {
        // Seeking first makes the reads below start at the body, wherever earlier users of this
        // buffer left the read index.
        packet.getBuffer().seekTo(12);
        PacketBuffer buffer = packet.getBuffer();
        // Fixed layout from offset 12: temperature int at 12, status bits long at 16, shot
        // interval int at 24. Each read advances the index by its size, so the order of reads is
        // the layout.
        int temperature = buffer.readInt();
        CameraStatusManager.getInstance().setTemperature(temperature);
        long statusBits = buffer.readLong();
        CameraStatusManager.getInstance().setStatusBits(statusBits);
        int videoFrameTime = buffer.readInt();
        CameraStatusManager.getInstance().setShotInterval(videoFrameTime);
        // position() is the number of bytes received. Packets shorter than 100 bytes update only
        // temperature, status bits and shot interval.
        if (buffer.position() >= 100) {
            // Fields from byte 28: four single bytes, three ints at 32, 36 and 40, four longs at
            // 44 to 75, then six ints from 76 with pointY at 96 to 99, so the last byte read is 99
            // and the block fits only in a packet of 100 bytes or more. Every read advances the
            // index, so removing or reordering one shifts every later field.
            byte w = buffer.readByte();
            byte shootModeA = buffer.readByte();
            byte shootModeB = buffer.readByte();
            byte shotByte = buffer.readByte();
            int white_balance = buffer.readInt();
            int current_exp = buffer.readInt();
            int currentFrameCount = buffer.readInt();
            // The delay-time event is posted only when the frame count differs from the stored
            // one, so repeated status packets with the same count post nothing.
            if (CameraStatusManager.getInstance().getFrameCount() != currentFrameCount) {
                CameraStatusManager.getInstance().setFrameCount(currentFrameCount);
                EventsUtils.sendNormalEvent(new ShowDelayTimeEvent(currentFrameCount));
            }
            long autoIso = buffer.readLong();
            long autoExp = buffer.readLong();
            long autoAWB = buffer.readLong();
            long autoManual = buffer.readLong();
            int aEB = buffer.readInt();
            int frameCount = buffer.readInt();
            int state_now = buffer.readInt();
            int faceInfo = buffer.readInt();
            int pointX = buffer.readInt();
            int pointY = buffer.readInt();
            CameraStatusManager.getInstance().setShootMode(shootModeA, shootModeB);
            CameraStatusManager.getInstance().onShotButton(shotByte);
            CameraStatusManager.getInstance().setFocusMode(faceInfo);
            CameraStatusManager.getInstance().setFocusPosition(pointX, pointY);
            CameraSettings.getInstance().setExposure(current_exp);
            CameraSettings.getInstance().setWhiteBalance(white_balance);
        }
        // The flags below are tested on the value just stored as status bits. Bits 0 to 4 raise an
        // error when clear, bits 18 and 19 when set, and one packet can post several errors.
        long storedStatusBits = CameraStatusManager.getInstance().getStatusBits();

        // 1) SD存储空间不足
        if (ByteUtil.getBitFromLong(storedStatusBits, 0) == 0) {
            errorEvent.setErrorRes(2131821006);
            EventsUtils.sendNormalEvent(errorEvent);
        }
        // 2) SD卡错误
        if (ByteUtil.getBitFromLong(storedStatusBits, 1) == 0) {
            errorEvent.setErrorRes(2131821005);
            EventsUtils.sendNormalEvent(errorEvent);
        }
        // 3) 记录停止
        if (ByteUtil.getBitFromLong(storedStatusBits, 2) == 0) {
            errorEvent.setErrorRes(2131821003);

            EventsUtils.sendNormalEvent(errorEvent);
        }
        // 4) 温度过热
        if (ByteUtil.getBitFromLong(storedStatusBits, 3) == 0) {
            errorEvent.setErrorRes(2131821004);
            EventsUtils.sendNormalEvent(errorEvent);
        }
        // 5) 无存贮设备
        if (ByteUtil.getBitFromLong(storedStatusBits, 4) == 0) {
            errorEvent.setErrorRes(2131821007);
            EventsUtils.sendNormalEvent(errorEvent);
        }

        // 6) 进入休眠
        if (ByteUtil.getBitFromLong(storedStatusBits, 18) == 1) {
            errorEvent.setErrorRes(2131821009);
            EventsUtils.sendNormalEvent(errorEvent);
        }

        // 7) 机身过热
        if (ByteUtil.getBitFromLong(storedStatusBits, 19) == 1) {
            errorEvent.setErrorRes(2131821008);
            EventsUtils.sendNormalEvent(errorEvent);
        }

        // 20) 设备繁忙
        boolean isBusy = ByteUtil.getBitFromLong(storedStatusBits, 16) != 0 ? true : false;
        boolean isStoraging = ByteUtil.getBitFromLong(storedStatusBits, 24) != 0 ? true : false;

        //TF卡问题
        boolean tfCardError = ByteUtil.getBitFromLong(storedStatusBits, 11) != 0;
        boolean tfCardFullError = ByteUtil.getBitFromLong(storedStatusBits, 12) != 0;
        boolean tfIsInsert = ByteUtil.getBitFromLong(storedStatusBits, 9) != 0;

        CameraStatusManager.getInstance().setTFCardInsert(tfIsInsert);
        CameraStatusManager.getInstance().setTFCardError(tfCardError);
        CameraStatusManager.getInstance().setTFCardFull(tfCardFullError);

        // setRecording follows bit 16 on every packet, while setRecordingWithEvent below is called
        // only on a change of state.
        CameraStatusManager.getInstance().setRecording(isBusy);
        if (CheckNotNull.isNull(recordEvent)) {
            recordEvent = new NormalRecordEvent();
        }
        //是否在录像
        if (isBusy) {
            if (!recordEvent.isRecording()) {
                recordEvent.setRecording(true);
                recordEvent.setStoraging(false);
                recordEvent.setUpdateTime(true);
                CameraStatusManager.getInstance().setRecordingWithEvent(true, recordEvent);
            }
        } else {//是否在存片
            if (isStoraging) {
                if (!recordEvent.isStoraging()) {
                    recordEvent.setRecording(false);
                    recordEvent.setStoraging(true);
                    recordEvent.setUpdateTime(false);
                    CameraStatusManager.getInstance().setRecordingWithEvent(false, recordEvent);
                }
            } else {
                // Idle is posted only when the last event had recording or storing set, so
                // consecutive idle packets post nothing.
                if (recordEvent.isStoraging() || recordEvent.isRecording()) {
                    recordEvent.setRecording(false);
                    recordEvent.setStoraging(false);
                    recordEvent.setUpdateTime(false);
                    CameraStatusManager.getInstance().setRecordingWithEvent(false, recordEvent);
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets the service receive packets from the bus as soon as it is created,
        // before any start command; onDestroy unregisters it.
        EventsUtils.registerEvent(this);
        errorEvent = new SystemErrorEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventsUtils.unRegisterEvent(this);
        // Unregistering only a registered receiver avoids the IllegalArgumentException
        // unregisterReceiver throws for an unknown one.
        if (!CheckNotNull.isNull(networkReceiver)) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        // onStartCommand can run many times for one service instance; the null check keeps the
        // connectivity receiver registered once.
        if (CheckNotNull.isNull(networkReceiver)) {
            networkReceiver = new CheckNetWorkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
        // The superclass result is returned unchanged, so restart behavior is the platform
        // default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on an event-bus background thread, not the main thread, and is synchronized so packets
     * are handled one at a time. Descriptors with no case here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void syncReceivePacket(AbstractPacket packet) {
        switch (packet.getHead().getCommandDescribe()) {
            case 33:
                //抢主机
                String masterIp = ByteUtil.bytesToHexString(packet.getBuffer().readBytesRange(12, 16));
                String curIp = ByteUtil.bytesToHexString(SystemUtils.queryPhoneIP());
                if (!masterIp.equals(curIp)) {
                    //被机器抢走主机权限,提示退出
                    if (ConnectManager.getInstance().channelReady.get()) {
                        ConnectManager.getInstance().setChannelReady(false);
                    }
                    EventsUtils.sendNormalEvent(new RobberDataEvent());
                }
                break;

            case 44:
                BatteryStatusManager.getInstance().onBatteryNotify(packet);
                break;

            case 3:
                // The body from byte 12 is read as text and cut right after the last ".MP4",
                // dropping anything after it; for example "DCIM/V01.MP4xx" becomes "DCIM/V01.MP4",
                // which is then prefixed with BASE_THUM_URL_PREFIX. Matching is case-sensitive, so
                // ".mp4" is ignored.
                String sucMsg = ByteUtil.byteToString(packet.getBuffer().readBytesFrom(12));
                if (!TextUtils.isEmpty(sucMsg)) {
                    if (sucMsg.contains(".MP4")) {
                        int index = sucMsg.lastIndexOf(".MP4");
                        String filePath = sucMsg.substring(0, index + 4);
                        filePath = Constants.BASE_THUM_URL_PREFIX + filePath;
                        CameraFileEvent cameraFileEvent = new CameraFileEvent();
                        cameraFileEvent.setFilePath(filePath);
                        EventsUtils.sendNormalEvent(cameraFileEvent);
                    }
                }
                break;
            case 4:
                // Same as case 3, but for the last ".JPG"; the index plus 4 keeps the four
                // characters of the extension.
                String sucMsgJPG = ByteUtil.byteToString(packet.getBuffer().readBytesFrom(12));
                if (!TextUtils.isEmpty(sucMsgJPG)) {
                    if (sucMsgJPG.contains(".JPG")) {
                        int index = sucMsgJPG.lastIndexOf(".JPG");
                        String filePath = sucMsgJPG.substring(0, index + 4);
                        filePath = Constants.BASE_THUM_URL_PREFIX + filePath;
                        CameraFileEvent cameraFileEvent = new CameraFileEvent();
                        cameraFileEvent.setFilePath(filePath);
                        EventsUtils.sendNormalEvent(cameraFileEvent);
                    }
                }
                break;
            case 104:
                CameraStatus.getInstance().applyLaunchPadStatus(packet);
                break;
            case 106:
                CameraStatus.getInstance().applySdkStatus(packet.getBuffer().readBytesFrom(12));
                break;
            case 177:
                CameraStatus.getInstance().applyStreamStatus(packet);
                break;
            case 47:
                // This handler gets the whole buffer rather than the body from byte 12, with the
                // flag set to true.
                GimbalScreenStatus.getInstance().applyPacket(packet.getBuffer(), true);
                break;
            case 481:
                // Three little-endian ints from offset 12, in the order event main, reason, error
                // code. They are also posted together in one CameraEvent.
                PacketBuffer buffer = packet.getBuffer();
                buffer.seekTo(12);
                int eventMain = buffer.readInt();
                int eventReason = buffer.readInt();
                int eventErrorCode = buffer.readInt();
                CameraSettings.getInstance().setEventMain(eventMain);
                CameraSettings.getInstance().setEventDetail(eventReason);
                CameraSettings.getInstance().setEventDetail(eventErrorCode);
                CameraEvent cameraEvent = new CameraEvent(eventMain, eventReason, eventErrorCode);
                EventsUtils.sendNormalEvent(cameraEvent);
                break;
            case 480:
                handleStatusPacket(packet);
                break;
            case 122:
                // One little-endian short at offset 12, followed by a zoom-step query.
                packet.getBuffer().seekTo(12);
                CameraStatus.getInstance().setZoomRatio(packet.getBuffer().readShort());
                // Every zoom-ratio report triggers one outgoing zoom-step query.
                CameraCommandListeners.queryZoomStep();
                break;

            case 456:
                PacketBuffer packetBufferType = packet.getBuffer();
                // Three little-endian ints from offset 12. Each is narrowed to a byte, keeping
                // only its low 8 bits, so 0x105 is stored as 5 and 0xFF as -1. EV goes to both the
                // program and shutter-priority slots, and shutter to both shutter indexes.
                packetBufferType.seekTo(12);
                int ev = packetBufferType.readInt();
                int shutter = packetBufferType.readInt();
                int iso = packetBufferType.readInt();
                DeviceConfigStore.getInstance().setProgramEv((byte) ev);
                DeviceConfigStore.getInstance().setShutterPriorityEv((byte) ev);
                DeviceConfigStore.getInstance().setShutterIndex((byte) shutter);
                DeviceConfigStore.getInstance().setManualShutterIndex((byte) shutter);
                DeviceConfigStore.getInstance().setManualIsoIndex((byte) iso);
                break;
        }
    }
}
