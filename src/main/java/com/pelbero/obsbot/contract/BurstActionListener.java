package com.pelbero.obsbot.contract;

/**
 * Host of a burst gallery: selection count changes and item clicks.
 */
public interface BurstActionListener {
    void onSelectCountChanged(int count);

    void onItemClick(int position);
}
