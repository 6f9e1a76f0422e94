/*
 * Sends one-shot query packets through SendPackageUtils.sendPacketWithResponse and writes each
 * reply into shared status holders (CameraParamsManager, SDkStatusManager, CameraStatusManager,
 * BatteryStatusManager, CarStatusManager, GimbalStatusManager), static flags in Constants,
 * SPStoreManager preferences or posted events. Every query passes an IResponse whose
 * callBackPacket runs on a reply and whose sendOutTime runs on a timeout; most callbacks act only
 * when getReportStatus() is 0, and most timeouts are empty, so earlier stored values stay in
 * place. Value replies are parsed by moving the link payload cursor to offset 13 and reading
 * fields in order. Calls that pass 2 after the command set are answered through
 * getmRangePayLoad().getRangeArrays() and fill a "support range" field. Many settings send a range
 * request and a current-value request for the same command id back to back; each has its own
 * callback and writes its own field, so neither depends on the other's reply.
 */
package com.pelbero.obsbot.biz.command;

import android.text.TextUtils;
import android.util.Log;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraParamsManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.events.BatteryPeripherlStatusEvent;
import com.pelbero.obsbot.events.CameraWorkModeEvent;
import com.pelbero.obsbot.events.LogCommandEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.interfaces.IQueryWifiInfoContract;
import com.pelbero.obsbot.interfaces.ISendSettingCarCommandListener;
import com.pelbero.obsbot.transferpacket.LinkPayload;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

/**
 * Holds only static query methods and no state of its own; results are applied inside the
 * callbacks rather than returned, so callers learn the outcome through the stored state, events or
 * the optional listeners.
 */
public class SyncDevicesCommand {


    /**
     * 查询Log视频的状态
     */
    public static void queryLogVideoState() {
        // Reads the state byte at offset 13 only on a status-0 reply, but posts the
        // LogCommandEvent for every reply that arrives.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    basePacket.getLinkPayload().setIndex(13);
                    byte currentVideoState = basePacket.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setLogVideoState(currentVideoState);
                }
                // The event sits outside the status check, so a non-zero status still produces a
                // log line carrying the whole raw payload as a hex string.
                EventsUtils.sendStickyEvent(new LogCommandEvent("query= " + ByteUtil.bytesToHexString(basePacket.getLinkPayload().getPayloadData())));
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x01d1, 0x01);
    }

    /**
     * 获取马达上电下电的状态
     */
    public static void queryHorseMode() {
        // Stores the byte at offset 13 as SDkStatusManager's horse mode; a failed reply or a
        // timeout leaves the previous value.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    SDkStatusManager.obtain().setHorseMode(packet.getLinkPayload().getByte());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x0082, 0x03);
    }


    /**
     * 查询小车状态是否在线
     */
    public static void queryCarIsExit() {
        // Only logs when the byte at offset 13 equals 1; no status holder changes here, and within
        // this class CarStatusManager is updated only by queryCurrentCarStatus.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    int status = packet.getLinkPayload().getByte();
                    // Any value other than 1, a non-zero status or a timeout produces no output at
                    // all.
                    if (status == 1) {
                        //查询小车在线成功
                        Log.e("gaga", "小车接入成功");
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CUSTOMER, 0, 0x0001, 0x04);
    }


    /**
     * request tranmission car status
     * 直接查询小车的状态返回查询
     *
     * @param iSendSettingCarCommandListener
     */
    public static void queryCurrentCarStatus(ISendSettingCarCommandListener iSendSettingCarCommandListener) {
        // Uses the overload with a leading boolean and, unlike most queries, reports every outcome
        // to the optional listener. Success passes the whole packet to
        // CarStatusManager.onCarStatus, marks the car present and reports true. A non-zero status
        // reports false without touching the present flag. A timeout clears the flag and reports
        // false. The listener may be null, which each branch checks.
        SendPackageUtils.sendPacketWithResponse(true, new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    // The car manager parses the converted packet itself; setCarExited(true)
                    // follows, so presence is marked only after the status has been applied.
                    CarStatusManager.getInstance().onCarStatus(packet.toAbstractPacket());
                    CarStatusManager.getInstance().setCarExited(true);
                    if (!CheckNotNull.isNull(iSendSettingCarCommandListener)) {
                        iSendSettingCarCommandListener.sendCarCommandState(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(iSendSettingCarCommandListener)) {
                        iSendSettingCarCommandListener.sendCarCommandState(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                // Only the timeout clears the presence flag; an error reply keeps whatever value
                // the flag already had.
                CarStatusManager.getInstance().setCarExited(false);
                if (!CheckNotNull.isNull(iSendSettingCarCommandListener)) {
                    iSendSettingCarCommandListener.sendCarCommandState(false);
                }
            }
        }, CommandSetConstant.CUSTOMER, 0, 0x0001, 0x07);
    }


    /**
     * quer the time of heart delay
     */
    public static void queryCurrentDelayTime() {
        // Stores the byte at offset 13 through CameraParamsManager.setDelayTime. The local is a
        // Java byte, so 0xFF on the wire is held here as -1.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte delayTime = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setDelayTime(delayTime);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x0011, 0x01);
    }


    /**
     * 获取当前wifi工作模式
     */
    public static void queryCurrentWiFiWorkMode() {
        // Reads the connection mode byte at offset 13 and stores it with setCurrentConnectMode; a
        // timeout keeps the old mode.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte workMode = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentConnectMode(workMode);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x0152, 0x01);
    }


    /**
     * usb模式状态
     */
    public static void queryUsbModeStatus() {
        // Stores the USB mode byte at offset 13, passing it straight from the payload into the
        // setter.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    CameraParamsManager.obtain().setUsbMode(packet.getLinkPayload().getByte());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x00f6, 0x01);
    }


    /**
     * ZOOM步长
     */
    public static void syncCurrentZoomStep() {
        // Unlike the byte queries, reads a short at offset 13 and stores it as the target zoom
        // rate in SDkStatusManager, so the reply's value area must hold at least two bytes.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    SDkStatusManager.obtain().setTargetZoomRate(packet.getLinkPayload().getShort());
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x004B, 0x03);
    }


    /**
     * 计算获取推流的分辨率
     */
    public static void syncStreamResolution() {
        // Stores the byte at offset 13 as a stream resolution index; queryPreViewResolution sends
        // the same command id 0x41 with the same arguments.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte index = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setStreamResolution(index);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x41, 0x01);
    }


    /**
     * 手势发起拍照
     */
    public static void syncManualLaunchGesture() {
        // Parses a fixed layout: the gesture number byte at offset 13, followed by five two-byte
        // fields taken from the payload slice that starts at 14.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte gestureNumber = packet.getLinkPayload().getByte();
                    SDkStatusManager.obtain().setGestureNumber(gestureNumber);
                    // start walks the slice in steps of datas.length, giving 0, 2, 4, 6 and 8, so
                    // the five fields cover slice bytes 0 through 9 in the order hand, ok,
                    // scissor, half rectangle, trigemonal.
                    int start = 0;
                    byte[] datas = new byte[2];
                    // The slice needs at least 10 bytes. With only 6, for example, the gesture
                    // number, hand, ok and scissor setters run and the copy at start 6 throws
                    // IndexOutOfBoundsException inside the callback, leaving the last two fields
                    // unchanged.
                    byte[] payloadData = packet.getLinkPayload().getPayloadData(14);
                    System.arraycopy(payloadData, start, datas, 0, datas.length);
                    SDkStatusManager.obtain().setGestureHandData(datas);
                    start += datas.length;
                    System.arraycopy(payloadData, start, datas, 0, datas.length);
                    SDkStatusManager.obtain().setGestureOkData(datas);
                    start += datas.length;
                    System.arraycopy(payloadData, start, datas, 0, datas.length);
                    SDkStatusManager.obtain().setGestureScissorData(datas);
                    start += datas.length;
                    System.arraycopy(payloadData, start, datas, 0, datas.length);
                    SDkStatusManager.obtain().setGestureHalfRectanglData(datas);
                    start += datas.length;
                    System.arraycopy(payloadData, start, datas, 0, datas.length);
                    SDkStatusManager.obtain().setGestureTrigemonalData(datas);

                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x005D, 0x03);
    }


    /**
     * 智能曝光
     */
    public static void syncSmartAE() {
        // Stores the smart AE byte at offset 13; nothing happens on a timeout.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte smartAE = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setSmartAE(smartAE);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x0082, 0x01);
    }


    /**
     * 获取编码的信息
     */
    public static void syncCameraEncoding() {
        // Sends two requests on command 0x80. The first reads the current encoding byte at offset
        // 13; the second, with 2 after the command set, fills the supported encoding range.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte currentEncoding = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentEncoding(currentEncoding);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x80, 0x01);

        // This range request goes out right after the value request without waiting for its reply;
        // the two callbacks write separate fields.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportCameraEncodingRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x80, 0x01);
    }


    /**
     * 获取设备的警告音
     */
    public static void queryWarnTone() {
        // Stores the warning tone byte at offset 13 in CameraParamsManager.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte warnTone = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setWarnTone(warnTone);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x01C9, 0x01);
    }

    /**
     * 当前是否升级中
     */
    public static void queryIsUpgrading() {
        // Reads an int at offset 13, not a byte, and sets the global Constants.isUpgrading from
        // it, so any code reading that static sees the latest reply.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    int status = packet.getLinkPayload().getInt();
                    // Only exactly 1 counts as upgrading; 0, 2 or any other value clears the flag.
                    // A failed reply or a timeout leaves the flag as it was.
                    if (status == 1) {
                        Constants.isUpgrading = true;
                    } else {
                        Constants.isUpgrading = false;
                    }
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.UPGRADE, 0, 0x03, 0x08);
    }


    /**
     * 设备的版本信息
     */
    public static void queryBigVersion() {
        // Updates one field of the version record kept in SPStoreManager under "Devices_Version".
        // It loads the stored DevicesVersionBean, sets the big version and saves the whole object
        // back, so fields written by queryDevicesVersion under the same key are kept.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
                    if (CheckNotNull.isNull(devicesVersionBean)) {
                        // With nothing stored under the key yet, a blank bean is created, so the
                        // first save holds only the big version.
                        devicesVersionBean = new DevicesVersionBean();
                    }
                    LinkPayload linkPayload = packet.getLinkPayload();
                    // Java evaluates the four getByte arguments left to right, so the first
                    // argument gets the first byte read at offset 13; reordering them changes the
                    // string ByteUtil.reverseStringFromByte builds.
                    devicesVersionBean.setBigVersion(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    // Saving the whole bean writes back the loaded fields unchanged, so the two
                    // version queries can run one after the other in either order without erasing
                    // each other's data.
                    SPStoreManager.getInstance().saveObject("Devices_Version", devicesVersionBean);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.UPGRADE, 0, 0x10, 0x08);
    }


    /**
     * 支持的缓慢录制的值:当前值
     */
    public static void querySlowRecord() {
        // Requests the supported slow-record range first and the current value second, both on
        // command 0x46; the callbacks fill separate fields.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportSlowRecordRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x46, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    // The current slow-record value is the byte at offset 13.
                    byte currentSlow = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentSlowRecord(currentSlow);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x46, 0x01);
    }


    /**
     * 获取SSID信息
     */
    public static void queryCameraWiFiInfo(IQueryWifiInfoContract mIQueryWifiInfoContract) {
        // Parses the Wi-Fi settings reply into CameraParamsManager and also keeps the SSID in
        // preferences keyed by the camera MAC address.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    try {
                        int datasLength = packet.getLinkPayload().getPayloadData().length;
                        // Layout from offset 13: a mode byte that is read and dropped, channel
                        // next, band after it, then fixed-width fields read by absolute position,
                        // with SSID bounded by 16 and 48, password by 48 and 80, and country by 80
                        // and 84.
                        packet.getLinkPayload().setIndex(13);

                        //模式信息
                        packet.getLinkPayload().getByte();

                        //信道
                        byte channel = packet.getLinkPayload().getByte();

                        //频带
                        byte band = packet.getLinkPayload().getByte();

                        //SSID
                        byte[] ssidDatas = packet.getLinkPayload().getPayloadData(16, 16 + 32);
                        // Decodes with the platform default charset, then strips NUL padding, '$',
                        // ',' and spaces in that order. For example, a field holding "My Cam,1"
                        // followed by NULs becomes "MyCam1", so a name containing spaces is stored
                        // without them.
                        String ssidMessage = new String(ssidDatas).replace(new String(new byte[]{0}), "");
                        ssidMessage = ssidMessage.replace("$", "");
                        ssidMessage = ssidMessage.replace(",", "");
                        ssidMessage = ssidMessage.replace(" ", "");

                        //PassWord
                        byte[] passWordBytes = packet.getLinkPayload().getPayloadData(16 + 32, 16 + 32 + 32);
                        // The password only has NUL padding removed, so '$', ',' and spaces in it
                        // are kept.
                        String passWord = new String(passWordBytes).replace(new String(new byte[]{0}), "");

                        //Country
                        byte[] countryBytes = packet.getLinkPayload().getPayloadData(16 + 32 + 32, 16 + 32 + 32 + 4);
                        // All slices and strings are produced before this first setter, so an
                        // exception from slicing is thrown before any Wi-Fi field in
                        // CameraParamsManager changes.
                        CameraParamsManager.obtain().setWifiSSID(ssidMessage);

                        // The SSID is saved under the MAC address string itself as the key, so
                        // each camera address gets its own entry. With no address recorded the
                        // save is skipped, but the in-memory SSID is still set.
                        String mac_address = Constants.CAMREA_MAC_ADDRESS;
                        if (!TextUtils.isEmpty(mac_address)) {
                            SPStoreManager.getInstance().saveString(mac_address, ssidMessage);
                        }

                        CameraParamsManager.obtain().setWifiPassWord(passWord);
                        CameraParamsManager.obtain().setWifiChannel(channel);
                        CameraParamsManager.obtain().setWifiBand(band);
                        // The country is kept as the raw bytes of its slice, without decoding to
                        // text.
                        CameraParamsManager.obtain().setCountry(countryBytes);

                    } catch (Exception e) {
                        // Parse errors are logged and the listener is told false.
                        Log.e("gaga", "queryCameraWiFiInfo=" + e.toString());
                        if (!CheckNotNull.isNull(mIQueryWifiInfoContract)) {
                            mIQueryWifiInfoContract.queryStatus(false);
                        }
                        return;
                    }
                    // This runs only when parsing finished, so the listener hears true for a
                    // status-0 reply that was stored. It hears false for a parse error, a non-zero
                    // status or a timeout.
                    if (!CheckNotNull.isNull(mIQueryWifiInfoContract)) {
                        mIQueryWifiInfoContract.queryStatus(true);
                    }

                } else {
                    // A non-zero report status skips parsing entirely and reports false.
                    if (!CheckNotNull.isNull(mIQueryWifiInfoContract)) {
                        mIQueryWifiInfoContract.queryStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {

                // A timeout only informs the listener; the stored Wi-Fi values are left as they
                // were.
                if (!CheckNotNull.isNull(mIQueryWifiInfoContract)) {
                    mIQueryWifiInfoContract.queryStatus(false);
                }

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x151, 0x01);
    }


    /**
     * 同步预览的分辨率
     */
    public static void queryPreViewResolution() {
        // Sends command 0x41 on the camera set, the same id and arguments as syncStreamResolution.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x41, 0x01);
    }


    /**
     * 拍照分辨率
     */
    public static void queryImageResolution() {
        // Maps the byte at offset 13 to the screen aspect: 0x02 gives 1:1, 0x00 gives 4:3, and
        // every other value, such as 0x01 or 0x05, falls through to 16:9.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte type = packet.getLinkPayload().getByte();
                    if (type == 0x02) {
                        CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT1_1);
                    } else if (type == 0x00) {
                        CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT4_3);
                    } else {
                        CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT16_9);
                    }
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x10, 0x01);
    }


    /**
     * 获取当前电量的状态,是否在充电
     */
    public static void queryBatteryPeripherlStatus() {
        // Reads two consecutive bytes from offset 13, charge status and then power source.
        // BatteryPeripherlStatusEvent is posted only after both are stored, so both values are
        // already in BatteryStatusManager when the event goes out.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    BatteryStatusManager.getInstance().setChargeStatus(packet.getLinkPayload().getByte());
                    BatteryStatusManager.getInstance().setPowerSource(packet.getLinkPayload().getByte());
                    EventsUtils.sendNormalEvent(new BatteryPeripherlStatusEvent());
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.BATTERYCOMMAND, 0, 0x1B, 0x04);
    }


    /**
     * 查询设备版本信息的数据信息
     */
    public static void queryDevicesVersion() {
        // Reads sixteen four-byte version groups from offset 13, 64 bytes in all, into the
        // DevicesVersionBean stored under "Devices_Version". The stored object is loaded first so
        // the big version written by queryBigVersion survives, and the full object is saved back
        // at the end.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
                    // Same fallback as queryBigVersion: a missing record becomes an empty bean
                    // before the sixteen groups are filled.
                    if (CheckNotNull.isNull(devicesVersionBean)) {
                        devicesVersionBean = new DevicesVersionBean();
                    }
                    LinkPayload linkPayload = packet.getLinkPayload();
                    // Every getByte argument and concatenation operand is evaluated left to right,
                    // so setter order here is wire order: camera and lens groups first, then
                    // gimbal, roll, pitch, yaw and ai groups, and battery groups last. Moving one
                    // line shifts every later field.
                    devicesVersionBean.setRemocaemraSoft(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    devicesVersionBean.setRemocaemraHardware(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    devicesVersionBean.setRemolensSoft(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    devicesVersionBean.setRemoLens_Hardware(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    devicesVersionBean.setRemogimbalSoft(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemogimbalHardware(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemorollSoft(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemorollHardware(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemopitchSoft(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemopitchHardware(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemoyawSoft(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemoyawHardware(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemoaiSoft(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    devicesVersionBean.setRemoaiHardware(linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte() + "." + linkPayload.getByte());
                    // The two battery groups go back to ByteUtil.reverseStringFromByte, like the
                    // camera and lens groups.
                    devicesVersionBean.setRemobatterySoft(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    devicesVersionBean.setRemobattebatteryHardware(ByteUtil.reverseStringFromByte(linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte(), linkPayload.getByte()));
                    // The big version loaded with the bean is saved back unchanged alongside the
                    // sixteen new fields.
                    SPStoreManager.getInstance().saveObject("Devices_Version", devicesVersionBean);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x01c3, 0x01);
    }


    /**
     * 查询设备的时间信息
     */
    public static void queryCameraTime(int secondTime) {
        // Reads an int at offset 13 and compares it with the secondTime the caller passes, setting
        // the global Constants.isSyncTimeStatus only when they are equal.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    int codeTime = packet.getLinkPayload().getInt();
                    // A mismatch, a failed reply or a timeout leaves the flag unchanged rather
                    // than setting it false, so within this method the flag never goes back from
                    // true.
                    if (codeTime == secondTime) {
                        Constants.isSyncTimeStatus = true;
                    }
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x01c0, 0x01);
    }


    /**
     * 设备录像或者拍照的状态
     */
    public static void queryDevicesStatus() {
        // Reads, in order from offset 13, an int temperature, a long status bit field and an int
        // shot interval, and stores all three in CameraStatusManager. It then derives the
        // recording state from two bits of the stored status.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    int temperature = packet.getLinkPayload().getInt();
                    CameraStatusManager.getInstance().setTemperature(temperature);

                    long cameraStatus = packet.getLinkPayload().getLong();
                    CameraStatusManager.getInstance().setStatusBits(cameraStatus);
                    // The shot interval is the int that follows the long, and it goes into the
                    // manager without a local.
                    CameraStatusManager.getInstance().setShotInterval(packet.getLinkPayload().getInt());
                    // The bits come from the value read back from the manager, not from the local
                    // cameraStatus, so whatever setStatusBits stores is what decides the event.
                    long camareStatusLong = CameraStatusManager.getInstance().getStatusBits();
                    int recordingBit = ByteUtil.getBitFromLong(camareStatusLong, 16); //1表示正在录制中
                    int storingBit = ByteUtil.getBitFromLong(camareStatusLong, 24);   //1表示正在存卡中
                    boolean isRecord = false;
                    boolean isStotagecard = false;
                    if (recordingBit != 0) {
                        isRecord = true;
                    }
                    if (storingBit != 0) {
                        isStotagecard = true;
                    }
                    // A fresh event is built for every reply, so no flag carries over from an
                    // earlier status.
                    NormalRecordEvent normalRecordEvent = new NormalRecordEvent();
                    // Recording takes priority. When bit 16 is set, the event says recording and
                    // asks for a time update even if bit 24 is also set. Only with bit 16 clear
                    // does bit 24 give a storing event, and with both clear all three flags are
                    // false. For example, recordingBit 0 and storingBit 1 give recording false,
                    // storing true and update time false.
                    if (isRecord) {
                        normalRecordEvent.setRecording(true);
                        normalRecordEvent.setStoraging(false);
                        normalRecordEvent.setUpdateTime(true);
                        CameraStatusManager.getInstance().setRecordingWithEvent(true, normalRecordEvent);
                    } else if (isStotagecard) {
                        normalRecordEvent.setRecording(false);
                        normalRecordEvent.setStoraging(true);
                        normalRecordEvent.setUpdateTime(false);
                        CameraStatusManager.getInstance().setRecordingWithEvent(false, normalRecordEvent);
                    } else {
                        normalRecordEvent.setRecording(false);
                        normalRecordEvent.setStoraging(false);
                        normalRecordEvent.setUpdateTime(false);
                        CameraStatusManager.getInstance().setRecordingWithEvent(false, normalRecordEvent);
                    }
                }

            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x01c1, 0x01);
    }


    /**
     * 获取连拍的数量
     */
    public static void queryBurst() {
        // Requests the supported burst counts from the range payload, then the current burst
        // number, both on command 0x20.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportBurstRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x20, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    // The current burst number is the byte at offset 13.
                    byte burstNumber = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentBurstNumber(burstNumber);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x20, 0x01);
    }


    /**
     * 间隔定时少量的是否支持的值设置
     */
    public static void queryTimerInterccal() {
        // Same two-step pattern on command 0x21: the timer interval range first, then the current
        // interval byte at offset 13.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportTimerIntercalRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x21, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte timerIntercal = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentTimerIntercal(timerIntercal);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x21, 0x01);
    }

    /**
     * 查询设备的白平衡的信息
     */
    public static void queryWhiteBalance() {
        // Command 0x65: the white balance range, then the current white balance byte.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportWhiteBalanceRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x65, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte whiteBalance = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentWhiteBalance(whiteBalance);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x65, 0x01);
    }

    /**
     * 查询zoom的focuse模式的值
     */
    public static void queryZoomFouceMode() {
        // Command 0x77, with the current focus mode requested before its range, the reverse of
        // most pairs here. The two writes are independent, so the order only changes which request
        // goes out first.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte currentFocuse = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentZoomFoucesMode(currentFocuse);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x77, 0x01);


        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportZoomFocesModeRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x77, 0x01);
    }


    /**
     * 获取支持视频录制码率的值
     */
    public static void queryVideoDpi() {
        // Command 0x40: the current value byte is requested first, then the supported range.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte videoRecordDpi = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentVideoRecordDpi(videoRecordDpi);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x40, 0x01);

        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportVideoRecordDpiRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x40, 0x01);
    }


    /**
     * query Camera work mode
     */
    public static void queryCameraWorkMode() {
        // Command 0x63: stores the current camera work mode byte, then the supported work modes
        // from the range reply.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte cameraWorkMode = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentCameraWorkMode(cameraWorkMode);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x63, 0x01);

        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportCameraWorkModeRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x63, 0x01);
    }


    /**
     * qauer Camera RecordPeriod
     */
    public static void qauerCameraRecordPeriod() {
        // Command 0x43: the current recycle record time byte, then its supported range.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte currentTime = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentRecycleRecordTime(currentTime);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x43, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportRecycleRecordTimeRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x43, 0x01);
    }


    /**
     * 查询清晰度的值
     */
    public static void queryAcutance() {
        // Command 0x7D: the acutance range first, then the current value byte at offset 13.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportAcutityRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x7D, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    if (packet.getReportStatus() == 0) {
                        packet.getLinkPayload().setIndex(13);
                        byte curentAcutity = packet.getLinkPayload().getByte();
                        CameraParamsManager.obtain().setCurrentAcutity(curentAcutity);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x7D, 0x01);
    }


    /**
     * 查询频闪的值
     */
    public static void queryBlink() {
        // Command 0x75: the blink range, then the current blink byte.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportBlinkRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x75, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte blink = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentBlink(blink);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x75, 0x01);
    }


    /**
     * 曝光值
     */
    public static void queryExposure() {
        // Sends eleven independent requests: the current exposure value on 0x67 with no range
        // request, then range and current pairs for P on 0x68, S on 0x6A, ISO on 0x72, shutter M
        // on 0x6E and shutter S on 0x69. Each callback writes only its own CameraParamsManager
        // field.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte exposure = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentExposure(exposure);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x67, 0x01);


        // Range for P; the matching current value is the next request on the same id 0x68.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportExposurePRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x68, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte currentP = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setSelectExposureP(currentP);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x68, 0x01);


        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportExposureSRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x6A, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte exposureS = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setSelectExposureS(exposureS);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x6A, 0x01);


        // ISO asks for the current value before the range, unlike the P and S pairs around it.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte isoValue = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentMIsoValue(isoValue);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x72, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportMISORange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x72, 0x01);

        // 0x6e here and 0x6E in the next request are the same number, so both target one command
        // id.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setShutterRangeM(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x6e, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte shutterM = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setSelectShutterM(shutterM);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x6E, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setShutterRangeS(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x69, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte shutterS = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setSelectShutterS(shutterS);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x69, 0x01);
    }


    /**
     * 查询hdr的值
     */
    public static void queryHDR() {
        // Command 0x13: the current HDR byte only; no range request is sent.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte hdr = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentHDR(hdr);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x13, 0x01);
    }


    /**
     * query photo format type
     */
    public static void queryPhotoFormatType() {
        // Command 0x60: the current photo format byte, then the supported format range.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte photoFormatType = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentPhotoFormatType(photoFormatType);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x60, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportPhotoFormTypeRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x60, 0x01);
    }


    /**
     * query photo quality
     */
    public static void queryPhotoQuality() {
        // Command 0x61: the current photo quality byte, then its range.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte photoQuality = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentPhotoQuality(photoQuality);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x61, 0x01);
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setSupportPhotoQualityRange(packet.getmRangePayLoad().getRangeArrays());
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 2, 0x61, 0x01);
    }


    /**
     * aelock query
     */
    public static void queryAELOCK() {
        // Command 0x76: the current AE lock byte only.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    byte aeLock = packet.getLinkPayload().getByte();
                    CameraParamsManager.obtain().setCurrentAELOCK(aeLock);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x76, 0x01);
    }


    /**
     * Histogram query,  直方图
     */
    public static void queryHistogram() {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    packet.getLinkPayload().setIndex(13);
                    packet.getLinkPayload().getByte();
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0x90, 0x01);
    }


    /**
     * 查询相机的参数配置信息
     */
    public static void queryCameraStatus() {
        // Uses command id 0 and hands the whole reply, converted by toAbstractPacket, to a
        // CameraWorkModeEvent; parsing is left to whoever handles that event, so nothing is stored
        // here.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    EventsUtils.sendNormalEvent(new CameraWorkModeEvent(packet.toAbstractPacket()));
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 0, 0x01);
    }


    /**
     * 查询云台的角度状态
     */
    public static void syncGimbalStatus() {
        // Command 0x2c on the arithmetic set; GimbalStatusManager parses the link payload itself,
        // with false as its second argument.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    GimbalStatusManager.obtain().parseGimbalStatus(packet.getLinkPayload(), false);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x2c, 0x03);
    }


    /**
     * 查询算法状态
     */
    public static void syncArithMetic() {
        // Skips getReportStatus and reads its own result byte at offset 12, just before the value
        // area the other queries start at. Masking to 0–255 leaves the zero test unchanged.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                packet.getLinkPayload().setIndex(12);
                int resultCode = packet.getLinkPayload().getByte() & 0xff;
                if (resultCode == 0) {
                    // The data handed to parseSdkStatus starts at offset 13, right after the
                    // result byte, and the manager does all the field parsing.
                    byte[] datas = packet.getLinkPayload().getPayloadData(13);
                    SDkStatusManager.obtain().parseSdkStatus(datas);
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x006c, 0x03);
    }


    /**
     * 查询电池信息
     */
    public static void syncBattery() {
        // Command 0x1a on the battery set; BatteryStatusManager.onBatteryStatus parses the whole
        // converted packet, and a failure or a timeout leaves the previous battery state.
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                if (packet.getReportStatus() == 0) {
                    BatteryStatusManager.getInstance().onBatteryStatus(packet.toAbstractPacket());
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.BATTERYCOMMAND, 0, 0x1a, 0x04);
    }

}
