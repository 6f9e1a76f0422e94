/*
 * Presenter queries every download task; the view builds its adapter from the Mission list and
 * returns a boolean result to the caller.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

import java.util.List;

import zlc.season.rxdownload3.core.Mission;

public interface IDownLoadContract {
    public interface Presenter {
        public void queryAllDownLoadTask();
    }

    public interface View extends BaseMvpView {
        public boolean initAdapterView(List<Mission> missionList);
    }
}
