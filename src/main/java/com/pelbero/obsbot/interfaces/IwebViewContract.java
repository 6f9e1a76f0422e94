/*
 * Holds empty Presenter and View interfaces; the View only inherits from BaseMvpView.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

public class IwebViewContract {

    public interface Presenter {

    }

    public interface View extends BaseMvpView {

    }
}
