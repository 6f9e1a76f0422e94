/*
 * Pairs a presenter that prepares AI target type data with a view that gets the RecyclerView
 * adapter listing it.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IAiTargetTypeSettingContract {
    public interface View extends BaseMvpView {
        public void initAiTargetTypeRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initAiTargetDatas();
    }
}
