/*
 * Presenter builds camera setting items and asks for an item refresh; the view receives the
 * RecyclerView adapter that shows those items.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ICameraSettingContract {
    public interface View extends BaseMvpView {
        public void initRecycleAdapterData(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initSettingItems();

        public void notifyItem();
    }
}
