package com.pelbero.obsbot.contract;

/**
 * Reports whether the camera took a status change.
 */
public interface ChangeStatusListener {
    void changeStatus(boolean isSuccess);
}
