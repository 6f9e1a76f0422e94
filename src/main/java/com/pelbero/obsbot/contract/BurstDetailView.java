/*
 * Calls for showing and hiding a progress text by id, showing or refreshing the list of burst
 * items, and reporting that a delete has finished.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.BurstItemBean;
import com.welmerio.mvpframework.view.BaseMvpView;

import java.util.List;

/**
 * Burst detail screen as its presenter drives it.
 */
public interface BurstDetailView extends BaseMvpView {
    void showProgress(int textId);

    void hideProgress();

    void showBurstList(List<BurstItemBean> items);

    void refreshBurstList(List<BurstItemBean> items);

    void onDeleteFinished();
}
