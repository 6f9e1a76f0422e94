/*
 * Tap handler for the first speed option. It passes the xxfast label with the row's holder and
 * position to sendSpeedOption, which maps the label to a speed code and sends it.
 */
package com.pelbero.obsbot.adapter;

import android.view.View;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

class SpeedOption0ClickListener implements View.OnClickListener {
    final PhotoSettingClickListener listener;
    SpeedOption0ClickListener(PhotoSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.adapter.sendSpeedOption(listener.holder, EESmartAppContext.getContext().getString(R.string.xxfast), listener.position);
    }
}
