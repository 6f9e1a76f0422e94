/*
 * Handles the reply to the smart-shot on command. Result 0 stores mode 1 and inserts the settings
 * row under the switch through addSmartShotItem. A failed result or timeout stores mode 0 and
 * rebinds the switch row, so the toggle shows off again.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

class SmartShotOnCallback implements PacketCallback {
    final SmartShotSwitchListener switchListener;

    SmartShotOnCallback(SmartShotSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void callBackPacket(AbstractPacket baseResPakcet) {
        if (baseResPakcet.getResultCode() == 0) {
            switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 1);
            switchListener.adapter.addSmartShotItem(switchListener.position);
        } else {
            switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 0);
            switchListener.adapter.notifyItemChanged(switchListener.position);
        }
    }

    @Override
    public void sendOutTime() {
        switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 0);
        switchListener.adapter.notifyItemChanged(switchListener.position);
    }
}
