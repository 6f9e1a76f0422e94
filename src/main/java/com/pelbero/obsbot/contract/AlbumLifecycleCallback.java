package com.pelbero.obsbot.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts an album screen registers for.
 */
public interface AlbumLifecycleCallback {
    void onReceive(Context context, Intent data);
}
