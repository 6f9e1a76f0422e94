/*
 * Holds a PendingIntent only through a weak reference, so holding this event does not keep the
 * intent reachable.
 */
package com.pelbero.obsbot.events;

import android.app.PendingIntent;

import java.lang.ref.WeakReference;

public class QueryPermissionUriEvent {
    private final WeakReference<PendingIntent> pendingIntentWeakReference;

    public QueryPermissionUriEvent(PendingIntent pendingIntent) {
        this.pendingIntentWeakReference = new WeakReference<>(pendingIntent);
    }

    /**
     * Returns null once the PendingIntent has been garbage-collected, or if null was given, so
     * callers must check before use.
     */
    public PendingIntent getPendingIntent() {
        return pendingIntentWeakReference.get();
    }
}
