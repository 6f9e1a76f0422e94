package com.pelbero.obsbot.adapter;

import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.ResultStatusCallback;

/**
 * Result of the O_LOG toggle. It keeps the sent value, which is stored once the command succeeds.
 */
class ToggleResultCallback implements ResultStatusCallback {
    final OLogToggleListener owner;
    final byte value;

    ToggleResultCallback(OLogToggleListener owner, byte value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            // Rebinding reads getLogVideoState again, which was not changed, so the switch goes back
            // to its previous state.
            owner.adapter.notifyItemChanged(owner.position);
        } else {
            DeviceConfigStore.getInstance().setLogVideoState(value);
        }
    }
}
