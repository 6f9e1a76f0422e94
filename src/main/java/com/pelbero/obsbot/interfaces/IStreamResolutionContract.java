/*
 * MVP contract in which the presenter builds stream resolution data and the view receives the
 * adapter that lists it.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IStreamResolutionContract {
    interface View extends BaseMvpView {
        void initStreamResolutionRec(RecyclerView.Adapter adapter);
    }

    interface Presenter {
        void initStreamResolutionDatas();

    }
}
