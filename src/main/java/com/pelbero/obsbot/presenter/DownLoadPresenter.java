/*
 * Polls the download library on a repeating task for all missions under the camera constant and
 * hands them to the view on the main thread. Polling stops when the view is gone or when
 * refreshMissions returns true. Calling queryAllDownLoadTask again empties customMissionList and
 * cancels the previous poll before starting a new one.
 */
package com.pelbero.obsbot.presenter;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.contract.DownLoadListView;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * 定时请求 Mission 列表并刷新下载视图。
 */
public class DownLoadPresenter extends BaseMvpPresenter<DownLoadListView> {

    ScheduledFuture mScheduledFuture;
    List<Mission> customMissionList;


    public DownLoadPresenter() {

    }

    public void queryAllDownLoadTask() {
        if (CheckNotNull.isNull(customMissionList)) {
            customMissionList = new ArrayList<>();
        } else {
            customMissionList.clear();
        }
        if (!CheckNotNull.isNull(mScheduledFuture)) {
            // The old poll is cancelled so two tasks never refill the same list.
            mScheduledFuture.cancel(true);
        }
        // Starts with no delay and repeats with period 1000 until the future is cancelled.
        mScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                // Each tick subscribes anew; observeOn keeps the list update and the view calls on
                // the main thread.
                RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Mission>>() {
                    @Override
                    public void accept(List<Mission> missions) {
                        if (CheckNotNull.isNull(getMvpView())) {
                            // Cancelling stops later ticks, but the rest of this callback still
                            // runs.
                            mScheduledFuture.cancel(true);
                        }
                        if (!CheckNotNull.isNull(missions)) {

                            customMissionList.clear();
                            customMissionList.addAll(missions);

                            if (!CheckNotNull.isNull(getMvpView())) {
                                //返回 true 时定时器退出
                                if (getMvpView().refreshMissions(missions)) {
                                    mScheduledFuture.cancel(true);
                                }
                            }

                        }
                        // A non-null result makes the view refresh twice per tick, and the return
                        // value of this second call is ignored.
                        if (!CheckNotNull.isNull(getMvpView())) {
                            getMvpView().refreshMissions(customMissionList);
                        }
                    }
                });
            }
        }, 0, 1000);

    }
}
