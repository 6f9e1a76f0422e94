/*
 * Presenter builds right and center handle data; the view receives them as plain lists, right as
 * Integer values and center as CbHandleModel entries, to set its two adapters.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.CbHandleModel;

import java.util.List;

public interface ICbContract {
    public interface Presenter {
        public void initRightHandleData();

        public void initCenterHandleData();
    }

    public interface View extends BaseMvpView {
        void setRightRecycleAdapter(List<Integer> rightHandleList);

        void setCenterRecycleAdapter(List<CbHandleModel> centerHandleModels);
    }
}
