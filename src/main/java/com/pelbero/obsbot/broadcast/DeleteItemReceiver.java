/*
 * Forwards every broadcast it receives, with its context and intent unchanged, to the
 * AlbumLifecycleCallback last passed to setPresenter. It does no action filtering itself.
 */
package com.pelbero.obsbot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbero.obsbot.contract.AlbumLifecycleCallback;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Local "deleteItemAction" broadcasts, handed to the album presenter that is set.
 */
public class DeleteItemReceiver extends BroadcastReceiver {
    private AlbumLifecycleCallback presenter;

    public void setPresenter(AlbumLifecycleCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The presenter is read once per broadcast, so a setPresenter call affects only later
        // broadcasts.
        if (!CheckNotNull.isNull(presenter)) {
            presenter.onReceive(context, intent);
        }
    }
}
