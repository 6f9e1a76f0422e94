/*
 * Reacts to the smart-shot toggle by sending the AI command, with its last byte set from the
 * stored mode. The reply goes to the on or off callback, which uses this listener's adapter and
 * row position.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.widget.IosSwitch;

class SmartShotSwitchListener implements IosSwitch.OnToggleListener {


    /**
     * Bind-time index of the switch row. The callbacks rebind this index and use position + 1 for
     * the settings row.
     */
    final int position;
    final CameraPhotoDialogRecycleAdapter adapter;

    SmartShotSwitchListener(CameraPhotoDialogRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChangeListener(boolean state) {
        // Toggles smart shot: off turns it on, anything else turns it off
        if (adapter.smartShotStatus.getSmartShotMode() == 0) {
            // The switch's state argument is not read; the choice depends only on the mode stored
            // in smartShotStatus.
            PacketSender.sendCommand(new SmartShotOnCallback(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 0, (byte) 1);
        } else {
            PacketSender.sendCommand(new SmartShotOffCallback(this), ModeConstants.aiCommand, 0, 81, 3, (byte) 0, (byte) 0);
        }
    }
}
