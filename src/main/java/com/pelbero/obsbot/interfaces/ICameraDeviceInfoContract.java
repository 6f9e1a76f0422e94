/*
 * Presenter builds device info items; the view gets the RecyclerView adapter that lists them, in
 * the same view-and-presenter split as the other contracts.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ICameraDeviceInfoContract {
    public interface View extends BaseMvpView {
        public void initDeviceInfoRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initDeviceInfoItems();
    }
}
