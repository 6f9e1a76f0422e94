/*
 * Callbacks for a function-set error and for rect, beauty, orientation and delay status updates.
 */
package com.pelbero.obsbot.interfaces;

public interface IFunctionSetContract {
    public void setFunctionError();

    public void updateRectStatus();

    public void updateBeautyStatus();

    public void updateOrientationChangeStatus();

    public void updateDelayChangeStatus();
}
