/*
 * Tap handler for the third speed option. It passes the middle label with the row's holder and
 * position to sendSpeedOption, which looks up the label's speed code and sends it.
 */
package com.pelbero.obsbot.adapter;

import android.view.View;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

class SpeedOption2ClickListener implements View.OnClickListener {
    final PhotoSettingClickListener listener;
    SpeedOption2ClickListener(PhotoSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        listener.adapter.sendSpeedOption(listener.holder, EESmartAppContext.getContext().getString(R.string.middle), listener.position);
    }
}
