/*
 * Handles the reply to a gimbal lock on request. A zero byte at offset 12 stores 1 in
 * CameraStatus. A nonzero code or a timeout stores 0 and rebinds the toggle's row, so the switch
 * returns to off.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

class SmartLockOnResultListener implements PacketCallback {
    final SmartLockGimbalToggleListener listener;
    SmartLockOnResultListener(SmartLockGimbalToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void callBackPacket(AbstractPacket abstractPacket) {
        abstractPacket.getDataBuffer().setPosition(12);
        if (abstractPacket.getDataBuffer().readByte() == 0) {
            CameraStatus.getInstance().setSmartLockGimbal((byte) 1);
        } else {
            CameraStatus.getInstance().setSmartLockGimbal((byte) 0);
            // A rebind redraws the switch from the value just restored.
            listener.adapter.notifyItemChanged(listener.position);
        }
    }

    @Override
    public void sendOutTime() {
        CameraStatus.getInstance().setSmartLockGimbal((byte) 0);
        listener.adapter.notifyItemChanged(listener.position);
    }
}
