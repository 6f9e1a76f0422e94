/*
 * Restates Handler.Callback; returning true from handleMessage tells the Handler no further
 * handling is needed.
 */
package com.pelbero.obsbot.interfaces;

import android.os.Handler;
import android.os.Message;

public interface IHandlerCallback extends Handler.Callback {
    @Override
    boolean handleMessage(Message msg);
}
