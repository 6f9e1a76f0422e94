package com.pelbero.obsbot.contract;

/**
 * Called once the camera took an action.
 */
public interface ActionCallback {
    void onAction();
}
