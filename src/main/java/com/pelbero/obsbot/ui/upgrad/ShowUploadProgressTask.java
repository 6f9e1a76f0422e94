/*
 * Shows the fragment's upload progress dialog. It creates the dialog on first use and stores it in
 * the fragment's progressDialog field, so later runs reuse the same dialog instead of building
 * another.
 */
package com.pelbero.obsbot.ui.upgrad;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;

class ShowUploadProgressTask implements Runnable {


    final FirmwareCheckTask firmwareCheckTask;

    ShowUploadProgressTask(FirmwareCheckTask firmwareCheckTask) {
        this.firmwareCheckTask = firmwareCheckTask;
    }

    @Override
    public void run() {
        if (CheckNotNull.isNull(firmwareCheckTask.fragment.progressDialog)) {
            firmwareCheckTask.fragment.progressDialog = DialogManager.showUploadFirmwareProgressDialog(firmwareCheckTask.activity, R.style.Loading_Dialog);
        }
        // Skips show() when the dialog is already on screen.
        if (!firmwareCheckTask.fragment.progressDialog.isShowing()) {
            firmwareCheckTask.fragment.progressDialog.show();
        }
    }
}
