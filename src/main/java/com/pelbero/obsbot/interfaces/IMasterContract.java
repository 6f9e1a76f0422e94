/*
 * MVP contract for a screen with two lists, a master list and a block list. The presenter creates
 * a RecyclerView adapter for each list and hands it to the view. It also opens and closes a switch
 * for each list and reports the switch state back to the view. Deleting or updating a single
 * MasterBean returns a boolean result.
 */
package com.pelbero.obsbot.interfaces;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.MasterBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IMasterContract {
    interface View extends BaseMvpView {

        void updateMasterRecycle(RecyclerView.Adapter adapter);

        void updateBlockListRecycle(RecyclerView.Adapter adapter);

        void updateMasterSwitchStatus(boolean open);

        void updateBlockListSwitchStatus(boolean open);

        void showDetailFragmemt(String url);

        void updateMasterControlStatus(boolean currentChecked, boolean enable);

        /**
         * Takes a string resource id, so the caller passes an R.string value, not the text itself.
         */
        void showProgress(@StringRes int string_tip);

        void disMissProgres();


    }

    interface Presenter {
        void initMasterListData();

        void initBlockListData();

        void initALLData();

        void initItemTouchHelper(RecyclerView masterRecycle, RecyclerView blockListRecycle);

        boolean deleteSingleMaster(MasterBean bean);

        boolean updateMasterInfo(MasterBean bean, String facePath);

        void openMasterSwitch();

        void closeMasterSwitch();

        void openBlockListSwitch();

        void closeBlockListSwitch();

        void addSendMaster(String photoPath);

        void queryMasterList(boolean isRefresh);

        /**
         * The list is annotated NotNull, so callers must not pass null.
         */
        void deleteListMaster(@NotNull List<MasterBean> list);


    }
}
