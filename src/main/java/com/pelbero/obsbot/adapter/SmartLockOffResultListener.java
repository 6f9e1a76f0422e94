/*
 * Handles the reply to a gimbal lock off request. The byte at offset 12 is the result: zero stores
 * 0 in CameraStatus. A nonzero code or a timeout stores 1 and rebinds the toggle's row, so the
 * switch shows on again.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

class SmartLockOffResultListener implements PacketCallback{
    final SmartLockGimbalToggleListener listener; SmartLockOffResultListener(SmartLockGimbalToggleListener listener)
    {this.listener = listener;}

    @Override
    public void callBackPacket(AbstractPacket abstractPacket) {
        abstractPacket.getDataBuffer().setPosition(12);
        if (abstractPacket.getDataBuffer().readByte() == 0) {
            CameraStatus.getInstance().setSmartLockGimbal((byte) 0);
        } else {
            CameraStatus.getInstance().setSmartLockGimbal((byte) 1);
            // A rebind redraws the switch from the value just restored.
            listener.adapter.notifyItemChanged(listener.position);
        }
    }

    @Override
    public void sendOutTime() {
        CameraStatus.getInstance().setSmartLockGimbal((byte) 1);
        listener.adapter.notifyItemChanged(listener. position);
    }
}
