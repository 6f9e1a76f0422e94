/*
 * Reports a boolean status after a photo work mode change.
 */
package com.pelbero.obsbot.interfaces;

public interface IChangePhotoWorkMode {
    public void changeStatus(boolean status);
}
