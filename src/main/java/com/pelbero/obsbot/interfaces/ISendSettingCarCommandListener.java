/*
 * A callback that reports whether a sent command succeeded.
 */
package com.pelbero.obsbot.interfaces;

public interface ISendSettingCarCommandListener {

    void sendCarCommandState(boolean isSuccess);

}
