/*
 * A view callback that returns the selected value as a plain Object, so the receiver must cast it.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ISelectItemView extends BaseMvpView {
    void feedBackSelectValue(Object data);
}
