/*
 * Turns the setting screen's toggles into camera commands: aspect ratio, delay time, mirror and
 * screen orientation each read the current cached value, send the next one, and tell
 * FunctionSetView which item to refresh. Aspect ratio and orientation go through PacketSender with
 * callbacks that update CameraStatusManager or GimbalScreenStatus. Delay and mirror are passed to
 * CameraCommands. Every callback checks the view for null before using it.
 */
package com.pelbero.obsbot.presenter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.FunctionSetView;
import com.pelbero.obsbot.contract.SettingCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Cached device state changes only after the device answers with result code 0. Timeouts and
 * other replies report onSetFailed.
 */
public class FunctionSetPresenter {
    private FunctionSetView mFunctionSetView;

    public FunctionSetPresenter(FunctionSetView view) {
        this.mFunctionSetView = view;
    }

    public void handleRectCommand() {
        ScreenRectType rectType = CameraStatusManager.getInstance().getScreenRectType();
        // Each tap sends the code of the next ratio in the reply mapping: 1:1 sends 0 (becomes
        // 4:3), 4:3 sends 1 (16:9), and 16:9 sends 2 (1:1). A null type throws at the switch, and
        // other types send nothing.
        switch (rectType) {
            case RECT1_1:
                sendRectCommand((byte) 0);
                break;
            case RECT4_3:
                sendRectCommand((byte) 1);
                break;
            case RECT16_9:
                sendRectCommand((byte) 2);
                break;
            default:
                break;
        }
    }

    private void sendRectCommand(byte sendValue) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                //0：4:3 , 1：16:9 , 2：1:1
                if (packet.getResultCode() == 0) {
                    // A value outside 0 to 2 leaves the cached type unchanged but still reports
                    // refreshRect.
                    if (sendValue == 0x02) {
                        CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT1_1);
                    } else {
                        if (sendValue == 0x00) {
                            CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT4_3);
                        } else {
                            if (sendValue == 0x01)
                                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT16_9);
                        }
                    }

                    if (!CheckNotNull.isNull(mFunctionSetView))
                        mFunctionSetView.refreshRect();
                } else {
                    if (!CheckNotNull.isNull(mFunctionSetView))
                        mFunctionSetView.onSetFailed();
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(mFunctionSetView))
                    mFunctionSetView.onSetFailed();
            }
        }, ModeConstants.cameraCommand, 0x01, 0x10, 0x01, sendValue);
    }


    /**
     * Delay mode 0x00 sends 0x02, 0x02 sends 0x04, and any other sends 0x00. The view is notified
     * whatever status comes back.
     */
    public void handleDelayFunction() {
        byte delayMode = DeviceConfigStore.getInstance().getDelayTime();
        // For a stored 0x04, no case matches and 0x00 is sent, which closes the 0x00, 0x02, 0x04
        // cycle.
        byte snedValue = 0x00;
        switch (delayMode) {
            case 0x00:
                snedValue = 0x02;
                break;
            case 0x02:
                snedValue = 0x04;
                break;
        }

        CameraCommands.setDelayTime(snedValue, new SettingCallback() {
            @Override
            public void settingStatus(byte delayTime, boolean isSuccess) {
                if (!CheckNotNull.isNull(mFunctionSetView))
                    mFunctionSetView.refreshDelay();
            }
        });
    }


    /**
     * Any value other than 0x01 turns mirroring on. No callback is passed here, so neither the
     * cache nor the view is touched by this method.
     */
    public void handleMirrorCommand() {
        byte mirrorState = CameraStatus.getInstance().getMirrorState();
        if (mirrorState == 0x01) {
            mirrorState = 0x00;
            CameraCommands.setMirrorState(mirrorState);
        } else {
            mirrorState = 0x01;
            CameraCommands.setMirrorState(mirrorState);

        }
    }


    /**
     * 0 sends 1, and any other value sends 0. The cache takes the new value only after a result
     * code 0 reply.
     */
    public void handleOrientation() {
        byte orientation = GimbalScreenStatus.getInstance().getScreenOrientation();
        if (orientation == 0) {
            // The two sends differ only in the last byte, which carries the orientation that is
            // cached on success.
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // A failed or timed-out send leaves the cache as it was, so the next tap
                        // sends the same value again.
                        GimbalScreenStatus.getInstance().setScreenOrientation((byte) 1);

                        if (!CheckNotNull.isNull(mFunctionSetView))
                            mFunctionSetView.refreshOrientation();
                    } else {
                        if (!CheckNotNull.isNull(mFunctionSetView))
                            mFunctionSetView.onSetFailed();
                    }
                }

                @Override
                public void sendOutTime() {
                    if (!CheckNotNull.isNull(mFunctionSetView))
                        mFunctionSetView.onSetFailed();
                }
            }, ModeConstants.aiCommand, 0x00, 0x29, 3, (byte) 1, (byte) 1);
        } else {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        GimbalScreenStatus.getInstance().setScreenOrientation((byte) 0);
                        if (!CheckNotNull.isNull(mFunctionSetView))
                            mFunctionSetView.refreshOrientation();
                    } else {
                        if (!CheckNotNull.isNull(mFunctionSetView))
                            mFunctionSetView.onSetFailed();
                    }
                }

                @Override
                public void sendOutTime() {
                    if (!CheckNotNull.isNull(mFunctionSetView))
                        mFunctionSetView.onSetFailed();
                }
            }, ModeConstants.aiCommand, 0x00, 0x29, 3, (byte) 1, (byte) 0);
        }
    }
}
