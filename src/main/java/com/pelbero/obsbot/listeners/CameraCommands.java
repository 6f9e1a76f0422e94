/*
 * Sends control commands to a camera, its AI tracking, its battery and a car link. Every method
 * except fetchCameraMacAddress does this through PacketSender, passing an anonymous PacketCallback
 * that gets either the reply (callBackPacket, where result code 0 means success) or a timeout
 * (sendOutTime). Many methods copy the sent value into a local singleton (DeviceConfigStore,
 * CameraStatus, GimbalScreenStatus or CameraStatusManager) only after a successful reply, and only
 * then notify an optional caller callback, which is null-checked each time. Burst and continuous
 * shooting need a set order: the work mode is switched first, and the shot setting is sent only
 * after that switch succeeds. The class itself keeps only the two offset caches, which stop
 * repeated sends of an unchanged composition offset.
 */
package com.pelbero.obsbot.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.contract.ActionCallback;
import com.pelbero.obsbot.contract.BoolResultCallback;
import com.pelbero.obsbot.contract.BooleanCallback;
import com.pelbero.obsbot.contract.CameraFocusStatusCallback;
import com.pelbero.obsbot.contract.ChangeStatusListener;
import com.pelbero.obsbot.contract.ConnectModeStatusCallback;
import com.pelbero.obsbot.contract.ResultStatusCallback;
import com.pelbero.obsbot.contract.SettingCallback;
import com.pelbero.obsbot.contract.StatusChangeCallback;
import com.pelbero.obsbot.contract.SupportStatusCallback;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.events.CameraMirrorEvent;
import com.pelbero.obsbot.events.SelectPeopleEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import okhttp3.ResponseBody;

public class CameraCommands {

    // Last values sent with commands 86 and 88; an unchanged value is not sent again.
    private static float lastSentXOffset = Float.NaN;
    private static float lastSentYOffset = Float.NaN;

    /**
     * Converts a screen tap into fractions of the screen size and sends it with command 99. A
     * success toast is shown only when the result code is 0. Failure and timeout give no feedback.
     */
    public static void selectTargetByPoint(
            float pointX, float pointY) {
        // Pixel position is divided by the screen width from SystemUtils. For example, x = 540 on
        // a 1080-wide screen sends 0.5, and y is scaled the same way by the height.
        float aspectX = pointX / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        float aspectY = pointY / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_send_focus_information_success, 1000);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 99, 3,
                aspectX, aspectY);
    }

    /**
     * Sends the continuous-shot value with command 33. It is reached from startContinuousShot,
     * either directly when the camera is already in CONTINUESHOT or after a successful mode
     * switch.
     */
    private static void setContinuousShotStatus(
            byte status, final StatusChangeCallback statusChangeCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The local store changes only after a successful reply, so it never holds a
                    // value the camera rejected.
                    DeviceConfigStore.getInstance().setContinuousShotValue(status);
                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.changeStatus(true);
                } else {
                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.changeStatus(false);
                }
            }

            // Unlike setBurstShotStatus, a timeout here reports false to the callback.
            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(statusChangeCallback))
                    statusChangeCallback.changeStatus(false);
            }
        }, ModeConstants.cameraCommand, 1, 33, 1, status);
    }

    /**
     * Sends the speed mode with command 85. Only on result code 0 is the local CameraStatus copy
     * updated before the callback gets true. A failure or timeout reports false and leaves the
     * local value as it was.
     */
    public static void setSpeedMode(
            byte speedMode, final ResultStatusCallback resultCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    packet.getBuffer().seekTo(13);
                    CameraStatus.getInstance().setSpeedMode(speedMode, false);
                    if (!CheckNotNull.isNull(resultCallback)) {
                        resultCallback.onResult(true);

                    }

                } else {
                    if (!CheckNotNull.isNull(resultCallback)) {
                        resultCallback.onResult(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(resultCallback)) {
                    resultCallback.onResult(false);
                }
            }
        }, ModeConstants.aiCommand, 0, 85, 3, speedMode);
    }

    /**
     * Same screen-fraction conversion as selectTargetByPoint, sent with command 120. No local
     * state changes; the callback only learns whether the camera accepted the point.
     */
    public static void focusAtPoint(
            float pointX, float pointY, final CameraFocusStatusCallback cameraFocusStatusCallback) {
        float aspectX = pointX / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        float aspectY = pointY / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(
                    final AbstractPacket packet) {
                // With no callback the reply is dropped entirely, since there is nothing else to
                // update.
                if (!CheckNotNull.isNull(cameraFocusStatusCallback)) {
                    if (packet.getResultCode() == 0) {
                        cameraFocusStatusCallback.cameraFocusStatus(true);
                    } else {
                        cameraFocusStatusCallback.cameraFocusStatus(false);
                    }

                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(cameraFocusStatusCallback))
                    cameraFocusStatusCallback.cameraFocusStatus(false);
            }
        }, ModeConstants.cameraCommand, 1, 120, 1,
                aspectX, aspectY);
    }

    /**
     * Sends a zoom value with command 71 through sendPacketWithFlag, with the fixed byte 0x32
     * ahead of the float. Both reply and timeout are ignored, so the caller gets no confirmation.
     */
    public static void setManualZoom(
            float value) {
        PacketSender.sendPacketWithFlag(true, new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 71, 3, (byte) 0x32, value);
    }

    /**
     * Sends the delay time with command 17. The callback receives the same delayTime on success,
     * failure and timeout, so a listener can tell which request the result belongs to.
     */
    public static void setDelayTime(
            final byte delayTime, final SettingCallback settingCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // DeviceConfigStore is updated before the callback fires, so a callback that reads
                // the store sees the new delay.
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setDelayTime(delayTime);
                    if (!CheckNotNull.isNull(settingCallback))
                        settingCallback.settingStatus(delayTime, true);
                } else {
                    if (!CheckNotNull.isNull(settingCallback))
                        settingCallback.settingStatus(delayTime, false);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(settingCallback))
                    settingCallback.settingStatus(delayTime, false);
            }
        }, ModeConstants.cameraCommand, 1, 17, 1, delayTime);
    }

    /**
     * Sends logState with command 465. It is saved through setFeatureValue only on success.
     * Failure and timeout both report false.
     */
    public static void setLogVideoState(
            final byte logState, final ResultStatusCallback resultCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setFeatureValue(logState);
                    if (!CheckNotNull.isNull(resultCallback)) {
                        resultCallback.onResult(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(resultCallback)) {
                        resultCallback.onResult(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(resultCallback)) {
                    resultCallback.onResult(false);
                }
            }
        }, ModeConstants.cameraCommand, 1, 465, 1, logState);
    }

    /**
     * Sends the work mode followed by the raw SSID and password bytes with command 338. No local
     * state is kept; the callback gets the requested workMode back with the success flag.
     */
    public static void setWiFiWorkMode(
            final byte workMode, byte[] wifiSSID, byte[] wifiPassword, final ConnectModeStatusCallback connectModeStatusCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    if (!CheckNotNull.isNull(connectModeStatusCallback))
                        connectModeStatusCallback.settingStatus(true, workMode);
                } else {
                    if (!CheckNotNull.isNull(connectModeStatusCallback))
                        connectModeStatusCallback.settingStatus(false, workMode);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(connectModeStatusCallback))
                    connectModeStatusCallback.settingStatus(false, workMode);
            }
        }, ModeConstants.cameraCommand, 1, 338, 1, workMode, wifiSSID, wifiPassword);
    }

    /**
     * Sends command 136 with no payload. The reply is read but not acted on, and a timeout does
     * nothing.
     */
    public static void shutDownBatteryPower() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket packet) {
                packet.getResultCode();
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.batteryCommand, 0, 136, 4);
    }

    /**
     * Command 81 is shared with setSdkConfig and setGestureControl; the leading byte picks the
     * setting. This method sends 0, and setGestureControl sends 7.
     */
    public static void setSdkState(
            final byte sdkState, final ResultStatusCallback statusCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket packet) {
                // The local smart-mode state is updated only after a successful reply. Timeout reports
                // false.
                if (packet.getResultCode() == 0) {
                    CameraStatus.getInstance().setSmartModeState(sdkState);
                    if (!CheckNotNull.isNull(statusCallback)) {
                        statusCallback.onResult(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(statusCallback)) {
                        statusCallback.onResult(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(statusCallback)) {
                    statusCallback.onResult(false);
                }
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 0, sdkState);
    }

    /**
     * Sends command 450 with no payload and ignores both reply and timeout.
     */
    public static void powerOffCamera() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 450, 1);
    }

    /**
     * This uses the same screen-fraction conversion as selectTargetByPoint but a different command, and
     * it ignores the reply.
     */
    public static void removeDirectTarget(
            float pointX, float pointY) {
        float aspectX = pointX / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        float aspectY = pointY / SystemUtils.getScreenHeight(EESmartAppContext.getContext());

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 102, 3,
                aspectX, aspectY);
    }

    /**
     * Sets a burst-shot value and switches the camera into burst mode first when needed. If the
     * mode switch fails or times out, nothing more is sent and the callback is never called.
     */
    public static void startBurstShot(
            final byte burst, final StatusChangeCallback statusChangeCallback) {
        // When the local status already says BURSTSHOT, the mode switch is skipped and only the
        // burst value goes out.
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            setBurstShotStatus(burst, statusChangeCallback);
        } else {
            // Command 0 with payload (0, 2) selects burst mode; confirmBurstShot sends the same
            // payload.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(final AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // The local status and the work-mode query run before the burst value is
                        // sent, so the status reads BURSTSHOT even if that second send then fails.
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.BURSTSHOT);

                        CameraCommandListeners.queryWorkMode();

                        setBurstShotStatus(burst, statusChangeCallback);

                    }
                }

                @Override
                public void sendOutTime() {}
            }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) (2));
        }
    }

    /**
     * Switches to continuous mode with payload (0, 1) on command 0, without sending a shot value.
     * On failure or timeout the callback is not called.
     */
    public static void confirmContinuousShot(
            final StatusChangeCallback statusChangeCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The state refresh and the CONTINUESHOT status update run on every
                    // successful reply; the callback is notified only when given.
                    CameraCommandListeners.queryWorkMode();
                    CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.CONTINUESHOT);
                    if (!CheckNotNull.isNull(statusChangeCallback)) {
                        statusChangeCallback.changeStatus(true);
                    }
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 1);
    }

    /**
     * Switches to burst mode with payload (0, 2) on command 0, without sending a shot value.
     * Failure and timeout do not reach the callback.
     */
    public static void confirmBurstShot(final StatusChangeCallback statusChangeCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // As in confirmContinuousShot, the BURSTSHOT status update and refresh run
                    // on every successful reply; the callback is notified only when given.
                    CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.BURSTSHOT);
                    CameraCommandListeners.queryWorkMode();
                    if (!CheckNotNull.isNull(statusChangeCallback)) {
                        statusChangeCallback.changeStatus(true);
                    }
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 2);
    }

    /**
     * Continuous-mode counterpart of startBurstShot: it switches mode only when the local status
     * is not already CONTINUESHOT, then sends the value through setContinuousShotStatus.
     */
    public static void startContinuousShot(
            final byte continuous, final StatusChangeCallback statusChangeCallback) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            setContinuousShotStatus(continuous, statusChangeCallback);
        } else {
            // If this mode switch fails or times out, setContinuousShotStatus is never reached and
            // the callback gets no result.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(final AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // The work-mode query runs before the local status is set here, the
                        // reverse of the order in startBurstShot.
                        CameraCommandListeners.queryWorkMode();
                        CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.CONTINUESHOT);

                        setContinuousShotStatus(continuous, statusChangeCallback);
                    }
                }

                @Override
                public void sendOutTime() {}
            }, ModeConstants.cameraCommand, 1, 0, 1, (byte) 0, (byte) 1);
        }
    }

    /**
     * Sends orientation with command 41, led by the fixed byte 1. GimbalScreenStatus is updated
     * only on success. Failure and timeout report false.
     */
    public static void setScreenOrientation(
            final byte orientation, final ResultStatusCallback resultCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    GimbalScreenStatus.getInstance().setScreenOrientation(orientation);
                    if (!CheckNotNull.isNull(resultCallback))
                        resultCallback.onResult(true);
                } else {
                    if (!CheckNotNull.isNull(resultCallback))
                        resultCallback.onResult(false);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(resultCallback))
                    resultCallback.onResult(false);
            }
        }, ModeConstants.aiCommand, 0, 41, 3, (byte) 1, orientation);
    }
    /**
     * Sends workMode, channel, band and the SSID, password, country-code and reserved byte arrays
     * in that order with command 337. No local state changes; the listener gets true only for
     * result code 0.
     */
    public static void changeWiFiBand(
            final byte workMode,
            final byte channel, final byte band,
            final @NonNull byte[] ssid,
            final @NonNull byte[] password,
            final @NonNull byte[] countryCode, final byte[] reserved,
            final ChangeStatusListener changeStatusListener) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    if (!CheckNotNull.isNull(changeStatusListener)) {
                        changeStatusListener.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(changeStatusListener)) {
                        changeStatusListener.changeStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(changeStatusListener)) {
                    changeStatusListener.changeStatus(false);
                }
            }
        }, ModeConstants.cameraCommand, 1, 337, 1, workMode,
                channel, band, ssid,
                password, countryCode, reserved);
    }

    /**
     * Asks the camera whether 5 GHz Wi-Fi is allowed for a country code, using command 340. The
     * callback's first flag is the support answer, and the second is true only when the result
     * code is -1.
     */
    public static void checkSupport5G(
            final @NonNull byte[] countryCode, final SupportStatusCallback supportStatusCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The answer is read as one byte at offset 13 of the reply buffer. Only the
                    // value 1 counts as supported; any other byte reports (false, false).
                    packet.getBuffer().seekTo(13);
                    if (packet.getBuffer().readByte() == 1) {
                        if (!CheckNotNull.isNull(supportStatusCallback)) {
                            supportStatusCallback.supportStatus(true, false);
                        }
                    } else {
                        if (!CheckNotNull.isNull(supportStatusCallback)) {
                            supportStatusCallback.supportStatus(false, false);
                        }
                    }
                } else if (packet.getResultCode() == -1) {
                    // Result code -1 is the only case that reports (false, true). Every other
                    // failure code, and a timeout, reports (false, false).
                    if (!CheckNotNull.isNull(supportStatusCallback)) {
                        supportStatusCallback.supportStatus(false, true);
                    }
                } else {
                    if (!CheckNotNull.isNull(supportStatusCallback)) {
                        supportStatusCallback.supportStatus(false, false);
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(supportStatusCallback)) {
                    supportStatusCallback.supportStatus(false, false);
                }
            }
        }, ModeConstants.cameraCommand, 0, 340, 1, new Object[]{countryCode});
    }

    /**
     * Same fraction conversion as selectTargetByPoint, sent with command 100. The reply is ignored.
     */
    public static void directSelectByPoint(
            float pointX, float pointY) {
        float aspectX = pointX / SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        float aspectY = pointY / SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 100, 3, aspectX, aspectY);
    }

    /**
     * Sends command 242 with payload (0, 0). The reply and timeout are both ignored, so the caller
     * cannot tell whether formatting ran.
     */
    public static void formatSdCard() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 3, 242, 1, (byte) 0, (byte) 0);
    }

    /**
     * Shares command 81 with setSdkState and setGestureControl; configIndex is sent as the leading
     * byte that picks the setting, and speedMode follows it.
     */
    public static void setSdkConfig(byte configIndex, byte speedMode) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // The local speed mode is updated only on success. Failure and timeout change
                // nothing.
                if (packet.getResultCode() == 0) {
                    CameraStatus.getInstance().setSpeedMode(speedMode, false);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 81, 3, configIndex, speedMode);
    }

    /**
     * Sends the mirror state with command 68 and posts one CameraMirrorEvent per call, on success,
     * failure or timeout.
     */
    public static void setMirrorState(byte state) {
        // The event is built once before sending, and whichever callback runs fills it in and
        // posts it.
        CameraMirrorEvent event = new CameraMirrorEvent();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // Only state 0 counts as closing; any other value sets the open flag. For
                    // example, state 2 on success sets openSucess to true.
                    if (state == 0) {
                        event.setCloseSucess(true);
                    } else {
                        event.setOpenSucess(true);
                    }
                } else {
                    if (state == 0) {
                        event.setCloseSucess(false);
                    } else {
                        event.setOpenSucess(false);
                    }
                }
                EventsUtils.sendNormalEvent(event);
            }

            @Override
            public void sendOutTime() {
                if (state == 0) {
                    event.setCloseSucess(false);
                } else {
                    event.setOpenSucess(false);
                }
                EventsUtils.sendNormalEvent(event);
            }
        }, ModeConstants.aiCommand, 0, 68, 3, state);
    }

    /**
     * Fetches the camera's MAC address over HTTP through Api instead of PacketSender. The value is
     * kept in the static Constants field and saved in preferences so later code can read it.
     */
    public static void fetchCameraMacAddress() {
        Api.queryCameraMacAddress(new SimpleCallback<ResponseBody>(null) {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once as a string and parsed as a JSON object whose "mac"
                    // field holds the address.
                    String jsonData = responseBody.string();
                    Constants.CAMREA_MAC_ADDRESS = JSON.parseObject(jsonData)
                            .getString("mac");
                    // apply() writes the preference in the background, and the static field is
                    // already set by this point.
                    SharePrefernceSec.getSharedPreferences().edit()
                            .putString(Constants.SAVE_CAMERA_MAC_ADDRESS, Constants.CAMREA_MAC_ADDRESS)
                            .apply();
                    LogUtils.logError(Constants.CAMREA_MAC_ADDRESS);
                } catch (Exception e) {
                    // Any exception from reading, parsing or saving is logged and swallowed. If it
                    // happens before the assignment, the static field keeps its earlier value.
                    LogUtils.logError(e.toString());
                }

            }
        });
    }

    /**
     * Sends a select (0) or cancel (1) request with command 103 and posts one SelectPeopleEvent
     * per call.
     */
    public static void setPeopleSelect(final byte result) {
        final SelectPeopleEvent event = new SelectPeopleEvent();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Both 0 and 1 map result code 0 to a true status and anything else to false. For
                // any other result value, the event is posted without its status being set here.
                if (result == 0) {
                    if (packet.getResultCode() == 0) {
                        event.setSelectStatus(true);
                    } else {
                        event.setSelectStatus(false);
                    }

                } else if (1 == result) {
                    if (packet.getResultCode() == 0) {
                        event.setSelectStatus(true);
                    } else {
                        event.setSelectStatus(false);
                    }
                }
                EventsUtils.sendNormalEvent(event);
            }

            @Override
            public void sendOutTime() {
                // A timeout shows a different toast for select (0) and cancel (1) before posting
                // the failed event. Other values post the event with no toast.
                if (result == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_choose_fail);
                    event.setSelectStatus(false);
                } else if (1 == result) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_cancel_choose_fail);
                    event.setSelectStatus(false);
                }
                EventsUtils.sendNormalEvent(event);
            }
        }, ModeConstants.aiCommand, 0, 103, 3, result);
    }

    /**
     * Sends the AE lock status with command 118. The lock value is stored only on success. A
     * timeout does not call the callback.
     */
    public static void setAeLock(
            final byte status, final BooleanCallback statusChangeCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setLockValue(status);
                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.onResult(true);
                } else {
                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.onResult(false);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 118, 1, status);
    }

    /**
     * Sends the burst value with command 32 and stores it only after a successful reply. Unlike
     * setContinuousShotStatus, a timeout does not notify the callback.
     */
    private static void setBurstShotStatus(
            final byte burstShotStatus, final StatusChangeCallback statusChangeCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setBurstShotValue(burstShotStatus);

                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.changeStatus(true);
                } else {
                    if (!CheckNotNull.isNull(statusChangeCallback))
                        statusChangeCallback.changeStatus(false);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 32, 1, burstShotStatus);
    }

    /**
     * The boolean is sent as one byte, 1 for true and 0 for false, with command 3. The reply and
     * timeout are ignored.
     */
    public static void adjustCarSteering(final boolean direction) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {}

            @Override
            public void sendOutTime() {}
        }, ModeConstants.carCommand, 0, 3, 7, direction ? (byte) 1 : (byte) 0);
    }

    /**
     * Sends the car state with command 2. Each boolean becomes a byte, 1 for true and 0 for false,
     * while speed and distance go as ints. The callback gets true only for result code 0, and
     * false on failure or timeout.
     */
    public static void setCarStatus(
            final byte carMode, final boolean carOnline, final int speed,
            final int distance, final byte direction, final byte door,
            final byte light, final boolean locked, final boolean alarm,
            final BoolResultCallback boolResultCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    if (!CheckNotNull.isNull(boolResultCallback))
                        boolResultCallback.onResult(true);
                } else {
                    if (!CheckNotNull.isNull(boolResultCallback))
                        boolResultCallback.onResult(false);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(boolResultCallback))
                    boolResultCallback.onResult(false);
            }
        }, ModeConstants.carCommand, 0, 2, 7,
                carMode, carOnline ? (byte) 1 : (byte) 0, speed, distance,
                direction, door,
                light,
                locked ? (byte) 1 : (byte) 0,
                alarm ? (byte) 1 : (byte) 0);
    }

    /**
     * The value sent is position - 2, cast to a byte. For example, 5 sends 3. Values outside
     * -126..129 wrap: 130 gives 128, which becomes -128.
     */
    public static void setCompositionPosition(int position) {
        // A success toast reuses the same string resource as selectTargetByPoint, and a failure
        // shows the failure string. A timeout shows nothing.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_send_focus_information_success, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_send_information_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 83, 3, (byte) (position - 2));
    }

    public static void setCompositionXOffset(
            final float value) {
        // The cached value is updated before sending and cleared if the send fails or times out,
        // so a retry with the same value is sent again. The static fields start as NaN, so a first
        // call always sends. A NaN value never equals itself, so NaN is sent on every call.
        if (lastSentXOffset != value) {
            // The cache is written before the send, so a second call with the same value while the
            // first is still pending is dropped.
            lastSentXOffset = value;
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // CameraStatus records the offset only after success, while the cache
                        // already holds it from the send.
                        CameraStatus.getInstance().setXOffset(value);
                    } else {
                        // Clearing the cache to NaN lets the next call with this same value go out
                        // again, because NaN never equals a float.
                        lastSentXOffset = Float.NaN;
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_send_information_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void sendOutTime() {
                    lastSentXOffset = Float.NaN;
                }
            }, ModeConstants.aiCommand, 0, 86, 3, value);
        }
    }

    public static void setCompositionYOffset(
            final float value) {
        // Same caching rule as setCompositionXOffset, kept separately for command 88. A first call always
        // sends, and a failed or timed-out send allows a retry with the same value.
        if (lastSentYOffset != value) {
            lastSentYOffset = value;
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // On success the confirmed Y offset is stored in CameraStatus. Failure
                        // clears the cache and shows the failure toast, as in
                        // setCompositionXOffset.
                        CameraStatus.getInstance().setYOffset(value);
                    } else {
                        lastSentYOffset = Float.NaN;
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.f_send_information_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void sendOutTime() {
                    lastSentYOffset = Float.NaN;
                }
            }, ModeConstants.aiCommand, 0, 88, 3, value);
        }
    }

    /**
     * Sends the gesture setting on command 81 with the leading byte 7. CameraStatus is updated and
     * the action callback runs only on success; failure and timeout are silent.
     */
    public static void setGestureControl(final byte gestureControl, final ActionCallback actionCallback) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    CameraStatus.getInstance().setGestureControl(gestureControl);
                    if (!CheckNotNull.isNull(actionCallback))
                        actionCallback.onAction();
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 7, gestureControl);
    }


    /**
     * Sends the time in seconds, the zone offset and the dst byte with command 448. The reply is
     * not handed to the caller; on success, a query checks the time the camera now holds.
     */
    public static void sendTimeToCamera(int secondTime, int zoneOffset, byte dst) {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Only on success is the camera's time queried back, to be compared with the
                // seconds that were sent.
                if (packet.getResultCode() == 0) {
                    CameraCommandListeners.querySyncTimeStatus(secondTime);
                }
            }

            @Override
            public void sendOutTime() {}
        }, ModeConstants.cameraCommand, 1, 448, 1, secondTime, zoneOffset, dst);
    }
}
