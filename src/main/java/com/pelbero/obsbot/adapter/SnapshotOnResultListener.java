/*
 * Handles the reply to a smart snapshot on request. A zero byte at offset 12 stores 1, rebuilds
 * the shared model list as the full set and refreshes the whole list, since its size may change. A
 * nonzero code or a timeout restores 0 and rebinds only the toggle's row.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

class SnapshotOnResultListener implements PacketCallback {
    final SnapshotToggleListener listener;
    SnapshotOnResultListener(SnapshotToggleListener listener) {
        this.listener = listener;}


    @Override
    public void callBackPacket(AbstractPacket abstractPacket) {
        abstractPacket.getDataBuffer().setPosition(12);
        if (abstractPacket.getDataBuffer().readByte() == 0) {
            CameraStatus.getInstance().setSmartSnapshot((byte) 1);
            // Must run after the status write, because initPhotoModeData reads the stored value to
            // choose the set.
            listener.adapter.initPhotoModeData();
            listener.adapter.notifyDataSetChanged();
        } else {
            CameraStatus.getInstance().setSmartSnapshot((byte) 0);
            listener.adapter.notifyItemChanged(listener.position);
        }
    }

    @Override
    public void sendOutTime() {
        CameraStatus.getInstance().setSmartSnapshot((byte) 0);
        listener.adapter.notifyItemChanged(listener.position);
    }
}
