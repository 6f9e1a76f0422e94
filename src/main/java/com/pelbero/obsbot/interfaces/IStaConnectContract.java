/*
 * Contract for router search. The presenter queries a device list, reports whether a query is
 * running and can stop it, and the view shows the adapter and a loading indicator. This View does
 * not extend BaseMvpView.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface IStaConnectContract {
    interface View {
        void initStaRecycle(RecyclerView.Adapter routerSearchAdapter);

        void showLoadingProgress();

        void hideLoadingProgress();

        void selectItem(boolean enter);

    }

    interface Presenter {
        void queryRouterDeviceList();

        boolean isQuerying();

        void stopQuerying();
    }
}
