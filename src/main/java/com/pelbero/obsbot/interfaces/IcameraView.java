/*
 * A view callback that resizes a surface view and sets whether it is visible; it extends BaseView.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseView;

public interface IcameraView extends BaseView {

    void updateSurfaceView(int width, int height, boolean visibility);

}
