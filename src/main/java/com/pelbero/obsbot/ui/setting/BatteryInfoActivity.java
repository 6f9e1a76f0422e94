/*
 * A battery information page. The presenter builds the item list and hands the adapter to
 * setBatteryAdapter. initData builds the items and sends one status query and one info query.
 * After that, a repeating task resends both queries while the activity is started. onStart
 * launches that task and onStop cancels it, so polling stops whenever the page leaves the
 * foreground. refreshTask is the handle that start and stop share.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.BatteryInfoView;
import com.pelbero.obsbot.presenter.setting.BatteryInfoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ScheduledFuture;

/**
 * 电池信息页面
 */
@CreatePresenter(BatteryInfoPresenter.class)
public class BatteryInfoActivity extends BaseAbstractMvpActivity<BatteryInfoView, BatteryInfoPresenter> implements BatteryInfoView {

    private ImageView backButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    /**
     * Null whenever no periodic query is scheduled; startRefreshTask sets it and stopRefreshTask
     * cancels and clears it.
     */
    private ScheduledFuture refreshTask;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_battery_info;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.quit_iv);
        titleView = findViewById(R.id.sub_title_tv);
        recyclerView = findViewById(R.id.battery_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView);
    }

    @Override
    public void initData() {
        // The items are created before the first queries are sent, so the list exists before any
        // battery values arrive.
        getMvpPresenter().initBatteryInfoItem();
        getMvpPresenter().queryBatteryStatus();
        getMvpPresenter().queryBatteryInfo();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    public void setBatteryAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * 开启定时任务
     */
    private void startRefreshTask() {
        // Cancelling any previous task first keeps at most one repeating query alive if onStart
        // runs again without a matching onStop.
        stopRefreshTask();
        // Each tick repeats the same two presenter queries that initData makes, so the displayed
        // values keep refreshing for as long as the task runs.
        refreshTask = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                getMvpPresenter().queryBatteryStatus();
                getMvpPresenter().queryBatteryInfo();
            }
        }, 1000, 1000);
    }


    /**
     * 结束定时器任务
     */
    private void stopRefreshTask() {
        if (CheckNotNull.isNull(refreshTask)) {
            return;
        }
        // cancel(true) may also interrupt a tick that is in progress. Clearing the field makes a
        // second stop a no-op and lets the next start schedule a fresh task.
        refreshTask.cancel(true);
        refreshTask = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the polling lifetime matches the visible lifetime; the first tick
        // comes after the initial queries from initData.
        startRefreshTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRefreshTask();
    }
}
