/*
 * Callback that passes one selected-or-not flag to its implementer.
 */
package com.pelbero.obsbot.interfaces;

public interface IAELockStatus {
    void setStatus(boolean isSelect);
}
