package com.pelbero.obsbot.contract;

import com.welmerio.mvpframework.view.BaseMvpView;

import java.util.List;

import zlc.season.rxdownload3.core.Mission;

/**
 * Download list screen polled by DownLoadPresenter.
 */
public interface DownLoadListView extends BaseMvpView {
    /** Shows the missions; true stops the polling. */
    boolean refreshMissions(List<Mission> missions);
}
