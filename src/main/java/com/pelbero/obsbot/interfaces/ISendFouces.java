/*
 * A callback that reports, as one boolean, whether camera focus is on.
 */
package com.pelbero.obsbot.interfaces;

public interface ISendFouces {
    void cameraFocusStatus(boolean isOpen);
}
