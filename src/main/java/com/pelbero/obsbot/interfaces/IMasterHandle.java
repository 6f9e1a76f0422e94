package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.MasterBean;

public interface IMasterHandle {
    /**
     * Only addMaster comes without a MasterBean; every callback carries the list position.
     */
    void addMaster(int position);

    void openMaster(MasterBean bean, int position);

    void disableMaster(MasterBean bean, int position);

    void deleteMaster(MasterBean bean, int position);

    void showDetailMasterIcon(MasterBean bean);
}
