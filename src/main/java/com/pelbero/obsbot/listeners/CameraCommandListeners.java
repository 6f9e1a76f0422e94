package com.pelbero.obsbot.listeners;

import android.text.TextUtils;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.BoolResultCallback;
import com.pelbero.obsbot.contract.WifiQueryCallback;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.events.BatteryPeripherlStatusEvent;
import com.pelbero.obsbot.events.CameraWorkModeEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

/**
 * Static query helpers. Each one sends a request through PacketSender and decodes the reply in its
 * callback into a singleton store or an event. Replies whose result code is not 0 are ignored.
 * Unless a method handles sendOutTime, a timeout does nothing, so stored values keep their
 * previous state.
 */
public class CameraCommandListeners {

    /**
     * Fetches the loop period for command 67 as two independent requests: the first, passing 0,
     * reads the current value and the second, passing 2, stores the allowed range. Each callback
     * touches only its own DeviceConfigStore field, so a failed range reply still leaves a fresh
     * value, and the reverse.
     */
    public static void queryLoopPeriod() {

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // The value is a single signed Java byte, so a device byte above 127 arrives
                // negative; 0xC8, for example, is passed to the store as -56.
                byte loopPeriod = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setLoopPeriod(loopPeriod);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 67, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                // No seek is needed here because the range comes from packet.getRange() rather
                // than from the buffer cursor; the array is handed to the store as it is returned.
                DeviceConfigStore.getInstance().setLoopPeriodRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 67, 1);
    }


    /**
     * Only the current lock state for command 118 is fetched, from the byte at offset 13; no range
     * request is sent for this setting.
     */
    public static void queryAeLock() {
        // 曝光等级
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte aeLock = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setAeLock(aeLock);

            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 118, 1);
    }

    /**
     * Range and value for command 125 are sent range first, but that only fixes the send order;
     * the two callbacks write different fields, so handling either reply first gives the same
     * stored result.
     */
    public static void querySharpness() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setSharpnessRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 125, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte sharpness = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setSharpness(sharpness);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 125, 1);
    }

    //电池等级
    public static void queryPeripheralStatus() {
        // Uses the battery mode constant with command 27 and last argument 4, the same pairing
        // that queryBatteryStatus uses with command 26.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {

                if (packet.getResultCode() != 0) {
                    return;
                }

                PacketBuffer buffer = packet.getBuffer();
                buffer.seekTo(13);

                // The charge status is the byte at offset 13 and the power source the byte at 14
                // (the level comes from 4/0x1A). The event is posted only after both are stored,
                // so subscribers see a matching pair.
                BatteryStatusManager.getInstance().setChargeStatus(buffer.readByte());
                BatteryStatusManager.getInstance().setPowerSource(buffer.readByte());
                // The event carries no fields of its own; both the charge status and the power
                // source are already stored in BatteryStatusManager by the time it is posted.
                EventsUtils.sendNormalEvent(new BatteryPeripherlStatusEvent());

            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.batteryCommand, 0, 27, 4);
    }

    //固件版本
    public static void queryBigVersion() {
        // Reads one 4-byte version from upgrade command 16 into the DevicesVersionBean saved under
        // "Devices_Version", the key queryDevicesVersion also writes. Both methods load the saved
        // bean before changing it, so each keeps the fields the other filled.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                DevicesVersionBean beanNow = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
                // When getObject gives null, a new bean is started, so until queryDevicesVersion
                // also saves, the stored bean holds only this one version.
                if (CheckNotNull.isNull(beanNow)) {
                    beanNow = new DevicesVersionBean();
                }
                // Java evaluates the four readByte arguments below left to right, so they pass the
                // bytes at offsets 13, 14, 15 and 16 in that order; reverseStringFromByte then
                // decides how they become text.
                PacketBuffer buffer = packet.getBuffer();
                beanNow.setBigVersion(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));
                // The bean is written back whole under the same key, so the saved copy keeps its
                // earlier fields and gains the new big version.
                SPStoreManager.getInstance().saveObject("Devices_Version", beanNow);
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.upgradeCommand, 0, 16, 8);
    }


    /**
     * Command 117 is fetched as a range request followed by a value request, and each writes only
     * its own anti-flicker field.
     */
    public static void queryAntiFlicker() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setAntiFlickerRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 117, 1);

        // 信号强度
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte antiFlicker = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setAntiFlicker(antiFlicker);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 117, 1);
    }


    /**
     * Burst count uses command 32 with the same range-then-value pair; the value is the single
     * byte at offset 13.
     */
    public static void queryBurstCount() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setBurstCountRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 32, 1);


        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte burstCount = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setBurstCount(burstCount);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 32, 1);

    }


    /**
     * The reply is not decoded here: the whole packet is wrapped in a CameraWorkModeEvent and
     * posted, so its payload is read wherever that event is handled. A non-zero result code posts
     * nothing at all.
     */
    public static void queryWorkMode() {

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                EventsUtils.sendNormalEvent(new CameraWorkModeEvent(packet));
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 0, 1);


    }

    // 回传值与发送值一致时标记时间已同步
    public static void querySyncTimeStatus(int secondTime) {
        // Command 448 is queried, and secondTime is captured by the anonymous callback; Java
        // allows this because the parameter is never reassigned.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }

                packet.getBuffer().seekTo(13);
                // readInt consumes offsets 13–16 as one int. If 5000 was sent and 5000 comes back,
                // isSyncTimeStatus becomes true; a reply of 4999, an error code or a timeout
                // leaves the flag as it was, because this callback never sets it false.
                int cameraTime = packet.getBuffer().readInt();
                if (cameraTime == secondTime) {
                    Constants.isSyncTimeStatus = true;
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 448, 1);
    }


    /**
     * Reads the camera's Wi-Fi settings into DeviceConfigStore and reports through the callback.
     * It reports false on a non-zero result code, a parse error or a timeout, and true
     * otherwise. A null callback is allowed.
     */
    public static void queryWifiInfo(final WifiQueryCallback callback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    if (!CheckNotNull.isNull(callback)) {
                        callback.onResult(false);
                    }
                    return;
                }
                // A parse exception is logged and the callback receives false. Fields set before
                // the failure keep their new values.
                try {
                    int length = packet.getBuffer().toByteArray().length;
                    packet.getBuffer().seekTo(13);
                    // The byte at offset 13 is skipped; the channel is at 14 and the band at 15.
                    packet.getBuffer().readByte();// 跳过一个字节
                    byte channel = packet.getBuffer().readByte();
                    byte band = packet.getBuffer().readByte();
                    // readBytesRange takes absolute offsets, so these reads do not depend on where
                    // the three readByte calls left the cursor. The ranges 16–48, 48–80 and 80–84
                    // meet end to end and form fixed fields of 32, 32 and 4 bytes.
                    byte[] ssidBytes = packet.getBuffer().readBytesRange(16, 48);
                    // new String(bytes) decodes with the platform default charset. Every NUL is
                    // then removed, and the SSID also loses every '$', ',' and space, so a padded
                    // name "My Net" is stored as "MyNet".
                    String ssid = new String(ssidBytes).replace(new String(new byte[]{0x00}), "").replace("$", "").replace(",", "").replace(" ", "");//16-47
                    byte[] passwoldBytes = packet.getBuffer().readBytesRange(48, 80);
                    // The password has only its NUL bytes removed, so spaces, '$' and ',' stay in
                    // it even though they are stripped from the SSID.
                    String password = new String(passwoldBytes).replace(new String(new byte[]{0x00}), "");//48-79
                    // The country code stays as four raw bytes and is stored without decoding to
                    // text.
                    byte[] countryCode = packet.getBuffer().readBytesRange(80, 84);//80-83
                    DeviceConfigStore.getInstance().setSsid(ssid);
                    // TextUtils.isEmpty is true for both null and "", so the SSID is written to
                    // SPStoreManager only when Constants.CAMREA_MAC_ADDRESS holds text, and that
                    // text serves as the key.
                    if (!TextUtils.isEmpty(Constants.CAMREA_MAC_ADDRESS)) {
                        SPStoreManager.getInstance().saveString(Constants.CAMREA_MAC_ADDRESS, ssid);
                    }
                    DeviceConfigStore.getInstance().setPassword(password);
                    DeviceConfigStore.getInstance().setWifiChannel(channel);
                    DeviceConfigStore.getInstance().setWifiBand(band);
                    DeviceConfigStore.getInstance().setCountryCode(countryCode);
                } catch (Exception e) {
                    LogUtils.logError("queryCameraWiFiInfo =" + e.toString());
                    if (!CheckNotNull.isNull(callback)) {
                        callback.onResult(false);
                    }
                    return;
                }

                // Success is reported only after all five store setters have run. The false paths
                // return before this point, so the callback fires exactly once per reply.
                if (!CheckNotNull.isNull(callback)) {
                    callback.onResult(true);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(callback)) {
                    callback.onResult(false);
                }
            }
        }, ModeConstants.cameraCommand, 0, 337, 1);
    }

    /**
     * Command 99 is fetched value first, then range; the two requests differ only in the 0 or 2
     * argument, and each writes its own field.
     */
    public static void queryPalNtscMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte palNtscMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setPalNtscMode(palNtscMode);
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.cameraCommand, 0, 99, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setPalNtscModeRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 99, 1);
    }

    /**
     * A reply with result code 0 sets the car-exited flag true, and a timeout sets it false. A
     * reply with any other result code leaves the flag as it was but still reports false to the
     * callback.
     */
    public static void queryCarStatus(final BoolResultCallback callback) {
        // Sent through sendPacketWithFlag with true, which only this method and queryZoomStep use,
        // with command 1, the car mode constant and last argument 7.
        PacketSender.sendPacketWithFlag(true, new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    if (!CheckNotNull.isNull(callback)) {
                        callback.onResult(false);
                    }
                    return;
                }
                // onCarStatus receives the packet before the exited flag is set and before the
                // callback runs, so the callback's true is issued only after onCarStatus has
                // returned.
                CarStatusManager.getInstance().onCarStatus(packet);
                CarStatusManager.getInstance().setCarExited(true);
                if (!CheckNotNull.isNull(callback)) {
                    callback.onResult(true);
                }

            }

            @Override
            public void sendOutTime() {
                CarStatusManager.getInstance().setCarExited(false);
                if (!CheckNotNull.isNull(callback)) {
                    callback.onResult(false);
                }
            }
        }, ModeConstants.carCommand, 0, 1, 7);
    }

    /**
     * Delay time for command 17 is fetched as a value only, one signed byte at offset 13, with no
     * range request.
     */
    public static void queryDelayTime() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte delayTime = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setDelayTime(delayTime);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 17, 1);
    }

    /**
     * Command 338 returns the Wi-Fi work mode as one byte. Command 337 in queryWifiInfo returns
     * the full Wi-Fi settings block, and the two are separate requests with separate callbacks.
     */
    public static void queryWiFiWorkMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte workMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setWifiWorkMode(workMode);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 338, 1);
    }

    /**
     * Refreshes temperature, status bits and shot interval, then derives the recording state from
     * the status bits and publishes it through setRecordingWithEvent.
     */
    public static void queryRecordingStatus() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // These reads advance the buffer in sequence, so their order fixes the layout.
                // Temperature is the 4-byte int at offsets 13–16, status bits are the 8-byte long
                // at 17–24, and shot interval is the int at 25–28.
                CameraStatusManager.getInstance().setTemperature(packet.getBuffer().readInt());
                CameraStatusManager.getInstance().setStatusBits(packet.getBuffer().readLong());
                CameraStatusManager.getInstance().setShotInterval(packet.getBuffer().readInt());
                //异常录像状态管理
                long statusBits = CameraStatusManager.getInstance().getStatusBits();
                // The recording state is taken from two bits of the status word, as read by
                // ByteUtil.getBitFromLong. Bit 16 means recording and bit 24 means storing. If
                // both are set, recording wins, and only the recording case asks listeners to
                // update the elapsed time.
                boolean isRecoreding = (ByteUtil.getBitFromLong(statusBits, 16)) != 0;//是否正在录像

                boolean isStoraging = (ByteUtil.getBitFromLong(statusBits, 24)) != 0;//是否正在编码录像

                // One event is built per reply, and every branch passes it to
                // setRecordingWithEvent, so each reply with code 0 makes exactly one call, even
                // when the state has not changed since the last query.
                NormalRecordEvent normalEvent = new NormalRecordEvent();
                if (isRecoreding) {
                    normalEvent.setRecording(true);
                    normalEvent.setStoraging(false);
                    normalEvent.setUpdateTime(true);
                    CameraStatusManager.getInstance().setRecordingWithEvent(true, normalEvent);
                } else if (isStoraging) {
                    normalEvent.setRecording(false);
                    normalEvent.setStoraging(true);
                    normalEvent.setUpdateTime(false);
                    CameraStatusManager.getInstance().setRecordingWithEvent(false, normalEvent);
                } else {
                    // With neither bit set, all three event flags are false.
                    normalEvent.setRecording(false);
                    normalEvent.setStoraging(false);
                    normalEvent.setUpdateTime(false);
                    CameraStatusManager.getInstance().setRecordingWithEvent(false, normalEvent);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 449, 1);
    }

    /**
     * Sends command 451 and fills sixteen version strings in one pass, merging them into the same
     * saved bean that queryBigVersion updates.
     */
    public static void queryDevicesVersion() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);

                DevicesVersionBean beanNow = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
                if (CheckNotNull.isNull(beanNow)) {
                    beanNow = new DevicesVersionBean();
                }
                // The payload is 16 version fields of 4 bytes each, read back to back from offset
                // 13 (64 bytes, ending at offset 76). The order is camera, lens, gimbal, roll,
                // pitch, yaw, ai and battery, each as software then hardware. Moving or removing
                // any call shifts every field after it.
                PacketBuffer buffer = packet.getBuffer();


                //相机版本
                beanNow.setRemocaemraSoft(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));
                // The cursor is at offset 17 here, after the four camera software bytes, so camera
                // hardware takes offsets 17–20.
                beanNow.setRemocaemraHardware(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));

                //镜头版本
                beanNow.setRemolensSoft(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));
                // Lens software took offsets 21–24, so lens hardware reads 25–28.
                beanNow.setRemoLens_Hardware(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));

                //GIMBAL版本
                beanNow.setRemogimbalSoft(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                beanNow.setRemogimbalHardware(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );

                //roll
                beanNow.setRemorollSoft(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                // Roll hardware reads offsets 41–44, after roll software at 37–40.
                beanNow.setRemorollHardware(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                //pitch
                beanNow.setRemopitchSoft(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                // Pitch software took offsets 45–48, so pitch hardware reads 49–52.
                beanNow.setRemopitchHardware(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                //yaw
                beanNow.setRemoyawSoft(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                // Yaw hardware reads offsets 57–60, after yaw software at 53–56.
                beanNow.setRemoyawHardware(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                //ai
                beanNow.setRemoaiSoft(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );
                // Ai hardware reads offsets 65–68, after ai software at 61–64.
                beanNow.setRemoaiHardware(buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte() + "."
                        + buffer.readByte()
                );

                //battery
                beanNow.setRemobatterySoft(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));
                // The battery fields go back to reverseStringFromByte, as camera and lens do; this
                // last field reads offsets 73–76.
                beanNow.setRemobattebatteryHardware(ByteUtil.reverseStringFromByte(
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte(),
                        buffer.readByte()));


                // Saving is the last step, so if any read throws, the exception leaves the
                // callback before the save and the stored bean keeps its earlier values.
                SPStoreManager.getInstance().saveObject("Devices_Version", beanNow);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 451, 1);
    }

    /**
     * Fires eleven independent requests: exposure mode (103, value only) and value/range pairs for
     * program EV (104), shutter-priority EV (106), manual ISO (114), manual shutter (110) and
     * shutter (105). Each callback writes one DeviceConfigStore field, so a failed or timed-out
     * request leaves only that field stale.
     */
    public static void queryExposureSettings() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte exposureMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setExposureMode(exposureMode);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 103, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setProgramEvRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 104, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte programEv = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setProgramEv(programEv);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 104, 1);


        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setShutterPriorityEvRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 106, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte shutterPriorityEv = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setShutterPriorityEv(shutterPriorityEv);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 106, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // The manual ISO is stored as the raw index byte from offset 13; nothing here maps
                // it to an entry of the range stored by the 114 range request.
                byte isoIndex = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setManualIsoIndex(isoIndex);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 114, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setManualIsoRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 114, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setManualShutterRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 110, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte shutterIndex = packet.getBuffer().readByte();
                // Manual shutter (110) and shutter (105) read the same offset into different
                // setters, so each command number must stay paired with its own setter when these
                // blocks are edited.
                DeviceConfigStore.getInstance().setManualShutterIndex(shutterIndex);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 110, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setShutterRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 105, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte shutterIndex = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setShutterIndex(shutterIndex);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 105, 1);

    }

    /**
     * HDR for command 19 is a single value request with no range, read as one signed byte at
     * offset 13.
     */
    public static void queryHdr() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte hdr = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setHdr(hdr);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 19, 1);

    }

    public static void queryHistogram() {
        // 读取但不使用返回值
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                packet.getBuffer().readByte();
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.cameraCommand, 0, 144, 1);
    }

    /**
     * Command 130 is also queried by querySmartAe with a different mode constant, and the
     * two replies go to different stores.
     */
    public static void queryHorseMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte horseMode = packet.getBuffer().readByte();
                CameraStatus.getInstance().setHorseModeState(horseMode);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 130, 3);
    }


    /**
     * Command 16 here uses the camera mode constant. queryBigVersion sends 16 with the upgrade
     * constant and reads a different payload, so the mode constant, not the number alone, selects
     * the reply.
     */
    public static void queryScreenRect() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // The signed byte widens to int before the checks: 2 maps to RECT1_1, 0 to
                // RECT4_3, and every other value, such as 1, 3 or -1, falls through to RECT16_9.
                int screenScale = packet.getBuffer().readByte();
                if (screenScale == 2) {
                    CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT1_1);
                } else if (screenScale == 0) {
                    CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT4_3);
                } else {
                    CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT16_9);
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 16, 1);
    }


    /**
     * Upgrade command 3 with last argument 8, the same pairing that queryBigVersion uses.
     */
    public static void queryUpgradeState() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // The four bytes at offsets 13–16 are read as one int, and only exactly 1 sets
                // isUpgrading true; 0, 2 or any other value sets it false. Unlike
                // querySyncTimeStatus, every reply with code 0 overwrites the flag in either
                // direction.
                Constants.isUpgrading = packet.getBuffer().readInt() == 1;
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.upgradeCommand, 0, 3, 8);
    }

    /**
     * Command 465 is a single value request; the state byte is stored as read, and a timeout
     * leaves the previous state in place.
     */
    public static void queryLogVideoState() {
        //get wifi state
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte logVideoState = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setLogVideoState(logVideoState);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 465, 1);
    }

    /**
     * Photo format (96) is fetched value first, then range, and the two callbacks store
     * independently.
     */
    public static void queryPhotoFormat() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte photoFormat = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setPhotoFormat(photoFormat);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 96, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setPhotoFormatRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 96, 1);
    }

    /**
     * Photo quality (97) follows the same value-then-range pair, with the value as one signed byte
     * at offset 13.
     */
    public static void queryPhotoQuality() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte quality = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setPhotoQuality(quality);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 97, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setPhotoQualityRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 97, 1);
    }

    /**
     * Slow motion (70) is fetched range first, then value; the order does not matter, because each
     * reply has its own setter.
     */
    public static void querySlowMotion() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setSlowMotionRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 70, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte slowMotion = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setSlowMotion(slowMotion);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 70, 1);
    }

    /**
     * Timer interval (33) is fetched range then value, on the command number next to burst count's
     * 32.
     */
    public static void queryTimerInterval() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setTimerIntervalRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 33, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte timerInterval = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setTimerInterval(timerInterval);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 33, 1);
    }

    /**
     * USB mode (246) is a single value request with no range.
     */
    public static void queryUsbMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte usbMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setUsbMode(usbMode);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 246, 1);
    }

    /**
     * Record resolution (64) fetches both value and range. Preview resolution uses command 65 in
     * queryPreviewResolution and has no range request.
     */
    public static void queryRecordResolution() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte recordResolution = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setRecordResolution(recordResolution);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 64, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setRecordResolutionRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 64, 1);
    }

    /**
     * Warning tone (457) is one byte at offset 13, with no range request.
     */
    public static void queryWarningTone() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);

                byte warningTone = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setWarningTone(warningTone);

            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 457, 1);
    }

    /**
     * White balance (101) is fetched range then value, and each callback writes only its own
     * field.
     */
    public static void queryWhiteBalance() {

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setWhiteBalanceRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 101, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte whiteBalance = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setWhiteBalance(whiteBalance);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 101, 1);
    }

    /**
     * Focus mode (119) is fetched value then range, as two independent requests.
     */
    public static void queryFocusMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte focusMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setFocusMode(focusMode);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 119, 1);


        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setFocusModeRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 119, 1);

    }

    public static void querySdkStatus() {
        // 不检查协议类型，以偏移12处的字节判断结果
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // This callback skips the getResultCode check used elsewhere and reads offset 12
                // itself, so a reply is judged by that byte alone.
                packet.getBuffer().seekTo(12);
                // The mask reads the byte as unsigned. Only a zero here passes the rest of the
                // payload, from offset 13, to applySdkStatus; any other value drops the reply.
                int status = packet.getBuffer().readByte() & 0xFF;
                if (status == 0) {
                    // readBytesFrom(13) passes the rest of the payload as one array; its length
                    // depends on the reply, and parsing it is left to applySdkStatus.
                    CameraStatus.getInstance().applySdkStatus(packet.getBuffer().readBytesFrom(13));
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 108, 3);
    }

    /**
     * Battery command 26 hands the whole packet to onBatteryStatus and posts nothing here, whereas
     * queryPeripheralStatus (27) reads two bytes itself and posts an event.
     */
    public static void queryBatteryStatus() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                BatteryStatusManager.getInstance().onBatteryStatus(packet);
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.batteryCommand, 0, 26, 4);
    }

    /**
     * Encode mode (128) is fetched value then range, and each callback stores its result
     * independently.
     */
    public static void queryEncodeMode() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte encodeMode = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setEncodeMode(encodeMode);

            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 128, 1);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                DeviceConfigStore.getInstance().setEncodeModeRange(packet.getRange().getRangeArrays());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 2, 128, 1);
    }

    public static void queryZoomStep() {
        // Uses sendPacketWithFlag with true, as queryCarStatus does, but this method leaves
        // timeouts unhandled.
        PacketSender.sendPacketWithFlag(true, new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // readShort consumes offsets 13–14 as one 16-bit value, unlike the one-byte
                // settings elsewhere in this class.
                CameraStatus.getInstance().setZoomStep(packet.getBuffer().readShort());
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0, 75, 3);
    }



    public static void queryGimbalScreenStatus() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                // The buffer is passed without a seek, so applyPacket positions its own reads; the
                // request is command 44 with the AI mode constant.
                GimbalScreenStatus.getInstance().applyPacket(packet.getBuffer(),false);
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0, 44, 3);
    }
    public static void queryHandPoseList() {
        // 状态字节之后为5组2字节数据
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                // The state byte is stored before any gesture bytes are copied, so it stays set
                // even if a later copy throws.
                byte state = packet.getBuffer().readByte();
                CameraStatus.getInstance().setGestureSupportState(state);
                // One 2-byte array is refilled before each of the five setter calls, so each call
                // sees only its own pair at the moment it runs.
                byte[] value = new byte[2];
                // Five 2-byte fields follow the state byte: first, second and third page gestures
                // at 14–19, half rectangle at 20–21 and scissor at 22–23. If fewer than 10 bytes
                // follow, System.arraycopy throws IndexOutOfBoundsException and the later setters
                // are not reached.
                byte[] bytesFrom = packet.getBuffer().readBytesFrom(14);
                // For payload bytes 01 02 03 04 05 06 07 08 09 0A starting at offset 14, the first
                // page gets {01,02}, the second {03,04}, the third {05,06}, the half rectangle
                // {07,08} and scissor {09,0A}.
                System.arraycopy(bytesFrom, 0, value, 0, 2);
                CameraStatus.getInstance().setFirstPageGestures(value);
                System.arraycopy(bytesFrom, 2, value, 0, 2);
                CameraStatus.getInstance().setSecondPageGestures(value);
                System.arraycopy(bytesFrom, 4, value, 0, 2);
                CameraStatus.getInstance().setThirdPageGestures(value);
                System.arraycopy(bytesFrom, 6, value, 0, 2);
                CameraStatus.getInstance().setHalfRectangleGesture(value);
                System.arraycopy(bytesFrom, 8, value, 0, 2);
                CameraStatus.getInstance().setScissorGesture(value);
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0, 93, 3);

    }

    public static void querySmartAe() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                byte value = packet.getBuffer().readByte();
                DeviceConfigStore.getInstance().setSmartAe(value);
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 130, 1);
    }

    /**
     * Preview resolution (65) is a single value request, one byte at offset 13 passed straight to
     * the setter, with no range request.
     */
    public static void queryPreviewResolution() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() != 0) {
                    return;
                }
                packet.getBuffer().seekTo(13);
                DeviceConfigStore.getInstance().setPreviewResolution(packet.getBuffer().readByte());
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 65, 1);
    }
}
