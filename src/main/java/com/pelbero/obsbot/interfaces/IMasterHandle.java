package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.MasterBean;

public interface IMasterHandle {
    /**
     * Only addMaster comes without a MasterBean; all but showDetailMasterIcon carry the handle mode
     * of the list they come from (MasterPresenter.HANDLE_MASTER_MODE or HANDLE_BLOCKLIST_MODE).
     */
    void addMaster(int handleMode);

    void openMaster(MasterBean bean, int handleMode);

    void disableMaster(MasterBean bean, int handleMode);

    void deleteMaster(MasterBean bean, int handleMode);

    void showDetailMasterIcon(MasterBean bean);
}
