package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.widget.ExposeTypeView;

/**
 * Told the exposure mode (P/S/M) picked on ExposeTypeView.
 */
public interface ExposeChoiceListener {
    void onExposeTypeChanged(ExposeTypeView.ExposeType type);
}
