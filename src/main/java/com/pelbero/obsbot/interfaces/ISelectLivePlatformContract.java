/*
 * MVP contract in which the presenter builds live platform data and the view receives the adapter
 * that lists it.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ISelectLivePlatformContract {
    interface View extends BaseMvpView {
        void initSelectLivePlatformRec(RecyclerView.Adapter adapter);
    }

    interface Presenter {
        void initSelectLivePlatformDatas();

    }
}
