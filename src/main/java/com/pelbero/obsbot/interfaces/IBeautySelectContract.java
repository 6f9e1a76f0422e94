/*
 * Callbacks for a beauty filter picker: show or hide the intensity control, set its progress, and
 * supply the list adapter.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface IBeautySelectContract {
    void showNewSelectShowFilterIntensity();

    void hideDetchWindowSelectFilterIntensity();

    void initBeautysRecycle(RecyclerView.Adapter filterAdapter);

    void updateCurrentFilterIntensity(int progress);

    void hideOrShowBeautyFilterIntensity();
}
