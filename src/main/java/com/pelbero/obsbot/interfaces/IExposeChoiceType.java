/*
 * Returns the chosen ExposeTypeView.ExposeType value to the listener.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.widget.ExposeTypeView;

public interface IExposeChoiceType {
    public void callBackSelcetType(ExposeTypeView.ExposeType type);
}
