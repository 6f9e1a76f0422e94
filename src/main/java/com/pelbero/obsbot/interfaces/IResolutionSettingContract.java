/*
 * MVP contract for resolution settings. The presenter builds data from an int system mode and sets
 * the mode as a byte, and the view shows the adapter and a selected position.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IResolutionSettingContract {
    interface View extends BaseMvpView {
        void initResolutionRec(RecyclerView.Adapter adapter);

        void updateSystemMode(int position);
    }

    interface Presenter {
        void initResolutionDatas(int systemMode);

        void settingSystemMode(byte systemMode);

    }
}
