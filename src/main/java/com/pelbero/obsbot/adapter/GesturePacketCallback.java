/*
 * Handles the reply to the first of the two packets GestureToggleListener sends when gestures are
 * switched on while the AI track state is not 1. A success sends the gesture-on packet through
 * sendSwitchPacket. A failure shows a toast and, like a timeout, refreshes the row so the switch
 * returns to the stored state.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.ToastUtil;

class GesturePacketCallback implements PacketCallback {

    final GestureToggleListener toggleListener;

    GesturePacketCallback(GestureToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void callBackPacket(AbstractPacket packet) {
        if (packet.getResultCode() == 0) {
            toggleListener.adapter.sendSwitchPacket((byte) 1, toggleListener.position);
        } else {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.defence);
            toggleListener.adapter.notifyItemChanged(toggleListener.position);
        }
    }

    @Override
    public void sendOutTime() {
        toggleListener.adapter.notifyItemChanged(toggleListener.position);
    }
}
