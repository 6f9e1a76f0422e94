/*
 * Sends command packets to a camera and reacts to its replies. Nearly every method hands
 * SendPackageUtils.sendPacketWithResponse a command set, numeric header values and payload values,
 * together with an anonymous IResponse. Its callBackPacket handles the reply and its sendOutTime
 * handles a timeout. A reply with report status 0 counts as accepted, and many setters then write
 * the accepted value into a shared singleton (SDkStatusManager, CameraParamsManager,
 * GimbalStatusManager or CameraStatusManager) before telling an optional listener. Other methods
 * post events through EventsUtils or show toasts. The burst and continuous-shot setters chain two
 * packets, switching the work mode before sending the parameter, and queraCameraMacAddress uses
 * HTTP through Api instead of the packet link.
 */
package com.pelbero.obsbot.biz.command;

import androidx.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.devicestatus.CameraParamsManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.events.CameraMirrorEvent;
import com.pelbero.obsbot.events.LogCommandEvent;
import com.pelbero.obsbot.events.SelectPeopleEvent;
import com.pelbero.obsbot.interfaces.IAELockStatus;
import com.pelbero.obsbot.interfaces.IChangePhotoWorkMode;
import com.pelbero.obsbot.interfaces.IChangeWiFiContract;
import com.pelbero.obsbot.interfaces.IChangeWiFiModeContract;
import com.pelbero.obsbot.interfaces.ICheckWiFiSupport;
import com.pelbero.obsbot.interfaces.IDefaultCommandContract;
import com.pelbero.obsbot.interfaces.IGimbalLockStatus;
import com.pelbero.obsbot.interfaces.ISendFouces;
import com.pelbero.obsbot.interfaces.ISendSettingCarCommandListener;
import com.pelbero.obsbot.interfaces.ISettingDelayTimeStatus;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import okhttp3.ResponseBody;

/**
 * @description control the command logic in the class
 */
public class SendDevicesCommand {

    /**
     * Sends a fixed leading 0 byte followed by sdkState on id 81 of the arithmetic set. Only
     * status 0 stores sdkState and reports true. A nonzero status or a timeout reports false, and
     * a null listener is skipped by the CheckNotNull guards.
     */
    public static void smartSDKState(final byte sdkState, final IDefaultCommandContract mIDefaultCommandContract) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    // The value is cached before the listener runs, so a listener that reads
                    // SDkStatusManager from commandStatus(true) already sees the new state.
                    SDkStatusManager.obtain().setEnable(sdkState);
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                    mIDefaultCommandContract.commandStatus(false);
                }
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 81, 3, (byte) 0, sdkState);

    }

    /**
     * Sends logState as the only payload byte on the camera set. The listener result follows the
     * same rules as smartSDKState: true only on status 0, false on rejection or timeout.
     */
    public static void settingLogVideoState(final byte logState, final IDefaultCommandContract mIDefaultCommandContract) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                // Every reply, accepted or not, is first published as a sticky LogCommandEvent
                // carrying the reply payload as a hex string. The log view therefore sees the raw
                // answer even when the setting was refused.
                EventsUtils.sendStickyEvent(new LogCommandEvent("set receive = " +
                        ByteUtil.bytesToHexString(basePacket.getLinkPayload().getPayloadData())));
                if (basePacket.getReportStatus() == 0) {
                    // CameraParamsManager is updated only when the camera accepted the value, so a
                    // rejected request leaves the previous log state in place.
                    CameraParamsManager.obtain().setLogVideoState(logState);
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(false);
                    }
                }
                Log.e("hehe", ByteUtil.bytesToHexString(basePacket.getLinkPayload().getPayloadData()));
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                    mIDefaultCommandContract.commandStatus(false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 465, 1, logState);
    }

    /**
     * oritationValue is not declared final, but the anonymous IResponse captures it, so it must
     * stay effectively final. Reassigning it anywhere in this method would stop the class
     * compiling.
     */
    public static void changeCurrentOritation(byte oritationValue, final IDefaultCommandContract mIDefaultCommandContract) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    // On acceptance the gimbal's vertical flag in GimbalStatusManager takes the
                    // sent value. The payload is a fixed byte 1 followed by oritationValue on id
                    // 41.
                    GimbalStatusManager.obtain().setVertial(oritationValue);
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                        mIDefaultCommandContract.commandStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mIDefaultCommandContract)) {
                    mIDefaultCommandContract.commandStatus(false);
                }
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, (byte) 1, oritationValue);
    }

    /**
     * Sends 1 for right and 0 for left. The reply and the timeout are ignored, so the caller gets
     * no confirmation.
     */
    public static void sendCarAdjustCalibration(boolean isRight) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CUSTOMER, 0, 3, 7, isRight ? (byte) 1 : (byte) 0);
    }

    /**
     * Gives the caller no result. There is no listener, and a timeout does nothing. The only
     * effect of success is that SDkStatusManager records trackSpeedValue as the speed mode, with
     * the second argument false.
     */
    public static void sendTrackSpeed2High(final byte trackSpeedValue) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    basePacket.getLinkPayload().setIndex(13);
                    SDkStatusManager.obtain().setSpeedMode(trackSpeedValue, false);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 85, 3, trackSpeedValue);
    }

    /**
     * Booleans are sent as the bytes 1 or 0. The payload order is carMode, autoCross, speed,
     * steer, the three intensity bytes, circleDirection, then autoModeStart. A timeout reports
     * false.
     */
    public static void sendCarCommand(byte carMode, boolean autoCross, int speed, int steer,
                                      byte followIntensity, byte circleRadiusIntensity, byte circleSpeedIntensity, boolean circleDirection, boolean autoModeStart,
                                      final ISendSettingCarCommandListener iSendSettingCarCommandListener) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                // No status manager is touched here, so the listener's boolean is the only record
                // of whether the car command was taken.
                if (basePacket.getReportStatus() == 0) {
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
                if (!CheckNotNull.isNull(iSendSettingCarCommandListener)) {
                    iSendSettingCarCommandListener.sendCarCommandState(false);
                }
            }
        }, CommandSetConstant.CUSTOMER, 0, 2, 7, carMode,
                autoCross ? (byte) 1 : (byte) 0, speed, steer, followIntensity, circleRadiusIntensity, circleSpeedIntensity, circleDirection ? (byte) 1 : (byte) 0, autoModeStart ? (byte) 1 : (byte) 0);
    }

    /**
     * Sends two zero bytes with an empty reply handler and an empty timeout handler, so the caller
     * never learns the outcome.
     */
    public static void formarSdCard() {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 3, 242, 1, (byte) 0, (byte) 0);
    }

    /**
     * workMode is echoed back to the listener with the result, whether the reply is accepted,
     * rejected or timed out, so the caller can tell which requested mode the answer refers to. The
     * payload is workMode followed by the SSID and passWord byte arrays.
     */
    public static void settingWiFiWorkMode(byte workMode, byte[] SSID, byte[] passWord, final IChangeWiFiModeContract mIChangeWiFiModeContract) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                Log.e("gaga", "切换模式= " + ByteUtil.bytesToHexString(basePacket.getLinkPayload().getPayloadData()));
                if (basePacket.getReportStatus() == 0) {
                    if (!CheckNotNull.isNull(mIChangeWiFiModeContract)) {
                        mIChangeWiFiModeContract.settingStatus(true, workMode);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIChangeWiFiModeContract)) {
                        mIChangeWiFiModeContract.settingStatus(false, workMode);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mIChangeWiFiModeContract)) {
                    mIChangeWiFiModeContract.settingStatus(false, workMode);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 338, 1, workMode, SSID, passWord);
    }


    /**
     * Stores delayTime in CameraParamsManager only after status 0. The listener always receives
     * the requested delay together with the outcome, true on acceptance and false on rejection or
     * timeout, which lets a UI restore the previous choice.
     */
    public static void settingDelayTime(final byte delayTime, final ISettingDelayTimeStatus mISettingDelayTimeStatus) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setDelayTime(delayTime);
                    if (!CheckNotNull.isNull(mISettingDelayTimeStatus)) {
                        mISettingDelayTimeStatus.settingStatus(delayTime, true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mISettingDelayTimeStatus)) {
                        mISettingDelayTimeStatus.settingStatus(delayTime, false);
                    }
                }

            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mISettingDelayTimeStatus)) {
                    mISettingDelayTimeStatus.settingStatus(delayTime, false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 17, 1, delayTime);
    }

    public static void changeWiFiBand(byte workMode, byte channel, byte securityValue, @NonNull byte[] SSID, @NonNull byte[] psd,
                                      @NonNull byte[] SSID5G, byte[] psd5G, final IChangeWiFiContract mIChangeWiFiContract) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    if (!CheckNotNull.isNull(mIChangeWiFiContract)) {
                        mIChangeWiFiContract.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIChangeWiFiContract)) {
                        mIChangeWiFiContract.changeStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mIChangeWiFiContract)) {
                    mIChangeWiFiContract.changeStatus(false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 337, 1, workMode, channel,
                securityValue, SSID, psd, SSID5G, psd5G);
    }

    /**
     * Sends SSID5G and maps the reply to supportStatus(first, second). For status 0, the byte at
     * payload index 13 decides: 1 gives (true, false) and any other value gives (false, false).
     * Status -1 gives (false, true). Any other status, or a timeout, gives (false, false).
     */
    public static void checkSupport5G(@NonNull byte[] SSID5G, final ICheckWiFiSupport mICheckWiFiSupport) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                Log.e("gaga", ByteUtil.bytesToHexString(basePacket.getLinkPayload().getPayloadData()));
                if (basePacket.getReportStatus() == 0) {
                    // setIndex(13) moves the payload reader so that the following getByte reads
                    // offset 13. For example, a payload whose byte 13 is 1 makes the listener see
                    // (true, false).
                    basePacket.getLinkPayload().setIndex(13);
                    if (basePacket.getLinkPayload().getByte() == 1) {
                        if (!CheckNotNull.isNull(mICheckWiFiSupport)) {
                            mICheckWiFiSupport.supportStatus(true, false);
                        }
                    } else {
                        if (!CheckNotNull.isNull(mICheckWiFiSupport)) {
                            mICheckWiFiSupport.supportStatus(false, false);
                        }
                    }
                } else if (basePacket.getReportStatus() == -1) {
                    if (!CheckNotNull.isNull(mICheckWiFiSupport)) {
                        mICheckWiFiSupport.supportStatus(false, true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mICheckWiFiSupport)) {
                        mICheckWiFiSupport.supportStatus(false, false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mICheckWiFiSupport)) {
                    mICheckWiFiSupport.supportStatus(false, false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 340, 1, SSID5G);
    }

    /**
     * Stores sendStatus as the current AE lock only on status 0. The timeout handler is empty, so
     * without a reply the listener is never called and the caller must not wait on it.
     */
    public static void sendAeLockMessage(final byte sendStatus, final IAELockStatus mIAELockStatus) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {

            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setCurrentAELOCK(sendStatus);
                    if (!CheckNotNull.isNull(mIAELockStatus)) {
                        mIAELockStatus.setStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIAELockStatus)) {
                        mIAELockStatus.setStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 118, 1, sendStatus);
    }

    /**
     * Uses the same set and id (81) as smartSDKState and sendLockGimbalStatus. Here the caller
     * chooses the leading byte, where those pass 0 and 7. On status 0 only status is cached, as
     * the auto-zoom enable flag.
     */
    public static void openOrCloseAiControlZoom(byte aiZoomValue, final byte status) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    SDkStatusManager.obtain().setAutoZoomEnable(status);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 81, 3, aiZoomValue, status);
    }

    /**
     * Runs in two steps. If CameraStatusManager already reports BURSTSHOT, the count goes out
     * directly. Otherwise the work-mode packet (bytes 0 and 2 on id 0) goes first, and only after
     * status 0 does the method record BURSTSHOT, re-query the camera status and send the count. If
     * the mode switch is rejected or times out, the listener is never called.
     */
    public static void changeBurstShotMode(final byte burstNumber, final IChangePhotoWorkMode iChangePhotoWorkMode) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            sendBurstShotMessage(burstNumber, iChangePhotoWorkMode);
        } else {
            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                @Override
                public void callBackPacket(BasePacket basePacket) {
                    if (basePacket.getReportStatus() == 0) {
                        // BURSTSHOT is recorded before the count is sent, so later calls take the
                        // direct branch even if this count packet is refused.
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.BURSTSHOT);
                        SyncDevicesCommand.queryCameraStatus();
                        sendBurstShotMessage(burstNumber, iChangePhotoWorkMode);
                    }

                }

                @Override
                public void sendOutTime() {

                }
            }, CommandSetConstant.CAMERACOMMAND, 1, 0, 1, (byte) 0, (byte) 2);
        }

    }

    /**
     * Sends the same mode-switch packet as changeBurstShotMode but no count. The BURSTSHOT state
     * and the status re-query happen only inside the non-null listener check, so with a null
     * listener an accepted switch leaves CameraStatusManager unchanged.
     */
    public static void changeCameraWorkModeToBurst(final IChangePhotoWorkMode iChangePhotoWorkMode) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.BURSTSHOT);
                        SyncDevicesCommand.queryCameraStatus();
                        iChangePhotoWorkMode.changeStatus(true);
                    }
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 0, 1, (byte) 0, (byte) 2);
    }

    /**
     * Reached only from changeBurstShotMode, either directly or after a successful mode switch.
     * Sends burstNumber on id 32 and caches it on status 0 before reporting true. The timeout
     * handler is empty, so a timeout gives no callback.
     */
    private static void sendBurstShotMessage(final byte burstNumber, final IChangePhotoWorkMode iChangePhotoWorkMode) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setCurrentBurstNumber(burstNumber);
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        iChangePhotoWorkMode.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        iChangePhotoWorkMode.changeStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 32, 1, burstNumber);
    }


    /**
     * Follows the same pattern as changeBurstShotMode for CONTINUESHOT: the mode byte is 1 instead
     * of 2, and the interval goes through sendTimerShotMessage. Here the status re-query is issued
     * before the local state is set, the opposite order to the burst path.
     */
    public static void changeContinueShotMode(final byte timerInterval, final IChangePhotoWorkMode iChangePhotoWorkMode) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            sendTimerShotMessage(timerInterval, iChangePhotoWorkMode);
        } else {
            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                @Override
                public void callBackPacket(BasePacket basePacket) {
                    if (basePacket.getReportStatus() == 0) {
                        SyncDevicesCommand.queryCameraStatus();
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.CONTINUESHOT);
                        sendTimerShotMessage(timerInterval, iChangePhotoWorkMode);
                    }

                }

                @Override
                public void sendOutTime() {

                }
            }, CommandSetConstant.CAMERACOMMAND, 1, 0, 1, (byte) 0, (byte) 1);
        }

    }

    /**
     * Like changeCameraWorkModeToBurst, the CONTINUESHOT state and the re-query are applied only
     * when a listener is supplied. A null listener therefore makes an accepted switch invisible to
     * CameraStatusManager.
     */
    public static void changeCameraModeToContinueShot(final IChangePhotoWorkMode iChangePhotoWorkMode) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        SyncDevicesCommand.queryCameraStatus();
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.CONTINUESHOT);
                        iChangePhotoWorkMode.changeStatus(true);
                    }
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 0, 1, (byte) 0, (byte) 1);
    }

    /**
     * Sends timerInterval on id 33 and caches it on acceptance. Unlike sendBurstShotMessage, a
     * timeout here reports false to the listener.
     */
    private static void sendTimerShotMessage(final byte timerInterval, final IChangePhotoWorkMode iChangePhotoWorkMode) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    CameraParamsManager.obtain().setCurrentTimerIntercal(timerInterval);
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        iChangePhotoWorkMode.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                        iChangePhotoWorkMode.changeStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(iChangePhotoWorkMode)) {
                    iChangePhotoWorkMode.changeStatus(false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 33, 1, timerInterval);
    }

    /**
     * Sends the fixed byte 7 followed by sendStatus on id 81. On acceptance it stores the gimbal
     * lock and calls updateGimbalStatus, which carries no flag. A rejection or timeout produces no
     * callback, so the listener can only react to success.
     */
    public static void sendLockGimbalStatus(final byte sendStatus, final IGimbalLockStatus mIGimbalLockStatus) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    SDkStatusManager.obtain().setGimbalLock(sendStatus);
                    if (!CheckNotNull.isNull(mIGimbalLockStatus)) {
                        mIGimbalLockStatus.updateGimbalStatus();
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 81, 3, (byte) 7, sendStatus);
    }

    /**
     * Sends no payload bytes after the header values, and both the reply and the timeout are
     * ignored.
     */
    public static void cameraPowerOff() {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 450, 1);
    }

    /**
     * Builds one CameraMirrorEvent per call and posts it after a reply or a timeout. sendStatus 0
     * sets the close flag and any other value sets the open flag, true only on status 0. The flag
     * that was not chosen is never assigned.
     */
    public static void openOrCloseMirror(final byte sendStatus) {
        // The event is created outside the anonymous class so that the reply path and the timeout
        // path fill and post the same instance.
        final CameraMirrorEvent mCameraMirrorEvent = new CameraMirrorEvent();
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    if (sendStatus == 0) {
                        mCameraMirrorEvent.setCloseSucess(true);
                    } else {
                        mCameraMirrorEvent.setOpenSucess(true);
                    }
                } else {
                    if (sendStatus == 0) {
                        mCameraMirrorEvent.setCloseSucess(false);
                    } else {
                        mCameraMirrorEvent.setOpenSucess(false);
                    }
                }
                EventsUtils.sendNormalEvent(mCameraMirrorEvent);
            }

            @Override
            public void sendOutTime() {
                if (sendStatus == 0) {
                    mCameraMirrorEvent.setCloseSucess(false);
                } else {
                    mCameraMirrorEvent.setOpenSucess(false);
                }
                EventsUtils.sendNormalEvent(mCameraMirrorEvent);
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 68, 3, sendStatus);
    }

    /**
     * Uses the battery set with no payload. Only an accepted reply leaves a trace, as a log line,
     * and a failure or timeout is silent.
     */
    public static void shutDownBatteryPower() {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    Log.e("beauty_04","shut down battery sucess");

                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.BATTERYCOMMAND, 0, 136, 4);
    }

    /**
     * Sends the point as fractions of the screen size. On a 1080×1920 screen, a touch at (540,
     * 480) is sent as (0.5, 0.25). The listener gets true only on status 0, and false on rejection
     * or timeout.
     */
    public static void setCameraPosPoint(float x, float y, final ISendFouces mISendFouces) {
        // normalize the touch point to the screen size
        x = x / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        y = y / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                // The null check wraps both branches, so with no listener the reply is consumed
                // without effect.
                if (!CheckNotNull.isNull(mISendFouces)) {
                    if (basePacket.getReportStatus() == 0) {
                        mISendFouces.cameraFocusStatus(true);
                    } else {
                        mISendFouces.cameraFocusStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mISendFouces)) {
                    mISendFouces.cameraFocusStatus(false);
                }
            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 120, 1, x, y);
    }

    /**
     * Normalizes the point like setCameraPosPoint and sends it on id 99. The reply is judged by
     * the payload byte at index 12 rather than by report status: 0 shows a success toast with
     * duration argument 1000, and any other value is silent.
     */
    public static void sendPoint2SDK(float x, float y) {
        x = x / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        y = y / SystemUtils.getScreenHeight(EESmartAppContext.getContext());

        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                basePacket.getLinkPayload().setIndex(12);
                byte byteValue = basePacket.getLinkPayload().getByte();
                if (byteValue == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_successfully, 1000);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 99, 3, x, y);
    }

    /**
     * Sends the normalized point on id 100 with empty handlers, so the caller cannot tell whether
     * the selection took effect.
     */
    public static void directSelectPeople(float x, float y) {
        x = x / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        y = y / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 100, 3, x, y);
    }

    /**
     * Sends the same normalized payload as directSelectPeople but on id 102, and the replies are
     * likewise ignored.
     */
    public static void cancelDirectPeople(float x, float y) {
        x = x / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        y = y / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 102, 3, x, y);
    }

    /**
     * Reads the MAC over HTTP, parses the body as JSON with fastjson and keeps the "mac" field
     * both in the static Constants.CAMREA_MAC_ADDRESS and in SharePrefernceSec preferences. Any
     * exception, such as a body read failure or text that is not JSON, is caught and only logged,
     * so the earlier values stay.
     */
    public static void queraCameraMacAddress() {
        Api.queryCameraMacAddress(new SimpleCallback<ResponseBody>(null) {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // ResponseBody.string() reads the whole body and can be consumed only once. If
                    // the JSON lacks "mac", getString returns null and null is stored.
                    Constants.CAMREA_MAC_ADDRESS = JSONObject.parseObject(responseBody.string()).getString("mac");
                    // apply() writes the preference in the background without blocking. The static
                    // field already holds the value, so readers in this process see it at once.
                    SharePrefernceSec.getSharedPreferences().edit().putString(Constants.SAVE_CAMERA_MAC_ADDRESS, Constants.CAMREA_MAC_ADDRESS).apply();
                    LogUtils.logError(Constants.CAMREA_MAC_ADDRESS);
                } catch (Exception e) {
                    LogUtils.logError(e.toString());
                }
            }
        });
    }


    /**
     * Posts one SelectPeopleEvent per reply, true on status 0 and false otherwise, when selectType
     * is 0 or 1. For any other selectType the event is posted without its status being set. A
     * timeout shows a failure toast chosen by type before posting.
     */
    public static void selectPeople(final byte selectType) {
        final SelectPeopleEvent mSelectPeopleEvent = new SelectPeopleEvent();
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (selectType == (byte) 0) {
                    if (basePacket.getReportStatus() == 0) {
                        mSelectPeopleEvent.setSelectStatus(true);
                    } else {
                        mSelectPeopleEvent.setSelectStatus(false);
                    }
                } else if ((byte) 1 == selectType) {
                    if (basePacket.getReportStatus() == 0) {
                        mSelectPeopleEvent.setSelectStatus(true);
                    } else {
                        mSelectPeopleEvent.setSelectStatus(false);
                    }
                }
                EventsUtils.sendNormalEvent(mSelectPeopleEvent);
            }

            @Override
            public void sendOutTime() {
                if (selectType == (byte) 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_master_select_people_failed);
                    mSelectPeopleEvent.setSelectStatus(false);
                } else if ((byte) 1 == selectType) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_master_mulit_select_people_failed);
                    mSelectPeopleEvent.setSelectStatus(false);
                }
                EventsUtils.sendNormalEvent(mSelectPeopleEvent);
            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 103, 3, selectType);
    }

    /**
     * Holds the last x offset handed to the device. It starts at 0f, so a first call with 0 sends
     * nothing.
     */
    private static float cacheSend;

    /**
     * The reply is judged by payload byte 12: 0 stores xOffset in SDkStatusManager, and any other
     * value shows a failure toast. A timeout is silent.
     */
    public static void sendConpositionPictureXOffset(final float xOffset) {
        // Floats are compared exactly. For example, sending 0.3f twice sends once, while any
        // bit-different float sends again. The cache is set before the reply arrives, so repeating
        // a value the device refused is also skipped.
        if (cacheSend != xOffset) {
            cacheSend = xOffset;
            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                @Override
                public void callBackPacket(BasePacket basePacket) {
                    basePacket.getLinkPayload().setIndex(12);
                    byte value = basePacket.getLinkPayload().getByte();
                    if (value == 0) {
                        SDkStatusManager.getmSDkStatusManager().setxOffset(xOffset);
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, CommandSetConstant.ARITHMETICCOMMAND, 0, 86, 3, xOffset);
        }
    }

    /**
     * Holds the last y offset handed to the device, with the same 0f start and the same
     * skip-on-equal rule as cacheSend.
     */
    private static float cacheSendY;

    /**
     * Mirrors sendConpositionPictureXOffset on id 88. Acceptance is read from payload byte 12 and
     * stores yOffset, a nonzero byte shows a failure toast, and a timeout is ignored.
     */
    public static void sendConpositionPictureYOffset(final float yOffset) {
        if (cacheSendY != yOffset) {
            cacheSendY = yOffset;
            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                @Override
                public void callBackPacket(BasePacket basePacket) {
                    basePacket.getLinkPayload().setIndex(12);
                    byte value = basePacket.getLinkPayload().getByte();
                    if (value == 0) {
                        SDkStatusManager.getmSDkStatusManager().setyOffset(yOffset);
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, CommandSetConstant.ARITHMETICCOMMAND, 0, 88, 3, yOffset);
        }
    }

    /**
     * position is shifted down by 2 before narrowing to a byte. Position 3 sends 1, 2 sends 0 and
     * 0 sends -2, which is 0xFE. Payload byte 12 of the reply chooses between the success toast
     * and the failure toast.
     */
    public static void sendConpositionPicture(int position) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                basePacket.getLinkPayload().setIndex(12);
                byte value = basePacket.getLinkPayload().getByte();
                if (value == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_successfully, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 83, 3, (byte) (position - 2));
    }

    /**
     * Sends secondTime and zoneOffset as ints, followed by the dst byte. On status 0 it calls
     * SyncDevicesCommand.queryCameraTime with the same secondTime. A rejection or timeout triggers
     * nothing.
     */
    public static void sendPhontTime2Camera(final int secondTime, int zoneOffset, byte dst) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    SyncDevicesCommand.queryCameraTime(secondTime);
                }

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 448, 1, secondTime, zoneOffset, dst);
    }


    /**
     * Sends a fixed leading byte 50 followed by the float value on id 71. Both handlers are empty,
     * so the caller cannot tell whether the zoom was applied.
     */
    public static void setManualZoom(float value) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {

            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.ARITHMETICCOMMAND, 0, 71, 3, (byte) 50, value);
    }
}
