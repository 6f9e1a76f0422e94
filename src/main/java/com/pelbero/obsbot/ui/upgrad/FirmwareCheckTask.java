/*
 * Worker job started by the fragment's startUpload. It checks over FTP whether the camera already
 * holds the stored firmware, and it picks the next step from the answer.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.app.Activity;

import com.pelbero.obsbot.events.ShowUpgradeConfirmEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.EventsUtils;

class FirmwareCheckTask implements Runnable {

    final UpLoadFirmwareFragment fragment;
    final Activity activity;

    FirmwareCheckTask(UpLoadFirmwareFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!fragment.isFirmwareOnDevice()) {
            // Dialog work is posted to the shared handler instead of being done on this worker
            // thread.
            HandlerManager.getInstance().getHandler().post(new ShowUploadProgressTask(this));
        } else {
            EventsUtils.sendNormalEvent(new ShowUpgradeConfirmEvent());
        }
    }
}
