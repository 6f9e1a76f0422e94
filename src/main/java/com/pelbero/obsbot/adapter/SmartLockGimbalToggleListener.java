/*
 * Toggle handler for the gimbal lock row. It ignores the switch's reported state and flips the
 * stored one: a stored 0 sends selector 7 with value 1, and any other value sends value 0. Replies
 * go to SmartLockOnResultListener or SmartLockOffResultListener, which use this object's adapter
 * and position to redraw the row on failure.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.widget.IosSwitch;

class SmartLockGimbalToggleListener implements IosSwitch.OnToggleListener {
    final CameraPhotoSmartDialogRecycleAdapter adapter;
    final int position;
    SmartLockGimbalToggleListener(CameraPhotoSmartDialogRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChangeListener(boolean isOn) {
        if (CameraStatus.getInstance().getSmartLockGimbal() == 0) {
            PacketSender.send(new SmartLockOnResultListener(this),
                    ModeConstants.aiCommand,
                    0,
                    81,
                    3,
                    (byte) 7,
                    (byte) 1);
        } else {
            PacketSender.send(new SmartLockOffResultListener(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 7, (byte) 0);
        }
    }
}
