/*
 * Handles the O-LOG switch. It sends 1 when the switch is checked and 0 when unchecked through
 * CameraCommands.setLogVideoState. It passes the adapter and row position to ToggleResultCallback,
 * which stores the value on success or rebinds the row on failure.
 */
package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.widget.IosSwitch;

class OLogToggleListener implements IosSwitch.OnToggleListener {
    final CameraPhotoDialogAdvanceRecycleAdapter adapter;
    final int position;

    OLogToggleListener( CameraPhotoDialogAdvanceRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChangeListener(boolean checked) {
        final byte index = checked ? (byte) 1 : (byte) 0;
        CameraCommands.setLogVideoState(
                index,
                new ToggleResultCallback(this, index)
        );
    }
}
