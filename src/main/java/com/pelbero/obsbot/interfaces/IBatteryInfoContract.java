/*
 * Presenter queries battery info and status and builds the item list; the view receives the
 * resulting RecyclerView adapter to show them.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IBatteryInfoContract {
    public interface View extends BaseMvpView {
        public void updateBatteryRecycleAdapter(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void queryBatteryInfo();

        public void queryBatteryStatus();

        public void initBatteryInfoItem();
    }
}
