/*
 * Mirrors a broadcast receiver's onReceive, taking the Context and Intent delivered.
 */
package com.pelbero.obsbot.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IBroadcastPreform {
    public void onReceive(Context context, Intent intent);
}
