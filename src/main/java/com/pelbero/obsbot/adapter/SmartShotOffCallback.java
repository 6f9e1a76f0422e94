/*
 * Handles the device reply to the smart-shot off command. On success it stores mode 0 and removes
 * the shared settings row below the switch. On failure or timeout it stores mode 1 and rebinds the
 * switch row, so the toggle shows on again.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.dialogdata.CameraPhotoChoiceRecycleData;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;

class SmartShotOffCallback implements PacketCallback {
    final SmartShotSwitchListener switchListener;

    SmartShotOffCallback(SmartShotSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void callBackPacket(AbstractPacket baseResPakcet) {
        if (baseResPakcet.getResultCode() == 0) {
            switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 0);
            if (!CheckNotNull.isNull(CameraPhotoChoiceRecycleData.selectedModel)) {
                CameraPhotoChoiceRecycleData.defaultModels.remove(CameraPhotoChoiceRecycleData.selectedModel);
                // Notifies position + 1, the same index where addSmartShotItem inserted the row
                // relative to this switch position.
                switchListener.adapter.notifyItemRemoved(switchListener.position + 1);
            }
        } else {
            switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 1);
            switchListener.adapter.notifyItemChanged(switchListener.position);
        }
    }

    @Override
    public void sendOutTime() {
        switchListener.adapter.smartShotStatus.setSmartShotMode((byte) 1);
        switchListener.adapter.notifyItemChanged(switchListener.position);

    }
}
