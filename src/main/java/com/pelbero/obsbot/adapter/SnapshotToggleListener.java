/*
 * Toggle handler for the smart snapshot row. It ignores isOn and flips the stored state: a stored
 * 0 sends selector 1 with value 1 and routes the reply to SnapshotOnResultListener. Any other
 * value sends value 0 and routes the reply to SnapshotOffResultListener. Both callbacks use this
 * object's adapter and position.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.widget.IosSwitch;

class SnapshotToggleListener implements IosSwitch.OnToggleListener {
    final CameraPhotoSmartDialogRecycleAdapter adapter;
    final int position;

    SnapshotToggleListener(CameraPhotoSmartDialogRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChangeListener(boolean isOn) {
        if (CameraStatus.getInstance().getSmartSnapshot() == 0) {
            PacketSender.send(new SnapshotOnResultListener(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 1, (byte) 1);
        } else {
            PacketSender.send(new SnapshotOffResultListener(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 1, (byte) 0);
        }
    }
}
