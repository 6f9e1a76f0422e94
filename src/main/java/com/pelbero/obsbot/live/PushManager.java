/*
 * Holds one shared AlivcLivePusher and one shared PushManager whose status field tracks the push
 * state; both are created on first access and can be replaced through the static setters.
 */
package com.pelbero.obsbot.live;

import com.alivc.live.pusher.AlivcLivePusher;

public class PushManager {
    /**
     * Starts at NOPUSH.
     */
    private PushStatus status = PushStatus.NOPUSH;

    public static PushManager instance;
    private static AlivcLivePusher pusher;

    public static AlivcLivePusher getPusher() {
        // Unlike getInstance, creation here takes no lock.
        if(pusher == null){
            pusher  = new AlivcLivePusher();
        }
        return pusher;
    }

    public static PushManager getInstance() {
        if(instance == null){
            // Rechecks inside a lock on the class before creating the instance.
            synchronized (PushManager.class){
                if(instance == null){
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public static void setPusher(AlivcLivePusher pusher) {
        PushManager.pusher = pusher;
    }

    public static void setInstance(PushManager instance) {
        PushManager.instance = instance;
    }

    public PushStatus getStatus() {
        return status;
    }

    public void setStatus(PushStatus status) {
        this.status = status;
    }
}
