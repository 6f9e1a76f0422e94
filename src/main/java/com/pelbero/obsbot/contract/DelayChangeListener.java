package com.pelbero.obsbot.contract;

/**
 * Told the position of the delay picked in the list.
 */
public interface DelayChangeListener {
    void onDelayChanged(int position);
}
