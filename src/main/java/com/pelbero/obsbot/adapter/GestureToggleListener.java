/*
 * Reacts to the gesture switch in CameraSettingAdapter. Turning it off sends a single off packet.
 * Turning it on sends the on packet directly when CameraStatus reports AI track state 1. Otherwise
 * it first sends a preliminary packet, and GesturePacketCallback sends the on packet if that one
 * succeeds.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.widget.IosSwitch;

class GestureToggleListener implements IosSwitch.OnToggleListener {

    final int position;

    final CameraSettingAdapter adapter;

    GestureToggleListener(CameraSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChangeListener(boolean open) {
        if (open) {
            if (CameraStatus.getInstance().getAiTrackState() != 1) {
                PacketSender.sendPacket(new GesturePacketCallback(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 0, (byte) 1);
            } else {
                adapter.sendSwitchPacket((byte) 1, position);
            }
        } else {
            adapter.sendSwitchPacket((byte) 0, position);
        }
    }
}
