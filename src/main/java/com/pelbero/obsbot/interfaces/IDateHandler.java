/*
 * Signals data load completion, load failure, or completion of a refresh load.
 */
package com.pelbero.obsbot.interfaces;

public interface IDateHandler {
    public void loadDateComplete();

    public void loadDataFaile();

    void refreshLoadDataComplete();
}
